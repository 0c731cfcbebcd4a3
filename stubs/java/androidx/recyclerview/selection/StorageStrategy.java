// Stand-in for androidx.recyclerview.selection.StorageStrategy (recyclerview-selection): names the
// key type of a tracker's selection. The stand-in keeps no selection across instance state.
package androidx.recyclerview.selection;

public abstract class StorageStrategy<K> {
    public static StorageStrategy<Long> createLongStorage() {
        return new StorageStrategy<Long>() {
        };
    }
}
