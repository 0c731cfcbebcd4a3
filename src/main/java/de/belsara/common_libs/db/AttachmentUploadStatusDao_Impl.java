/*
 * Stores and reads attachment upload records in the attachment_upload_status table of a Room
 * database. Writes go through two statement adapters built once in the constructor, and each write
 * runs inside its own transaction. The four queries bind their argument, find every column by name
 * and copy each row into a new AttachmentUploadStatus. Nullable id columns become null Longs, and
 * the uploaded flag is stored as 0 or 1. Every method first calls assertNotSuspendingTransaction,
 * runs on the calling thread and releases its cursor and pooled query in a finally block.
 */
package de.belsara.common_libs.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.belsara.common_libs.models.meta.AttachmentUploadStatus;

import java.util.ArrayList;
import java.util.List;

public final class AttachmentUploadStatusDao_Impl implements AttachmentUploadStatusDao {
  /**
   * The database that both adapters compile their statements against and that every query and
   * transaction in this class goes through.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a new row that collides with an existing row under the table's
   * unique or primary key constraints replaces that row instead of failing the insert.
   */
  private final EntityInsertionAdapter<AttachmentUploadStatus> __insertionAdapterOfAttachmentUploadStatus;

  /**
   * Deletes by the pair filename and localId, so the entity passed in only needs those two fields
   * set for the delete to find its row.
   */
  private final EntityDeletionOrUpdateAdapter<AttachmentUploadStatus> __deletionAdapterOfAttachmentUploadStatus;

