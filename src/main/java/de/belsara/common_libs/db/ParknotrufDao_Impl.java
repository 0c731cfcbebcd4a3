/*
 * Implements ParknotrufDao on one RoomDatabase: the constructor prepares one reusable statement
 * object per write, each write method runs that statement inside a transaction, and the two reads
 * turn cursor rows into new model objects. Both tables have the columns id and title, but extras
 * carry a String id and the reasons a Long id, which decides bindString or bindLong and getString
 * or getLong throughout. Every method first asserts that it is not called inside a suspending
 * transaction.
 */
package de.belsara.common_libs.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.belsara.common_libs.models.extern.parknotruf.ParknotrufAblehngrund;
import de.belsara.common_libs.models.extern.parknotruf.ParknotrufExtra;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ParknotrufDao_Impl extends ParknotrufDao {
  /**
   * The database every statement, cursor and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Holds one compiled INSERT OR REPLACE statement that is rebound for each entity passed in.
   */
  private final EntityInsertionAdapter<ParknotrufExtra> __insertionAdapterOfParknotrufExtra;

  private final EntityInsertionAdapter<ParknotrufAblehngrund> __insertionAdapterOfParknotrufAblehngrund;

  /**
   * Holds one compiled DELETE statement keyed on the primary key; title plays no part.
   */
  private final EntityDeletionOrUpdateAdapter<ParknotrufExtra> __deletionAdapterOfParknotrufExtra;

  private final EntityDeletionOrUpdateAdapter<ParknotrufAblehngrund> __deletionAdapterOfParknotrufAblehngrund;

  /**
   * Parameterless statement that is acquired and released on each call, so its compiled form can
   * be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllExtras;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllAblehngruende;

  public ParknotrufDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfParknotrufExtra = new EntityInsertionAdapter<ParknotrufExtra>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder indexes used in bind: id is 1 and title is
        // 2.
        return "INSERT OR REPLACE INTO `parknotruf_extras` (`id`,`title`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ParknotrufExtra value) {
        // SQLite placeholders start at 1; a null getter value is bound as SQL NULL rather than
        // being passed to bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
      }
    };
    this.__insertionAdapterOfParknotrufAblehngrund = new EntityInsertionAdapter<ParknotrufAblehngrund>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `parknotruf_ablehngrund` (`id`,`title`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ParknotrufAblehngrund value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          // The id is a Long here, so it is bound as an integer, unlike the String id of extras.
          stmt.bindLong(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
      }
    };
    this.__deletionAdapterOfParknotrufExtra = new EntityDeletionOrUpdateAdapter<ParknotrufExtra>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `parknotruf_extras` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ParknotrufExtra value) {
        // A null id binds NULL, and in SQL id = NULL is never true, so such an entity deletes
        // nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__deletionAdapterOfParknotrufAblehngrund = new EntityDeletionOrUpdateAdapter<ParknotrufAblehngrund>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `parknotruf_ablehngrund` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ParknotrufAblehngrund value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAllExtras = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM parknotruf_extras";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllAblehngruende = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM parknotruf_ablehngrund";
        return _query;
      }
    };
  }

  @Override
  public void insertOrReplace(final ParknotrufExtra... extras) {
    __db.assertNotSuspendingTransaction();
    // The whole varargs batch is one transaction: if any row throws, endTransaction runs without
    // the success flag and all rows written so far are rolled back.
    __db.beginTransaction();
    try {
      // An empty array writes no row and still commits an empty transaction.
      __insertionAdapterOfParknotrufExtra.insert(extras);
      // Marks success only after every row is written; endTransaction in the finally block then
      // commits, or rolls back if this line was never reached.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final ParknotrufAblehngrund... ablehngruende) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfParknotrufAblehngrund.insert(ablehngruende);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ParknotrufExtra params) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's id, runs the DELETE and returns the affected row count, which is
      // discarded here.
      __deletionAdapterOfParknotrufExtra.handle(params);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ParknotrufAblehngrund state) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfParknotrufAblehngrund.handle(state);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllExtras() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in finally after
    // endTransaction, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllExtras.acquire();
    __db.beginTransaction();
    try {
      // The number of removed rows is ignored, so clearing an already empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllExtras.release(_stmt);
    }
  }

  @Override
  public void deleteAllAblehngruende() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAblehngruende.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllAblehngruende.release(_stmt);
    }
  }

  @Override
  public List<ParknotrufExtra> getExtras() {
    final String _sql = "SELECT * FROM parknotruf_extras";
    // No placeholders, so the query is acquired with zero arguments; it is released together with
    // the cursor in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The null argument means this query takes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the loop, and the call throws if the
      // table has no such column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      // The list is presized to the row count; an empty table yields an empty list, never null.
      final List<ParknotrufExtra> _result = new ArrayList<ParknotrufExtra>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ParknotrufExtra _item;
        _item = new ParknotrufExtra();
        final String _tmpId;
        // A NULL column is mapped explicitly to a null id before the setter is called.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ParknotrufAblehngrund> getAblehngruende() {
    final String _sql = "SELECT * FROM parknotruf_ablehngrund";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final List<ParknotrufAblehngrund> _result = new ArrayList<ParknotrufAblehngrund>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ParknotrufAblehngrund _item;
        _item = new ParknotrufAblehngrund();
        final Long _tmpId;
        // This check matters for the Long id: getLong on a NULL column returns 0, so without it a
        // row with no id would come back as 0L instead of null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both on a normal return as
      // well as on an exception.
      _cursor.close();
      _statement.release();
    }
  }
}
