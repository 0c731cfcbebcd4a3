/*
 * Maps PerformedServiceItem objects to rows of performed_service_item and back through Room, as
 * the concrete subclass of PerformedServiceItemDao. The constructor prepares an insert adapter, a
 * delete-by-id adapter and two reusable delete statements, one for the whole table and one for a
 * single order, and each write borrows them inside a transaction. The per-order reads, blocking
 * and LiveData, also run inside a transaction, and every read turns rows into objects through the
 * private cursor converter. Dates pass through one DateConverter, and the performed flag is stored
 * as an integer.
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
import de.belsara.common_libs.models.PerformedServiceItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the performed_service_item table. Every write runs inside its own transaction, so a failure part
 * way through rolls back the whole call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PerformedServiceItemDao_Impl extends PerformedServiceItemDao {
  private final RoomDatabase __db;

  // Writes all ten columns with INSERT OR REPLACE, so reinserting an existing id overwrites that
  // row.
  private final EntityInsertionAdapter<PerformedServiceItem> __insertionAdapterOfPerformedServiceItem;
  // Deletes by id alone; the other fields of the item are not bound.
  private final EntityDeletionOrUpdateAdapter<PerformedServiceItem> __deletionAdapterOfPerformedServiceItem;
  private final DateConverter __dateConverter = new DateConverter();
  // Compiled once and reused; each acquire is paired with a release in finally, after
  // endTransaction.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  // Takes one orderId argument, bound fresh on each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllForOrder;

  public PerformedServiceItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPerformedServiceItem = new EntityInsertionAdapter<PerformedServiceItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `performed_service_item` (`id`,`companyId`,`lastmodified`,`itemId`,`orderId`,`quantity`,`unit`,`userId`,`timestamp`,`performed`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds columns 1 to 10 in the order of createQuery. Each nullable wrapper is checked first
      // because unboxing null into bindLong or bindDouble would throw.
      @Override
      public void bind(SupportSQLiteStatement stmt, PerformedServiceItem value) {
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
        // lastmodified and timestamp are both stored as the Long the date converter returns, or
        // NULL if that is null.
        final Long _tmp_3 = __dateConverter.dateToTimestamp(value.getLastmodified());
        if (_tmp_3 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_3);
        }
        if (value.getItemId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getItemId());
        }
        if (value.getOrderId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getOrderId());
        }
        if (value.getQuantity() == null) {
          stmt.bindNull(6);
        } else {
          // quantity is bound as a double, so fractional amounts such as 2.5 are kept as they are.
          stmt.bindDouble(6, value.getQuantity());
        }
        if (value.getUnit() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUnit());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getUserId());
        }
        final Long _tmp_9 = __dateConverter.dateToTimestamp(value.getTimestamp());
        if (_tmp_9 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_9);
        }
        // The Boolean becomes 1 for true and 0 for false, and null stays NULL.
        final Integer _tmp_10 = value.getPerformed() == null ? null : (value.getPerformed() ? 1 : 0);
        if (_tmp_10 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_10);
        }
      }
    };
    this.__deletionAdapterOfPerformedServiceItem = new EntityDeletionOrUpdateAdapter<PerformedServiceItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `performed_service_item` WHERE `id` = ?";
      }

      // A null id binds NULL; since id = NULL never matches, nothing is deleted.
      @Override
      public void bind(SupportSQLiteStatement stmt, PerformedServiceItem value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM performed_service_item";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllForOrder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM performed_service_item WHERE orderId = ?";
        return _query;
      }
    };
  }

  // Executes one insert per element within a single transaction. If two elements share an id, the
  // later one replaces the earlier row.
  @Override
  public void insertOrReplace(final PerformedServiceItem... performedItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPerformedServiceItem.insert(performedItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the row id SQLite reports for the new or replacing row, after the transaction has
  // ended.
  @Override
  public long insert(final PerformedServiceItem performedItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfPerformedServiceItem.insertAndReturnId(performedItem);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Reads every row with no ORDER BY, so callers cannot rely on the order; an empty table gives an
  // empty list. Unlike getForOrder, this read runs without a transaction.
  @Override
  public List<PerformedServiceItem> getAll() {
    final String _sql = "SELECT * FROM performed_service_item";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<PerformedServiceItem> _result = new ArrayList<PerformedServiceItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_PerformedServiceItem(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns all items of one order, or an empty list. A null orderId matches nothing because
  // orderId = NULL is never true. The cursor and pooled query are released in the inner finally,
  // before the outer finally ends the transaction.
  @Override
  public List<PerformedServiceItem> getForOrder(final Long orderId) {
    final String _sql = "SELECT * FROM performed_service_item WHERE orderId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, orderId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final List<PerformedServiceItem> _result = new ArrayList<PerformedServiceItem>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          _result.add(__entityCursorConverter_PerformedServiceItem(_cursor));
        }
        // Marked successful only after every row has been converted; if conversion throws, the
        // outer finally still ends the transaction.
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
  public LiveData<List<PerformedServiceItem>> getForOrderAsync(final Long orderId) {
    final String _sql = "SELECT * FROM performed_service_item WHERE orderId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, orderId);
    }
    // The true argument tells Room the callable runs in a transaction, which matches the begin and
    // end pair inside call. The LiveData re-queries whenever performed_service_item changes while
    // observed, including changes to rows of other orders.
    return __db.getInvalidationTracker().createLiveData(new String[]{"performed_service_item"}, true, new Callable<List<PerformedServiceItem>>() {
      @Override
      public List<PerformedServiceItem> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final List<PerformedServiceItem> _result = new ArrayList<PerformedServiceItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              _result.add(__entityCursorConverter_PerformedServiceItem(_cursor));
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

      // The pooled query is shared by every re-run of call, so it is released only when the
      // callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Clears the whole table in one statement.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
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

  // Deletes every item of one order. The id is bound before the transaction starts, and a null
  // orderId deletes nothing.
  @Override
  public void deleteAllForOrder(final Long orderId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllForOrder.acquire();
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
      __preparedStmtOfDeleteAllForOrder.release(_stmt);
    }
  }

  // Removes the row whose id matches the item; no other field of the item takes part.
  @Override
  public void delete(final PerformedServiceItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPerformedServiceItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Fills one entity from the cursor's current row, looking columns up by name so any column order
  // works; a column absent from the cursor (index -1) leaves its setter uncalled.
  private PerformedServiceItem __entityCursorConverter_PerformedServiceItem(Cursor _cursor) {
    final PerformedServiceItem _entity = new PerformedServiceItem();
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndex(_cursor, "companyId");
    final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndex(_cursor, "lastmodified");
    final int _cursorIndexOfItemId = CursorUtil.getColumnIndex(_cursor, "itemId");
    final int _cursorIndexOfOrderId = CursorUtil.getColumnIndex(_cursor, "orderId");
    final int _cursorIndexOfQuantity = CursorUtil.getColumnIndex(_cursor, "quantity");
    final int _cursorIndexOfUnit = CursorUtil.getColumnIndex(_cursor, "unit");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "userId");
    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndex(_cursor, "timestamp");
    final int _cursorIndexOfPerformed = CursorUtil.getColumnIndex(_cursor, "performed");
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
    if (_cursorIndexOfItemId != -1) {
      final Long _tmpItemId;
      if (_cursor.isNull(_cursorIndexOfItemId)) {
        _tmpItemId = null;
      } else {
        _tmpItemId = _cursor.getLong(_cursorIndexOfItemId);
      }
      _entity.setItemId(_tmpItemId);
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
    // quantity is read back as a Double, with NULL kept as null rather than becoming 0.0.
    if (_cursorIndexOfQuantity != -1) {
      final Double _tmpQuantity;
      if (_cursor.isNull(_cursorIndexOfQuantity)) {
        _tmpQuantity = null;
      } else {
        _tmpQuantity = _cursor.getDouble(_cursorIndexOfQuantity);
      }
      _entity.setQuantity(_tmpQuantity);
    }
    if (_cursorIndexOfUnit != -1) {
      _entity.setUnit(_cursor.getString(_cursorIndexOfUnit));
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
    // Any non-zero integer reads back as true: 1 and 2 both give true, 0 gives false, and NULL
    // gives null.
    if (_cursorIndexOfPerformed != -1) {
      final Integer _tmpPerformed;
      if (_cursor.isNull(_cursorIndexOfPerformed)) {
        _tmpPerformed = null;
      } else {
        _tmpPerformed = _cursor.getInt(_cursorIndexOfPerformed);
      }
      _entity.setPerformed(_tmpPerformed == null ? null : _tmpPerformed != 0);
    }
    return _entity;
  }

  // Empty because the only converter is created directly as a field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
