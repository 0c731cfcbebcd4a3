// Stand-in for androidx.recyclerview.selection.ItemKeyProvider (recyclerview-selection, not served
// in Maven Central): maps adapter positions to selection keys and back.
package androidx.recyclerview.selection;

public abstract class ItemKeyProvider<K> {
    /** The key of the item at the adapter position, or null if there is none. */
    public abstract K getKey(int position);

    /** The adapter position of the key, or RecyclerView.NO_POSITION if it isn't shown. */
    public abstract int getPosition(K key);
}
