/*
 * Implements FreeFormDao against the free_form table through Room. It writes a FreeForm by binding
 * its fields to a reused INSERT OR REPLACE statement, and it reads one back by mapping each cursor
 * row, column by column, into a new FreeForm. Dates pass through DateConverter as long timestamps,
 * and the two field lists pass through FieldListConverter as strings, so the two directions of
 * each converter must match for a round trip. Each write runs in its own transaction, which rolls
 * back if the step throws. Each LiveData method hands its query to Room's invalidation tracker,
 * which runs it again whenever free_form changes.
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
import de.belsara.common_libs.converter.FieldListConverter;
import de.belsara.common_libs.models.FreeFormField;
import de.belsara.common_libs.models.FreeForm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class FreeFormDao_Impl implements FreeFormDao {
  /**
   * The database that every statement and query here runs against, and whose transactions they
   * join.
   */
  private final RoomDatabase __db;

  /**
   * Binds a FreeForm to the eight-parameter insert. It is built once in the constructor and reused
   * by both insert and insertOrReplace.
   */
  private final EntityInsertionAdapter<FreeForm> __insertionAdapterOfFreeForm;

  /**
   * Turns lastmodified into a Long and back. Whenever it yields null, the column gets NULL.
   */
  private final DateConverter __dateConverter = new DateConverter();

  /**
   * Turns formFields and completionFormFields into text for their columns, and fromDb parses that
   * text back on read.
   */
  private final FieldListConverter __fieldListConverter = new FieldListConverter();

  /**
   * Deletes by id alone; no other field of the passed FreeForm plays any part.
   */
  private final EntityDeletionOrUpdateAdapter<FreeForm> __deletionAdapterOfFreeForm;

  /**
   * Reusable DELETE-by-id statement. Each acquire must be paired with a release so the same
   * compiled statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Reusable statement with no parameters, shared the same way by deleteAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * The anonymous classes only supply the SQL text and the binding. Room's base classes compile
   * those statements and reuse them.
   */
  public FreeFormDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFreeForm = new EntityInsertionAdapter<FreeForm>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes the parameter positions that bind uses: id 1, company_id 2,
        // lastmodified 3, form_name 4, version 5, max_attachment_size 6, form_fields 7,
        // completion_form_fields 8. OR REPLACE means a row that clashes on a key is replaced
        // rather than rejected.
        return "INSERT OR REPLACE INTO `free_form` (`id`,`company_id`,`lastmodified`,`form_name`,`version`,`max_attachment_size`,`form_fields`,`completion_form_fields`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FreeForm value) {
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
        // A Date the converter maps to null is stored as NULL in lastmodified.
        final Long _tmp = __dateConverter.dateToTimestamp(value.getLastmodified());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.formName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.formName);
        }
        // version is a primitive int, so it has no null branch and is widened to long. For
        // example, version 3 is stored as 3.
        stmt.bindLong(5, value.version);
        if (value.maxAttachmentSize == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.maxAttachmentSize);
        }
        // The list becomes one string. A null from the converter is stored as NULL and later
        // reaches fromDb as null.
        final String _tmp_1 = __fieldListConverter.toDb(value.formFields);
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        // The second list uses the same converter, so both list columns share one text format.
        final String _tmp_2 = __fieldListConverter.toDb(value.completionFormFields);
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
      }
    };
    this.__deletionAdapterOfFreeForm = new EntityDeletionOrUpdateAdapter<FreeForm>(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL. Because id = NULL is never true in SQL, no row is then deleted.
        return "DELETE FROM `free_form` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FreeForm value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Works from a bare id rather than a FreeForm, so deleteById needs no entity to run the same
    // deletion.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM free_form WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of free_form is removed.
        final String _query = "DELETE FROM free_form";
        return _query;
      }
    };
  }

  @Override
  public long insert(final FreeForm entry) {
    // Throws when a suspending Room transaction is in progress that this thread does not belong
    // to.
    __db.assertNotSuspendingTransaction();
    // The transaction is marked successful only after the insert. If the insert throws,
    // endTransaction rolls it back.
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the row just written. Under OR REPLACE, that is the row that
      // replaced any clashing one.
      final long _result = __insertionAdapterOfFreeForm.insertAndReturnId(entry);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final FreeForm... entries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFreeForm.insert(entries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FreeForm form) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the form's id and runs the DELETE. Its affected-row count is dropped, so
      // deleting a row that does not exist is silent.
      __deletionAdapterOfFreeForm.handle(form);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final Long id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before binding and handed back in finally even if the delete
    // throws, so the next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // deleteById(null) binds NULL, which matches no row and deletes nothing.
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, id);
    }
    __db.beginTransaction();
    try {
      // The count of removed rows returned here is ignored.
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
    // Same acquire, transaction and release pattern as deleteById, with nothing to bind.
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
  public FreeForm find(final Long id) {
    final String _sql = "SELECT * FROM free_form WHERE id = ? LIMIT 1";
    // Takes a pooled query object sized for one argument. The release in finally returns it to
    // Room's pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as it is rather than a copied one, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before reading. A result missing any of the
      // eight columns throws here instead of reading the wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfFormName = CursorUtil.getColumnIndexOrThrow(_cursor, "form_name");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfMaxAttachmentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "max_attachment_size");
      final int _cursorIndexOfFormFields = CursorUtil.getColumnIndexOrThrow(_cursor, "form_fields");
      final int _cursorIndexOfCompletionFormFields = CursorUtil.getColumnIndexOrThrow(_cursor, "completion_form_fields");
      final FreeForm _result;
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        // Nullable numeric columns are checked with isNull first, because getLong cannot return a
        // Java null for a NULL column.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        }
        final Date _tmpLastmodified;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastmodified)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastmodified);
        }
        // The converter receives null for a NULL column and decides what Date, if any, that
        // becomes.
        _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
        final String _tmpFormName;
        // getString returns null for a NULL column, so it needs no isNull check.
        _tmpFormName = _cursor.getString(_cursorIndexOfFormName);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final Integer _tmpMaxAttachmentSize;
        if (_cursor.isNull(_cursorIndexOfMaxAttachmentSize)) {
          _tmpMaxAttachmentSize = null;
        } else {
          _tmpMaxAttachmentSize = _cursor.getInt(_cursorIndexOfMaxAttachmentSize);
        }
        final List<FreeFormField> _tmpFormFields;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfFormFields);
        // The stored string goes to fromDb unchanged, including null for a NULL column.
        _tmpFormFields = __fieldListConverter.fromDb(_tmp_1);
        final List<FreeFormField> _tmpCompletionFormFields;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCompletionFormFields);
        _tmpCompletionFormFields = __fieldListConverter.fromDb(_tmp_2);
        // Built with the no-argument constructor. id, company and date are set through setters and
        // the rest through public fields.
        _result = new FreeForm();
        _result.setId(_tmpId);
        _result.setCompanyId(_tmpCompanyId);
        _result.setLastmodified(_tmpLastmodified);
        _result.formName = _tmpFormName;
        _result.version = _tmpVersion;
        _result.maxAttachmentSize = _tmpMaxAttachmentSize;
        _result.formFields = _tmpFormFields;
        _result.completionFormFields = _tmpCompletionFormFields;
      } else {
        // With no row, the caller gets null, not an empty FreeForm.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on both the normal path and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FreeForm findByName(final String formName) {
    final String _sql = "SELECT * FROM free_form WHERE form_name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (formName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, formName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfFormName = CursorUtil.getColumnIndexOrThrow(_cursor, "form_name");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfMaxAttachmentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "max_attachment_size");
      final int _cursorIndexOfFormFields = CursorUtil.getColumnIndexOrThrow(_cursor, "form_fields");
      final int _cursorIndexOfCompletionFormFields = CursorUtil.getColumnIndexOrThrow(_cursor, "completion_form_fields");
      final FreeForm _result;
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        }
        final Date _tmpLastmodified;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastmodified)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastmodified);
        }
        _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
        final String _tmpFormName;
        _tmpFormName = _cursor.getString(_cursorIndexOfFormName);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final Integer _tmpMaxAttachmentSize;
        if (_cursor.isNull(_cursorIndexOfMaxAttachmentSize)) {
          _tmpMaxAttachmentSize = null;
        } else {
          _tmpMaxAttachmentSize = _cursor.getInt(_cursorIndexOfMaxAttachmentSize);
        }
        final List<FreeFormField> _tmpFormFields;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfFormFields);
        _tmpFormFields = __fieldListConverter.fromDb(_tmp_1);
        final List<FreeFormField> _tmpCompletionFormFields;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCompletionFormFields);
        _tmpCompletionFormFields = __fieldListConverter.fromDb(_tmp_2);
        _result = new FreeForm();
        _result.setId(_tmpId);
        _result.setCompanyId(_tmpCompanyId);
        _result.setLastmodified(_tmpLastmodified);
        _result.formName = _tmpFormName;
        _result.version = _tmpVersion;
        _result.maxAttachmentSize = _tmpMaxAttachmentSize;
        _result.formFields = _tmpFormFields;
        _result.completionFormFields = _tmpCompletionFormFields;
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
  public LiveData<FreeForm> findAsync(final Long id) {
    final String _sql = "SELECT * FROM free_form WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // The table list names what invalidates the result. false means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"free_form"}, false, new Callable<FreeForm>() {
      @Override
      public FreeForm call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
          final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
          final int _cursorIndexOfFormName = CursorUtil.getColumnIndexOrThrow(_cursor, "form_name");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfMaxAttachmentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "max_attachment_size");
          final int _cursorIndexOfFormFields = CursorUtil.getColumnIndexOrThrow(_cursor, "form_fields");
          final int _cursorIndexOfCompletionFormFields = CursorUtil.getColumnIndexOrThrow(_cursor, "completion_form_fields");
          final FreeForm _result;
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpCompanyId;
            if (_cursor.isNull(_cursorIndexOfCompanyId)) {
              _tmpCompanyId = null;
            } else {
              _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
            }
            final Date _tmpLastmodified;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfLastmodified)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastmodified);
            }
            _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
            final String _tmpFormName;
            _tmpFormName = _cursor.getString(_cursorIndexOfFormName);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final Integer _tmpMaxAttachmentSize;
            if (_cursor.isNull(_cursorIndexOfMaxAttachmentSize)) {
              _tmpMaxAttachmentSize = null;
            } else {
              _tmpMaxAttachmentSize = _cursor.getInt(_cursorIndexOfMaxAttachmentSize);
            }
            final List<FreeFormField> _tmpFormFields;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfFormFields);
            _tmpFormFields = __fieldListConverter.fromDb(_tmp_1);
            final List<FreeFormField> _tmpCompletionFormFields;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfCompletionFormFields);
            _tmpCompletionFormFields = __fieldListConverter.fromDb(_tmp_2);
            _result = new FreeForm();
            _result.setId(_tmpId);
            _result.setCompanyId(_tmpCompanyId);
            _result.setLastmodified(_tmpLastmodified);
            _result.formName = _tmpFormName;
            _result.version = _tmpVersion;
            _result.maxAttachmentSize = _tmpMaxAttachmentSize;
            _result.formFields = _tmpFormFields;
            _result.completionFormFields = _tmpCompletionFormFields;
          } else {
            _result = null;
          }
          // A missing row reaches observers as a null value.
          return _result;
        } finally {
          // Only the cursor is closed after each run, because the bound statement is needed for
          // the next run.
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
  public List<FreeForm> loadAll() {
    final String _sql = "select * from free_form order by form_name";
    // Zero arguments, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfFormName = CursorUtil.getColumnIndexOrThrow(_cursor, "form_name");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfMaxAttachmentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "max_attachment_size");
      final int _cursorIndexOfFormFields = CursorUtil.getColumnIndexOrThrow(_cursor, "form_fields");
      final int _cursorIndexOfCompletionFormFields = CursorUtil.getColumnIndexOrThrow(_cursor, "completion_form_fields");
      // The list is sized to the row count up front, so adding rows does not grow it.
      final List<FreeForm> _result = new ArrayList<FreeForm>(_cursor.getCount());
      // moveToNext starts from the position before the first row and visits each row once. On an
      // empty result, the body never runs.
      while(_cursor.moveToNext()) {
        final FreeForm _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        }
        final Date _tmpLastmodified;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastmodified)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastmodified);
        }
        _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
        final String _tmpFormName;
        _tmpFormName = _cursor.getString(_cursorIndexOfFormName);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final Integer _tmpMaxAttachmentSize;
        if (_cursor.isNull(_cursorIndexOfMaxAttachmentSize)) {
          _tmpMaxAttachmentSize = null;
        } else {
          _tmpMaxAttachmentSize = _cursor.getInt(_cursorIndexOfMaxAttachmentSize);
        }
        final List<FreeFormField> _tmpFormFields;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfFormFields);
        _tmpFormFields = __fieldListConverter.fromDb(_tmp_1);
        final List<FreeFormField> _tmpCompletionFormFields;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCompletionFormFields);
        _tmpCompletionFormFields = __fieldListConverter.fromDb(_tmp_2);
        _item = new FreeForm();
        _item.setId(_tmpId);
        _item.setCompanyId(_tmpCompanyId);
        _item.setLastmodified(_tmpLastmodified);
        _item.formName = _tmpFormName;
        _item.version = _tmpVersion;
        _item.maxAttachmentSize = _tmpMaxAttachmentSize;
        _item.formFields = _tmpFormFields;
        _item.completionFormFields = _tmpCompletionFormFields;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<FreeForm>> loadAllAsync() {
    final String _sql = "select * from free_form";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"free_form"}, false, new Callable<List<FreeForm>>() {
      @Override
      public List<FreeForm> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
          final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
          final int _cursorIndexOfFormName = CursorUtil.getColumnIndexOrThrow(_cursor, "form_name");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfMaxAttachmentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "max_attachment_size");
          final int _cursorIndexOfFormFields = CursorUtil.getColumnIndexOrThrow(_cursor, "form_fields");
          final int _cursorIndexOfCompletionFormFields = CursorUtil.getColumnIndexOrThrow(_cursor, "completion_form_fields");
          final List<FreeForm> _result = new ArrayList<FreeForm>(_cursor.getCount());
          // Each run builds a fresh list, so every table change delivers a new list instance to
          // observers.
          while(_cursor.moveToNext()) {
            final FreeForm _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpCompanyId;
            if (_cursor.isNull(_cursorIndexOfCompanyId)) {
              _tmpCompanyId = null;
            } else {
              _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
            }
            final Date _tmpLastmodified;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfLastmodified)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastmodified);
            }
            _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
            final String _tmpFormName;
            _tmpFormName = _cursor.getString(_cursorIndexOfFormName);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final Integer _tmpMaxAttachmentSize;
            if (_cursor.isNull(_cursorIndexOfMaxAttachmentSize)) {
              _tmpMaxAttachmentSize = null;
            } else {
              _tmpMaxAttachmentSize = _cursor.getInt(_cursorIndexOfMaxAttachmentSize);
            }
            final List<FreeFormField> _tmpFormFields;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfFormFields);
            _tmpFormFields = __fieldListConverter.fromDb(_tmp_1);
            final List<FreeFormField> _tmpCompletionFormFields;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfCompletionFormFields);
            _tmpCompletionFormFields = __fieldListConverter.fromDb(_tmp_2);
            _item = new FreeForm();
            _item.setId(_tmpId);
            _item.setCompanyId(_tmpCompanyId);
            _item.setLastmodified(_tmpLastmodified);
            _item.formName = _tmpFormName;
            _item.version = _tmpVersion;
            _item.maxAttachmentSize = _tmpMaxAttachmentSize;
            _item.formFields = _tmpFormFields;
            _item.completionFormFields = _tmpCompletionFormFields;
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each run, while the statement stays alive for later runs.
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
