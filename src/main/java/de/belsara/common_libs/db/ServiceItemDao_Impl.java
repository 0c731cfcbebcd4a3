/*
 * Backs ServiceItemDao with Room plumbing over the service_item table. Writes go through an
 * insertion adapter or a shared DELETE statement, each wrapped in a transaction on the shared
 * RoomDatabase. Reads acquire a pooled RoomSQLiteQuery, run it through DBUtil.query and map every
 * cursor row with one private converter method. One DateConverter instance turns lastmodified
 * between Date and a long timestamp in both directions.
 */
package de.belsara.common_libs.db;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.belsara.common_libs.converter.DateConverter;
import de.belsara.common_libs.models.ServiceItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the service_item table. Every write runs inside its own transaction, so a failure part
 * way through rolls back the whole call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ServiceItemDao_Impl implements ServiceItemDao {
  // Database every statement runs against; its invalidation tracker also drives the LiveData
  // returned by getAllAsync.
  private final RoomDatabase __db;

  // Holds the compiled INSERT OR REPLACE for one row, created once here and reused by every
  // insertOrReplace call.
  private final EntityInsertionAdapter<ServiceItem> __insertionAdapterOfServiceItem;
  // Shared by bind and the cursor converter, so a Date is written and read back with the same
  // timestamp mapping.
  private final DateConverter __dateConverter = new DateConverter();
  // Compiled DELETE reused across deleteAll calls; each acquire must be paired with a release so
  // the statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ServiceItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfServiceItem = new EntityInsertionAdapter<ServiceItem>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder numbers 1 to 7 that bind uses, so adding a
        // column means changing both. OR REPLACE removes an existing row that conflicts on a key
        // before inserting, so a synced item overwrites the stored one.
        return "INSERT OR REPLACE INTO `service_item` (`id`,`companyId`,`lastmodified`,`name`,`description`,`type`,`unit`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServiceItem value) {
        // Each nullable field binds NULL explicitly; passing a null boxed Long to bindLong would
        // throw on unboxing.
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
        // lastmodified is stored as a long; a null Date, or a null result from the converter,
        // becomes a NULL column.
        final Long _tmp_3 = __dateConverter.dateToTimestamp(value.getLastmodified());
        if (_tmp_3 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_3);
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getUnit() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUnit());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM service_item";
        return _query;
      }
    };
  }

  @Override
  public LiveData<List<ServiceItem>> getAllAsync() {
    final String _sql = "SELECT * FROM service_item ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // The LiveData runs the Callable when observed and again after each write that invalidates
    // service_item, so observers see every sync; false means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"service_item"}, false, new Callable<List<ServiceItem>>() {
      @Override
      public List<ServiceItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Presized from the row count; an empty table gives an empty list, never null.
          final List<ServiceItem> _result = new ArrayList<ServiceItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_ServiceItem(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object is reused by every re-run of the Callable, so it goes back to the pool
      // only when the Callable itself is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public ServiceItem getById(final Long id) {
    final String _sql = "SELECT * FROM service_item WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and id = NULL is never true in SQL, so getById(null) returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // Guards against running this blocking read inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final ServiceItem _result;
      // LIMIT 1 leaves at most one row; no match yields null rather than an exception.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_ServiceItem(_cursor);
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
  public void insertOrReplace(final ServiceItem... items) {
    __db.assertNotSuspendingTransaction();
    // An empty items array binds nothing, so the transaction commits without writing a row.
    __db.beginTransaction();
    try {
      __insertionAdapterOfServiceItem.insert(items);
      // Without this mark, endTransaction rolls the inserts back instead of committing them.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction starts, so the finally block always has a statement to
    // release.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, so the statement returns to the pool once the delete
      // has been committed or rolled back.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Looks each column up by name and sets only those the cursor has (index -1 means absent), so a
  // query selecting fewer columns leaves the remaining fields as a new ServiceItem has them.
  private ServiceItem __entityCursorConverter_ServiceItem(Cursor _cursor) {
    final ServiceItem _entity = new ServiceItem();
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndex(_cursor, "companyId");
    final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndex(_cursor, "lastmodified");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "description");
    final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
    final int _cursorIndexOfUnit = CursorUtil.getColumnIndex(_cursor, "unit");
    // Numeric columns check isNull first because getLong on NULL returns 0, which would turn a
    // missing id into 0.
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
    if (_cursorIndexOfName != -1) {
      // Text columns pass the getString result straight through, with no separate isNull check.
      _entity.setName(_cursor.getString(_cursorIndexOfName));
    }
    if (_cursorIndexOfDescription != -1) {
      _entity.setDescription(_cursor.getString(_cursorIndexOfDescription));
    }
    if (_cursorIndexOfType != -1) {
      _entity.setType(_cursor.getString(_cursorIndexOfType));
    }
    if (_cursorIndexOfUnit != -1) {
      _entity.setUnit(_cursor.getString(_cursorIndexOfUnit));
    }
    return _entity;
  }

  // Returns an empty list: this DAO asks the database for no converter instances and creates its
  // DateConverter itself.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
