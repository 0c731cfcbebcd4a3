/*
 * Maps OrderAlarmReaction objects to rows of order_alarm_reaction and back on top of Room. The
 * constructor builds an insert adapter, a delete adapter and two reusable delete statements once,
 * and the public methods borrow them. Every read sends rows through the private cursor converter,
 * and the date and result converters serve both bind and read. Blocking methods fail if called
 * inside a suspending transaction. The LiveData methods hand their query to Room's invalidation
 * tracker, which re-runs it whenever the table changes while observed.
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
import de.belsara.common_libs.converter.AlarmReactionResultConverter;
import de.belsara.common_libs.models.OrderAlarmReaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the order_alarm_reaction table. Every write runs inside its own transaction, so a failure part
 * way through rolls back the whole call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OrderAlarmReactionDao_Impl implements OrderAlarmReactionDao {
  private final RoomDatabase __db;

  // Writes all seven columns with INSERT OR REPLACE, so an object whose id already exists
  // overwrites that row instead of failing.
  private final EntityInsertionAdapter<OrderAlarmReaction> __insertionAdapterOfOrderAlarmReaction;
  // Deletes by primary key only; every other field of the object passed in is ignored.
  private final EntityDeletionOrUpdateAdapter<OrderAlarmReaction> __deletionAdapterOfOrderAlarmReaction;
  // One instance per DAO, used both when binding reactionTime and when reading it back.
  private final DateConverter __dateConverter = new DateConverter();
  private final AlarmReactionResultConverter __alarmReactionResultConverter = new AlarmReactionResultConverter();
  // SharedSQLiteStatement compiles its SQL once and hands the same statement out again after
  // release, so every acquire below is paired with a release in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public OrderAlarmReactionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrderAlarmReaction = new EntityInsertionAdapter<OrderAlarmReaction>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `order_alarm_reaction` (`id`,`alarmId`,`userId`,`reactionType`,`reactionDetails`,`reactionTime`,`reactionResult`) VALUES (?,?,?,?,?,?,?)";
      }

      // Positions 1 to 7 follow the column list in createQuery. Each nullable field is checked
      // first because unboxing null into bindLong would throw; a reaction with no userId, for
      // example, stores NULL in column 3.
      @Override
      public void bind(SupportSQLiteStatement stmt, OrderAlarmReaction value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getAlarmId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getAlarmId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getUserId());
        }
        if (value.getReactionType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getReactionType());
        }
        if (value.getReactionDetails() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getReactionDetails());
        }
        // reactionTime goes through the date converter first, and a null Long from the converter
        // becomes NULL just like a null field.
        final Long _tmp_6 = __dateConverter.dateToTimestamp(value.getReactionTime());
        if (_tmp_6 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_6);
        }
        // reactionResult is stored as the String the result converter produces, or NULL if that is
        // null.
        final String _tmp_7 = __alarmReactionResultConverter.toDb(value.getReactionResult());
        if (_tmp_7 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_7);
        }
      }
    };
    this.__deletionAdapterOfOrderAlarmReaction = new EntityDeletionOrUpdateAdapter<OrderAlarmReaction>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `order_alarm_reaction` WHERE `id` = ?";
      }

      // Only the id is bound. A null id binds NULL, and since id = NULL is never true in SQL,
      // nothing is deleted.
      @Override
      public void bind(SupportSQLiteStatement stmt, OrderAlarmReaction value) {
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
        final String _query = "delete from order_alarm_reaction";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from order_alarm_reaction where id = ?";
        return _query;
      }
    };
  }

  // Reads every row with the highest id first, so ids 3, 7, 5 come back as 7, 5, 3. The cursor is
  // closed and the pooled query released in finally even if conversion throws. An empty table
  // yields an empty list, not null.
  @Override
  public List<OrderAlarmReaction> loadAll() {
    final String _sql = "select * from order_alarm_reaction ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The cursor's row count presizes the list so it never has to grow while rows are added.
      final List<OrderAlarmReaction> _result = new ArrayList<OrderAlarmReaction>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_OrderAlarmReaction(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<OrderAlarmReaction>> loadAllAsync() {
    final String _sql = "select * from order_alarm_reaction ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // Same query as loadAll, but Room re-runs the callable whenever order_alarm_reaction changes
    // while the LiveData is observed; false means the read is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"order_alarm_reaction"}, false, new Callable<List<OrderAlarmReaction>>() {
      @Override
      public List<OrderAlarmReaction> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<OrderAlarmReaction> _result = new ArrayList<OrderAlarmReaction>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_OrderAlarmReaction(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object is shared by every re-run of the callable, so it can only go back to the
      // pool once the callable itself is garbage collected; each run closes just its own cursor.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Removes every row in one statement; the shared statement is released after endTransaction so
  // the next call can reuse it.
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

  // The value is matched against the id column, not an order column. It is bound before the
  // transaction starts, and a null value deletes nothing because id = NULL never matches.
  @Override
  public void deleteById(final Long orderId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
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
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Returns the row with that id, or null when none exists or id is null; LIMIT 1 together with
  // moveToFirst means at most one row is converted.
  @Override
  public OrderAlarmReaction find(final Long id) {
    final String _sql = "SELECT * FROM order_alarm_reaction WHERE id = ? LIMIT 1";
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
      final OrderAlarmReaction _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_OrderAlarmReaction(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Observable form of find: the LiveData holds null while no row matches and re-queries after any
  // change to the table, not only to this row.
  @Override
  public LiveData<OrderAlarmReaction> findAsync(final Long id) {
    final String _sql = "SELECT * FROM order_alarm_reaction WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"order_alarm_reaction"}, false, new Callable<OrderAlarmReaction>() {
      @Override
      public OrderAlarmReaction call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final OrderAlarmReaction _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_OrderAlarmReaction(_cursor);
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

  // Looks up by alarmId rather than id. If several reactions share an alarmId, LIMIT 1 without
  // ORDER BY leaves it to SQLite which one is returned; with none or a null alarmId the result is
  // null.
  @Override
  public OrderAlarmReaction findForAlarmId(final Long alarmId) {
    final String _sql = "SELECT * FROM order_alarm_reaction WHERE alarmId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (alarmId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, alarmId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final OrderAlarmReaction _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_OrderAlarmReaction(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Observable form of findForAlarmId with the same single-row and null rules, re-run after any
  // write to the table.
  @Override
  public LiveData<OrderAlarmReaction> findForAlarmIdAsync(final Long alarmId) {
    final String _sql = "SELECT * FROM order_alarm_reaction WHERE alarmId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (alarmId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, alarmId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"order_alarm_reaction"}, false, new Callable<OrderAlarmReaction>() {
      @Override
      public OrderAlarmReaction call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final OrderAlarmReaction _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_OrderAlarmReaction(_cursor);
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

  // Returns the row id SQLite reports for the inserted or replacing row; the value is captured
  // before commit and returned only after endTransaction in finally has run.
  @Override
  public long insert(final OrderAlarmReaction reaction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfOrderAlarmReaction.insertAndReturnId(reaction);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Binds and executes the insert once per element, all inside one transaction; an empty array
  // simply commits an empty transaction.
  @Override
  public void insertOrReplace(final OrderAlarmReaction... reaction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOrderAlarmReaction.insert(reaction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row whose id equals the entity's id; an entity whose id has no row changes
  // nothing.
  @Override
  public void delete(final OrderAlarmReaction reaction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfOrderAlarmReaction.handle(reaction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Builds one entity from the cursor's current row. Columns are looked up by name, so any column
  // order from SELECT * works; a column the cursor lacks (index -1) leaves that setter uncalled.
  private OrderAlarmReaction __entityCursorConverter_OrderAlarmReaction(Cursor _cursor) {
    final OrderAlarmReaction _entity = new OrderAlarmReaction();
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndex(_cursor, "alarmId");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "userId");
    final int _cursorIndexOfReactionType = CursorUtil.getColumnIndex(_cursor, "reactionType");
    final int _cursorIndexOfReactionDetails = CursorUtil.getColumnIndex(_cursor, "reactionDetails");
    final int _cursorIndexOfReactionTime = CursorUtil.getColumnIndex(_cursor, "reactionTime");
    final int _cursorIndexOfReactionResult = CursorUtil.getColumnIndex(_cursor, "reactionResult");
    // Numeric columns check isNull first because getLong returns a primitive and cannot report a
    // NULL column as null.
    if (_cursorIndexOfId != -1) {
      final Long _tmpId;
      if (_cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = _cursor.getLong(_cursorIndexOfId);
      }
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfAlarmId != -1) {
      final Long _tmpAlarmId;
      if (_cursor.isNull(_cursorIndexOfAlarmId)) {
        _tmpAlarmId = null;
      } else {
        _tmpAlarmId = _cursor.getLong(_cursorIndexOfAlarmId);
      }
      _entity.setAlarmId(_tmpAlarmId);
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
    if (_cursorIndexOfReactionType != -1) {
      _entity.setReactionType(_cursor.getString(_cursorIndexOfReactionType));
    }
    if (_cursorIndexOfReactionDetails != -1) {
      _entity.setReactionDetails(_cursor.getString(_cursorIndexOfReactionDetails));
    }
    if (_cursorIndexOfReactionTime != -1) {
      final Long _tmpReactionTime;
      if (_cursor.isNull(_cursorIndexOfReactionTime)) {
        _tmpReactionTime = null;
      } else {
        _tmpReactionTime = _cursor.getLong(_cursorIndexOfReactionTime);
      }
      // The stored Long goes back through the date converter, so a NULL column reaches
      // fromTimestamp as null.
      _entity.setReactionTime(__dateConverter.fromTimestamp(_tmpReactionTime));
    }
    if (_cursorIndexOfReactionResult != -1) {
      // The raw String, null included, is handed to the result converter.
      _entity.setReactionResult(__alarmReactionResultConverter.fromDb(_cursor.getString(_cursorIndexOfReactionResult)));
    }
    return _entity;
  }

  // Empty because both converters are created directly as fields of this class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
