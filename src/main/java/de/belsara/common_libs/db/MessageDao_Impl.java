/*
 * Implements MessageDao on a RoomDatabase with prepared SQLite statements. Reads take a pooled
 * RoomSQLiteQuery, run it through DBUtil.query and turn each cursor row into a Message with one
 * shared converter method. Writes go through an insertion adapter, a deletion adapter or one of
 * two reusable shared statements. The LiveData reads register with the database's invalidation
 * tracker on the message table, so they run their query again after writes to that table. Date
 * fields pass through the one DateConverter held here: as Long values when binding, and back to
 * dates when reading.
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
import de.belsara.common_libs.models.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the message table. Every write runs inside its own transaction, so a failure part
 * way through rolls back the whole call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDao_Impl implements MessageDao {
  // Every statement, transaction and invalidation tracker call goes through this database,
  // supplied once in the constructor.
  private final RoomDatabase __db;

  // Builds and runs the INSERT OR REPLACE for one or many Message objects, binding all seven
  // columns.
  private final EntityInsertionAdapter<Message> __insertionAdapterOfMessage;
  // Deletes the row matching only the entity's id; the other fields of the passed Message are
  // never read.
  private final EntityDeletionOrUpdateAdapter<Message> __deletionAdapterOfMessage;
  // Shared by the bind step and the cursor converter, so writes and reads use the same
  // date-to-Long mapping.
  private final DateConverter __dateConverter = new DateConverter();
  // Compiled once and reused: acquire hands out the statement and release must give it back, which
  // the delete methods do in finally.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        // Placeholder positions 1 to 7 follow this column list, and bind below must use the same
        // order; for example, text is position 6.
        return "INSERT OR REPLACE INTO `message` (`id`,`companyId`,`lastmodified`,`conversationId`,`senderId`,`text`,`timestamp`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        // Each nullable field is checked before binding, because bindLong takes a primitive long
        // and unboxing a null Long would throw; null is bound as SQL NULL instead.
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
        // Dates are converted before binding; a null result from the converter is stored as NULL
        // rather than as a number.
        final Long _tmp_3 = __dateConverter.dateToTimestamp(value.getLastmodified());
        if (_tmp_3 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_3);
        }
        if (value.getConversationId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getConversationId());
        }
        if (value.getSenderId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSenderId());
        }
        if (value.getText() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getText());
        }
        final Long _tmp_7 = __dateConverter.dateToTimestamp(value.getTimestamp());
        if (_tmp_7 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_7);
        }
      }
    };
    this.__deletionAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `message` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        // Only the id is bound. A null id gives `id = NULL`, which SQL never treats as true, so
        // nothing is deleted.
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
        final String _query = "DELETE FROM message WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message";
        return _query;
      }
    };
  }

  @Override
  public List<Message> loadAll() {
    final String _sql = "SELECT * FROM message";
    // Takes a query object from Room's pool, sized for zero arguments; the finally block releases
    // it after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // Room's check that this blocking call is not made from the context of a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The cursor count sizes the list up front; an empty table gives an empty list, never null.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Message(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Message>> loadAllAsync() {
    final String _sql = "SELECT * FROM message";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // The Callable runs when the LiveData becomes active and again after each write to the message
    // table; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"message"}, false, new Callable<List<Message>>() {
      @Override
      public List<Message> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Message(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Every run of call reuses the pooled statement, so it goes back to the pool only when this
      // Callable is finalized by the garbage collector.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Message find(final Long id) {
    final String _sql = "SELECT * FROM message WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL. Since `id = NULL` matches no row, find(null) returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Message _result;
      // LIMIT 1 gives at most one row; an empty cursor yields null rather than an exception.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_Message(_cursor);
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
  public LiveData<Message> findAsync(final Long id) {
    final String _sql = "SELECT * FROM message WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // The id is bound once here, so every later run after a table change looks up the same id.
    return __db.getInvalidationTracker().createLiveData(new String[]{"message"}, false, new Callable<Message>() {
      @Override
      public Message call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Message _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_Message(_cursor);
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
  public long insert(final Message model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the SQLite row id of the written row, or -1 if the insert did not
      // happen.
      final long _result = __insertionAdapterOfMessage.insertAndReturnId(model);
      // Marking success before endTransaction makes it commit; an exception skips this line, and
      // endTransaction then does not commit.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final Message... models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All given messages go through one acquired statement in this transaction. With zero
      // arguments nothing is written, but the transaction still opens and commits.
      __insertionAdapterOfMessage.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Message model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the message id and runs the DELETE; a message that is not in the table
      // changes nothing.
      __deletionAdapterOfMessage.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final Long id) {
    __db.assertNotSuspendingTransaction();
    // Binding happens before the transaction starts. The statement is released in finally even if
    // execution throws, so a later call can reuse it.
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
      // Removes every message. LiveData from this DAO then queries again and gets an empty list or
      // null.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Message> findForConversation(final Long conversationId) {
    final String _sql = "SELECT * FROM message WHERE conversationId = ? ORDER BY timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null conversationId matches no rows, since `conversationId = NULL` is never true, so the
    // result is an empty list.
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, conversationId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      // Rows arrive in ascending timestamp order; SQLite places NULL timestamps before all others.
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Message(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Message>> findForConversationAsync(final Long conversationId) {
    final String _sql = "SELECT * FROM message WHERE conversationId = ? ORDER BY timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, conversationId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"message"}, false, new Callable<List<Message>>() {
      @Override
      public List<Message> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Message(_cursor));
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

  // Builds one Message from the cursor's current row without moving the cursor, so callers must
  // position it first.
  private Message __entityCursorConverter_Message(Cursor _cursor) {
    final Message _entity = new Message();
    // getColumnIndex yields -1 when a column is absent from the result. Each matching if below
    // then skips its setter, and that field keeps whatever new Message() gave it.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndex(_cursor, "companyId");
    final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndex(_cursor, "lastmodified");
    final int _cursorIndexOfConversationId = CursorUtil.getColumnIndex(_cursor, "conversationId");
    final int _cursorIndexOfSenderId = CursorUtil.getColumnIndex(_cursor, "senderId");
    final int _cursorIndexOfText = CursorUtil.getColumnIndex(_cursor, "text");
    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndex(_cursor, "timestamp");
    if (_cursorIndexOfId != -1) {
      final Long _tmpId;
      // isNull is checked before getLong, so a NULL column becomes a null Long instead of a
      // number.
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
      // The stored Long is turned back into a date by the same converter used when binding; a NULL
      // column passes null in.
      _entity.setLastmodified(__dateConverter.fromTimestamp(_tmpLastmodified));
    }
    if (_cursorIndexOfConversationId != -1) {
      final Long _tmpConversationId;
      if (_cursor.isNull(_cursorIndexOfConversationId)) {
        _tmpConversationId = null;
      } else {
        _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId);
      }
      _entity.setConversationId(_tmpConversationId);
    }
    if (_cursorIndexOfSenderId != -1) {
      final Long _tmpSenderId;
      if (_cursor.isNull(_cursorIndexOfSenderId)) {
        _tmpSenderId = null;
      } else {
        _tmpSenderId = _cursor.getLong(_cursorIndexOfSenderId);
      }
      _entity.setSenderId(_tmpSenderId);
    }
    if (_cursorIndexOfText != -1) {
      // The text is read with getString alone, without the isNull check the Long columns use.
      _entity.setText(_cursor.getString(_cursorIndexOfText));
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
    return _entity;
  }

  // Reports no converter classes for Room to supply; DateConverter is created directly in this
  // class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
