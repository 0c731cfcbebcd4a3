/*
 * Maps Branch objects to and from the SQLite branch table through Room. Reads pass each cursor row
 * through one private converter, and a shared DateConverter turns the stored lastmodified
 * timestamp into a date and back. The synchronous reads return at once, while the LiveData
 * variants rerun the same query whenever Room's invalidation tracker reports a change to the
 * branch table. Writes use adapters and shared statements built once in the constructor and reused
 * on each call; shared statements are acquired, bound, executed and then released in a finally
 * block.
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
import de.belsara.common_libs.models.Branch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the branch table. Every write runs inside its own transaction, so a failure part
 * way through rolls back the whole call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BranchDao_Impl implements BranchDao {
  // The database that every query and transaction in this class goes through; all adapters and
  // shared statements below are tied to it.
  private final RoomDatabase __db;

  // Writes with INSERT OR REPLACE, so a Branch whose id already exists overwrites that row instead
  // of raising a constraint error.
  private final EntityInsertionAdapter<Branch> __insertionAdapterOfBranch;
  private final EntityDeletionOrUpdateAdapter<Branch> __deletionAdapterOfBranch;
  // Used in both directions: when binding the lastmodified column on insert, and when rebuilding
  // the date from a row.
  private final DateConverter __dateConverter = new DateConverter();
  // Each of these compiles its SQL once and hands the same statement back for reuse, so every
  // acquire must be matched by a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BranchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBranch = new EntityInsertionAdapter<Branch>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 5 used in bind below; changing one
        // requires changing the other.
        return "INSERT OR REPLACE INTO `branch` (`id`,`companyId`,`lastmodified`,`name`,`shortName`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Branch value) {
        // Each nullable field is bound as SQL NULL when absent, because the typed bind calls need
        // a real value.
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
        // The date is converted to a Long first; a null result from the converter is stored as
        // NULL in the column.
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
        if (value.getShortName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getShortName());
        }
      }
    };
    this.__deletionAdapterOfBranch = new EntityDeletionOrUpdateAdapter<Branch>(__db) {
      @Override
      public String createQuery() {
        // Only the id is used to match rows, so the other fields of the passed Branch have no
        // effect on what is deleted.
        return "DELETE FROM `branch` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Branch value) {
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
        final String _query = "DELETE FROM branch WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM branch";
        return _query;
      }
    };
  }

  @Override
  public List<Branch> loadAll() {
    final String _sql = "SELECT * FROM branch";
    // The pooled query takes no arguments; it is released in the finally block so the pool can
    // reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // Fails fast if a suspending transaction is open, since this blocking query must not run
    // inside one.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the row count, so an empty table gives an empty list, never null.
      final List<Branch> _result = new ArrayList<Branch>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Branch(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Branch>> loadAllAsync() {
    final String _sql = "SELECT * FROM branch";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // The false flag runs the query without a wrapping transaction; the tracker reruns call after
    // each change to branch and emits the new list to observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"branch"}, false, new Callable<List<Branch>>() {
      @Override
      public List<Branch> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Branch> _result = new ArrayList<Branch>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Branch(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when the callable itself is finalized, because the LiveData
      // may rerun call many times with the same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Branch find(final Long id) {
    final String _sql = "SELECT * FROM branch WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL, and since id = NULL never matches in SQL, find returns null for
    // it.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Branch _result;
      // LIMIT 1 means at most one row comes back; with no row the method returns null rather than
      // throwing.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_Branch(_cursor);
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
  public LiveData<Branch> findAsync(final Long id) {
    final String _sql = "SELECT * FROM branch WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // Like find, but the LiveData emits again after every change to branch, including null when
    // the row disappears.
    return __db.getInvalidationTracker().createLiveData(new String[]{"branch"}, false, new Callable<Branch>() {
      @Override
      public Branch call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Branch _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_Branch(_cursor);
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
  public long insert(final Branch model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite reports for the written row.
      final long _result = __insertionAdapterOfBranch.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final Branch... models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The array is written row by row through the same statement; an empty array writes nothing
      // but still commits.
      __insertionAdapterOfBranch.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Branch model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A Branch with no matching row deletes nothing and raises no error.
      __deletionAdapterOfBranch.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final Long id) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction begins, and the release in finally returns it
    // for the next call even if execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // A null id deletes nothing, for the same NULL comparison reason as in find.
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
      // Clears every row; LiveData from loadAllAsync and findAsync reruns its query after the
      // commit.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Looks up column indexes by name on each call, so it works with SELECT * in any column order; a
  // column that is missing gives -1, and that field keeps its Branch default.
  private Branch __entityCursorConverter_Branch(Cursor _cursor) {
    final Branch _entity = new Branch();
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndex(_cursor, "companyId");
    final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndex(_cursor, "lastmodified");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
    final int _cursorIndexOfShortName = CursorUtil.getColumnIndex(_cursor, "shortName");
    if (_cursorIndexOfId != -1) {
      final Long _tmpId;
      // Checks for NULL before getLong, so a NULL column becomes null instead of a number read
      // from it.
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
      // The timestamp, possibly null, is passed to the converter, which decides the resulting
      // date.
      _entity.setLastmodified(__dateConverter.fromTimestamp(_tmpLastmodified));
    }
    if (_cursorIndexOfName != -1) {
      _entity.setName(_cursor.getString(_cursorIndexOfName));
    }
    if (_cursorIndexOfShortName != -1) {
      _entity.setShortName(_cursor.getString(_cursorIndexOfShortName));
    }
    return _entity;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
