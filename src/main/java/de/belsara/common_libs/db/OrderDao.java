package de.belsara.common_libs.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import de.belsara.common_libs.models.Order;
import de.belsara.common_libs.models.OrderStatusLog;
import de.belsara.common_libs.models.container.OrderComplete;

import java.util.List;

/**
 * Room DAO for orders and their status logs. Almost every list query filters deleted = 0, so a
 * deleted order stays in the table as a soft-deleted row; find and the findComplete variants skip
 * that filter and still return it.
 */
@Dao
public abstract class OrderDao implements BaseDao<Order> {

    // region basics
    @Override
    @Query("SELECT * FROM orders WHERE deleted = 0")
    public abstract List<Order> loadAll();

    /**
     * LiveData variant: Room re-runs the query and emits a new list whenever the orders table
     * changes.
     */
    @Override
    @Query("SELECT * FROM orders WHERE deleted = 0")
    public abstract LiveData<List<Order>> loadAllAsync();

    /**
     * Returns an empty list, not null, when the operator has no live orders.
     */
    @Query("SELECT * FROM orders WHERE operatorId = :operatorId AND deleted = 0")
    public abstract List<Order> loadAllForOperator(Long operatorId);

    /**
     * No deleted filter, so a soft-deleted order is still found here; returns null when no row has
     * this id.
     */
    @Override
    @Query("SELECT * FROM orders WHERE id = :id")
    public abstract Order find(Long id);

    /**
     * REPLACE deletes an existing row with the same primary key and inserts the new one, so a
     * partial Order overwrites every column of the stored row.
     */
    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(Order order);

    /**
     * Same replace rule as insert, applied to every order in the array.
     */
    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertOrReplace(Order... orders);

    /**
     * Hard delete by primary key, unlike the soft delete the queries assume; a missing row is
     * ignored.
     */
    @Override
    @Delete
    public abstract void delete(Order order);

    /**
     * Removes every order, soft-deleted ones included; status logs are untouched here.
     */
    @Override
    @Query("DELETE FROM orders")
    public abstract void deleteAll();

    /**
     * Hard delete; status logs of the order must be removed separately with
     * deleteStatusLogsForOrder.
     */
    @Override
    @Query("DELETE FROM orders WHERE id = :id")
    public abstract void deleteById(Long id);
    // endregion

    // region LiveData Access
    @Transaction
    @Query("SELECT * FROM orders WHERE dispatcherDispatchTime IS NULL AND deleted = 0  ORDER BY priority, bringIn")
    public abstract LiveData<List<OrderComplete>> loadAllCompleteUndispatchedAsync();

    @Transaction
    @Query("SELECT * FROM orders WHERE dispatcherDispatchTime IS NOT NULL AND deleted = 0  ORDER BY priority, bringIn")
    public abstract LiveData<List<OrderComplete>> loadAllCompleteDispatchedAsync();

    /**
     * Only soft-deleted orders, the one query that inverts the deleted filter.
     */
    @Transaction
    @Query("SELECT * FROM orders WHERE deleted = 1")
    public abstract LiveData<List<OrderComplete>> loadAllCompleteDeletedAsync();

    @Query("SELECT orders.* FROM OrderStatusLog JOIN Orders ON OrderStatusLog.orderId = Orders.id " +
            "WHERE OrderStatusLog.timestamp = (SELECT MAX(OrderStatusLog.timestamp) FROM OrderStatusLog " +
            "WHERE OrderStatusLog.orderId = Orders.id) AND deleted = 0 " +
            "AND OrderStatusLog.statusId IN (1,2,3,4)" +
            " ORDER BY OrderStatusLog.timestamp DESC")
    public abstract LiveData<List<OrderComplete>> loadAllCompleteAsync();

    /**
     * Same newest-log rule as loadAllCompleteAsync, narrowed to statuses 1 and 2.
     */
    @Query("SELECT orders.* FROM OrderStatusLog INNER JOIN Orders ON OrderStatusLog.orderId = Orders.id " +
            "WHERE OrderStatusLog.timestamp = (SELECT MAX(OrderStatusLog.timestamp) FROM OrderStatusLog WHERE OrderStatusLog.orderId = Orders.id) " +
            "AND OrderStatusLog.statusId IN (1,2) AND deleted = 0" +
            " ORDER BY OrderStatusLog.timestamp DESC")
    public abstract LiveData<List<OrderComplete>> loadAllCompleteActiveAsync();

    /**
     * Midnight of the local day converted to epoch seconds; a newest log at 1 second past that
     * midnight gives a difference of 1 and is kept. This only matches if timestamp is stored in
     * seconds.
     */
    @Query("SELECT orders.* FROM OrderStatusLog INNER JOIN Orders ON OrderStatusLog.orderId = Orders.id " +
            "WHERE OrderStatusLog.timestamp = (SELECT MAX(OrderStatusLog.timestamp) FROM OrderStatusLog WHERE OrderStatusLog.orderId = Orders.id) " +
            "AND (OrderStatusLog.timestamp - STRFTIME('%s', DATE('NOW', 'LOCALTIME')) ) > 0 AND deleted = 0" +
            " ORDER BY OrderStatusLog.timestamp DESC")
    public abstract LiveData<List<OrderComplete>> loadAllCompleteFromTodayAsync();

    @Transaction
    @Query("SELECT * FROM orders WHERE operatorId = :operatorId AND deleted = 0")
    public abstract LiveData<List<OrderComplete>> loadAllCompleteForOperatorAsync(Long operatorId);

    /**
     * hidden = 1 marks orders the counter in getHiddenCountAsync also counts; both must use the
     * same filter.
     */
    @Transaction
    @Query("SELECT * FROM orders WHERE deleted = 0 AND hidden = 1")
    public abstract LiveData<List<OrderComplete>> loadAllCompleteHiddenAsync();

