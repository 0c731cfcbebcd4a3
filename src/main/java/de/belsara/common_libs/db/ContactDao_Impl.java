/*
 * Stores and reads Contact rows in the contact table through a RoomDatabase. Writes go through an
 * INSERT OR REPLACE adapter, a delete-by-id adapter, or two reusable DELETE statements. Each write
 * runs inside its own transaction, which rolls back if the step throws. Reads map each cursor row
 * back to a Contact, either once or as LiveData that reruns the query whenever the contact table
 * changes. The date and communication converters are shared by the write path and every read path,
 * so both directions use the same column encoding.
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

import de.belsara.common_libs.converter.CommunicationListConverter;
import de.belsara.common_libs.converter.DateConverter;
import de.belsara.common_libs.models.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements ContactDao with fixed SQL. Every method here works against the `contact` table alone,
 * and every read maps the same seven columns: id, companyId, lastmodified, foreName, lastName,
 * addressId and communication.
 */
@SuppressWarnings("unchecked")
public final class ContactDao_Impl implements ContactDao {
  /**
   * Every adapter, statement, transaction and query in this class runs against this database.
   */
  private final RoomDatabase db;

  /**
   * Binds the seven Contact fields to the placeholders in the order the INSERT lists its columns.
   */
  private final EntityInsertionAdapter<Contact> insertionAdapter;

  /**
   * Turns lastmodified into a Long timestamp when writing and back when reading. Inserts and reads
   * must use the same mapping for a Contact to come back unchanged.
   */
  private final DateConverter dateConverter = new DateConverter();

  /**
   * Stores the communication field as a single string column, and parses that string back on every
   * read.
   */
  private final CommunicationListConverter communicationListConverter = new CommunicationListConverter();

  /**
   * Deletes by primary key only. It binds nothing but the id, so the Contact's other fields have
   * no effect on which row goes.
   */
  private final EntityDeletionOrUpdateAdapter<Contact> deletionAdapter;

  /**
   * A single compiled statement kept for reuse. Each caller must acquire it and release it again
   * after use.
   */
  private final SharedSQLiteStatement deleteByIdStatement;

