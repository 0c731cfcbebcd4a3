/*
 * Stores and reads orders and their status logs in SQLite through Room. Writes go through
 * insertion and deletion adapters and through shared statements built once in the constructor.
 * Reads bind their arguments to pooled RoomSQLiteQuery objects and turn each row into an Order or
 * OrderStatusLog by column name. The LiveData readers rerun their query whenever one of their
 * listed tables changes. The OrderComplete readers also fetch each order's assignment, contact,
 * contractor, branch and locations through the other DAOs of AppDatabase in __complete.
 */
package de.belsara.common_libs.db;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.belsara.common_libs.converter.DateConverter;
import de.belsara.common_libs.converter.FormInfoEntryConverter;
import de.belsara.common_libs.converter.GeoLocationConverter;
import de.belsara.common_libs.converter.HashMapConverter;
import de.belsara.common_libs.models.Order;
import de.belsara.common_libs.models.OrderStatusLog;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.Target;
import de.belsara.common_libs.models.container.OrderComplete;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the order table. Every write runs inside its own transaction, so a failure part
 * way through rolls back the whole call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OrderDao_Impl extends OrderDao {
  // __complete casts this to AppDatabase, so the database passed to the constructor must be one.
  private final RoomDatabase __db;

  // Writes whole Order rows. With INSERT OR REPLACE, a row that clashes on a unique key, such as
  // an existing id, is deleted and the new one inserted, so both insert and insertOrReplace
  // overwrite.
  private final EntityInsertionAdapter<Order> __insertionAdapterOfOrder;
  // Used only by delete(Order); it matches rows by id alone.
  private final EntityDeletionOrUpdateAdapter<Order> __deletionAdapterOfOrder;
  private final EntityInsertionAdapter<OrderStatusLog> __insertionAdapterOfOrderStatusLog;
  // The converters are plain instances owned by this DAO, which is why getRequiredConverters names
  // no types.
  private final DateConverter __dateConverter = new DateConverter();
  private final FormInfoEntryConverter __formInfoEntryConverter = new FormInfoEntryConverter();
  private final GeoLocationConverter __geoLocationConverter = new GeoLocationConverter();
  private final HashMapConverter __hashMapConverter = new HashMapConverter();
  // Each of these is one statement reused across calls. acquire and release must pair, as the
  // delete methods do in their finally blocks.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;
  private final SharedSQLiteStatement __preparedStmtOfDeleteStatusLogsForOrder;
  private final SharedSQLiteStatement __preparedStmtOfDeleteStatusLog;

  public OrderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrder = new EntityInsertionAdapter<Order>(__db) {
      @Override
      public String createQuery() {
        // The placeholders follow this column order, so bind must fill indexes 1 to 23 in the same
        // order.
        return "INSERT OR REPLACE INTO `order` (`id`,`companyId`,`lastmodified`,`branch`,`branchId`,`creationDate`,`orderType`,`contractorCustomerNumber`,`targetDate`,`workorderNumber`,`contractorOrderNumber`,`statusId`,`contractorId`,`rescuevehicleId`,`clientId`,`assignmentId`,`clearance`,`deleted`,`hidden`,`operatorId`,`foreignOrderId`,`foreignCompanyId`,`formInfo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Order value) {
        // Every nullable object field binds SQL NULL when it is absent and its value otherwise.
        // The same pattern repeats for each column below.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getCompanyId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCompanyId());
        }
        // Dates are stored as the Long that DateConverter makes of them; a null Long binds NULL.
        final Long _tmp_3 = __dateConverter.dateToTimestamp(value.getLastmodified());
        if (_tmp_3 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_3);
        }
        if (value.getBranch() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBranch());
        }
        if (value.getBranchId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getBranchId());
        }
        final Long _tmp_6 = __dateConverter.dateToTimestamp(value.getCreationDate());
        if (_tmp_6 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_6);
        }
        if (value.getOrderType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOrderType());
        }
        if (value.getContractorCustomerNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getContractorCustomerNumber());
        }
        final Long _tmp_9 = __dateConverter.dateToTimestamp(value.getTargetDate());
        if (_tmp_9 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_9);
        }
        if (value.getWorkorderNumber() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getWorkorderNumber());
        }
        if (value.getContractorOrderNumber() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getContractorOrderNumber());
        }
        if (value.getStatusId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStatusId());
        }
        if (value.getContractorId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getContractorId());
        }
        if (value.getRescuevehicleId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getRescuevehicleId());
        }
        if (value.getClientId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getClientId());
        }
        if (value.getAssignmentId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getAssignmentId());
        }
        // Booleans are stored as 1 or 0, and null stays NULL. Reading maps any non-zero value back
        // to true.
        final Integer _tmp_17 = value.getClearance() == null ? null : (value.getClearance() ? 1 : 0);
        if (_tmp_17 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_17);
        }
        final Integer _tmp_18 = value.getDeleted() == null ? null : (value.getDeleted() ? 1 : 0);
        if (_tmp_18 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_18);
        }
        final Integer _tmp_19 = value.getHidden() == null ? null : (value.getHidden() ? 1 : 0);
        if (_tmp_19 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_19);
        }
        if (value.getOperatorId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getOperatorId());
        }
        if (value.getForeignOrderId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getForeignOrderId());
        }
        if (value.getForeignCompanyId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getForeignCompanyId());
        }
        // formInfo is stored as the string FormInfoEntryConverter makes of it, or NULL when that
        // string is null.
        final String _tmp_23 = __formInfoEntryConverter.toDb(value.getFormInfo());
        if (_tmp_23 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_23);
        }
      }
    };
    this.__deletionAdapterOfOrder = new EntityDeletionOrUpdateAdapter<Order>(__db) {
      @Override
      public String createQuery() {
        // Only the id is used. An Order with a null id binds NULL, and id = NULL matches no row,
        // so nothing is deleted.
        return "DELETE FROM `order` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Order value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__insertionAdapterOfOrderStatusLog = new EntityInsertionAdapter<OrderStatusLog>(__db) {
      @Override
      public String createQuery() {
        // Same scheme as the order insert, with eleven columns for a status log. `index` is quoted
        // because INDEX is an SQL keyword.
        return "INSERT OR REPLACE INTO `order_status_log` (`id`,`companyId`,`lastmodified`,`orderId`,`statusId`,`userId`,`timestamp`,`position`,`index`,`synced`,`cargo`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderStatusLog value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getCompanyId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCompanyId());
        }
        final Long _tmp_3 = __dateConverter.dateToTimestamp(value.getLastmodified());
        if (_tmp_3 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_3);
        }
        if (value.getOrderId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getOrderId());
        }
        if (value.getStatusId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatusId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getUserId());
        }
        // The log's timestamp goes through the same DateConverter as lastmodified.
        final Long _tmp_7 = __dateConverter.dateToTimestamp(value.getTimestamp());
        if (_tmp_7 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_7);
        }
        // The position is stored as the string GeoLocationConverter makes of it.
        final String _tmp_8 = __geoLocationConverter.toDb(value.getPosition());
        if (_tmp_8 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_8);
        }
        if (value.getIndex() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getIndex());
        }
        final Integer _tmp_10 = value.getSynced() == null ? null : (value.getSynced() ? 1 : 0);
        if (_tmp_10 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_10);
        }
        // The cast needs the cargo to be a HashMap at run time; any other Map type throws
        // ClassCastException here.
        final String _tmp_11 = __hashMapConverter.toDb((java.util.HashMap<String, Object>) value.getCargo());
        if (_tmp_11 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_11);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every order row, deleted or not. Status logs live in their own table and are not
        // touched.
        final String _query = "DELETE FROM `order`";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `order` WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStatusLogsForOrder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM order_status_log WHERE orderId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStatusLog = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM order_status_log WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public List<Order> loadAll() {
    // Rows flagged deleted are skipped. A NULL deleted value also fails deleted = 0, so those rows
    // are skipped too.
    final String _sql = "SELECT * FROM `order` WHERE deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // false: the cursor is used as returned, without copying. null: no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount sizes the list for the rows ahead.
      final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Order(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      // The query object goes back to Room's pool and must not be used after release.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Order>> loadAllAsync() {
    final String _sql = "SELECT * FROM `order` WHERE deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // createLiveData reruns the Callable each time the order table changes while the LiveData is
    // observed. false means no transaction wraps the read.
    return __db.getInvalidationTracker().createLiveData(new String[]{"order"}, false, new Callable<List<Order>>() {
      @Override
      public List<Order> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Order(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Order> loadAllForOperator(final Long operatorId) {
    final String _sql = "SELECT * FROM `order` WHERE operatorId = ? AND deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null operatorId binds NULL, and operatorId = NULL is never true, so the list comes back
    // empty. Orders without an operator are found by the IS NULL queries.
    if (operatorId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, operatorId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Order(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Order find(final Long id) {
    final String _sql = "SELECT * FROM `order` WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Order _result;
      // At most the first row is read; no match returns null, and a null id always gives null.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_Order(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insert(final Order order) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the SQLite row id of the inserted row.
      final long _result = __insertionAdapterOfOrder.insertAndReturnId(order);
      // This only marks success. endTransaction in the finally block then commits, or rolls back
      // if the insert threw before this point.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final Order... orders) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOrder.insert(orders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Order order) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfOrder.handle(order);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and given back in finally after the
    // transaction ends, even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteById(final Long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // A null id binds NULL and so deletes nothing.
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public LiveData<List<OrderComplete>> loadAllCompleteUndispatchedAsync() {
    // Undispatched orders are those without an operator, sorted by target date. In ascending order
    // SQLite puts NULL target dates first.
    final String _sql = "SELECT * FROM `order` WHERE operatorId IS NULL AND deleted = 0  ORDER BY targetDate";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // true: the order rows and every lookup in __complete run in one transaction. A change to any
    // listed table reruns the query and rebuilds every OrderComplete.
    return __completeListAsync(_statement, new String[]{"assignment", "contact", "contractor", "branch", "location", "order"}, true);
  }

  @Override
  public LiveData<List<OrderComplete>> loadAllCompleteDispatchedAsync() {
    final String _sql = "SELECT * FROM `order` WHERE operatorId IS NOT NULL AND deleted = 0  ORDER BY targetDate";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    return __completeListAsync(_statement, new String[]{"assignment", "contact", "contractor", "branch", "location", "order"}, true);
  }

  @Override
  public LiveData<List<OrderComplete>> loadAllCompleteDeletedAsync() {
    // Only deleted orders, in no set order, including hidden ones.
    final String _sql = "SELECT * FROM `order` WHERE deleted = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    return __completeListAsync(_statement, new String[]{"assignment", "contact", "contractor", "branch", "location", "order"}, true);
  }

  @Override
  public LiveData<List<OrderComplete>> loadAllCompleteAsync() {
    // statusId != 'END' also drops rows whose statusId is NULL, because a comparison with NULL is
    // not true. The most recently modified orders come first.
    final String _sql = "SELECT * FROM `order` WHERE deleted = 0 AND statusId != 'END' ORDER BY lastmodified DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // order_status_log is watched too, so a new status log rebuilds this list even though the
    // query reads only the order table. false: no transaction, so separate lookups may see changes
    // made between them.
    return __completeListAsync(_statement, new String[]{"order_status_log", "assignment", "contact", "contractor", "branch", "location", "order"}, false);
  }

  @Override
  public LiveData<List<OrderComplete>> loadAllCompleteActiveAsync() {
    // Active means any status other than 'CREATED' and 'END'; a NULL statusId is excluded here as
    // well.
    final String _sql = "SELECT * FROM `order` WHERE deleted = 0 AND statusId NOT IN ('CREATED', 'END') ORDER BY lastmodified DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    return __completeListAsync(_statement, new String[]{"order_status_log", "assignment", "contact", "contractor", "branch", "location", "order"}, false);
  }

  @Override
  public LiveData<List<OrderComplete>> loadAllCompleteFromTodayAsync() {
    // Joins each order to its status logs and keeps only the log whose timestamp equals that
    // order's latest. DATE('NOW','LOCALTIME') is today's local date, and STRFTIME('%s', …, 'UTC')
    // reads it as local midnight and gives UTC epoch seconds, times 1000 for milliseconds.
    // Example: two hours ahead of UTC, local midnight is 22:00 UTC the day before, so a last log
    // at 23:00 UTC that evening counts as today. Orders with the newest last log come first.
    final String _sql = "SELECT `order`.* FROM order_status_log INNER JOIN `order` ON order_status_log.orderId = `order`.id WHERE order_status_log.timestamp = (SELECT MAX(order_status_log.timestamp) FROM order_status_log WHERE order_status_log.orderId = `order`.id) AND (order_status_log.timestamp - STRFTIME('%s', DATE('NOW', 'LOCALTIME'), 'UTC') * 1000) > 0 AND deleted = 0 ORDER BY order_status_log.timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    return __completeListAsync(_statement, new String[]{"order_status_log", "assignment", "contact", "contractor", "branch", "location", "order"}, false);
  }

  @Override
  public LiveData<List<OrderComplete>> loadAllCompleteForOperatorAsync(final Long operatorId) {
    // Same filter as loadAllForOperator, with relations added and kept observed; a null operatorId
    // again gives an empty list.
    final String _sql = "SELECT * FROM `order` WHERE operatorId = ? AND deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (operatorId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, operatorId);
    }
    // There is no ORDER BY, so rows come in whatever order SQLite returns them.
    return __completeListAsync(_statement, new String[]{"assignment", "contact", "contractor", "branch", "location", "order"}, true);
  }

  @Override
  public LiveData<List<OrderComplete>> loadAllCompleteHiddenAsync() {
    // Hidden orders, unless they are also deleted.
    final String _sql = "SELECT * FROM `order` WHERE deleted = 0 AND hidden = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    return __completeListAsync(_statement, new String[]{"assignment", "contact", "contractor", "branch", "location", "order"}, true);
  }

  @Override
  public LiveData<List<Order>> loadAllUndispatchedAsync() {
    // Plain Order rows without relations, so only the order table is watched.
    final String _sql = "SELECT * FROM `order` WHERE operatorId IS NULL AND deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    return __db.getInvalidationTracker().createLiveData(new String[]{"order"}, false, new Callable<List<Order>>() {
      @Override
      public List<Order> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Order(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Order>> loadAllDispatchedAsync() {
    // Counterpart of loadAllUndispatchedAsync: every order that has an operator.
    final String _sql = "SELECT * FROM `order` WHERE operatorId IS NOT NULL AND deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    return __db.getInvalidationTracker().createLiveData(new String[]{"order"}, false, new Callable<List<Order>>() {
      @Override
      public List<Order> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Order(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Order>> loadAllForOperatorAsync(final Long operatorId) {
    final String _sql = "SELECT * FROM `order` WHERE operatorId = ? AND deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (operatorId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, operatorId);
    }
    // Same filter as loadAllForOperator, kept observed on the order table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"order"}, false, new Callable<List<Order>>() {
      @Override
      public List<Order> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Order(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<OrderStatusLog> getAllOrderStatusLog(final Long orderId) {
    // Oldest log first by timestamp; a null orderId gives an empty list.
    final String _sql = "SELECT * FROM order_status_log WHERE orderId = ? ORDER BY timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, orderId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<OrderStatusLog> _result = new ArrayList<OrderStatusLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_OrderStatusLog(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<OrderStatusLog>> getAllOrderStatusLogAsync(final Long orderId) {
    final String _sql = "SELECT * FROM order_status_log WHERE orderId = ? ORDER BY timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, orderId);
    }
    // Only order_status_log is watched; the order's own row does not affect this list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"order_status_log"}, false, new Callable<List<OrderStatusLog>>() {
      @Override
      public List<OrderStatusLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<OrderStatusLog> _result = new ArrayList<OrderStatusLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_OrderStatusLog(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public long getMaxOrderStatusLog(final Long orderId) {
    // MAX is an aggregate, so one row comes back even for an order without logs, and its value is
    // then NULL. The else branch only covers a cursor with no row at all.
    final String _sql = "SELECT MAX(timestamp) FROM order_status_log WHERE orderId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, orderId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OrderStatusLog> getUnsyncedOrderStatusLogsForOrder(final Long orderId) {
    // synced = 0 picks the logs not yet synced, oldest first. Logs with a NULL synced value are
    // not picked.
    final String _sql = "SELECT * FROM order_status_log WHERE orderId = ? AND synced = 0 ORDER BY timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, orderId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<OrderStatusLog> _result = new ArrayList<OrderStatusLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_OrderStatusLog(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public OrderStatusLog getOrderStatusLog(final Long statusLogId) {
    // Returns the first matching row, the newest by timestamp should several match, or null if
    // none does.
    final String _sql = "SELECT * FROM order_status_log WHERE id = ? ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (statusLogId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, statusLogId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final OrderStatusLog _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_OrderStatusLog(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<OrderStatusLog>> getOrderStatusLog(final Long orderId, final Boolean synced) {
    // (? IS NULL OR synced = ?) makes the synced filter optional, and both placeholders get the
    // same value. Example: synced false binds 0 twice and keeps only unsynced logs. synced null
    // binds NULL twice, the first test is true, and every log of the order is returned.
    final String _sql = "SELECT * FROM order_status_log WHERE orderId = ? AND (? IS NULL OR synced = ?) ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, orderId);
    }
    _argIndex = 2;
    final Integer _tmp_synced_1 = synced == null ? null : (synced ? 1 : 0);
    if (_tmp_synced_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_synced_1);
    }
    _argIndex = 3;
    final Integer _tmp_synced_2 = synced == null ? null : (synced ? 1 : 0);
    if (_tmp_synced_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_synced_2);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"order_status_log"}, false, new Callable<List<OrderStatusLog>>() {
      @Override
      public List<OrderStatusLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<OrderStatusLog> _result = new ArrayList<OrderStatusLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_OrderStatusLog(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<OrderStatusLog> getUnsyncedOrderStatusLogs() {
    // Every unsynced log across all orders, oldest first.
    final String _sql = "SELECT * FROM order_status_log WHERE synced = 0 ORDER BY timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<OrderStatusLog> _result = new ArrayList<OrderStatusLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_OrderStatusLog(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertOrReplace(final OrderStatusLog... orderStatusLogs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A log that clashes on a unique key replaces the stored row, all in one transaction.
      __insertionAdapterOfOrderStatusLog.insert(orderStatusLogs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<Order> findAsync(final Long id) {
    final String _sql = "SELECT * FROM `order` WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // true: the Callable opens and closes its own transaction around the read. An order that is
    // missing emits null.
    return __db.getInvalidationTracker().createLiveData(new String[]{"order"}, true, new Callable<Order>() {
      @Override
      public Order call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final Order _result;
            if (_cursor.moveToFirst()) {
              _result = __entityCursorConverter_Order(_cursor);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
          } finally {
            __db.endTransaction();
          }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public OrderComplete findComplete(final Long id) {
    final String _sql = "SELECT * FROM `order` WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // One transaction covers the order row and every lookup in __complete, so all parts come from
    // the same database state.
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final OrderComplete _result;
        if (_cursor.moveToFirst()) {
          _result = __complete(__entityCursorConverter_Order(_cursor));
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // The statement is released inside the transaction, right after the cursor closes.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<OrderComplete> findCompleteAsync(final Long id) {
    final String _sql = "SELECT * FROM `order` WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // The relation tables are watched too, so a change to any of them emits a rebuilt
    // OrderComplete, or null once the order is gone.
    return __db.getInvalidationTracker().createLiveData(new String[]{"assignment", "contact", "contractor", "branch", "location", "order"}, true, new Callable<OrderComplete>() {
      @Override
      public OrderComplete call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final OrderComplete _result;
            if (_cursor.moveToFirst()) {
              _result = __complete(__entityCursorConverter_Order(_cursor));
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
          } finally {
            __db.endTransaction();
          }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<OrderComplete> loadAllComplete() {
    // No deleted filter: every order, deleted ones included, each with its relations.
    final String _sql = "SELECT * FROM `order`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final List<OrderComplete> _result = new ArrayList<OrderComplete>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          _result.add(__complete(__entityCursorConverter_Order(_cursor)));
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteStatusLogsForOrder(final Long orderId) {
    __db.assertNotSuspendingTransaction();
    // Deletes every status log of the order, synced or not; a null orderId deletes nothing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStatusLogsForOrder.acquire();
    if (orderId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, orderId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStatusLogsForOrder.release(_stmt);
    }
  }

  @Override
  public LiveData<List<OrderStatusLog>> statusLogsForOrderAsync(final Long orderId) {
    // Newest first, unlike getAllOrderStatusLogAsync, which lists the oldest first.
    final String _sql = "SELECT * FROM order_status_log WHERE orderId = ? ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, orderId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"order_status_log"}, false, new Callable<List<OrderStatusLog>>() {
      @Override
      public List<OrderStatusLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<OrderStatusLog> _result = new ArrayList<OrderStatusLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_OrderStatusLog(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<OrderStatusLog> statusLogsForOrder(final Long orderId) {
    // Blocking form of statusLogsForOrderAsync, also newest first.
    final String _sql = "SELECT * FROM order_status_log WHERE orderId = ? ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, orderId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<OrderStatusLog> _result = new ArrayList<OrderStatusLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_OrderStatusLog(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteStatusLog(final Long orderStatusLogID) {
    // Removes one log by its id; a null id binds NULL and deletes nothing.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStatusLog.acquire();
    if (orderStatusLogID == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, orderStatusLogID);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStatusLog.release(_stmt);
    }
  }

  @Override
  public int getOrderCountForOperator(final Long id) {
    // COUNT always yields one row, so the result is 0 when the operator has no orders, and also
    // for a null id.
    final String _sql = "SELECT COUNT(*) FROM `order` WHERE operatorId = ? AND deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Integer> getHiddenCountAsync() {
    final String _sql = "SELECT COUNT(*) FROM `order` WHERE deleted = 0 AND hidden = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // Emits a new count each time the order table changes. Hidden orders count only when they are
    // not deleted.
    return __db.getInvalidationTracker().createLiveData(new String[]{"order"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            _result = _cursor.isNull(0) ? null : _cursor.getInt(0);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<OrderComplete>> loadAllCompleteWithNoClearanceAsync() {
    // clearance = 0 selects orders stored with clearance false; a NULL clearance is not matched.
    final String _sql = "SELECT * FROM `order` WHERE deleted = 0 AND clearance = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    return __completeListAsync(_statement, new String[]{"assignment", "contact", "contractor", "branch", "location", "order"}, true);
  }

  /**
   * LiveData of the orders the statement selects, each with its relations (__complete); read in
   * one transaction where inTransaction is set.
   */
  private LiveData<List<OrderComplete>> __completeListAsync(final RoomSQLiteQuery _statement,
      final String[] _tables, final boolean _inTransaction) {
    // Every OrderComplete list reader goes through here. The statement keeps its bound arguments
    // for all reruns until the Callable is finalized.
    return __db.getInvalidationTracker().createLiveData(_tables, _inTransaction, new Callable<List<OrderComplete>>() {
      @Override
      public List<OrderComplete> call() throws Exception {
        // begin, setTransactionSuccessful and end are each guarded by the same flag, so without a
        // transaction none of them runs.
        if (_inTransaction) {
          __db.beginTransaction();
        }
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final List<OrderComplete> _result = new ArrayList<OrderComplete>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              _result.add(__complete(__entityCursorConverter_Order(_cursor)));
            }
            // Reached only when every row has converted. An exception skips this line, and
            // endTransaction then rolls back the read.
            if (_inTransaction) {
              __db.setTransactionSuccessful();
            }
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          if (_inTransaction) {
            __db.endTransaction();
          }
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Columns are looked up by name, not by position, so a SELECT with other columns or another
  // order, such as `order`.* from the join, still maps. A missing column gives -1 and leaves that
  // field at the Order default.
  private Order __entityCursorConverter_Order(Cursor _cursor) {
    final Order _entity = new Order();
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndex(_cursor, "companyId");
    final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndex(_cursor, "lastmodified");
    final int _cursorIndexOfBranch = CursorUtil.getColumnIndex(_cursor, "branch");
    final int _cursorIndexOfBranchId = CursorUtil.getColumnIndex(_cursor, "branchId");
    final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndex(_cursor, "creationDate");
    final int _cursorIndexOfOrderType = CursorUtil.getColumnIndex(_cursor, "orderType");
    final int _cursorIndexOfContractorCustomerNumber = CursorUtil.getColumnIndex(_cursor, "contractorCustomerNumber");
    final int _cursorIndexOfTargetDate = CursorUtil.getColumnIndex(_cursor, "targetDate");
    final int _cursorIndexOfWorkorderNumber = CursorUtil.getColumnIndex(_cursor, "workorderNumber");
    final int _cursorIndexOfContractorOrderNumber = CursorUtil.getColumnIndex(_cursor, "contractorOrderNumber");
    final int _cursorIndexOfStatusId = CursorUtil.getColumnIndex(_cursor, "statusId");
    final int _cursorIndexOfContractorId = CursorUtil.getColumnIndex(_cursor, "contractorId");
    final int _cursorIndexOfRescuevehicleId = CursorUtil.getColumnIndex(_cursor, "rescuevehicleId");
    final int _cursorIndexOfClientId = CursorUtil.getColumnIndex(_cursor, "clientId");
    final int _cursorIndexOfAssignmentId = CursorUtil.getColumnIndex(_cursor, "assignmentId");
    final int _cursorIndexOfClearance = CursorUtil.getColumnIndex(_cursor, "clearance");
    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(_cursor, "deleted");
    final int _cursorIndexOfHidden = CursorUtil.getColumnIndex(_cursor, "hidden");
    final int _cursorIndexOfOperatorId = CursorUtil.getColumnIndex(_cursor, "operatorId");
    final int _cursorIndexOfForeignOrderId = CursorUtil.getColumnIndex(_cursor, "foreignOrderId");
    final int _cursorIndexOfForeignCompanyId = CursorUtil.getColumnIndex(_cursor, "foreignCompanyId");
    final int _cursorIndexOfFormInfo = CursorUtil.getColumnIndex(_cursor, "formInfo");
    // Numeric columns check isNull first, so a NULL stays null instead of turning into a number.
    if (_cursorIndexOfId != -1) {
      final Long _tmpId;
      if (_cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = _cursor.getLong(_cursorIndexOfId);
      }
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfCompanyId != -1) {
      final Long _tmpCompanyId;
      if (_cursor.isNull(_cursorIndexOfCompanyId)) {
        _tmpCompanyId = null;
      } else {
        _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
      }
      _entity.setCompanyId(_tmpCompanyId);
    }
    if (_cursorIndexOfLastmodified != -1) {
      final Long _tmpLastmodified;
      if (_cursor.isNull(_cursorIndexOfLastmodified)) {
        _tmpLastmodified = null;
      } else {
        _tmpLastmodified = _cursor.getLong(_cursorIndexOfLastmodified);
      }
      // The Long, or null for a NULL column, is handed to DateConverter to become the date again.
      _entity.setLastmodified(__dateConverter.fromTimestamp(_tmpLastmodified));
    }
    if (_cursorIndexOfBranch != -1) {
      _entity.setBranch(_cursor.getString(_cursorIndexOfBranch));
    }
    if (_cursorIndexOfBranchId != -1) {
      final Long _tmpBranchId;
      if (_cursor.isNull(_cursorIndexOfBranchId)) {
        _tmpBranchId = null;
      } else {
        _tmpBranchId = _cursor.getLong(_cursorIndexOfBranchId);
      }
      _entity.setBranchId(_tmpBranchId);
    }
    if (_cursorIndexOfCreationDate != -1) {
      final Long _tmpCreationDate;
      if (_cursor.isNull(_cursorIndexOfCreationDate)) {
        _tmpCreationDate = null;
      } else {
        _tmpCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
      }
      _entity.setCreationDate(__dateConverter.fromTimestamp(_tmpCreationDate));
    }
    if (_cursorIndexOfOrderType != -1) {
      _entity.setOrderType(_cursor.getString(_cursorIndexOfOrderType));
    }
    if (_cursorIndexOfContractorCustomerNumber != -1) {
      _entity.setContractorCustomerNumber(_cursor.getString(_cursorIndexOfContractorCustomerNumber));
    }
    if (_cursorIndexOfTargetDate != -1) {
      final Long _tmpTargetDate;
      if (_cursor.isNull(_cursorIndexOfTargetDate)) {
        _tmpTargetDate = null;
      } else {
        _tmpTargetDate = _cursor.getLong(_cursorIndexOfTargetDate);
      }
      _entity.setTargetDate(__dateConverter.fromTimestamp(_tmpTargetDate));
    }
    if (_cursorIndexOfWorkorderNumber != -1) {
      _entity.setWorkorderNumber(_cursor.getString(_cursorIndexOfWorkorderNumber));
    }
    if (_cursorIndexOfContractorOrderNumber != -1) {
      _entity.setContractorOrderNumber(_cursor.getString(_cursorIndexOfContractorOrderNumber));
    }
    if (_cursorIndexOfStatusId != -1) {
      _entity.setStatusId(_cursor.getString(_cursorIndexOfStatusId));
    }
    if (_cursorIndexOfContractorId != -1) {
      final Long _tmpContractorId;
      if (_cursor.isNull(_cursorIndexOfContractorId)) {
        _tmpContractorId = null;
      } else {
        _tmpContractorId = _cursor.getLong(_cursorIndexOfContractorId);
      }
      _entity.setContractorId(_tmpContractorId);
    }
    if (_cursorIndexOfRescuevehicleId != -1) {
      final Long _tmpRescuevehicleId;
      if (_cursor.isNull(_cursorIndexOfRescuevehicleId)) {
        _tmpRescuevehicleId = null;
      } else {
        _tmpRescuevehicleId = _cursor.getLong(_cursorIndexOfRescuevehicleId);
      }
      _entity.setRescuevehicleId(_tmpRescuevehicleId);
    }
    if (_cursorIndexOfClientId != -1) {
      final Long _tmpClientId;
      if (_cursor.isNull(_cursorIndexOfClientId)) {
        _tmpClientId = null;
      } else {
        _tmpClientId = _cursor.getLong(_cursorIndexOfClientId);
      }
      _entity.setClientId(_tmpClientId);
    }
    if (_cursorIndexOfAssignmentId != -1) {
      final Long _tmpAssignmentId;
      if (_cursor.isNull(_cursorIndexOfAssignmentId)) {
        _tmpAssignmentId = null;
      } else {
        _tmpAssignmentId = _cursor.getLong(_cursorIndexOfAssignmentId);
      }
      _entity.setAssignmentId(_tmpAssignmentId);
    }
    if (_cursorIndexOfClearance != -1) {
      final Integer _tmpClearance;
      if (_cursor.isNull(_cursorIndexOfClearance)) {
        _tmpClearance = null;
      } else {
        _tmpClearance = _cursor.getInt(_cursorIndexOfClearance);
      }
      // Non-zero means true: a 1 stored by bind reads back as true, 0 as false, and NULL as null.
      _entity.setClearance(_tmpClearance == null ? null : _tmpClearance != 0);
    }
    if (_cursorIndexOfDeleted != -1) {
      final Integer _tmpDeleted;
      if (_cursor.isNull(_cursorIndexOfDeleted)) {
        _tmpDeleted = null;
      } else {
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
      }
      _entity.setDeleted(_tmpDeleted == null ? null : _tmpDeleted != 0);
    }
    if (_cursorIndexOfHidden != -1) {
      final Integer _tmpHidden;
      if (_cursor.isNull(_cursorIndexOfHidden)) {
        _tmpHidden = null;
      } else {
        _tmpHidden = _cursor.getInt(_cursorIndexOfHidden);
      }
      _entity.setHidden(_tmpHidden == null ? null : _tmpHidden != 0);
    }
    if (_cursorIndexOfOperatorId != -1) {
      final Long _tmpOperatorId;
      if (_cursor.isNull(_cursorIndexOfOperatorId)) {
        _tmpOperatorId = null;
      } else {
        _tmpOperatorId = _cursor.getLong(_cursorIndexOfOperatorId);
      }
      _entity.setOperatorId(_tmpOperatorId);
    }
    if (_cursorIndexOfForeignOrderId != -1) {
      final Long _tmpForeignOrderId;
      if (_cursor.isNull(_cursorIndexOfForeignOrderId)) {
        _tmpForeignOrderId = null;
      } else {
        _tmpForeignOrderId = _cursor.getLong(_cursorIndexOfForeignOrderId);
      }
      _entity.setForeignOrderId(_tmpForeignOrderId);
    }
    if (_cursorIndexOfForeignCompanyId != -1) {
      final Long _tmpForeignCompanyId;
      if (_cursor.isNull(_cursorIndexOfForeignCompanyId)) {
        _tmpForeignCompanyId = null;
      } else {
        _tmpForeignCompanyId = _cursor.getLong(_cursorIndexOfForeignCompanyId);
      }
      _entity.setForeignCompanyId(_tmpForeignCompanyId);
    }
    if (_cursorIndexOfFormInfo != -1) {
      _entity.setFormInfo(__formInfoEntryConverter.fromDb(_cursor.getString(_cursorIndexOfFormInfo)));
    }
    return _entity;
  }

  // Same name-based mapping as for orders, here for status log rows.
  private OrderStatusLog __entityCursorConverter_OrderStatusLog(Cursor _cursor) {
    final OrderStatusLog _entity = new OrderStatusLog();
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndex(_cursor, "companyId");
    final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndex(_cursor, "lastmodified");
    final int _cursorIndexOfOrderId = CursorUtil.getColumnIndex(_cursor, "orderId");
    final int _cursorIndexOfStatusId = CursorUtil.getColumnIndex(_cursor, "statusId");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "userId");
    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndex(_cursor, "timestamp");
    final int _cursorIndexOfPosition = CursorUtil.getColumnIndex(_cursor, "position");
    final int _cursorIndexOfIndex = CursorUtil.getColumnIndex(_cursor, "index");
    final int _cursorIndexOfSynced = CursorUtil.getColumnIndex(_cursor, "synced");
    final int _cursorIndexOfCargo = CursorUtil.getColumnIndex(_cursor, "cargo");
    if (_cursorIndexOfId != -1) {
      final Long _tmpId;
      if (_cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = _cursor.getLong(_cursorIndexOfId);
      }
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfCompanyId != -1) {
      final Long _tmpCompanyId;
      if (_cursor.isNull(_cursorIndexOfCompanyId)) {
        _tmpCompanyId = null;
      } else {
        _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
      }
      _entity.setCompanyId(_tmpCompanyId);
    }
    if (_cursorIndexOfLastmodified != -1) {
      final Long _tmpLastmodified;
      if (_cursor.isNull(_cursorIndexOfLastmodified)) {
        _tmpLastmodified = null;
      } else {
        _tmpLastmodified = _cursor.getLong(_cursorIndexOfLastmodified);
      }
      _entity.setLastmodified(__dateConverter.fromTimestamp(_tmpLastmodified));
    }
    if (_cursorIndexOfOrderId != -1) {
      final Long _tmpOrderId;
      if (_cursor.isNull(_cursorIndexOfOrderId)) {
        _tmpOrderId = null;
      } else {
        _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
      }
      _entity.setOrderId(_tmpOrderId);
    }
    if (_cursorIndexOfStatusId != -1) {
      _entity.setStatusId(_cursor.getString(_cursorIndexOfStatusId));
    }
    if (_cursorIndexOfUserId != -1) {
      final Long _tmpUserId;
      if (_cursor.isNull(_cursorIndexOfUserId)) {
        _tmpUserId = null;
      } else {
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
      }
      _entity.setUserId(_tmpUserId);
    }
    if (_cursorIndexOfTimestamp != -1) {
      final Long _tmpTimestamp;
      if (_cursor.isNull(_cursorIndexOfTimestamp)) {
        _tmpTimestamp = null;
      } else {
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
      }
      _entity.setTimestamp(__dateConverter.fromTimestamp(_tmpTimestamp));
    }
    if (_cursorIndexOfPosition != -1) {
      _entity.setPosition(__geoLocationConverter.fromDb(_cursor.getString(_cursorIndexOfPosition)));
    }
    if (_cursorIndexOfIndex != -1) {
      final Integer _tmpIndex;
      if (_cursor.isNull(_cursorIndexOfIndex)) {
        _tmpIndex = null;
      } else {
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
      }
      _entity.setIndex(_tmpIndex);
    }
    if (_cursorIndexOfSynced != -1) {
      final Integer _tmpSynced;
      if (_cursor.isNull(_cursorIndexOfSynced)) {
        _tmpSynced = null;
      } else {
        _tmpSynced = _cursor.getInt(_cursorIndexOfSynced);
      }
      // synced follows the same rule: non-zero is true, 0 is false, and NULL is null.
      _entity.setSynced(_tmpSynced == null ? null : _tmpSynced != 0);
    }
    if (_cursorIndexOfCargo != -1) {
      _entity.setCargo(__hashMapConverter.fromDb(_cursor.getString(_cursorIndexOfCargo)));
    }
    return _entity;
  }

  /**
   * Fills the relations of one order: its assignment, client contact, contractor and branch by the
   * order's ids, and the locations that the assignment's targets point at. A relation whose id is
   * null or unknown stays an empty list.
   */
  private OrderComplete __complete(final Order order) {
    // The cast ties this DAO to AppDatabase, whose other DAOs supply the relations.
    final AppDatabase _db = (AppDatabase) __db;
    final OrderComplete _result = new OrderComplete();
    _result.order = order;
    // __listOf wraps each single lookup, so every relation is a list of zero or one item.
    _result.assignment = __listOf(_db.assignmentModel().find(order.getAssignmentId()));
    _result.client = __listOf(_db.contactModel().find(order.getClientId()));
    _result.contractor = __listOf(_db.contractorModel().find(order.getContractorId()));
    _result.branch = __listOf(_db.branchModel().find(order.getBranchId()));
    // Location ids are collected without repeats, in first-seen order, from every target of the
    // assignment; targets without a location id are skipped. Example: targets with locations 5, 7,
    // 5 and null give [5, 7].
    final List<Long> _locationIds = new ArrayList<Long>();
    for (Assignment _assignment : _result.assignment) {
      if (_assignment.getTargets() == null) {
        continue;
      }
      for (Target _target : _assignment.getTargets()) {
        if (_target.getLocationId() != null && !_locationIds.contains(_target.getLocationId())) {
          _locationIds.add(_target.getLocationId());
        }
      }
    }
    // With no location ids the load is skipped, and locations keeps whatever OrderComplete starts
    // with.
    if (!_locationIds.isEmpty()) {
      _result.locations = _db.locationModel().load(_locationIds.toArray(new Long[0]));
    }
    return _result;
  }

  // Returns a list with zero or one element; a null item gives an empty list.
  private static <T> List<T> __listOf(final T item) {
    final List<T> _list = new ArrayList<T>(1);
    if (item != null) {
      _list.add(item);
    }
    return _list;
  }

  // Empty, because each converter used here is created by this class itself.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
