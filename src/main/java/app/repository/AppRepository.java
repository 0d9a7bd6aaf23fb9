package app.repository;

import java.util.List;

import aj.Continuation;
import app.mapper.LocalUserRate;
import app.mapper.MetaInfo;
import app.mapper.UserRate;
import news.model.NewsDetailModel;
import vi.Result;
import vi.Unit;
import xj.Flow;

/**
 * get methods deliver bare data through the continuation. fetch, refresh, addTags and importItems
 * wrap their outcome in Result. Only resetAll and observeCount return without a continuation.
 */
public interface AppRepository {

    Object getItems(Continuation<? super List<UserRate>> continuation);

    Object getTags(Continuation<? super List<String>> continuation);

    Object getSources(Continuation<? super List<LocalUserRate>> continuation);

    Object getItemsByTags(List<String> tags, Continuation<? super List<MetaInfo>> continuation);

    Object getItemByUrl(String url, Continuation<? super UserRate> continuation);

    Object saveAll(List<UserRate> items, Continuation<? super Unit> continuation);

    Object refreshItems(Continuation<? super Result<Unit>> continuation);

    Object toggleItem(String url, Continuation<? super Unit> continuation);

    Object updateItem(String url, Continuation<? super Unit> continuation);

    Object saveItems(List<MetaInfo> items, Continuation<? super Unit> continuation);

    Object markItemRead(String url, Continuation<? super Unit> continuation);

    Object markItemUnread(String url, Continuation<? super Unit> continuation);

    Object addTags(List<String> tags, Continuation<? super Result<Unit>> continuation);

    /**
     * Result-wrapped counterpart of getItemsByTags, taking the same tag list.
     */
    Object fetchTagItems(List<String> tags, Continuation<? super Result<? extends List<MetaInfo>>> continuation);

    Object fetchAllItems(Continuation<? super Result<? extends List<UserRate>>> continuation);

    Object removeItem(String url, Continuation<? super Unit> continuation);

    Object clearCache(Continuation<? super Unit> continuation);

    Object removeItems(List<String> urls, Continuation<? super Unit> continuation);

    void resetAll();

    Flow<Integer> observeCount(String tag);

    /**
     * Takes four separate lists: urls, tags, sources and categories. The outcome comes back
     * wrapped in Result.
     */
    Object importItems(List<String> urls, List<String> tags, List<String> sources, List<String> categories, Continuation<? super Result<Unit>> continuation);


    /**
     * Pairs the settings model with a VoteAction in one call.
     */
    Object applySettings(NewsDetailModel settings, VoteAction voteAction,
        Continuation<? super Unit> continuation);

}
