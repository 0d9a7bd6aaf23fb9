// Stands in for androidx.recyclerview:recyclerview-selection (not served): keeps the selected keys of a
// RecyclerView; a long press selects an item, and while anything is selected a tap toggles the item. A press
// that another handler took (a drag) selects nothing; keys whose items left the adapter leave the selection.
package androidx.recyclerview.selection;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

public class SelectionTracker<K> {

    static final String SELECTION_CHANGED_MARKER = "Selection-Changed";

    private final Selection<K> mSelection = new Selection<>();
    private final List<SelectionObserver<K>> mObservers = new ArrayList<>();
    private final String mSelectionId;
    private final RecyclerView mRecyclerView;
    private final ItemKeyProvider<K> mKeyProvider;
    private final ItemDetailsLookup<K> mDetailsLookup;
    private final SelectionPredicate<K> mPredicate;
    // Set when a gesture changed the selection, so the rest of that gesture is kept from the row.
    private boolean mConsumeGesture;

    SelectionTracker(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
            ItemDetailsLookup<K> detailsLookup, SelectionPredicate<K> predicate) {
        mSelectionId = selectionId;
        mRecyclerView = recyclerView;
        mKeyProvider = keyProvider;
        mDetailsLookup = detailsLookup;
        mPredicate = predicate;
    }

    public void addObserver(@NonNull SelectionObserver<K> observer) {
        mObservers.add(observer);
    }

    public boolean hasSelection() {
        return !mSelection.isEmpty();
    }

    @NonNull
    public Selection<K> getSelection() {
        return mSelection;
    }

    public boolean isSelected(K key) {
        return key != null && mSelection.contains(key);
    }

    public boolean select(@NonNull K key) {
        if (mSelection.contains(key) || !canSetState(key, true)) {
            return false;
        }
        if (!mPredicate.canSelectMultiple() && hasSelection()) {
            clearSelection();
        }
        mSelection.mSelection.add(key);
        onItemStateChanged(key, true);
        notifySelectionChanged();
        return true;
    }

    public boolean deselect(@NonNull K key) {
        if (!mSelection.contains(key) || !canSetState(key, false)) {
            return false;
        }
        mSelection.mSelection.remove(key);
        onItemStateChanged(key, false);
        notifySelectionChanged();
        return true;
    }

    public boolean setItemsSelected(@NonNull Iterable<K> keys, boolean selected) {
        boolean changed = false;
        for (K key : keys) {
            if (key == null) continue;
            boolean has = mSelection.contains(key);
            if (has == selected || !canSetState(key, selected)) continue;
            if (selected) {
                mSelection.mSelection.add(key);
            } else {
                mSelection.mSelection.remove(key);
            }
            onItemStateChanged(key, selected);
            changed = true;
        }
        if (changed) notifySelectionChanged();
        return changed;
    }

    public boolean clearSelection() {
        if (!hasSelection()) {
            return false;
        }
        removeKeys(new ArrayList<>(mSelection.mSelection));
        return true;
    }

    private void removeKeys(List<K> keys) {
        mSelection.mSelection.removeAll(keys);
        for (K key : keys) {
            onItemStateChanged(key, false);
        }
        notifySelectionChanged();
    }

    private boolean canSetState(K key, boolean nextState) {
        if (!mPredicate.canSetStateForKey(key, nextState)) return false;
        int position = mKeyProvider.getPosition(key);
        return position == RecyclerView.NO_POSITION || mPredicate.canSetStateAtPosition(position, nextState);
    }

