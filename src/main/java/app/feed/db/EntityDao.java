package app.feed.db;

import java.util.List;

/**
 * Each write returns Object. The typed result (row id, list of ids, or count) appears only in the
 * last parameter's bound.
 */
public abstract class EntityDao<E> {

    public abstract Object insert(E entity, aj.d_2<? super Long> cont);

    public abstract Object insertAll(List<? extends E> items, aj.d_2<? super List<Long>> cont);

    public abstract Object update(E entity, aj.d_2<? super Integer> cont);

    public abstract Object updateAll(List<? extends E> items, aj.d_2<? super Integer> cont);

    public abstract Object delete(E entity, aj.d_2<? super Integer> cont);
}
