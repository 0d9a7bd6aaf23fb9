// Stands in for androidx.recyclerview:recyclerview-selection (not served): the set of selected keys.
package androidx.recyclerview.selection;

import androidx.annotation.NonNull;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * No provisional keys here, which the library's contains and size also count.
 */
public class Selection<K> implements Iterable<K> {

    final Set<K> mSelection = new LinkedHashSet<>();

    public boolean contains(K key) {
        return mSelection.contains(key);
    }

    @NonNull
    @Override
    public Iterator<K> iterator() {
        return mSelection.iterator();
    }

    public int size() {
        return mSelection.size();
    }

    public boolean isEmpty() {
        return mSelection.isEmpty();
    }
}
