/*
 * Stores, deletes and reads UserPorta rows in the user_porta table as the Room implementation of
 * UserPortaDao. The constructor builds reusable write statements, all tied to the shared __db: an
 * INSERT OR REPLACE adapter, a delete-by-id adapter and two shared DELETE statements. Each write
 * method wraps its statement in its own transaction. Read methods bind an id to a pooled
 * RoomSQLiteQuery, walk the Cursor and copy each column onto a new UserPorta, converting
 * lastmodified through DateConverter and online from an integer. The Async variants hand the same
 * mapping to the invalidation tracker as a Callable, so the returned LiveData re-runs the query
 * after user_porta changes.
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
import de.belsara.common_libs.models.porta.UserPorta;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class UserPortaDao_Impl implements UserPortaDao {
  /**
   * Database that supplies transactions and query execution to every method. Every adapter and
   * shared statement below is bound to it in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Shared by insert and insertOrReplace. It binds all ten columns in the order of its INSERT
   * column list.
   */
  private final EntityInsertionAdapter<UserPorta> __insertionAdapterOfUserPorta;

  /**
   * Used only by delete(UserPorta). It matches the row on id alone.
   */
  private final EntityDeletionOrUpdateAdapter<UserPorta> __deletionAdapterOfUserPorta;

  /**
   * A single compiled statement for deleteById. Each call acquires it, binds it and releases it,
   * so the statement is reused rather than recompiled.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * The deleteAll counterpart of the statement above. It takes no arguments.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * A single converter instance serves both directions: date to Long timestamp when binding, and
   * Long back to a date when reading rows.
   */
  private final DateConverter __dateConverter = new DateConverter();

  public UserPortaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserPorta = new EntityInsertionAdapter<UserPorta>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert whose id already exists overwrite the old row instead of
        // failing. Placeholders 1 to 10 follow this column list, and bind below must use the same
        // numbering.
        return "INSERT OR REPLACE INTO `user_porta` (`id`,`companyId`,`lastmodified`,`identity`,`displayName`,`lastName`,`foreName`,`online`,`pin`,`tan`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserPorta value) {
        // Every nullable field is checked first because passing a null Long to bindLong would fail
        // on unboxing. A null field is stored as SQL NULL instead.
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
        final Long _tmp;
        // The date is converted before binding. A null date yields a null timestamp and is stored
        // as NULL in column 3.
        _tmp = __dateConverter.dateToTimestamp(value.getLastmodified());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getIdentity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIdentity());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDisplayName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLastName());
        }
        if (value.getForeName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getForeName());
        }
        final int _tmp_1;
        // Booleans are stored as integers, for example true becomes 1. Readers turn any nonzero
        // value back into true.
        _tmp_1 = value.isOnline() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.getPin() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPin());
        }
        if (value.getTan() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTan());
        }
      }
    };
    this.__deletionAdapterOfUserPorta = new EntityDeletionOrUpdateAdapter<UserPorta>(__db) {
      @Override
      public String createQuery() {
        // Only the id is compared, so a UserPorta whose other fields differ from the stored row
        // still deletes it. A null id binds NULL, and in SQL `id = NULL` matches no row.
        return "DELETE FROM `user_porta` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserPorta value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Gives the same effect as the deletion adapter but takes a bare id instead of an entity.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_porta WHERE id = ?";
        return _query;
      }
    };
    // Has no WHERE clause, so executing it empties the whole table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_porta";
        return _query;
      }
    };
  }

  /**
   * insertAndReturnId returns the row id of the written row. If the insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls the transaction back.
   * assertNotSuspendingTransaction runs before any database work.
   */
  @Override
  public long insert(final UserPorta userPorta) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfUserPorta.insertAndReturnId(userPorta);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All entities are written in one transaction, so a failure on any one commits none of them. An
   * empty array runs an empty transaction.
   */
  @Override
  public void insertOrReplace(final UserPorta... userPortas) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserPorta.insert(userPortas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The handle call runs the delete inside this transaction, and a failure rolls it back as in
   * insert.
   */
  @Override
  public void delete(final UserPorta userPorta) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserPorta.handle(userPorta);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final Long id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired outside the transaction and released in finally after
    // endTransaction. This returns it to its holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // A null id binds NULL, which matches no row, so nothing is deleted.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, id);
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
    // The acquire and release order is the same as in deleteById, with nothing to bind.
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
  public UserPorta find(final Long id) {
    // LIMIT 1 means at most one row is mapped even if several rows shared an id.
    final String _sql = "SELECT * FROM user_porta WHERE id = ? LIMIT 1";
    // The 1 reserves one argument slot, and binding below fills it.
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
      // Column positions are looked up once by name and reused for every field, so the column
      // order returned by SELECT * does not matter. A missing column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "identity");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfForeName = CursorUtil.getColumnIndexOrThrow(_cursor, "foreName");
      final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfTan = CursorUtil.getColumnIndexOrThrow(_cursor, "tan");
      final UserPorta _result;
      // If no row matches, the method returns null. For example, find(42L) returns null when no
      // row has id 42.
      if(_cursor.moveToFirst()) {
        _result = new UserPorta();
        final Long _tmpId;
        // getLong has no way to represent NULL, so isNull is checked first and an absent value
        // stays null rather than becoming a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Long _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        }
        _result.setCompanyId(_tmpCompanyId);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastmodified)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastmodified);
        }
        // The timestamp, which may be null, goes back through the same converter used when
        // binding.
        _result.setLastmodified(__dateConverter.fromTimestamp(_tmp));
        _result.setIdentity(_cursor.getString(_cursorIndexOfIdentity));
        _result.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
        _result.setLastName(_cursor.getString(_cursorIndexOfLastName));
        _result.setForeName(_cursor.getString(_cursorIndexOfForeName));
        final boolean _tmpOnline;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfOnline);
        // Any nonzero stored value reads as true, matching the 1 or 0 written by the insertion
        // adapter.
        _tmpOnline = _tmp_1 != 0;
        _result.setOnline(_tmpOnline);
        _result.setPin(_cursor.getString(_cursorIndexOfPin));
        _result.setTan(_cursor.getString(_cursorIndexOfTan));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping throws. Both must be
      // freed once per call.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<UserPorta> findAsync(final Long id) {
    // The id is bound once, here. Every later re-run of call() reuses this same bound statement.
    final String _sql = "SELECT * FROM user_porta WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // The table list tells the tracker which table's changes trigger a re-query. false means each
    // re-query runs without an enclosing transaction. Nothing is read until the LiveData runs the
    // Callable.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user_porta"}, false, new Callable<UserPorta>() {
      @Override
      public UserPorta call() throws Exception {
        // Performs the same mapping as find, including null for no row, but runs on each
        // re-evaluation instead of once.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
          final int _cursorIndexOfIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "identity");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfForeName = CursorUtil.getColumnIndexOrThrow(_cursor, "foreName");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
          final int _cursorIndexOfTan = CursorUtil.getColumnIndexOrThrow(_cursor, "tan");
          final UserPorta _result;
          if(_cursor.moveToFirst()) {
            _result = new UserPorta();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final Long _tmpCompanyId;
            if (_cursor.isNull(_cursorIndexOfCompanyId)) {
              _tmpCompanyId = null;
            } else {
              _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
            }
            _result.setCompanyId(_tmpCompanyId);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfLastmodified)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastmodified);
            }
            _result.setLastmodified(__dateConverter.fromTimestamp(_tmp));
            _result.setIdentity(_cursor.getString(_cursorIndexOfIdentity));
            _result.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
            _result.setLastName(_cursor.getString(_cursorIndexOfLastName));
            _result.setForeName(_cursor.getString(_cursorIndexOfForeName));
            final boolean _tmpOnline;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfOnline);
            _tmpOnline = _tmp_1 != 0;
            _result.setOnline(_tmpOnline);
            _result.setPin(_cursor.getString(_cursorIndexOfPin));
            _result.setTan(_cursor.getString(_cursorIndexOfTan));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement is kept because later re-runs need it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released here, when the Callable itself is finalized, rather than
        // after each run.
        _statement.release();
      }
    });
  }

  @Override
  public List<UserPorta> loadAll() {
    // There are no placeholders, so the query is acquired with zero argument slots.
    final String _sql = "select * from user_porta";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "identity");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfForeName = CursorUtil.getColumnIndexOrThrow(_cursor, "foreName");
      final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfTan = CursorUtil.getColumnIndexOrThrow(_cursor, "tan");
      // The list is sized from the cursor's row count. An empty table gives an empty list, never
      // null.
      final List<UserPorta> _result = new ArrayList<UserPorta>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row exactly once.
      while(_cursor.moveToNext()) {
        final UserPorta _item;
        _item = new UserPorta();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        }
        _item.setCompanyId(_tmpCompanyId);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastmodified)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastmodified);
        }
        _item.setLastmodified(__dateConverter.fromTimestamp(_tmp));
        _item.setIdentity(_cursor.getString(_cursorIndexOfIdentity));
        _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
        _item.setLastName(_cursor.getString(_cursorIndexOfLastName));
        _item.setForeName(_cursor.getString(_cursorIndexOfForeName));
        final boolean _tmpOnline;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfOnline);
        _tmpOnline = _tmp_1 != 0;
        _item.setOnline(_tmpOnline);
        _item.setPin(_cursor.getString(_cursorIndexOfPin));
        _item.setTan(_cursor.getString(_cursorIndexOfTan));
        // Each row becomes a fresh UserPorta. No instance is shared between list entries.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the pooled query released even when mapping a row throws.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<UserPorta>> loadAllAsync() {
    final String _sql = "select * from user_porta";
    // The statement has no arguments, so it is complete as soon as it is acquired. Every re-run of
    // call() below reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // A change to user_porta makes the tracker run call() again, and the LiveData then emits a new
    // list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user_porta"}, false, new Callable<List<UserPorta>>() {
      @Override
      public List<UserPorta> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
          final int _cursorIndexOfIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "identity");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfForeName = CursorUtil.getColumnIndexOrThrow(_cursor, "foreName");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
          final int _cursorIndexOfTan = CursorUtil.getColumnIndexOrThrow(_cursor, "tan");
          // Same sizing as in loadAll. Each re-run builds a new list instead of changing the
          // previous one.
          final List<UserPorta> _result = new ArrayList<UserPorta>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserPorta _item;
            _item = new UserPorta();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final Long _tmpCompanyId;
            if (_cursor.isNull(_cursorIndexOfCompanyId)) {
              _tmpCompanyId = null;
            } else {
              _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
            }
            _item.setCompanyId(_tmpCompanyId);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfLastmodified)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastmodified);
            }
            _item.setLastmodified(__dateConverter.fromTimestamp(_tmp));
            _item.setIdentity(_cursor.getString(_cursorIndexOfIdentity));
            _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
            _item.setLastName(_cursor.getString(_cursorIndexOfLastName));
            _item.setForeName(_cursor.getString(_cursorIndexOfForeName));
            final boolean _tmpOnline;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfOnline);
            _tmpOnline = _tmp_1 != 0;
            _item.setOnline(_tmpOnline);
            _item.setPin(_cursor.getString(_cursorIndexOfPin));
            _item.setTan(_cursor.getString(_cursorIndexOfTan));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run. The statement stays alive for the next re-run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the query once the Callable is finalized, as in findAsync.
        _statement.release();
      }
    });
  }
}