    @Query("SELECT * FROM orders WHERE dispatcherDispatchTime IS NULL AND deleted = 0")
    public abstract LiveData<List<Order>> loadAllUndispatchedAsync();

    @Query("SELECT * FROM orders WHERE dispatcherDispatchTime IS NOT NULL AND deleted = 0")
    public abstract LiveData<List<Order>> loadAllDispatchedAsync();

    @Query("SELECT * FROM orders WHERE operatorId = :operatorId AND deleted = 0")
    public abstract LiveData<List<Order>> loadAllForOperatorAsync(Long operatorId);
    // endregion

    // region StatusLogs

    @Query("SELECT * FROM OrderStatusLog WHERE orderId = :orderId ORDER BY timestamp ASC")
    @SuppressWarnings("unused")
    public abstract List<OrderStatusLog> getAllOrderStatusLog(Long orderId);

    @Query("SELECT * FROM OrderStatusLog WHERE orderId = :orderId ORDER BY timestamp ASC")
    public abstract LiveData<List<OrderStatusLog>> getAllOrderStatusLogAsync(Long orderId);

    /**
     * MAX returns NULL for an order without logs, which cannot be read into the primitive int
     * return type.
     */
    @Query("SELECT MAX(timestamp) FROM OrderStatusLog WHERE orderId = :orderId")
    public abstract int getMaxOrderStatusLog(Long orderId);

    /**
     * Fetch all unsynced orderStatusLogs of given order
     *
     * @param orderId ID of the order
     */
    @Query("SELECT * FROM OrderStatusLog WHERE orderId = :orderId AND synced = 0 ORDER BY timestamp ASC")
    public abstract List<OrderStatusLog> getUnsyncedOrderStatusLogsForOrder(Long orderId);

    /**
     * Fetch single orderStatusLog of given statusLogId
     *
     * @param statusLogId ID of the statusLog
     */
    @Query("SELECT * FROM OrderStatusLog WHERE id = :statusLogId ORDER BY timestamp DESC")
    public abstract OrderStatusLog getOrderStatusLog(Long statusLogId);

    /**
     * Fetch orderStatusLogs of an order. Filter by dispatcher or operator (null is ignored)
     *
     * @param orderId ID of the order
     * @param isDispatcher Filter dispatcher's status updates (can be null to not filter)
     */
    @Query("SELECT * FROM OrderStatusLog WHERE orderId = :orderId AND (:isDispatcher IS NULL OR isDispatcher = :isDispatcher) ORDER BY timestamp DESC")
    public abstract LiveData<List<OrderStatusLog>> getOrderStatusLog(Long orderId, Boolean isDispatcher);

    /**
     * Fetch all unsynced orderStatusLogs
     */
    @Query("SELECT * FROM OrderStatusLog WHERE synced = 0 ORDER BY timestamp ASC")
    public abstract List<OrderStatusLog> getUnsyncedOrderStatusLogs();
    // endregion

    // region Insert

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertOrReplace(OrderStatusLog ...orderStatusLogs);


    // endregion

    // region complete order [orderComplete]

    @Transaction
    @Query("SELECT * FROM orders WHERE id = :id")
    public abstract LiveData<Order> findAsync(Long id);

    /**
     * Includes soft-deleted orders; null when the id is unknown.
     */
    @Transaction
    @Query("SELECT * FROM orders WHERE id = :id")
    public abstract OrderComplete findComplete(Long id);

    @Transaction
    @Query("SELECT * FROM orders WHERE id = :id")
    public abstract LiveData<OrderComplete> findCompleteAsync(Long id);

    /**
     * Unlike loadAll, this returns soft-deleted orders too.
     */
    @Transaction
    @Query("SELECT * FROM orders")
    public abstract List<OrderComplete> loadAllComplete();


    /**
     * Hard delete of all logs for the order; call alongside deleteById so no orphaned logs remain.
     */
    @Query("DELETE FROM OrderStatusLog WHERE orderId = :orderId")
    public abstract void deleteStatusLogsForOrder(Long orderId);

    /**
     * Newest first, the reverse of getAllOrderStatusLogAsync.
     */
    @Query("SELECT * FROM OrderStatusLog WHERE orderId = :orderId ORDER BY timestamp DESC")
    public abstract LiveData<List<OrderStatusLog>> statusLogsForOrderAsync(Long orderId);

    @Query("SELECT * FROM OrderStatusLog WHERE orderId = :orderId ORDER BY timestamp DESC")
    public abstract List<OrderStatusLog> statusLogsForOrder(Long orderId);

    @Query("DELETE FROM OrderStatusLog WHERE id = :orderStatusLogID")
    public abstract void deleteStatusLog(Long orderStatusLogID);

    /**
     * Counts only live orders, matching loadAllForOperator.
     */
    @Query("SELECT COUNT(*) FROM orders WHERE operatorId = :id AND deleted = 0")
    public abstract int getOrderCountForOperator(Long id);

    @Query("SELECT COUNT(*) FROM Orders WHERE deleted = 0 AND hidden = 1")
    public abstract LiveData<Integer> getHiddenCountAsync();

    /**
     * An order is excluded once any non-deleted clearance points at it through parkingOrder. A
     * NULL parkingOrder in that subquery makes NOT IN yield no rows at all.
     */
    @Transaction
    @Query("SELECT * FROM Orders WHERE deleted = 0 AND id NOT IN (SELECT DISTINCT parkingOrder FROM Clearances WHERE isTableDeleted = 0)")
    public abstract LiveData<List<OrderComplete>> loadAllCompleteWithNoClearanceAsync();

    // endregion
}
