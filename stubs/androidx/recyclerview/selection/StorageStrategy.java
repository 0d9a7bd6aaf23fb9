// Stands in for androidx.recyclerview:recyclerview-selection (not served): names the key type of a tracker.
package androidx.recyclerview.selection;

import android.os.Parcelable;
import androidx.annotation.NonNull;

public abstract class StorageStrategy<K> {

    private final Class<K> mType;

    public StorageStrategy(@NonNull Class<K> type) {
        mType = type;
    }

    @NonNull
    Class<K> getKeyTypeClass() {
        return mType;
    }

    @NonNull
    public static <K extends Parcelable> StorageStrategy<K> createParcelableStorage(@NonNull Class<K> type) {
        return new StorageStrategy<K>(type) {
        };
    }
}
