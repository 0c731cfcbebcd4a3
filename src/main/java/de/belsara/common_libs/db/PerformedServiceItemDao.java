/*
 * Declares Room access to the performed_service_item table. Writes replace a row on a key
 * conflict, reads return all rows or only those of one orderId, either at once or as LiveData, and
 * deletes clear everything, one order's rows or a single item.
 */
package de.belsara.common_libs.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import de.belsara.common_libs.models.PerformedServiceItem;

import java.util.List;

@Dao
public abstract class PerformedServiceItemDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertOrReplace(final PerformedServiceItem ...performedItems);

    /**
     * Returns the rowid of the written row; with REPLACE, an existing row with the same key is
     * removed first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(final PerformedServiceItem performedItem);

    @Query("SELECT * FROM performed_service_item")
    public abstract List<PerformedServiceItem> getAll();

    /**
     * A null orderId compares as orderId = NULL, which matches no row, so the result is an empty
     * list.
     */
    @Query("SELECT * FROM performed_service_item WHERE orderId = :orderId")
    @Transaction
    public abstract List<PerformedServiceItem> getForOrder(final Long orderId);

    /**
     * The LiveData runs the query again after writes to this table, so an observer sees the
     * order's current items.
     */
    @Query("SELECT * FROM performed_service_item WHERE orderId = :orderId")
    @Transaction
    public abstract LiveData<List<PerformedServiceItem>> getForOrderAsync(final Long orderId);

    @Query("DELETE FROM performed_service_item")
    @Transaction
    public abstract void deleteAll();

    /**
     * Removes only the given order's items; the rows of other orders stay.
     */
    @Query("DELETE FROM performed_service_item WHERE orderId = :orderId")
    @Transaction
    public abstract void deleteAllForOrder(final Long orderId);

    @Delete
    public abstract void delete(final PerformedServiceItem item);
}
