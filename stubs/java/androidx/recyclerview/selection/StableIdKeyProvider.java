// Stand-in for androidx.recyclerview.selection.StableIdKeyProvider (recyclerview-selection): the
// keys are the adapter's stable item ids.
package androidx.recyclerview.selection;

import androidx.recyclerview.widget.RecyclerView;

public final class StableIdKeyProvider extends ItemKeyProvider<Long> {
    private final RecyclerView recyclerView;

    public StableIdKeyProvider(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public Long getKey(int position) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return null;
        }
        return adapter.getItemId(position);
    }

    @Override
    public int getPosition(Long key) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter != null && key != null) {
            // This scans all adapter items, so it also finds the keys of items that are off
            // screen; the library's provider knows only items whose views are attached.
            for (int i = 0, n = adapter.getItemCount(); i < n; i++) {
                if (adapter.getItemId(i) == key) {
                    return i;
                }
            }
        }
        return RecyclerView.NO_POSITION;
    }
}
