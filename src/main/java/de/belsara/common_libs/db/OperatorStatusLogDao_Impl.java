/*
 * Implements OperatorStatusLogDao on a RoomDatabase. One LiveData query returns the log row with
 * the greatest timestamp, an insertion adapter writes logs with replace on conflict, and a shared
 * statement clears the table. The LiveData registers with the invalidation tracker on
 * operator_status_log, so each insert or clear makes it run again and deliver the current newest
 * row. Three converters held as fields turn the dates into Longs, and the position and cargo map
 * into Strings, on write; the cursor converter turns them back on read.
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
import de.belsara.common_libs.converter.GeoLocationConverter;
import de.belsara.common_libs.converter.HashMapConverter;
import de.belsara.common_libs.models.OperatorStatusLog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the operator_status_log table. Every write runs inside its own transaction, so a failure part
 * way through rolls back the whole call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OperatorStatusLogDao_Impl implements OperatorStatusLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OperatorStatusLog> __insertionAdapterOfOperatorStatusLog;
  // The three converter instances are shared by the bind step and the cursor converter, so stored
  // Strings and Longs are decoded by the same objects that encoded them.
  private final DateConverter __dateConverter = new DateConverter();
  private final GeoLocationConverter __geoLocationConverter = new GeoLocationConverter();
  private final HashMapConverter __hashMapConverter = new HashMapConverter();
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public OperatorStatusLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOperatorStatusLog = new EntityInsertionAdapter<OperatorStatusLog>(__db) {
      @Override
      public String createQuery() {
        // Eight placeholders follow this column order; statusId at position 4 is bound as text,
        // unlike the numeric ids around it.
        return "INSERT OR REPLACE INTO `operator_status_log` (`id`,`companyId`,`lastmodified`,`statusId`,`operatorId`,`timestamp`,`position`,`cargo`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OperatorStatusLog value) {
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
        // statusId is a String, so it is bound with bindString; a null value still becomes NULL.
        if (value.getStatusId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStatusId());
        }
        if (value.getOperatorId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getOperatorId());
        }
        final Long _tmp_6 = __dateConverter.dateToTimestamp(value.getTimestamp());
        if (_tmp_6 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_6);
        }
        // position is stored as the String the converter produces; a null from toDb becomes NULL.
        final String _tmp_7 = __geoLocationConverter.toDb(value.getPosition());
        if (_tmp_7 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_7);
        }
        // The cast requires getCargo to return a HashMap at run time; any other Map type throws
        // ClassCastException here, part way through binding.
        final String _tmp_8 = __hashMapConverter.toDb((java.util.HashMap<String, Object>) value.getCargo());
        if (_tmp_8 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_8);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM operator_status_log";
        return _query;
      }
    };
  }

  @Override
  public LiveData<OperatorStatusLog> getLast() {
    // DESC with LIMIT 1 picks the largest stored timestamp. SQLite sorts NULL lowest, so a log
    // without a timestamp is returned only when every row lacks one.
    final String _sql = "SELECT * FROM operator_status_log ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // This query runs again after each write to operator_status_log, so inserting a newer log
    // pushes it to observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"operator_status_log"}, false, new Callable<OperatorStatusLog>() {
      @Override
      public OperatorStatusLog call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final OperatorStatusLog _result;
          // An empty table gives null, which observers receive as the value.
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_OperatorStatusLog(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement serves every run of call and is returned only when this Callable is
      // finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void insertOrReplace(final OperatorStatusLog... logs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each log is bound and executed in turn on one acquired insert statement.
      __insertionAdapterOfOperatorStatusLog.insert(logs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, whether or not the DELETE succeeded.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Emptying the table makes getLast observers receive null.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Fills one OperatorStatusLog from the current cursor row. Columns missing from the result
  // (index -1) are skipped and keep the value the constructor gave them.
  private OperatorStatusLog __entityCursorConverter_OperatorStatusLog(Cursor _cursor) {
    final OperatorStatusLog _entity = new OperatorStatusLog();
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndex(_cursor, "companyId");
    final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndex(_cursor, "lastmodified");
    final int _cursorIndexOfStatusId = CursorUtil.getColumnIndex(_cursor, "statusId");
    final int _cursorIndexOfOperatorId = CursorUtil.getColumnIndex(_cursor, "operatorId");
    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndex(_cursor, "timestamp");
    final int _cursorIndexOfPosition = CursorUtil.getColumnIndex(_cursor, "position");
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
    if (_cursorIndexOfStatusId != -1) {
      // statusId is read with getString directly, without the isNull check used for the Long
      // columns.
      _entity.setStatusId(_cursor.getString(_cursorIndexOfStatusId));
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
      // position and cargo are decoded from their stored Strings by the same converter instances
      // that wrote them.
      _entity.setPosition(__geoLocationConverter.fromDb(_cursor.getString(_cursorIndexOfPosition)));
    }
    if (_cursorIndexOfCargo != -1) {
      _entity.setCargo(__hashMapConverter.fromDb(_cursor.getString(_cursorIndexOfCargo)));
    }
    return _entity;
  }

  // Lists no converters to be supplied from outside; all three are instantiated as fields.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