  public AttachmentUploadStatusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttachmentUploadStatus = new EntityInsertionAdapter<AttachmentUploadStatus>(__db) {
      @Override
      public String createQuery() {
        // The eight column names are bound by position in bind below, filename as 1 through
        // uploaded as 8; reordering either list without the other writes values into the wrong
        // columns.
        return "INSERT OR REPLACE INTO `attachment_upload_status` (`filename`,`orderId`,`tourId`,`assignmentId`,`entryId`,`formId`,`localId`,`uploaded`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttachmentUploadStatus value) {
        // Each nullable field is checked before binding because bindString needs a non-null value
        // and bindLong unboxes the Long, which would throw on null; a null field is stored as SQL
        // NULL instead.
        if (value.getFilename() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFilename());
        }
        if (value.getOrderId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getOrderId());
        }
        if (value.getTourId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTourId());
        }
        if (value.getAssignmentId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getAssignmentId());
        }
        if (value.getEntryId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getEntryId());
        }
        if (value.getFormId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getFormId());
        }
        if (value.getLocalId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLocalId());
        }
        // The primitive boolean is stored as an integer, for example true as 1 and false as 0,
        // which is the value getNotUploaded filters on.
        final int _tmp = value.isUploaded() ? 1 : 0;
        stmt.bindLong(8, _tmp);
      }
    };
    this.__deletionAdapterOfAttachmentUploadStatus = new EntityDeletionOrUpdateAdapter<AttachmentUploadStatus>(__db) {
      @Override
      public String createQuery() {
        // SQL treats "= NULL" as never true, so an entity whose filename or localId is null
        // matches no row and the delete removes nothing.
        return "DELETE FROM `attachment_upload_status` WHERE `filename` = ? AND `localId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttachmentUploadStatus value) {
        if (value.getFilename() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFilename());
        }
        if (value.getLocalId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocalId());
        }
      }
    };
  }

  @Override
  public void insertOrReplace(final AttachmentUploadStatus... status) {
    // All given records are written in a single transaction; if any insert throws,
    // setTransactionSuccessful is skipped and every insert in this call is rolled back. An empty
    // argument list inserts nothing and commits an empty transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAttachmentUploadStatus.insert(status);
      // Marked successful only after every insert has run, so endTransaction commits instead of
      // rolling back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and exception, so the transaction is always ended and the database is
      // not left with one open.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final AttachmentUploadStatus status) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is dropped here, so deleting a record
      // that is not stored completes without error.
      __deletionAdapterOfAttachmentUploadStatus.handle(status);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public AttachmentUploadStatus find(final String filename) {
    // Without ORDER BY, if several rows share a filename, SQL does not say which of them LIMIT 1
    // returns.
    final String _sql = "SELECT * FROM attachment_upload_status WHERE filename = ? LIMIT 1";
    // Takes a query object from Room's pool sized for one argument; it must be given back with
    // release, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null filename binds NULL, and "filename = NULL" matches no row, so find(null) always
    // returns null.
    if (filename == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filename);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by column name, so the column order of SELECT * does not matter; a
      // column missing from the table throws an IllegalArgumentException before any row is read.
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "tourId");
      final int _cursorIndexOfAssignmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignmentId");
      final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entryId");
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "formId");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      final AttachmentUploadStatus _result;
      // Only the first row is read; an empty result leaves _result null, which the caller gets
      // back.
      if (_cursor.moveToFirst()) {
        _result = new AttachmentUploadStatus();
        _result.setFilename(_cursor.getString(_cursorIndexOfFilename));
        final Long _tmp;
        // The isNull check keeps a stored NULL apart from zero, because getLong returns 0 for a
        // NULL column; without it a missing orderId would read back as the id 0L.
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfOrderId);
        }
        _result.setOrderId(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTourId)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTourId);
        }
        _result.setTourId(_tmp_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAssignmentId)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfAssignmentId);
        }
        _result.setAssignmentId(_tmp_2);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEntryId)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfEntryId);
        }
        _result.setEntryId(_tmp_3);
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfFormId)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfFormId);
        }
        _result.setFormId(_tmp_4);
        // String columns need no null check because getString already returns null for a NULL
        // column.
        _result.setLocalId(_cursor.getString(_cursorIndexOfLocalId));
        final boolean _tmp_5;
        final int _tmp_6;
        // Any nonzero integer becomes true, for example a stored 1 gives true and 0 gives false.
        _tmp_6 = _cursor.getInt(_cursorIndexOfUploaded);
        _tmp_5 = _tmp_6 != 0;
        _result.setUploaded(_tmp_5);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool, and both steps run
      // even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AttachmentUploadStatus> getNotUploaded() {
    // Returns every record whose uploaded flag is stored as 0, as one list; no matching rows gives
    // an empty list, never null.
    final String _sql = "SELECT * FROM attachment_upload_status WHERE uploaded = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "tourId");
      final int _cursorIndexOfAssignmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignmentId");
      final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entryId");
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "formId");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      // The list is presized to the cursor's row count so adding every row never grows the array.
      final List<AttachmentUploadStatus> _result = new ArrayList<AttachmentUploadStatus>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop visits each row exactly once.
      while (_cursor.moveToNext()) {
        final AttachmentUploadStatus _item;
        _item = new AttachmentUploadStatus();
        _item.setFilename(_cursor.getString(_cursorIndexOfFilename));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfOrderId);
        }
        _item.setOrderId(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTourId)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTourId);
        }
        _item.setTourId(_tmp_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAssignmentId)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfAssignmentId);
        }
        _item.setAssignmentId(_tmp_2);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEntryId)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfEntryId);
        }
        _item.setEntryId(_tmp_3);
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfFormId)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfFormId);
        }
        _item.setFormId(_tmp_4);
        _item.setLocalId(_cursor.getString(_cursorIndexOfLocalId));
        final boolean _tmp_5;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfUploaded);
        _tmp_5 = _tmp_6 != 0;
        _item.setUploaded(_tmp_5);
        // Each row gets its own new entity, so the items in the list share no state with each
        // other.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AttachmentUploadStatus> getForEntryId(final Long entryId) {
    // Binding a null entryId turns this into "entryId = NULL", which matches nothing, so
    // getForEntryId(null) returns an empty list rather than the records whose entryId is NULL.
    final String _sql = "SELECT * FROM attachment_upload_status WHERE entryId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (entryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, entryId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "tourId");
      final int _cursorIndexOfAssignmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignmentId");
      final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entryId");
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "formId");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      // Row mapping below is the same as in getNotUploaded; a change to one column's handling has
      // to be made in all three list queries and in find.
      final List<AttachmentUploadStatus> _result = new ArrayList<AttachmentUploadStatus>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AttachmentUploadStatus _item;
        _item = new AttachmentUploadStatus();
        _item.setFilename(_cursor.getString(_cursorIndexOfFilename));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfOrderId);
        }
        _item.setOrderId(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTourId)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTourId);
        }
        _item.setTourId(_tmp_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAssignmentId)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfAssignmentId);
        }
        _item.setAssignmentId(_tmp_2);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEntryId)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfEntryId);
        }
        _item.setEntryId(_tmp_3);
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfFormId)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfFormId);
        }
        _item.setFormId(_tmp_4);
        _item.setLocalId(_cursor.getString(_cursorIndexOfLocalId));
        final boolean _tmp_5;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfUploaded);
        _tmp_5 = _tmp_6 != 0;
        _item.setUploaded(_tmp_5);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AttachmentUploadStatus> getForLocalId(final String localId) {
    // As with entryId, a null localId matches no row and yields an empty list.
    final String _sql = "SELECT * FROM attachment_upload_status WHERE localId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "tourId");
      final int _cursorIndexOfAssignmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignmentId");
      final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entryId");
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "formId");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      final List<AttachmentUploadStatus> _result = new ArrayList<AttachmentUploadStatus>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AttachmentUploadStatus _item;
        _item = new AttachmentUploadStatus();
        _item.setFilename(_cursor.getString(_cursorIndexOfFilename));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfOrderId);
        }
        _item.setOrderId(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTourId)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTourId);
        }
        _item.setTourId(_tmp_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAssignmentId)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfAssignmentId);
        }
        _item.setAssignmentId(_tmp_2);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEntryId)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfEntryId);
        }
        _item.setEntryId(_tmp_3);
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfFormId)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfFormId);
        }
        _item.setFormId(_tmp_4);
        _item.setLocalId(_cursor.getString(_cursorIndexOfLocalId));
        final boolean _tmp_5;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfUploaded);
        _tmp_5 = _tmp_6 != 0;
        _item.setUploaded(_tmp_5);
        _result.add(_item);
      }
      // The list holds one entity per matching row in cursor order, and is empty when no row
      // matched.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
