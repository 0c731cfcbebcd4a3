/*
 * Stores and loads ResultStatus rows of the result_status table for Room, implementing
 * ResultStatusDao. The row holds a nullable id and companyId, a date kept as a Long through
 * DateConverter, and a name. Writes bind fields by index into one reusable INSERT OR REPLACE
 * statement. Deletes run either an id-only adapter or shared statements, and every read passes
 * rows through one private converter. The LiveData reads keep their bound query alive across the
 * reruns Room starts whenever result_status changes.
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
import de.belsara.common_libs.models.ResultStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the result_status table. Every write runs inside its own transaction, so a failure part
 * way through rolls back the whole call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ResultStatusDao_Impl implements ResultStatusDao {
  // Target of every query and of the transaction around each write.
  private final RoomDatabase __db;

  // Binds id, companyId, lastmodified and name, in that order, to the four placeholders of its
  // query.
  private final EntityInsertionAdapter<ResultStatus> __insertionAdapterOfResultStatus;
  private final EntityDeletionOrUpdateAdapter<ResultStatus> __deletionAdapterOfResultStatus;
  // Turns lastmodified into a Long on insert and back again when reading.
  private final DateConverter __dateConverter = new DateConverter();
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;
  // Shared, so each call must release it after its transaction ends.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ResultStatusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfResultStatus = new EntityInsertionAdapter<ResultStatus>(__db) {
      @Override
      public String createQuery() {
        // Positions in this column list equal the indexes used in bind.
        return "INSERT OR REPLACE INTO `result_status` (`id`,`companyId`,`lastmodified`,`name`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResultStatus value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // companyId is nullable here: null becomes NULL, otherwise the Long is bound.
        if (value.getCompanyId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCompanyId());
        }
        // The converter's Long is what reaches the table; null becomes NULL.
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
      }
    };
    this.__deletionAdapterOfResultStatus = new EntityDeletionOrUpdateAdapter<ResultStatus>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so delete ignores every other field.
        return "DELETE FROM `result_status` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResultStatus value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Its single placeholder is filled in by deleteById.
        final String _query = "DELETE FROM result_status WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM result_status";
        return _query;
      }
    };
  }

  @Override
  public List<ResultStatus> loadAll() {
    final String _sql = "SELECT * FROM result_status";
    // No arguments, so the pooled query is acquired with a count of 0 and released when done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // This blocking read fails fast inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each row becomes one ResultStatus through the converter; an empty table gives an empty
      // list.
      final List<ResultStatus> _result = new ArrayList<ResultStatus>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_ResultStatus(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ResultStatus>> loadAllAsync() {
    final String _sql = "SELECT * FROM result_status";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // Each invalidation of result_status while the LiveData has observers reruns the callable on
    // Room's query executor and delivers a new list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"result_status"}, false, new Callable<List<ResultStatus>>() {
      @Override
      public List<ResultStatus> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ResultStatus> _result = new ArrayList<ResultStatus>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_ResultStatus(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Kept out of the pool until the callable is collected, because every rerun reuses the
      // statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public ResultStatus find(final Long id) {
    final String _sql = "SELECT * FROM result_status WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // With a null id the clause id = NULL is never true, so the result is null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final ResultStatus _result;
      // moveToFirst is false when no row matches, which gives null.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_ResultStatus(_cursor);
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
  public LiveData<ResultStatus> findAsync(final Long id) {
    final String _sql = "SELECT * FROM result_status WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // Emits null while the id is absent and the row once it appears, as every table change reruns
    // the query with the id bound above.
    return __db.getInvalidationTracker().createLiveData(new String[]{"result_status"}, false, new Callable<ResultStatus>() {
      @Override
      public ResultStatus call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final ResultStatus _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ResultStatus(_cursor);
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
  public long insert(final ResultStatus model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The value is SQLite's row id for the new row; a row that clashes on a unique key is
      // replaced, not kept.
      final long _result = __insertionAdapterOfResultStatus.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final ResultStatus... models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All models share one transaction and one compiled statement and are written in array
      // order; an empty array writes no rows.
      __insertionAdapterOfResultStatus.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ResultStatus model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches on the model's id only.
      __deletionAdapterOfResultStatus.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final Long id) {
    __db.assertNotSuspendingTransaction();
    // Acquired and bound before the transaction, and released after endTransaction whether the
    // delete committed or rolled back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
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
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; the count returned by executeUpdateDelete is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Builds a ResultStatus from the current row; a column absent from the cursor (index -1) is
  // skipped, so this method leaves that field untouched.
  private ResultStatus __entityCursorConverter_ResultStatus(Cursor _cursor) {
    final ResultStatus _entity = new ResultStatus();
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndex(_cursor, "companyId");
    final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndex(_cursor, "lastmodified");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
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
      // isNull is checked first so a NULL companyId becomes null, not a number.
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
      // A NULL timestamp reaches the converter as null.
      _entity.setLastmodified(__dateConverter.fromTimestamp(_tmpLastmodified));
    }
    if (_cursorIndexOfName != -1) {
      _entity.setName(_cursor.getString(_cursorIndexOfName));
    }
    return _entity;
  }

  // The only converter is a field of this class, so the required list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
