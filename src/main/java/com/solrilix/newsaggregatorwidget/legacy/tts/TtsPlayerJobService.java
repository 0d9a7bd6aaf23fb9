/*
 * Reads news items aloud through the TtsController shared via TtsServiceHolder, driven by
 * JobScheduler jobs. The static schedule methods pack a mode and its arguments into job extras,
 * always under job id 111. onStartJob decodes the mode and then either loads the items of one
 * feed, one group or all feeds and speaks the item at the requested position, or speaks one item's
 * text directly. speakItem records each spoken text's list position in the holder, and
 * getCurrentPosition reads it back through the controller's utterance id. stopPlayback stops
 * speech and cancels the job.
 */
package com.solrilix.newsaggregatorwidget.legacy.tts;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;

import com.solrilix.newsaggregatorwidget.data.model.entity.Feed;
import com.solrilix.newsaggregatorwidget.legacy.utils.FeedRepository;
import com.solrilix.newsaggregatorwidget.legacy.utils.TextSanitizer;
import com.solrilix.newsaggregatorwidget.legacy.utils.model.FeedItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class TtsPlayerJobService extends JobService {

    /**
     * Schedulers store ordinal() and fromIndex maps it back, so constant order must match the
     * switch cases. An unknown index, or a missing "mode" extra (read as 0), falls back to
     * PLAY_FEED_MODE.
     */
    enum PlaybackMode {
        PLAY_FEED_MODE(0),
        PLAY_ITEM_MODE(1),
        PLAY_GROUP_MODE(2);

        PlaybackMode(int index) {}

        public static PlaybackMode fromIndex(int index) {
            switch (index) {
                case 0:
                    return PLAY_FEED_MODE;
                case 1:
                    return PLAY_ITEM_MODE;
                case 2:
                    return PLAY_GROUP_MODE;
            }
            return PLAY_FEED_MODE;
        }
    }

    /**
     * Filled by onStartJob in feed and group modes and read only by speakItem within the same
     * call.
     */
    private List<FeedItem> feedItems;

    /**
     * Returns -1 while nothing is speaking. Otherwise it returns whatever position the holder has
     * stored under the controller's current utterance id.
     */
    public static int getCurrentPosition() {
        TtsController ttsController = TtsServiceHolder.getInstance().getTtsController();
        if(ttsController.isSpeaking()) {
            String utteranceId = ttsController.getUtteranceId();
            return TtsServiceHolder.getInstance().getPosition(utteranceId);
        }
        return -1;
    }

    public static boolean isPlaying() {
        return TtsServiceHolder.getInstance().getTtsController().isSpeaking();
    }

    /**
     * A null feedUrl makes onStartJob load the items of all feeds. position indexes into the
     * loaded list.
     */
    public static int scheduleFeedPlayback(Context context, String feedUrl, int position) {
        PersistableBundle bundle = new PersistableBundle();
        bundle.putString("feedUrl", feedUrl);
        bundle.putInt("POSITION", position);
        bundle.putInt("mode", PlaybackMode.PLAY_FEED_MODE.ordinal());

        ComponentName componentName = new ComponentName(context, TtsPlayerJobService.class);
        // All three schedulers share id 111, so scheduling again replaces a pending playback job
        // with the same id. stopPlayback cancels by this same id.
        JobInfo.Builder builder = new JobInfo.Builder(111, componentName)
                .setMinimumLatency(0)
                .setExtras(bundle);
        JobScheduler scheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);

        // Returns JobScheduler's result code rather than a boolean.
        return scheduler.schedule(builder.build());
    }

    /**
     * A groupId of -1 selects the items of all feeds. A null Long throws NullPointerException when
     * unboxed for putLong.
     */
    public static int scheduleGroupPlayback(Context context, Long groupId, int position) {
        PersistableBundle bundle = new PersistableBundle();
        bundle.putLong("groupId", groupId);
        bundle.putInt("POSITION", position);
        bundle.putInt("mode", PlaybackMode.PLAY_GROUP_MODE.ordinal());

        ComponentName componentName = new ComponentName(context, TtsPlayerJobService.class);
        JobInfo.Builder builder = new JobInfo.Builder(111, componentName)
                .setMinimumLatency(0)
                .setExtras(bundle);
        JobScheduler scheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);

        return scheduler.schedule(builder.build());
    }


    /**
     * Only the title and description strings travel in the extras, since a PersistableBundle
     * cannot hold the FeedItem itself.
     */
    public static int scheduleItemPlayback(Context context, FeedItem feedItem) {
        PersistableBundle bundle = new PersistableBundle();
        bundle.putString("title", feedItem.getTitle());
        bundle.putString("description", feedItem.getDescription());
        bundle.putInt("mode", PlaybackMode.PLAY_ITEM_MODE.ordinal());

        ComponentName componentName = new ComponentName(context, TtsPlayerJobService.class);
        JobInfo.Builder builder = new JobInfo.Builder(111, componentName)
                .setMinimumLatency(0)
                .setExtras(bundle);
        JobScheduler scheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);

        return scheduler.schedule(builder.build());
    }

    private void speakItem(int position, TtsController ttsController) {
        // A position at or past the end of the list speaks nothing.
        if(position < feedItems.size()) {
            FeedItem feedItem = feedItems.get(position);
            String title = feedItem.getTitle();
            String desc = feedItem.getDescription();
            StringBuilder sb = new StringBuilder();
            sb.append(title);
            sb.append(" ----- ");
            sb.append(desc);
            int maxLength = TextToSpeech.getMaxSpeechInputLength();
            // Truncation happens before HTML parsing. With a maximum of 4000 and a 4500-character
            // combined text, only the first 4000 characters are parsed, and parsing may shorten
            // the text further.
            int bound = Math.min(maxLength, sb.length());
            String htmlSanitized = Html.fromHtml(sb.substring(0, bound)).toString();
            String sanitized = TextSanitizer.sanitize(htmlSanitized);
            // The position is stored before speak() is called, keyed by the sanitized text, so the
            // entry already exists when speech begins.
            TtsServiceHolder.getInstance().putPosition(sanitized, position);
            ttsController.speak(
                    sanitized,
                    htmlSanitized,
                    Locale.getDefault()
            );
        }
    }

    public static void stopPlayback(Context context) {
        // Speech is stopped directly as well, because cancelling the job does not touch the shared
        // controller.
        TtsServiceHolder.getInstance().getTtsController().stop();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        scheduler.cancel(111);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        PlaybackMode mode = PlaybackMode.fromIndex(params.getExtras().getInt("mode"));

        TtsController ttsController = TtsServiceHolder.getInstance().getTtsController();
        int position;
        // Feed mode and the all-items case use this holder repository, while the per-group branch
        // uses FeedRepository.getInstance(this).
        FeedRepository feedRepository = TtsServiceHolder.getInstance().getFeedRepository();

        switch (mode) {
            case PLAY_FEED_MODE:
            default:
                String feedUrl = params.getExtras().getString("feedUrl");
                position = params.getExtras().getInt("POSITION");
                if(feedUrl == null) {
                    feedItems = feedRepository.getAllItems();
                }
                else {
                    List<FeedItem> singleFeedItems = feedRepository.getItemsByFeedUrl(feedUrl);
                    feedItems = singleFeedItems;
                }
                break;
            case PLAY_ITEM_MODE:
                String title = params.getExtras().getString("title");
                String description = params.getExtras().getString("description");
                StringBuilder sb = new StringBuilder();
                sb.append(title);
                sb.append(" ----- ");
                sb.append(description);
                int maxLength = TextToSpeech.getMaxSpeechInputLength();
                // Item mode skips TextSanitizer, leaves feedItems untouched, records no position,
                // and returns before speakItem.
                String text = Html.fromHtml(
                        sb.substring(
                                0,
                                Math.min(maxLength, sb.length())
                        )
                ).toString();
                ttsController.speakSingle("0", text, Locale.getDefault());
                return false;
            case PLAY_GROUP_MODE:
                long groupId = params.getExtras().getLong("groupId");
                List<Feed> groupFeeds;
                position = params.getExtras().getInt("POSITION");
                // Mirrors scheduleGroupPlayback, where -1 means every feed's items.
                if(groupId == -1) {
                    feedItems = feedRepository.getAllItems();
                }
                else {
                    feedItems = new ArrayList<>();
                    groupFeeds = FeedRepository.getInstance(this).getFeedsByGroup(groupId);
                    for(Feed groupFeed : groupFeeds) {
                        feedItems.addAll(FeedRepository.getInstance(this).getItemsByFeedUrl(groupFeed.getUrl()));
                    }
                    // Items are appended feed by feed, so the merged list is sorted with
                    // FeedItem.COMPARATOR to interleave them.
                    Collections.sort(feedItems, FeedItem.COMPARATOR);
                }
                break;
        }

        // Both branches that fall through assign position, which is why it is definitely set here.
        speakItem(position, ttsController);

        // Returning false ends the job once the speech has been queued.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks that the job not be rescheduled. Speech that is already queued is
        // not stopped here.
        return false;
    }

}