    private void onItemStateChanged(K key, boolean selected) {
        int position = mKeyProvider.getPosition(key);
        RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
        if (position >= 0 && adapter != null && position < adapter.getItemCount()) {
            adapter.notifyItemChanged(position, SELECTION_CHANGED_MARKER);
        }
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onItemStateChanged(key, selected);
        }
    }

    private void notifySelectionChanged() {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onSelectionChanged();
        }
    }

    private void dropGoneKeys() {
        List<K> gone = new ArrayList<>();
        for (K key : mSelection) {
            if (mKeyProvider.getPosition(key) == RecyclerView.NO_POSITION) gone.add(key);
        }
        if (!gone.isEmpty()) removeKeys(gone);
    }

    private static boolean pressedWithin(View view) {
        if (view.isPressed()) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (pressedWithin(group.getChildAt(i))) return true;
            }
        }
        return false;
    }

    private K keyAt(MotionEvent e) {
        ItemDetailsLookup.ItemDetails<K> details = mDetailsLookup.getItemDetails(e);
        return details == null ? null : details.getSelectionKey();
    }

    /**
     * Only touch long presses and taps are handled here. The library's tracker also extends a
     * selection by dragging after a long press, and handles mouse and band selection.
     */
    void install() {
        final GestureDetector detector = new GestureDetector(mRecyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public void onLongPress(@NonNull MotionEvent e) {
                        // A clickable row under the finger loses its pressed state when the gesture is taken from it.
                        View row = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (row != null && row.isClickable() && !pressedWithin(row)) return;
                        K key = keyAt(e);
                        if (key != null && select(key)) {
                            mConsumeGesture = true;
                        }
                    }

                    @Override
                    public boolean onSingleTapUp(@NonNull MotionEvent e) {
                        if (!hasSelection()) return false;
                        K key = keyAt(e);
                        if (key == null) return false;
                        if (isSelected(key)) {
                            deselect(key);
                        } else {
                            select(key);
                        }
                        mConsumeGesture = true;
                        return true;
                    }
                });
        RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    dropGoneKeys();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    dropGoneKeys();
                }
            });
        }
        mRecyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mConsumeGesture = false;
                }
                detector.onTouchEvent(e);
                return mConsumeGesture;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                detector.onTouchEvent(e);
            }
        });
    }

    /**
     * This stub never calls onSelectionRefresh or onSelectionRestored. In the library,
     * onSelectionRestored follows restoring a saved selection.
     */
    public abstract static class SelectionObserver<K> {
        public void onItemStateChanged(@NonNull K key, boolean selected) {
        }

        public void onSelectionRefresh() {
        }

        public void onSelectionChanged() {
        }

        public void onSelectionRestored() {
        }
    }

    public abstract static class SelectionPredicate<K> {
        public abstract boolean canSetStateForKey(@NonNull K key, boolean nextState);

        public abstract boolean canSetStateAtPosition(int position, boolean nextState);

        public abstract boolean canSelectMultiple();
    }

    public static final class Builder<K> {
        private final String mSelectionId;
        private final RecyclerView mRecyclerView;
        private final ItemKeyProvider<K> mKeyProvider;
        private final ItemDetailsLookup<K> mDetailsLookup;
        private final StorageStrategy<K> mStorage;
        private SelectionPredicate<K> mPredicate = SelectionPredicates.createSelectAnything();

        public Builder(@NonNull String selectionId, @NonNull RecyclerView recyclerView,
                @NonNull ItemKeyProvider<K> keyProvider, @NonNull ItemDetailsLookup<K> detailsLookup,
                @NonNull StorageStrategy<K> storage) {
            mSelectionId = selectionId;
            mRecyclerView = recyclerView;
            mKeyProvider = keyProvider;
            mDetailsLookup = detailsLookup;
            mStorage = storage;
        }

        @NonNull
        public Builder<K> withSelectionPredicate(@NonNull SelectionPredicate<K> predicate) {
            mPredicate = predicate;
            return this;
        }

        @NonNull
        public SelectionTracker<K> build() {
            // The selection id and storage strategy are kept but unused, so the selection is not
            // saved or restored with instance state. The library's tracker, unlike this stub,
            // saves it through onSaveInstanceState and onRestoreInstanceState under that id.
            SelectionTracker<K> tracker = new SelectionTracker<>(mSelectionId, mRecyclerView, mKeyProvider,
                    mDetailsLookup, mPredicate);
            tracker.install();
            return tracker;
        }
    }
}
