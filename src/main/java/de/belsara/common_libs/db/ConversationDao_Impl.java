/*
 * Reads and writes conversation rows through Room, and resolves the operator_user that administers
 * a conversation. One insertion adapter turns a Conversation into nine bound values, with
 * DateConverter for the two dates, LongListConverter for recipients and 1, 0 or NULL for the
 * nullable newMessage flag; one cursor mapper turns rows back. Blocking reads run on the caller's
 * thread and release their pooled query in finally blocks, while each LiveData read binds its
 * query once and re-runs it whenever a table it watches changes. findAdminAsync reaches
 * operator_user through a subquery on conversation, and a second mapper builds the OperatorUser
 * along with its embedded User.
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
import de.belsara.common_libs.converter.LongListConverter;
import de.belsara.common_libs.converter.StringListConverter;
import de.belsara.common_libs.models.Conversation;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the conversation table. Every write runs inside its own transaction, so a failure part
 * way through rolls back the whole call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConversationDao_Impl implements ConversationDao {
  // The database that every query, transaction and invalidation observer goes through; it is fixed
  // for the lifetime of this DAO.
  private final RoomDatabase __db;

  // Shared by insert and insertOrReplace, so both write the same nine columns in the same bind
  // order.
  private final EntityInsertionAdapter<Conversation> __insertionAdapterOfConversation;
  private final EntityDeletionOrUpdateAdapter<Conversation> __deletionAdapterOfConversation;
  // These converters work in both directions: dates for lastmodified, lastMessage and the user's
  // timestamp, long lists for recipients and branches, and string lists for the operator's roles,
  // allRoles and orderTypes.
  private final DateConverter __dateConverter = new DateConverter();
  private final LongListConverter __longListConverter = new LongListConverter();
  private final StringListConverter __stringListConverter = new StringListConverter();
  // Each cached compiled statement is handed out by acquire and must be given back with release,
  // or it cannot be reused on the next call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public ConversationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConversation = new EntityInsertionAdapter<Conversation>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns a key conflict into a replacement of the existing row rather than a
        // failure. Placeholders 1 to 9 follow this column list and must match the bind indexes
        // below.
        return "INSERT OR REPLACE INTO `conversation` (`id`,`companyId`,`lastmodified`,`orderId`,`title`,`adminId`,`recipients`,`lastMessage`,`newMessage`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conversation value) {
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
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getAdminId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getAdminId());
        }
        // The recipient list is stored as a single string produced by LongListConverter; when the
        // converter yields null, NULL is bound.
        final String _tmp_7 = __longListConverter.toDb(value.getRecipients());
        if (_tmp_7 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_7);
        }
        final Long _tmp_8 = __dateConverter.dateToTimestamp(value.getLastMessage());
        if (_tmp_8 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_8);
        }
        // The nullable Boolean is stored in three states: true becomes 1, false becomes 0 and null
        // becomes NULL. getNewMessageCountAsync sums this column, so this mapping decides what it
        // counts.
        final Integer _tmp_9 = value.getNewMessage() == null ? null : (value.getNewMessage() ? 1 : 0);
        if (_tmp_9 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_9);
        }
      }
    };
    this.__deletionAdapterOfConversation = new EntityDeletionOrUpdateAdapter<Conversation>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `conversation` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conversation value) {
        // A null id binds NULL, which equals nothing in SQL, so the delete removes no row.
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
        final String _query = "delete from conversation";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from conversation where id = ?";
        return _query;
      }
    };
  }

  @Override
  public List<Conversation> loadAll() {
    // Highest orderId comes first. SQLite sorts NULL below every number, so conversations without
    // an order come last.
    final String _sql = "select * from conversation order by orderId desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized to the row count; an empty table gives an empty list, never null.
      final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Conversation(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insert(final Conversation conversation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite reports for the row written by the OR REPLACE insert.
      final long _result = __insertionAdapterOfConversation.insertAndReturnId(conversation);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final Conversation... conversations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every conversation is written in one transaction, so a failure on any of them rolls back
      // the others from the same call.
      __insertionAdapterOfConversation.insert(conversations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Conversation conversation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the id of the passed Conversation is used; a null id, or one without a row, deletes
      // nothing.
      __deletionAdapterOfConversation.handle(conversation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Removes every conversation in one statement; LiveData queries that watch the conversation
    // table then re-run and emit the empty result.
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
  public Conversation find(final Long id) {
    // LIMIT 1 returns at most one row; when nothing matches, the method returns null.
    final String _sql = "select * from conversation where id = ? LIMIT 1";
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
      final Conversation _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_Conversation(_cursor);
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
  public LiveData<Conversation> findAsync(final Long id) {
    // The id is bound once here, so every refresh after a conversation write re-runs the query for
    // that same id.
    final String _sql = "select * from conversation where id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // Room re-runs the callable on its background executor after each write to conversation; false
    // means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"conversation"}, false, new Callable<Conversation>() {
      @Override
      public Conversation call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Conversation _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_Conversation(_cursor);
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
  public Conversation findForOperator(final Long id) {
    // Matches on adminId rather than on id. If one admin has several conversations, LIMIT 1
    // without an ORDER BY returns whichever row the database finds first.
    final String _sql = "SELECT * FROM conversation WHERE adminId = ? LIMIT 1";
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
      final Conversation _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_Conversation(_cursor);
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
  public LiveData<Conversation> findForOperatorAsync(final Long id) {
    // Same adminId lookup as findForOperator, but observed: each write to the conversation table
    // makes the LiveData emit the current match or null.
    final String _sql = "SELECT * FROM conversation WHERE adminId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"conversation"}, false, new Callable<Conversation>() {
      @Override
      public Conversation call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Conversation _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_Conversation(_cursor);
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
  public LiveData<Conversation> findForOrderAsync(final Long id) {
    // Looks up by orderId. A null id binds NULL, which equals nothing, so the LiveData then emits
    // null.
    final String _sql = "SELECT * FROM conversation WHERE orderId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"conversation"}, false, new Callable<Conversation>() {
      @Override
      public Conversation call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Conversation _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_Conversation(_cursor);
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
  public LiveData<List<Conversation>> loadAllAsync() {
    // Same order as loadAll, highest orderId first with NULL orders last, re-emitted after every
    // conversation write.
    final String _sql = "select * from conversation order by orderId desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    return __db.getInvalidationTracker().createLiveData(new String[]{"conversation"}, false, new Callable<List<Conversation>>() {
      @Override
      public List<Conversation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Conversation(_cursor));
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
  public LiveData<List<Conversation>> loadAllSortedAsync() {
    // Sorted by the stored lastMessage value, largest first, instead of by orderId; conversations
    // with a NULL lastMessage come last.
    final String _sql = "select * from conversation order by lastMessage desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    return __db.getInvalidationTracker().createLiveData(new String[]{"conversation"}, false, new Callable<List<Conversation>>() {
      @Override
      public List<Conversation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Conversation(_cursor));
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
  public void deleteById(final Long id) {
    __db.assertNotSuspendingTransaction();
    // The id is bound before the transaction opens, and the statement is released only after
    // endTransaction, so it stays reserved for the whole delete.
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
  public LiveData<Integer> getNewMessageCountAsync() {
    // SUM adds up the stored 1s and 0s and skips NULLs, so flags true, false, null and true give
    // 2. Over an empty table, or a column that holds only NULLs, SUM returns NULL and the LiveData
    // emits null rather than 0.
    final String _sql = "SELECT sum(newMessage) FROM conversation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    return __db.getInvalidationTracker().createLiveData(new String[]{"conversation"}, false, new Callable<Integer>() {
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
  public LiveData<OperatorUser> findAdminAsync(final Long id) {
    // The subquery takes the adminId of the conversation for the given order, and the outer query
    // loads that operator. When no conversation has that order, the subquery yields NULL, nothing
    // matches and null is emitted; when several do, SQLite uses the first row the subquery
    // produces.
    final String _sql = "SELECT o.* FROM operator_user o WHERE o.id = (SELECT adminId FROM conversation WHERE orderId = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // Watches both tables, so a change to the operator row or to a conversation's adminId
    // refreshes the result.
    return __db.getInvalidationTracker().createLiveData(new String[]{"operator_user", "conversation"}, false, new Callable<OperatorUser>() {
      @Override
      public OperatorUser call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final OperatorUser _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_OperatorUser(_cursor);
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

  // Looks up each column by name and sets only the fields whose column is present in the cursor; a
  // missing column gives -1 and leaves that field at the Conversation's default.
  private Conversation __entityCursorConverter_Conversation(Cursor _cursor) {
    final Conversation _entity = new Conversation();
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndex(_cursor, "companyId");
    final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndex(_cursor, "lastmodified");
    final int _cursorIndexOfOrderId = CursorUtil.getColumnIndex(_cursor, "orderId");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
    final int _cursorIndexOfAdminId = CursorUtil.getColumnIndex(_cursor, "adminId");
    final int _cursorIndexOfRecipients = CursorUtil.getColumnIndex(_cursor, "recipients");
    final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndex(_cursor, "lastMessage");
    final int _cursorIndexOfNewMessage = CursorUtil.getColumnIndex(_cursor, "newMessage");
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
    if (_cursorIndexOfTitle != -1) {
      _entity.setTitle(_cursor.getString(_cursorIndexOfTitle));
    }
    if (_cursorIndexOfAdminId != -1) {
      final Long _tmpAdminId;
      if (_cursor.isNull(_cursorIndexOfAdminId)) {
        _tmpAdminId = null;
      } else {
        _tmpAdminId = _cursor.getLong(_cursorIndexOfAdminId);
      }
      _entity.setAdminId(_tmpAdminId);
    }
    if (_cursorIndexOfRecipients != -1) {
      // Decodes the single stored string back into the recipient id list with the same converter
      // the binder used to encode it.
      _entity.setRecipients(__longListConverter.fromDb(_cursor.getString(_cursorIndexOfRecipients)));
    }
    if (_cursorIndexOfLastMessage != -1) {
      final Long _tmpLastMessage;
      if (_cursor.isNull(_cursorIndexOfLastMessage)) {
        _tmpLastMessage = null;
      } else {
        _tmpLastMessage = _cursor.getLong(_cursorIndexOfLastMessage);
      }
      // lastMessage goes back through DateConverter just as lastmodified does; a NULL column
      // reaches the converter as null.
      _entity.setLastMessage(__dateConverter.fromTimestamp(_tmpLastMessage));
    }
    if (_cursorIndexOfNewMessage != -1) {
      final Integer _tmpNewMessage;
      if (_cursor.isNull(_cursorIndexOfNewMessage)) {
        _tmpNewMessage = null;
      } else {
        _tmpNewMessage = _cursor.getInt(_cursorIndexOfNewMessage);
      }
      // Restores all three states: NULL stays null, 0 becomes false and any other number becomes
      // true.
      _entity.setNewMessage(_tmpNewMessage == null ? null : _tmpNewMessage != 0);
    }
    return _entity;
  }

  // Fills the operator's own columns first and then the embedded User. Like the conversation
  // mapper, it skips any column the cursor lacks, so with a narrower projection those fields keep
  // their defaults.
  private OperatorUser __entityCursorConverter_OperatorUser(Cursor _cursor) {
    final OperatorUser _entity = new OperatorUser();
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndex(_cursor, "companyId");
    final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndex(_cursor, "lastmodified");
    final int _cursorIndexOfCurrentOrderId = CursorUtil.getColumnIndex(_cursor, "currentOrderId");
    final int _cursorIndexOfCurrentTourId = CursorUtil.getColumnIndex(_cursor, "currentTourId");
    final int _cursorIndexOfStatusId = CursorUtil.getColumnIndex(_cursor, "statusId");
    final int _cursorIndexOfRoles = CursorUtil.getColumnIndex(_cursor, "roles");
    final int _cursorIndexOfAllRoles = CursorUtil.getColumnIndex(_cursor, "allRoles");
    final int _cursorIndexOfBranches = CursorUtil.getColumnIndex(_cursor, "branches");
    final int _cursorIndexOfTrackingMode = CursorUtil.getColumnIndex(_cursor, "trackingMode");
    final int _cursorIndexOfPicture = CursorUtil.getColumnIndex(_cursor, "picture");
    final int _cursorIndexOfOrderTypes = CursorUtil.getColumnIndex(_cursor, "orderTypes");
    final int _cursorIndexOfUser_id = CursorUtil.getColumnIndex(_cursor, "user_id");
    final int _cursorIndexOfUser_company_id = CursorUtil.getColumnIndex(_cursor, "user_company_id");
    final int _cursorIndexOfUser_company_lastmodified = CursorUtil.getColumnIndex(_cursor, "user_company_lastmodified");
    final int _cursorIndexOfIdentity = CursorUtil.getColumnIndex(_cursor, "identity");
    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndex(_cursor, "displayName");
    final int _cursorIndexOfLastName = CursorUtil.getColumnIndex(_cursor, "lastName");
    final int _cursorIndexOfForeName = CursorUtil.getColumnIndex(_cursor, "foreName");
    final int _cursorIndexOfOnline = CursorUtil.getColumnIndex(_cursor, "online");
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
      // The operator's own timestamp comes from lastmodified and is kept apart from the user's
      // timestamp, which is read from user_company_lastmodified below.
      _entity.setLastmodified(__dateConverter.fromTimestamp(_tmpLastmodified));
    }
    if (_cursorIndexOfCurrentOrderId != -1) {
      final Long _tmpCurrentOrderId;
      if (_cursor.isNull(_cursorIndexOfCurrentOrderId)) {
        _tmpCurrentOrderId = null;
      } else {
        _tmpCurrentOrderId = _cursor.getLong(_cursorIndexOfCurrentOrderId);
      }
      _entity.setCurrentOrderId(_tmpCurrentOrderId);
    }
    if (_cursorIndexOfCurrentTourId != -1) {
      final Long _tmpCurrentTourId;
      if (_cursor.isNull(_cursorIndexOfCurrentTourId)) {
        _tmpCurrentTourId = null;
      } else {
        _tmpCurrentTourId = _cursor.getLong(_cursorIndexOfCurrentTourId);
      }
      _entity.setCurrentTourId(_tmpCurrentTourId);
    }
    if (_cursorIndexOfStatusId != -1) {
      _entity.setStatusId(_cursor.getString(_cursorIndexOfStatusId));
    }
    if (_cursorIndexOfRoles != -1) {
      // roles, allRoles and orderTypes are each stored as one string column and decoded into a
      // list by StringListConverter; branches uses LongListConverter in the same way.
      _entity.setRoles(__stringListConverter.fromDb(_cursor.getString(_cursorIndexOfRoles)));
    }
    if (_cursorIndexOfAllRoles != -1) {
      _entity.setAllRoles(__stringListConverter.fromDb(_cursor.getString(_cursorIndexOfAllRoles)));
    }
    if (_cursorIndexOfBranches != -1) {
      _entity.setBranches(__longListConverter.fromDb(_cursor.getString(_cursorIndexOfBranches)));
    }
    if (_cursorIndexOfTrackingMode != -1) {
      _entity.setTrackingMode(_cursor.getString(_cursorIndexOfTrackingMode));
    }
    if (_cursorIndexOfPicture != -1) {
      // The picture is read as raw bytes, with no conversion.
      _entity.setPicture(_cursor.getBlob(_cursorIndexOfPicture));
    }
    if (_cursorIndexOfOrderTypes != -1) {
      _entity.setOrderTypes(__stringListConverter.fromDb(_cursor.getString(_cursorIndexOfOrderTypes)));
    }
    // The embedded User is only made when at least one of its columns holds a value.
    if (!((_cursorIndexOfUser_id == -1 || _cursor.isNull(_cursorIndexOfUser_id)) && (_cursorIndexOfUser_company_id == -1 || _cursor.isNull(_cursorIndexOfUser_company_id)) && (_cursorIndexOfUser_company_lastmodified == -1 || _cursor.isNull(_cursorIndexOfUser_company_lastmodified)) && (_cursorIndexOfIdentity == -1 || _cursor.isNull(_cursorIndexOfIdentity)) && (_cursorIndexOfDisplayName == -1 || _cursor.isNull(_cursorIndexOfDisplayName)) && (_cursorIndexOfLastName == -1 || _cursor.isNull(_cursorIndexOfLastName)) && (_cursorIndexOfForeName == -1 || _cursor.isNull(_cursorIndexOfForeName)) && (_cursorIndexOfOnline == -1 || _cursor.isNull(_cursorIndexOfOnline)))) {
      // For example, a row where only displayName is non-NULL still gets a User, with its id and
      // companyId set to null.
      final User _tmpUser = new User();
      if (_cursorIndexOfUser_id != -1) {
        final Long _tmpUser_id;
        if (_cursor.isNull(_cursorIndexOfUser_id)) {
          _tmpUser_id = null;
        } else {
          _tmpUser_id = _cursor.getLong(_cursorIndexOfUser_id);
        }
        _tmpUser.setId(_tmpUser_id);
      }
      if (_cursorIndexOfUser_company_id != -1) {
        final Long _tmpUser_company_id;
        if (_cursor.isNull(_cursorIndexOfUser_company_id)) {
          _tmpUser_company_id = null;
        } else {
          _tmpUser_company_id = _cursor.getLong(_cursorIndexOfUser_company_id);
        }
        _tmpUser.setCompanyId(_tmpUser_company_id);
      }
      if (_cursorIndexOfUser_company_lastmodified != -1) {
        final Long _tmpUser_company_lastmodified;
        if (_cursor.isNull(_cursorIndexOfUser_company_lastmodified)) {
          _tmpUser_company_lastmodified = null;
        } else {
          _tmpUser_company_lastmodified = _cursor.getLong(_cursorIndexOfUser_company_lastmodified);
        }
        // The user's date is read from its own prefixed column, so it never takes on the
        // operator's lastmodified value.
        _tmpUser.setLastmodified(__dateConverter.fromTimestamp(_tmpUser_company_lastmodified));
      }
      if (_cursorIndexOfIdentity != -1) {
        _tmpUser.setIdentity(_cursor.getString(_cursorIndexOfIdentity));
      }
      if (_cursorIndexOfDisplayName != -1) {
        _tmpUser.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
      }
      if (_cursorIndexOfLastName != -1) {
        _tmpUser.setLastName(_cursor.getString(_cursorIndexOfLastName));
      }
      if (_cursorIndexOfForeName != -1) {
        _tmpUser.setForeName(_cursor.getString(_cursorIndexOfForeName));
      }
      if (_cursorIndexOfOnline != -1) {
        // Any nonzero value reads as true for online.
        _tmpUser.setOnline(_cursor.getInt(_cursorIndexOfOnline) != 0);
      }
      _entity.setUser(_tmpUser);
    } else {
      // setUser(null) is called explicitly, so the result does not depend on what the OperatorUser
      // constructor leaves in that field.
      _entity.setUser(null);
    }
    return _entity;
  }

  // Reports an empty list, so no converter instances have to be supplied for this DAO; the three
  // converters it uses are created as fields.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