  /**
   * Statement that empties the whole table. It is acquired and released around each deleteAll
   * call.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * Builds every adapter and shared statement up front, so each later call only binds values and
   * executes.
   */
  public ContactDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<Contact>(db) {
      @Override
      public String createQuery() {
        // REPLACE means a row with the same key is removed and the new one inserted. Placeholders
        // 1 to 7 must follow this column order, because bind writes by position.
        return "INSERT OR REPLACE INTO `contact` (`id`,`companyId`,`lastmodified`,`foreName`,`lastName`,`addressId`,`communication`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        // Each nullable boxed field is checked first. Passing a null Long to bindLong would unbox
        // it and throw NullPointerException, so SQL NULL is bound instead.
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
        // The Date becomes a Long first. If the converter returns null, column 3 gets NULL.
        _tmp = dateConverter.dateToTimestamp(value.getLastmodified());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getForeName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getForeName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastName());
        }
        if (value.getAddressId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getAddressId());
        }
        final String _tmp_1;
        // The communication list is serialized to one string. A null result from the converter
        // stores NULL in column 7.
        _tmp_1 = communicationListConverter.toDb(value.getCommunication());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Contact>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `contact` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        // A null id binds NULL, and `id = NULL` is never true in SQL, so no row is deleted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM contact WHERE id = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM contact";
        return _query;
      }
    };
  }

  /**
   * Returns the row id that insertAndReturnId reports for the inserted or replaced row.
   */
  @Override
  public long insert(final Contact contact) {
    // Guards this blocking call against running while a suspending Room transaction is open.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final long _result = insertionAdapter.insertAndReturnId(contact);
      // Marks success before endTransaction runs. Without this flag endTransaction rolls back, and
      // if insertAndReturnId throws the flag is skipped and nothing is kept.
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final Contact... contacts) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertionAdapter.insert(contacts);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(final Contact contact) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handle runs the DELETE for this contact's id. The number of rows removed is not returned.
      deletionAdapter.handle(contact);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteById(final Long id) {
    db.assertNotSuspendingTransaction();
    // The value is bound before the transaction starts. The statement is released only in the
    // finally block, after endTransaction, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
    // A null id binds NULL, which matches no row, so the call deletes nothing.
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, id);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteByIdStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    db.beginTransaction();
    try {
      // Removes every row. On an empty table this affects zero rows and still commits.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public Contact find(final Long id) {
    final String _sql = "SELECT * FROM contact WHERE id = ? LIMIT 1";
    // Takes a query object with one argument slot. The finally block releases it after the cursor
    // is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL. The WHERE clause then matches nothing and find returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    db.assertNotSuspendingTransaction();
    // The false flag asks for the cursor as queried rather than a copy, and null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are looked up once by name. A column missing from the result throws
      // instead of mapping the wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfForeName = CursorUtil.getColumnIndexOrThrow(_cursor, "foreName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfAddressId = CursorUtil.getColumnIndexOrThrow(_cursor, "addressId");
      final int _cursorIndexOfCommunication = CursorUtil.getColumnIndexOrThrow(_cursor, "communication");
      final Contact _result;
      // If the cursor is empty, moveToFirst is false and the result is null.
      if(_cursor.moveToFirst()) {
        _result = new Contact();
        final Long _tmpId;
        // Each numeric column is checked for NULL first, so a NULL stays a null Long instead of
        // being read as a number.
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
        // The timestamp, possibly null, goes back through the same converter that wrote it.
        _result.setLastmodified(dateConverter.fromTimestamp(_tmp));
        _result.setForeName(_cursor.getString(_cursorIndexOfForeName));
        _result.setLastName(_cursor.getString(_cursorIndexOfLastName));
        final Long _tmpAddressId;
        if (_cursor.isNull(_cursorIndexOfAddressId)) {
          _tmpAddressId = null;
        } else {
          _tmpAddressId = _cursor.getLong(_cursorIndexOfAddressId);
        }
        _result.setAddressId(_tmpAddressId);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfCommunication);
        _result.setCommunication(communicationListConverter.fromDb(_tmp_1));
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
  public LiveData<Contact> findAsync(final Long id) {
    final String _sql = "SELECT * FROM contact WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // The String array names the tables whose changes trigger a rerun. The false flag means the
    // query is not wrapped in a transaction.
    return db.getInvalidationTracker().createLiveData(new String[]{"contact"}, false, new Callable<Contact>() {
      @Override
      public Contact call() throws Exception {
        // This callable runs on Room's query executor, not on the caller's thread.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
          final int _cursorIndexOfForeName = CursorUtil.getColumnIndexOrThrow(_cursor, "foreName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfAddressId = CursorUtil.getColumnIndexOrThrow(_cursor, "addressId");
          final int _cursorIndexOfCommunication = CursorUtil.getColumnIndexOrThrow(_cursor, "communication");
          final Contact _result;
          if(_cursor.moveToFirst()) {
            _result = new Contact();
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
            _result.setLastmodified(dateConverter.fromTimestamp(_tmp));
            _result.setForeName(_cursor.getString(_cursorIndexOfForeName));
            _result.setLastName(_cursor.getString(_cursorIndexOfLastName));
            final Long _tmpAddressId;
            if (_cursor.isNull(_cursorIndexOfAddressId)) {
              _tmpAddressId = null;
            } else {
              _tmpAddressId = _cursor.getLong(_cursorIndexOfAddressId);
            }
            _result.setAddressId(_tmpAddressId);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfCommunication);
            _result.setCommunication(communicationListConverter.fromDb(_tmp_1));
          } else {
            _result = null;
          }
          // Emits null when no contact has this id, and again after the row is deleted.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this callable is garbage collected, because each
        // rerun needs the same bound statement.
        _statement.release();
      }
    });
  }

  @Override
  public List<Contact> loadAll() {
    final String _sql = "select * from contact";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfForeName = CursorUtil.getColumnIndexOrThrow(_cursor, "foreName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfAddressId = CursorUtil.getColumnIndexOrThrow(_cursor, "addressId");
      final int _cursorIndexOfCommunication = CursorUtil.getColumnIndexOrThrow(_cursor, "communication");
      // The list is presized to the row count, so adding rows does not grow it.
      final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Contact _item;
        _item = new Contact();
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
        _item.setLastmodified(dateConverter.fromTimestamp(_tmp));
        _item.setForeName(_cursor.getString(_cursorIndexOfForeName));
        _item.setLastName(_cursor.getString(_cursorIndexOfLastName));
        final Long _tmpAddressId;
        if (_cursor.isNull(_cursorIndexOfAddressId)) {
          _tmpAddressId = null;
        } else {
          _tmpAddressId = _cursor.getLong(_cursorIndexOfAddressId);
        }
        _item.setAddressId(_tmpAddressId);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfCommunication);
        _item.setCommunication(communicationListConverter.fromDb(_tmp_1));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Contact>> loadAllAsync() {
    final String _sql = "select * from contact";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return db.getInvalidationTracker().createLiveData(new String[]{"contact"}, false, new Callable<List<Contact>>() {
      @Override
      public List<Contact> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
          final int _cursorIndexOfForeName = CursorUtil.getColumnIndexOrThrow(_cursor, "foreName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfAddressId = CursorUtil.getColumnIndexOrThrow(_cursor, "addressId");
          final int _cursorIndexOfCommunication = CursorUtil.getColumnIndexOrThrow(_cursor, "communication");
          final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Contact _item;
            _item = new Contact();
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
            _item.setLastmodified(dateConverter.fromTimestamp(_tmp));
            _item.setForeName(_cursor.getString(_cursorIndexOfForeName));
            _item.setLastName(_cursor.getString(_cursorIndexOfLastName));
            final Long _tmpAddressId;
            if (_cursor.isNull(_cursorIndexOfAddressId)) {
              _tmpAddressId = null;
            } else {
              _tmpAddressId = _cursor.getLong(_cursorIndexOfAddressId);
            }
            _item.setAddressId(_tmpAddressId);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfCommunication);
            _item.setCommunication(communicationListConverter.fromDb(_tmp_1));
            _result.add(_item);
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
}
