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
    @Query("SELECT * FROM `order` WHERE deleted = 0")
    public abstract List<Order> loadAll();

    /**
     * LiveData variant: Room re-runs the query and emits a new list whenever the orders table
     * changes.
     */
    @Override
    @Query("SELECT * FROM `order` WHERE deleted = 0")
    public abstract LiveData<List<Order>> loadAllAsync();

    /**
     * Returns an empty list, not null, when the operator has no live orders.
     */
    @Query("SELECT * FROM `order` WHERE operatorId = :operatorId AND deleted = 0")
    public abstract List<Order> loadAllForOperator(Long operatorId);

    /**
     * No deleted filter, so a soft-deleted order is still found here; returns null when no row has
     * this id.
     */
    @Override
    @Query("SELECT * FROM `order` WHERE id = :id")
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
    @Query("DELETE FROM `order`")
    public abstract void deleteAll();

    /**
     * Hard delete; status logs of the order must be removed separately with
     * deleteStatusLogsForOrder.
     */
    @Override
    @Query("DELETE FROM `order` WHERE id = :id")
    public abstract void deleteById(Long id);
    // endregion

    // region LiveData Access
    @Transaction
    @Query("SELECT * FROM `order` WHERE operatorId IS NULL AND deleted = 0  ORDER BY targetDate")
    public abstract LiveData<List<OrderComplete>> loadAllCompleteUndispatchedAsync();

    @Transaction
    @Query("SELECT * FROM `order` WHERE operatorId IS NOT NULL AND deleted = 0  ORDER BY targetDate")
    public abstract LiveData<List<OrderComplete>> loadAllCompleteDispatchedAsync();

    /**
     * Only soft-deleted orders, the one query that inverts the deleted filter.
     */
    @Transaction
    @Query("SELECT * FROM `order` WHERE deleted = 1")
    public abstract LiveData<List<OrderComplete>> loadAllCompleteDeletedAsync();

    /**
     * The order row holds its current (TEXT) status id; the status logs are only fetched for an
     * opened order, so the list reads the status from the order itself. All not yet ended orders.
     */
    @Query("SELECT * FROM `order` WHERE deleted = 0 AND statusId != 'END' ORDER BY lastmodified DESC")
    public abstract LiveData<List<OrderComplete>> loadAllCompleteAsync();

    /**
     * Same status rule as loadAllCompleteAsync, narrowed to the orders under way (started, not ended).
     */
    @Query("SELECT * FROM `order` WHERE deleted = 0 AND statusId NOT IN ('CREATED', 'END') ORDER BY lastmodified DESC")
    public abstract LiveData<List<OrderComplete>> loadAllCompleteActiveAsync();

    /**
     * Midnight of the local day converted to epoch milliseconds, the unit the timestamp is stored
     * in; a newest log after that midnight gives a positive difference and is kept.
     */
    @Query("SELECT `order`.* FROM order_status_log INNER JOIN `order` ON order_status_log.orderId = `order`.id " +
            "WHERE order_status_log.timestamp = (SELECT MAX(order_status_log.timestamp) FROM order_status_log WHERE order_status_log.orderId = `order`.id) " +
            "AND (order_status_log.timestamp - STRFTIME('%s', DATE('NOW', 'LOCALTIME'), 'UTC') * 1000) > 0 AND deleted = 0" +
            " ORDER BY order_status_log.timestamp DESC")
    public abstract LiveData<List<OrderComplete>> loadAllCompleteFromTodayAsync();

    @Transaction
    @Query("SELECT * FROM `order` WHERE operatorId = :operatorId AND deleted = 0")
    public abstract LiveData<List<OrderComplete>> loadAllCompleteForOperatorAsync(Long operatorId);

    /**
     * hidden = 1 marks orders the counter in getHiddenCountAsync also counts; both must use the
     * same filter.
     */
    @Transaction
    @Query("SELECT * FROM `order` WHERE deleted = 0 AND hidden = 1")
    public abstract LiveData<List<OrderComplete>> loadAllCompleteHiddenAsync();

    @Query("SELECT * FROM `order` WHERE operatorId IS NULL AND deleted = 0")
    public abstract LiveData<List<Order>> loadAllUndispatchedAsync();

    @Query("SELECT * FROM `order` WHERE operatorId IS NOT NULL AND deleted = 0")
    public abstract LiveData<List<Order>> loadAllDispatchedAsync();

    @Query("SELECT * FROM `order` WHERE operatorId = :operatorId AND deleted = 0")
    public abstract LiveData<List<Order>> loadAllForOperatorAsync(Long operatorId);
    // endregion

    // region StatusLogs

    @Query("SELECT * FROM order_status_log WHERE orderId = :orderId ORDER BY timestamp ASC")
    @SuppressWarnings("unused")
    public abstract List<OrderStatusLog> getAllOrderStatusLog(Long orderId);

    @Query("SELECT * FROM order_status_log WHERE orderId = :orderId ORDER BY timestamp ASC")
    public abstract LiveData<List<OrderStatusLog>> getAllOrderStatusLogAsync(Long orderId);

    /**
     * The timestamps are epoch milliseconds, so the maximum is a long. MAX returns NULL for an
     * order without logs, which reads as 0.
     */
    @Query("SELECT MAX(timestamp) FROM order_status_log WHERE orderId = :orderId")
    public abstract long getMaxOrderStatusLog(Long orderId);

    /**
     * Fetch all unsynced orderStatusLogs of given order
     *
     * @param orderId ID of the order
     */
    @Query("SELECT * FROM order_status_log WHERE orderId = :orderId AND synced = 0 ORDER BY timestamp ASC")
    public abstract List<OrderStatusLog> getUnsyncedOrderStatusLogsForOrder(Long orderId);

    /**
     * Fetch single orderStatusLog of given statusLogId
     *
     * @param statusLogId ID of the statusLog
     */
    @Query("SELECT * FROM order_status_log WHERE id = :statusLogId ORDER BY timestamp DESC")
    public abstract OrderStatusLog getOrderStatusLog(Long statusLogId);

    /**
     * Fetch orderStatusLogs of an order. Filter by synced state (null is ignored)
     *
     * @param orderId ID of the order
     * @param synced Filter synced (true) or not yet synced (false) logs (can be null to not filter)
     */
    @Query("SELECT * FROM order_status_log WHERE orderId = :orderId AND (:synced IS NULL OR synced = :synced) ORDER BY timestamp DESC")
    public abstract LiveData<List<OrderStatusLog>> getOrderStatusLog(Long orderId, Boolean synced);

    /**
     * Fetch all unsynced orderStatusLogs
     */
    @Query("SELECT * FROM order_status_log WHERE synced = 0 ORDER BY timestamp ASC")
    public abstract List<OrderStatusLog> getUnsyncedOrderStatusLogs();
    // endregion

    // region Insert

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertOrReplace(OrderStatusLog ...orderStatusLogs);


    // endregion

    // region complete order [orderComplete]

    @Transaction
    @Query("SELECT * FROM `order` WHERE id = :id")
    public abstract LiveData<Order> findAsync(Long id);

    /**
     * Includes soft-deleted orders; null when the id is unknown.
     */
    @Transaction
    @Query("SELECT * FROM `order` WHERE id = :id")
    public abstract OrderComplete findComplete(Long id);

    @Transaction
    @Query("SELECT * FROM `order` WHERE id = :id")
    public abstract LiveData<OrderComplete> findCompleteAsync(Long id);

    /**
     * Unlike loadAll, this returns soft-deleted orders too.
     */
    @Transaction
    @Query("SELECT * FROM `order`")
    public abstract List<OrderComplete> loadAllComplete();


    /**
     * Hard delete of all logs for the order; call alongside deleteById so no orphaned logs remain.
     */
    @Query("DELETE FROM order_status_log WHERE orderId = :orderId")
    public abstract void deleteStatusLogsForOrder(Long orderId);

    /**
     * Newest first, the reverse of getAllOrderStatusLogAsync.
     */
    @Query("SELECT * FROM order_status_log WHERE orderId = :orderId ORDER BY timestamp DESC")
    public abstract LiveData<List<OrderStatusLog>> statusLogsForOrderAsync(Long orderId);

    @Query("SELECT * FROM order_status_log WHERE orderId = :orderId ORDER BY timestamp DESC")
    public abstract List<OrderStatusLog> statusLogsForOrder(Long orderId);

    @Query("DELETE FROM order_status_log WHERE id = :orderStatusLogID")
    public abstract void deleteStatusLog(Long orderStatusLogID);

    /**
     * Counts only live orders, matching loadAllForOperator.
     */
    @Query("SELECT COUNT(*) FROM `order` WHERE operatorId = :id AND deleted = 0")
    public abstract int getOrderCountForOperator(Long id);

    @Query("SELECT COUNT(*) FROM `order` WHERE deleted = 0 AND hidden = 1")
    public abstract LiveData<Integer> getHiddenCountAsync();

    /**
     * Live orders that have no clearance yet.
     */
    @Transaction
    @Query("SELECT * FROM `order` WHERE deleted = 0 AND clearance = 0")
    public abstract LiveData<List<OrderComplete>> loadAllCompleteWithNoClearanceAsync();

    // endregion
}
