// Stand-in for androidx.recyclerview.selection.SelectionTracker (recyclerview-selection, not
// served in Maven Central). Same gestures as the library: a long press on an item selects it;
// while anything is selected, a tap on an item toggles it (and is kept from the item's own click).
// Every change is told to the observers and rebinds the item.
package androidx.recyclerview.selection;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SelectionTracker<K> {
    private final RecyclerView recyclerView;
    private final ItemKeyProvider<K> keyProvider;
    private final ItemDetailsLookup<K> detailsLookup;
    private final SelectionPredicate<K> predicate;
    private final Selection<K> selection = new Selection<>();
    private final List<SelectionObserver<K>> observers = new ArrayList<>();

    SelectionTracker(RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
                     ItemDetailsLookup<K> detailsLookup, SelectionPredicate<K> predicate) {
        this.recyclerView = recyclerView;
        this.keyProvider = keyProvider;
        this.detailsLookup = detailsLookup;
        this.predicate = predicate;
        recyclerView.addOnItemTouchListener(new TouchHandler());
    }

    public boolean isSelected(K key) {
        return selection.keys.contains(key);
    }

    public Selection<K> getSelection() {
        return selection;
    }

    public void addObserver(SelectionObserver<K> observer) {
        observers.add(observer);
    }

    private boolean setState(K key, boolean selected) {
        if (key == null || selection.keys.contains(key) == selected
                || !predicate.canSetStateForKey(key, selected)) {
            return false;
        }
        if (selected && !predicate.canSelectMultiple()) {
            for (K other : new ArrayList<>(selection.keys)) {
                setState(other, false);
            }
        }
        if (selected) {
            selection.keys.add(key);
        } else {
            selection.keys.remove(key);
        }
        int position = keyProvider.getPosition(key);
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter != null && position != RecyclerView.NO_POSITION) {
            // This rebinds the item with no payload, so the whole item is bound again; the library
            // passes SelectionTracker.SELECTION_CHANGED_MARKER as a payload so that an adapter can
            // update only the selection state.
            adapter.notifyItemChanged(position);
        }
        for (SelectionObserver<K> observer : observers) {
            observer.onItemStateChanged(key, selected);
        }
        return true;
    }

    private class TouchHandler extends GestureDetector.SimpleOnGestureListener
            implements RecyclerView.OnItemTouchListener {
        private final GestureDetector detector = new GestureDetector(recyclerView.getContext(), this);
        /** Set when this gesture changed the selection, so its end must not reach the item. */
        private boolean consumed;

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                consumed = false;
            }
            detector.onTouchEvent(e);
            return consumed;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            // Only the end of a gesture already handled is intercepted; nothing more to do.
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            ItemDetailsLookup.ItemDetails<K> details = detailsLookup.getItemDetails(e);
            if (details != null && setState(details.getSelectionKey(), !isSelected(details.getSelectionKey()))) {
                consumed = true;
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (selection.isEmpty()) {
                return false;
            }
            ItemDetailsLookup.ItemDetails<K> details = detailsLookup.getItemDetails(e);
            if (details != null && setState(details.getSelectionKey(), !isSelected(details.getSelectionKey()))) {
                consumed = true;
            }
            return consumed;
        }
    }

    public static final class Builder<K> {
        private final RecyclerView recyclerView;
        private final ItemKeyProvider<K> keyProvider;
        private final ItemDetailsLookup<K> detailsLookup;
        private SelectionPredicate<K> predicate = SelectionPredicates.createSelectAnything();

        /**
         * selectionId and storage are ignored, so nothing here saves or restores the selection;
         * the library's tracker uses them for that through its onSaveInstanceState and
         * onRestoreInstanceState.
         */
        public Builder(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
                       ItemDetailsLookup<K> detailsLookup, StorageStrategy<K> storage) {
            this.recyclerView = recyclerView;
            this.keyProvider = keyProvider;
            this.detailsLookup = detailsLookup;
        }

        public Builder<K> withSelectionPredicate(SelectionPredicate<K> predicate) {
            this.predicate = predicate;
            return this;
        }

        public SelectionTracker<K> build() {
            return new SelectionTracker<>(recyclerView, keyProvider, detailsLookup, predicate);
        }
    }

    /**
     * Only onItemStateChanged exists here. The library's observer also has onSelectionChanged,
     * onSelectionRefresh and onSelectionRestored, and the library calls onSelectionChanged after
     * each change.
     */
    public abstract static class SelectionObserver<K> {
        public void onItemStateChanged(K key, boolean selected) {
        }
    }

    public abstract static class SelectionPredicate<K> {
        public abstract boolean canSetStateForKey(K key, boolean nextState);

        public abstract boolean canSelectMultiple();
    }
}
