/*
 * Stores and loads ExternOrder objects in the SQLite table extern_order through the Room database
 * passed to the constructor. Writes go through four paths: an insertion adapter that spreads each
 * object across 34 bound columns, a deletion adapter keyed on id, and two reusable DELETE
 * statements. Each write runs inside its own database transaction. Reads come in a blocking form
 * and a LiveData form, and all four readers rebuild objects column by column, undoing the
 * conversions the writer applies. The converter fields are shared by the writer and every reader,
 * so changing one conversion changes both directions at once.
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
import de.belsara.common_libs.converter.ExternTargetListConverter;
import de.belsara.common_libs.converter.HashMapConverter;
import de.belsara.common_libs.converter.RemarkListConverter;
import de.belsara.common_libs.converter.VehicleConverter;
import de.belsara.common_libs.models.extern.ExternOrder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The unchecked suppression covers the raw List and HashMap casts applied to converter results in
 * each of the four readers below.
 */
@SuppressWarnings("unchecked")
public final class ExternOrderDao_Impl implements ExternOrderDao {
  /**
   * One converter instance serves all nine date columns in both directions. The writer calls
   * dateToTimestamp and the readers call fromTimestamp, so the stored Long form is whatever this
   * converter defines.
   */
  private final DateConverter __dateConverter = new DateConverter();

  /**
   * Turns the vehicle value into a single text column and back. The writer binds its output with
   * bindString, and the readers pass the raw column text to fromDb.
   */
  private final VehicleConverter __vehicleConverter = new VehicleConverter();

  /**
   * Serialises the targets list into one text column. Readers cast its fromDb result to a raw List
   * before passing it to setTargets.
   */
  private final ExternTargetListConverter __externTargetListConverter = new ExternTargetListConverter();

  /**
   * Plays the same role as the targets converter, for the remarks column.
   */
  private final RemarkListConverter __remarkListConverter = new RemarkListConverter();

  /**
   * Serves two columns, result_container and source_metadata, so both maps share one storage
   * format. Readers cast its result to a raw HashMap.
   */
  private final HashMapConverter __hashMapConverter = new HashMapConverter();

  /**
   * Every transaction, query and statement in this class runs against this one database, and the
   * LiveData readers register for change notices with its invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * Used by insert, which writes one object and returns its row ID, and by insertOrReplace, which
   * writes any number of objects. Both bind through the same bind method, so they write identical
   * column values.
   */
  private final EntityInsertionAdapter<ExternOrder> __insertionAdapterOfExternOrder;

  /**
   * Deletes one object by matching its id. Only delete uses it.
   */
  private final EntityDeletionOrUpdateAdapter<ExternOrder> __deletionAdapterOfExternOrder;

  /**
   * Holds the parameterised delete-by-id statement used by deleteById. Callers must acquire it,
   * bind, execute and then release it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Holds the parameterless statement that empties the table. deleteAll uses it under the same
   * acquire-and-release rule.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Wires every adapter and shared statement to the given database. Their SQL text comes from each
   * createQuery override, so the constructor only connects the pieces.
   */
  public ExternOrderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Defines the INSERT text and how one ExternOrder is spread across its placeholders.
    this.__insertionAdapterOfExternOrder = new EntityInsertionAdapter<ExternOrder>(__db) {
      @Override
      public String createQuery() {
        // The column list and the 34 placeholders must stay in the same order as bind indices 1 to
        // 34 below, because adding a column in the middle shifts every later index. With OR
        // REPLACE, a row that collides with a stored row on a unique or primary key constraint
        // replaces the old row instead of failing.
        return "INSERT OR REPLACE INTO `extern_order` (`id`,`companyId`,`lastmodified`,`contractor_name`,`contractor_customer_name`,`contractor_order_number`,`contractor_customer_number`,`contractor_customer_phone`,`email_status_update`,`branch`,`order_type`,`source`,`user_id`,`target_date`,`min_target_date`,`max_target_date`,`end_date`,`min_end_date`,`max_end_date`,`order_id`,`contractor_id`,`created_date`,`status_details`,`status`,`vehicle`,`targets`,`remarks`,`clearance`,`result_container`,`source_metadata`,`accept_status`,`accept_status_details`,`must_accept`,`accept_timeout`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one object into the statement field by field. An absent value is bound as SQL NULL,
      // because bindLong takes a primitive long and unboxing a null Long into it would throw.
      @Override
      public void bind(SupportSQLiteStatement stmt, ExternOrder value) {
        // A null id is bound as NULL. Otherwise getId() would be unboxed into a primitive long and
        // throw.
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
        // A date is first turned into a Long by the shared converter. Only the converter's result
        // is tested for null, so the converter's output decides between NULL and a number.
        final Long _tmp;
        _tmp = __dateConverter.dateToTimestamp(value.getLastmodified());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        // Text columns 4 to 12 follow one pattern: null becomes NULL and anything else is bound as
        // it is. An empty string is therefore stored as text and stays distinct from NULL.
        if (value.getContractorName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContractorName());
        }
        if (value.getContractorCustomerName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContractorCustomerName());
        }
        if (value.getContractorOrderNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContractorOrderNumber());
        }
        if (value.getContractorCustomerNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContractorCustomerNumber());
        }
        if (value.getContractorCustomerPhone() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getContractorCustomerPhone());
        }
        if (value.getEmailStatusUpdate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEmailStatusUpdate());
        }
        if (value.getBranch() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBranch());
        }
        if (value.getOrderType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOrderType());
        }
        if (value.getSource() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSource());
        }
        // user_id is numeric and is bound the same way as id and companyId.
        if (value.getUserId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getUserId());
        }
        // Indices 14 to 19 hold six date columns in a fixed order: target, min target, max target,
        // end, min end, max end. Readers fetch columns by name, so only the writer's index order
        // has to match the column list.
        final Long _tmp_1;
        _tmp_1 = __dateConverter.dateToTimestamp(value.getTargetDate());
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __dateConverter.dateToTimestamp(value.getMinTargetDate());
        if (_tmp_2 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = __dateConverter.dateToTimestamp(value.getMaxTargetDate());
        if (_tmp_3 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_3);
        }
        final Long _tmp_4;
        _tmp_4 = __dateConverter.dateToTimestamp(value.getEndDate());
        if (_tmp_4 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_4);
        }
        final Long _tmp_5;
        _tmp_5 = __dateConverter.dateToTimestamp(value.getMinEndDate());
        if (_tmp_5 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_5);
        }
        final Long _tmp_6;
        _tmp_6 = __dateConverter.dateToTimestamp(value.getMaxEndDate());
        if (_tmp_6 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_6);
        }
        // order_id and contractor_id, at indices 20 and 21, are plain nullable numbers.
        if (value.getOrderId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getOrderId());
        }
        if (value.getContractorId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getContractorId());
        }
        // created_date at index 22 goes through the same date conversion as the other timestamps.
        final Long _tmp_7;
        _tmp_7 = __dateConverter.dateToTimestamp(value.getCreatedDate());
        if (_tmp_7 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_7);
        }
        // Status text and its details, at indices 23 and 24, are stored unchanged.
        if (value.getStatusDetails() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getStatusDetails());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getStatus());
        }
        // The vehicle is serialised to text before binding. If the converter returns null, the
        // column is stored as NULL.
        final String _tmp_8;
        _tmp_8 = __vehicleConverter.toDb(value.getVehicle());
        if (_tmp_8 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_8);
        }
        // The targets list at index 26 is serialised the same way. The whole list becomes one text
        // value, so the table holds no separate row per target.
        final String _tmp_9;
        _tmp_9 = __externTargetListConverter.toDb(value.getTargets());
        if (_tmp_9 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_9);
        }
        // Remarks at index 27 likewise become a single text value.
        final String _tmp_10;
        _tmp_10 = __remarkListConverter.toDb(value.getRemarks());
        if (_tmp_10 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_10);
        }
        // clearance is a three-state Boolean stored as an integer: null stays NULL, true becomes 1
        // and false becomes 0. Readers map NULL back to null and any nonzero number to true, so a
        // stored 1 reads as true and a stored 0 as false.
        final Integer _tmp_11;
        if (value.getClearance() == null) {
          _tmp_11 = null;
        } else {
          _tmp_11 = value.getClearance() ? 1 : 0;
        }
        if (_tmp_11 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, _tmp_11);
        }
        // result_container at index 29 and source_metadata at index 30 share the one map
        // converter.
        final String _tmp_12;
        _tmp_12 = __hashMapConverter.toDb(value.getResultContainer());
        if (_tmp_12 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, _tmp_12);
        }
        final String _tmp_13;
        _tmp_13 = __hashMapConverter.toDb(value.getSourceMetadata());
        if (_tmp_13 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_13);
        }
        // Accept status and its details, at indices 31 and 32, are plain text.
        if (value.getAcceptStatus() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getAcceptStatus());
        }
        if (value.getAcceptStatusDetails() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getAcceptStatusDetails());
        }
        // must_accept at index 33 uses the same 1, 0 or NULL encoding as clearance.
        final Integer _tmp_14;
        if (value.getMustAccept() == null) {
          _tmp_14 = null;
        } else {
          _tmp_14 = value.getMustAccept() ? 1 : 0;
        }
        if (_tmp_14 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, _tmp_14);
        }
        // accept_timeout is the last placeholder, index 34. A new column needs a new index here,
        // an extra name and ? in the INSERT text, and a matching read in every reader.
        final Long _tmp_15;
        _tmp_15 = __dateConverter.dateToTimestamp(value.getAcceptTimeout());
        if (_tmp_15 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, _tmp_15);
        }
      }
    };
    // Deletes by id alone, so no other field of the passed object affects which row goes.
    this.__deletionAdapterOfExternOrder = new EntityDeletionOrUpdateAdapter<ExternOrder>(__db) {
      @Override
      public String createQuery() {
        // The backticked names match the insert statement, and id is the only parameter.
        return "DELETE FROM `extern_order` WHERE `id` = ?";
      }

      // A null id binds NULL. Since id = NULL is never true in SQL, such a call deletes nothing
      // rather than failing.
      @Override
      public void bind(SupportSQLiteStatement stmt, ExternOrder value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Deletes the same way as the deletion adapter but takes a bare id instead of an object, so
    // callers need not load the row first.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM extern_order WHERE id = ?";
        return _query;
      }
    };
    // With no WHERE clause, running this statement removes every row of extern_order.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM extern_order";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one order and returns the row ID that the insert reports. The transaction
   * makes the write atomic: setTransactionSuccessful runs only after the insert returns, so an
   * exception skips it and endTransaction rolls the write back instead of committing.
   */
  @Override
  public long insert(final ExternOrder alarm) {
    // Room throws here if the call is made inside a suspending transaction, where this blocking
    // method must not be used.
    __db.assertNotSuspendingTransaction();
    // If the calling thread already has a transaction open, this one nests inside it, and nothing
    // is committed until the outer transaction ends.
    __db.beginTransaction();
    try {
      // The adapter binds the object through bind above and runs the INSERT OR REPLACE. The
      // returned number is the inserted row's ID, not a count of rows.
      final long _result = __insertionAdapterOfExternOrder.insertAndReturnId(alarm);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // This runs even after an exception, so the transaction never stays open on this thread.
      __db.endTransaction();
    }
  }

  /**
   * Writes all given orders in one transaction, so either every insert lands or, if any throws,
   * none do. An empty argument list runs an empty transaction and changes nothing. An order that
   * collides with a stored row on a unique key replaces that row.
   */
  @Override
  public void insertOrReplace(final ExternOrder... alarm) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter runs the same INSERT for each element in array order, so a later element with
      // the same key as an earlier one overwrites it.
      __insertionAdapterOfExternOrder.insert(alarm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose id equals the object's id, inside a transaction like the writes above.
   * The count of affected rows is discarded, so deleting an order that is not stored passes
   * silently.
   */
  @Override
  public void delete(final ExternOrder alarm) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds only the id, through the deletion adapter's bind method.
      __deletionAdapterOfExternOrder.handle(alarm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by id using the shared statement. Binding happens before the transaction begins, and
   * release follows endTransaction in the same finally block, so the statement is handed back even
   * when execution throws.
   */
  @Override
  public void deleteById(final Long id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, which must be released exactly once; the
    // finally block below does that.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // A null id binds NULL, matches no row and leaves the table unchanged.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of removed rows, which is ignored here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the statement to its shared holder so the next deleteById can reuse it instead of
      // compiling a new one.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Removes every stored order in one transaction and returns nothing. On an already empty table
   * it simply removes zero rows.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in the finally block
    // after it ends, as in deleteById.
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

  /**
   * Looks up one order by id and blocks until done. It returns an ExternOrder with every field
   * filled from the first matching row, or null when no row matches. A null id binds NULL, and
   * because id = NULL is never true, the result is then always null.
   */
  @Override
  public ExternOrder find(final Long id) {
    // LIMIT 1 means that even if several rows shared an id, only the first one the query returns
    // is mapped.
    final String _sql = "SELECT * FROM extern_order WHERE id = ? LIMIT 1";
    // Takes a pooled query object sized for one argument. The finally block returns it to the
    // pool, so it must not be used after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // As with the write methods, Room throws if this is called inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The false argument asks for the live cursor rather than a copy, and null means the query
    // cannot be cancelled. The cursor must therefore be closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws if one of these 34 columns is missing, so a table with a dropped or renamed column
      // fails here instead of returning partial objects.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfContractorName = CursorUtil.getColumnIndexOrThrow(_cursor, "contractor_name");
      final int _cursorIndexOfContractorCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "contractor_customer_name");
      final int _cursorIndexOfContractorOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "contractor_order_number");
      final int _cursorIndexOfContractorCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "contractor_customer_number");
      final int _cursorIndexOfContractorCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "contractor_customer_phone");
      final int _cursorIndexOfEmailStatusUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "email_status_update");
      final int _cursorIndexOfBranch = CursorUtil.getColumnIndexOrThrow(_cursor, "branch");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfTargetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "target_date");
      final int _cursorIndexOfMinTargetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "min_target_date");
      final int _cursorIndexOfMaxTargetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "max_target_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfMinEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "min_end_date");
      final int _cursorIndexOfMaxEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "max_end_date");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfContractorId = CursorUtil.getColumnIndexOrThrow(_cursor, "contractor_id");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfStatusDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "status_details");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
      final int _cursorIndexOfTargets = CursorUtil.getColumnIndexOrThrow(_cursor, "targets");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final int _cursorIndexOfClearance = CursorUtil.getColumnIndexOrThrow(_cursor, "clearance");
      final int _cursorIndexOfResultContainer = CursorUtil.getColumnIndexOrThrow(_cursor, "result_container");
      final int _cursorIndexOfSourceMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "source_metadata");
      final int _cursorIndexOfAcceptStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "accept_status");
      final int _cursorIndexOfAcceptStatusDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "accept_status_details");
      final int _cursorIndexOfMustAccept = CursorUtil.getColumnIndexOrThrow(_cursor, "must_accept");
      final int _cursorIndexOfAcceptTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "accept_timeout");
      final ExternOrder _result;
      // moveToFirst is false on an empty result, and that is the only path that yields null.
      if(_cursor.moveToFirst()) {
        _result = new ExternOrder();
        final Long _tmpId;
        // Numeric columns are checked with isNull first because getLong returns a primitive and
        // cannot report a missing value. Without the check, a NULL id would come back as a number
        // instead of null.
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
        // A date is read as a nullable Long and passed to the converter, the reverse of
        // dateToTimestamp in bind.
        final Date _tmpLastmodified;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastmodified)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastmodified);
        }
        _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
        _result.setLastmodified(_tmpLastmodified);
        // Text columns are read directly with getString, without a separate isNull check.
        final String _tmpContractorName;
        _tmpContractorName = _cursor.getString(_cursorIndexOfContractorName);
        _result.setContractorName(_tmpContractorName);
        final String _tmpContractorCustomerName;
        _tmpContractorCustomerName = _cursor.getString(_cursorIndexOfContractorCustomerName);
        _result.setContractorCustomerName(_tmpContractorCustomerName);
        final String _tmpContractorOrderNumber;
        _tmpContractorOrderNumber = _cursor.getString(_cursorIndexOfContractorOrderNumber);
        _result.setContractorOrderNumber(_tmpContractorOrderNumber);
        final String _tmpContractorCustomerNumber;
        _tmpContractorCustomerNumber = _cursor.getString(_cursorIndexOfContractorCustomerNumber);
        _result.setContractorCustomerNumber(_tmpContractorCustomerNumber);
        final String _tmpContractorCustomerPhone;
        _tmpContractorCustomerPhone = _cursor.getString(_cursorIndexOfContractorCustomerPhone);
        _result.setContractorCustomerPhone(_tmpContractorCustomerPhone);
        final String _tmpEmailStatusUpdate;
        _tmpEmailStatusUpdate = _cursor.getString(_cursorIndexOfEmailStatusUpdate);
        _result.setEmailStatusUpdate(_tmpEmailStatusUpdate);
        final String _tmpBranch;
        _tmpBranch = _cursor.getString(_cursorIndexOfBranch);
        _result.setBranch(_tmpBranch);
        final String _tmpOrderType;
        _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
        _result.setOrderType(_tmpOrderType);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        _result.setSource(_tmpSource);
        final Long _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final Date _tmpTargetDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTargetDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTargetDate);
        }
        _tmpTargetDate = __dateConverter.fromTimestamp(_tmp_1);
        _result.setTargetDate(_tmpTargetDate);
        final Date _tmpMinTargetDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfMinTargetDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfMinTargetDate);
        }
        _tmpMinTargetDate = __dateConverter.fromTimestamp(_tmp_2);
        _result.setMinTargetDate(_tmpMinTargetDate);
        final Date _tmpMaxTargetDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfMaxTargetDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfMaxTargetDate);
        }
        _tmpMaxTargetDate = __dateConverter.fromTimestamp(_tmp_3);
        _result.setMaxTargetDate(_tmpMaxTargetDate);
        final Date _tmpEndDate;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfEndDate);
        }
        _tmpEndDate = __dateConverter.fromTimestamp(_tmp_4);
        _result.setEndDate(_tmpEndDate);
        final Date _tmpMinEndDate;
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfMinEndDate)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfMinEndDate);
        }
        _tmpMinEndDate = __dateConverter.fromTimestamp(_tmp_5);
        _result.setMinEndDate(_tmpMinEndDate);
        final Date _tmpMaxEndDate;
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfMaxEndDate)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfMaxEndDate);
        }
        _tmpMaxEndDate = __dateConverter.fromTimestamp(_tmp_6);
        _result.setMaxEndDate(_tmpMaxEndDate);
        final Long _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
        }
        _result.setOrderId(_tmpOrderId);
        final Long _tmpContractorId;
        if (_cursor.isNull(_cursorIndexOfContractorId)) {
          _tmpContractorId = null;
        } else {
          _tmpContractorId = _cursor.getLong(_cursorIndexOfContractorId);
        }
        _result.setContractorId(_tmpContractorId);
        final Date _tmpCreatedDate;
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = __dateConverter.fromTimestamp(_tmp_7);
        _result.setCreatedDate(_tmpCreatedDate);
        final String _tmpStatusDetails;
        _tmpStatusDetails = _cursor.getString(_cursorIndexOfStatusDetails);
        _result.setStatusDetails(_tmpStatusDetails);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        // The vehicle text goes straight into the converter, and its result goes into setVehicle.
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfVehicle);
        _result.setVehicle(__vehicleConverter.fromDb(_tmp_8));
        // The targets text is decoded by its converter and cast to a raw List. The cast does not
        // check element types.
        final List _tmpTargets;
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfTargets);
        _tmpTargets = (List) __externTargetListConverter.fromDb(_tmp_9);
        _result.setTargets(_tmpTargets);
        final List _tmpRemarks;
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfRemarks);
        _tmpRemarks = (List) __remarkListConverter.fromDb(_tmp_10);
        _result.setRemarks(_tmpRemarks);
        // clearance maps NULL to null, 0 to false and any other number to true, so a stored 1 and
        // a stored 7 both read as true.
        final Boolean _tmpClearance;
        final Integer _tmp_11;
        if (_cursor.isNull(_cursorIndexOfClearance)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getInt(_cursorIndexOfClearance);
        }
        _tmpClearance = _tmp_11 == null ? null : _tmp_11 != 0;
        _result.setClearance(_tmpClearance);
        // Both map columns are decoded by the one shared map converter and cast to a raw HashMap.
        final HashMap _tmpResultContainer;
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfResultContainer);
        _tmpResultContainer = (HashMap) __hashMapConverter.fromDb(_tmp_12);
        _result.setResultContainer(_tmpResultContainer);
        final HashMap _tmpSourceMetadata;
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfSourceMetadata);
        _tmpSourceMetadata = (HashMap) __hashMapConverter.fromDb(_tmp_13);
        _result.setSourceMetadata(_tmpSourceMetadata);
        final String _tmpAcceptStatus;
        _tmpAcceptStatus = _cursor.getString(_cursorIndexOfAcceptStatus);
        _result.setAcceptStatus(_tmpAcceptStatus);
        final String _tmpAcceptStatusDetails;
        _tmpAcceptStatusDetails = _cursor.getString(_cursorIndexOfAcceptStatusDetails);
        _result.setAcceptStatusDetails(_tmpAcceptStatusDetails);
        final Boolean _tmpMustAccept;
        final Integer _tmp_14;
        if (_cursor.isNull(_cursorIndexOfMustAccept)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getInt(_cursorIndexOfMustAccept);
        }
        // must_accept is decoded by the same rule as clearance: only a stored 0 gives false.
        _tmpMustAccept = _tmp_14 == null ? null : _tmp_14 != 0;
        _result.setMustAccept(_tmpMustAccept);
        final Date _tmpAcceptTimeout;
        final Long _tmp_15;
        if (_cursor.isNull(_cursorIndexOfAcceptTimeout)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getLong(_cursorIndexOfAcceptTimeout);
        }
        _tmpAcceptTimeout = __dateConverter.fromTimestamp(_tmp_15);
        _result.setAcceptTimeout(_tmpAcceptTimeout);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen whether mapping succeeds or throws, so
      // an exception in a converter leaves neither open.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a LiveData that tracks one order by id. The argument is bound once, now. The LiveData
   * reruns the callable whenever the invalidation tracker reports a change to extern_order, and
   * each run produces a fresh object, or null if the row is gone.
   */
  @Override
  public LiveData<ExternOrder> findAsync(final Long id) {
    final String _sql = "SELECT * FROM extern_order WHERE id = ? LIMIT 1";
    // The bound query outlives this method, because every rerun of the callable needs it, so it is
    // not released here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // Only extern_order is observed, so changes to other tables never trigger a reload. The false
    // argument means the callable does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"extern_order"}, false, new Callable<ExternOrder>() {
      @Override
      public ExternOrder call() throws Exception {
        // Each rerun opens a new cursor on the same bound query, with the same uncopied,
        // uncancellable settings as find.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up again on every run, because each run gets a new cursor.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
          final int _cursorIndexOfContractorName = CursorUtil.getColumnIndexOrThrow(_cursor, "contractor_name");
          final int _cursorIndexOfContractorCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "contractor_customer_name");
          final int _cursorIndexOfContractorOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "contractor_order_number");
          final int _cursorIndexOfContractorCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "contractor_customer_number");
          final int _cursorIndexOfContractorCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "contractor_customer_phone");
          final int _cursorIndexOfEmailStatusUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "email_status_update");
          final int _cursorIndexOfBranch = CursorUtil.getColumnIndexOrThrow(_cursor, "branch");
          final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfTargetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "target_date");
          final int _cursorIndexOfMinTargetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "min_target_date");
          final int _cursorIndexOfMaxTargetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "max_target_date");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
          final int _cursorIndexOfMinEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "min_end_date");
          final int _cursorIndexOfMaxEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "max_end_date");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfContractorId = CursorUtil.getColumnIndexOrThrow(_cursor, "contractor_id");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
          final int _cursorIndexOfStatusDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "status_details");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
          final int _cursorIndexOfTargets = CursorUtil.getColumnIndexOrThrow(_cursor, "targets");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfClearance = CursorUtil.getColumnIndexOrThrow(_cursor, "clearance");
          final int _cursorIndexOfResultContainer = CursorUtil.getColumnIndexOrThrow(_cursor, "result_container");
          final int _cursorIndexOfSourceMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "source_metadata");
          final int _cursorIndexOfAcceptStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "accept_status");
          final int _cursorIndexOfAcceptStatusDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "accept_status_details");
          final int _cursorIndexOfMustAccept = CursorUtil.getColumnIndexOrThrow(_cursor, "must_accept");
          final int _cursorIndexOfAcceptTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "accept_timeout");
          final ExternOrder _result;
          // The mapping below matches find field for field. Any change to how a column is read
          // must be made here, in find and in both list readers.
          if(_cursor.moveToFirst()) {
            _result = new ExternOrder();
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
            final Date _tmpLastmodified;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfLastmodified)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastmodified);
            }
            _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
            _result.setLastmodified(_tmpLastmodified);
            final String _tmpContractorName;
            _tmpContractorName = _cursor.getString(_cursorIndexOfContractorName);
            _result.setContractorName(_tmpContractorName);
            final String _tmpContractorCustomerName;
            _tmpContractorCustomerName = _cursor.getString(_cursorIndexOfContractorCustomerName);
            _result.setContractorCustomerName(_tmpContractorCustomerName);
            final String _tmpContractorOrderNumber;
            _tmpContractorOrderNumber = _cursor.getString(_cursorIndexOfContractorOrderNumber);
            _result.setContractorOrderNumber(_tmpContractorOrderNumber);
            final String _tmpContractorCustomerNumber;
            _tmpContractorCustomerNumber = _cursor.getString(_cursorIndexOfContractorCustomerNumber);
            _result.setContractorCustomerNumber(_tmpContractorCustomerNumber);
            final String _tmpContractorCustomerPhone;
            _tmpContractorCustomerPhone = _cursor.getString(_cursorIndexOfContractorCustomerPhone);
            _result.setContractorCustomerPhone(_tmpContractorCustomerPhone);
            final String _tmpEmailStatusUpdate;
            _tmpEmailStatusUpdate = _cursor.getString(_cursorIndexOfEmailStatusUpdate);
            _result.setEmailStatusUpdate(_tmpEmailStatusUpdate);
            final String _tmpBranch;
            _tmpBranch = _cursor.getString(_cursorIndexOfBranch);
            _result.setBranch(_tmpBranch);
            final String _tmpOrderType;
            _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
            _result.setOrderType(_tmpOrderType);
            final String _tmpSource;
            _tmpSource = _cursor.getString(_cursorIndexOfSource);
            _result.setSource(_tmpSource);
            final Long _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            }
            _result.setUserId(_tmpUserId);
            final Date _tmpTargetDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTargetDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfTargetDate);
            }
            _tmpTargetDate = __dateConverter.fromTimestamp(_tmp_1);
            _result.setTargetDate(_tmpTargetDate);
            final Date _tmpMinTargetDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfMinTargetDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfMinTargetDate);
            }
            _tmpMinTargetDate = __dateConverter.fromTimestamp(_tmp_2);
            _result.setMinTargetDate(_tmpMinTargetDate);
            final Date _tmpMaxTargetDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMaxTargetDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfMaxTargetDate);
            }
            _tmpMaxTargetDate = __dateConverter.fromTimestamp(_tmp_3);
            _result.setMaxTargetDate(_tmpMaxTargetDate);
            final Date _tmpEndDate;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _tmpEndDate = __dateConverter.fromTimestamp(_tmp_4);
            _result.setEndDate(_tmpEndDate);
            final Date _tmpMinEndDate;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfMinEndDate)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfMinEndDate);
            }
            _tmpMinEndDate = __dateConverter.fromTimestamp(_tmp_5);
            _result.setMinEndDate(_tmpMinEndDate);
            final Date _tmpMaxEndDate;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfMaxEndDate)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfMaxEndDate);
            }
            _tmpMaxEndDate = __dateConverter.fromTimestamp(_tmp_6);
            _result.setMaxEndDate(_tmpMaxEndDate);
            final Long _tmpOrderId;
            if (_cursor.isNull(_cursorIndexOfOrderId)) {
              _tmpOrderId = null;
            } else {
              _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
            }
            _result.setOrderId(_tmpOrderId);
            final Long _tmpContractorId;
            if (_cursor.isNull(_cursorIndexOfContractorId)) {
              _tmpContractorId = null;
            } else {
              _tmpContractorId = _cursor.getLong(_cursorIndexOfContractorId);
            }
            _result.setContractorId(_tmpContractorId);
            final Date _tmpCreatedDate;
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            _tmpCreatedDate = __dateConverter.fromTimestamp(_tmp_7);
            _result.setCreatedDate(_tmpCreatedDate);
            final String _tmpStatusDetails;
            _tmpStatusDetails = _cursor.getString(_cursorIndexOfStatusDetails);
            _result.setStatusDetails(_tmpStatusDetails);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _result.setStatus(_tmpStatus);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfVehicle);
            _result.setVehicle(__vehicleConverter.fromDb(_tmp_8));
            final List _tmpTargets;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfTargets);
            _tmpTargets = (List) __externTargetListConverter.fromDb(_tmp_9);
            _result.setTargets(_tmpTargets);
            final List _tmpRemarks;
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfRemarks);
            _tmpRemarks = (List) __remarkListConverter.fromDb(_tmp_10);
            _result.setRemarks(_tmpRemarks);
            final Boolean _tmpClearance;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfClearance)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfClearance);
            }
            // clearance is decoded by the same NULL, 0 and nonzero rule as in find.
            _tmpClearance = _tmp_11 == null ? null : _tmp_11 != 0;
            _result.setClearance(_tmpClearance);
            final HashMap _tmpResultContainer;
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResultContainer);
            _tmpResultContainer = (HashMap) __hashMapConverter.fromDb(_tmp_12);
            _result.setResultContainer(_tmpResultContainer);
            final HashMap _tmpSourceMetadata;
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfSourceMetadata);
            _tmpSourceMetadata = (HashMap) __hashMapConverter.fromDb(_tmp_13);
            _result.setSourceMetadata(_tmpSourceMetadata);
            final String _tmpAcceptStatus;
            _tmpAcceptStatus = _cursor.getString(_cursorIndexOfAcceptStatus);
            _result.setAcceptStatus(_tmpAcceptStatus);
            final String _tmpAcceptStatusDetails;
            _tmpAcceptStatusDetails = _cursor.getString(_cursorIndexOfAcceptStatusDetails);
            _result.setAcceptStatusDetails(_tmpAcceptStatusDetails);
            final Boolean _tmpMustAccept;
            final Integer _tmp_14;
            if (_cursor.isNull(_cursorIndexOfMustAccept)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getInt(_cursorIndexOfMustAccept);
            }
            _tmpMustAccept = _tmp_14 == null ? null : _tmp_14 != 0;
            _result.setMustAccept(_tmpMustAccept);
            final Date _tmpAcceptTimeout;
            final Long _tmp_15;
            if (_cursor.isNull(_cursorIndexOfAcceptTimeout)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getLong(_cursorIndexOfAcceptTimeout);
            }
            _tmpAcceptTimeout = __dateConverter.fromTimestamp(_tmp_15);
            _result.setAcceptTimeout(_tmpAcceptTimeout);
          } else {
            _result = null;
          }
          // Returning null here, rather than throwing, lets observers see a deleted or
          // never-stored row as a null value.
          return _result;
        } finally {
          // Only the cursor is closed per run. The query stays bound for the next run.
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is finalized, once the LiveData
      // holding it has been garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Loads every stored order and blocks until done. It returns one ExternOrder per row, in
   * whatever order SQLite yields, since the query has no ORDER BY. An empty table gives an empty
   * list, never null.
   */
  @Override
  public List<ExternOrder> loadAll() {
    final String _sql = "select * from extern_order";
    // Zero arguments, because the query has no placeholders to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is uncopied and uncancellable, as in find, and is closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfContractorName = CursorUtil.getColumnIndexOrThrow(_cursor, "contractor_name");
      final int _cursorIndexOfContractorCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "contractor_customer_name");
      final int _cursorIndexOfContractorOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "contractor_order_number");
      final int _cursorIndexOfContractorCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "contractor_customer_number");
      final int _cursorIndexOfContractorCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "contractor_customer_phone");
      final int _cursorIndexOfEmailStatusUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "email_status_update");
      final int _cursorIndexOfBranch = CursorUtil.getColumnIndexOrThrow(_cursor, "branch");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfTargetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "target_date");
      final int _cursorIndexOfMinTargetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "min_target_date");
      final int _cursorIndexOfMaxTargetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "max_target_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfMinEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "min_end_date");
      final int _cursorIndexOfMaxEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "max_end_date");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfContractorId = CursorUtil.getColumnIndexOrThrow(_cursor, "contractor_id");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfStatusDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "status_details");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
      final int _cursorIndexOfTargets = CursorUtil.getColumnIndexOrThrow(_cursor, "targets");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final int _cursorIndexOfClearance = CursorUtil.getColumnIndexOrThrow(_cursor, "clearance");
      final int _cursorIndexOfResultContainer = CursorUtil.getColumnIndexOrThrow(_cursor, "result_container");
      final int _cursorIndexOfSourceMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "source_metadata");
      final int _cursorIndexOfAcceptStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "accept_status");
      final int _cursorIndexOfAcceptStatusDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "accept_status_details");
      final int _cursorIndexOfMustAccept = CursorUtil.getColumnIndexOrThrow(_cursor, "must_accept");
      final int _cursorIndexOfAcceptTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "accept_timeout");
      // getCount sizes the list up front. A table of 250 rows gives an ArrayList created with
      // capacity 250 that never has to grow while it is filled.
      final List<ExternOrder> _result = new ArrayList<ExternOrder>(_cursor.getCount());
      // moveToNext starts from before the first row, so the loop visits each row exactly once and
      // is skipped entirely on an empty table.
      while(_cursor.moveToNext()) {
        final ExternOrder _item;
        // Each row gets a fresh object, so no instance is shared between list entries.
        _item = new ExternOrder();
        final Long _tmpId;
        // Each row is mapped exactly as in find: numeric and date columns pass through isNull
        // checks, text is read directly, and converters decode the serialised fields.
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
        final Date _tmpLastmodified;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastmodified)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastmodified);
        }
        _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
        _item.setLastmodified(_tmpLastmodified);
        final String _tmpContractorName;
        _tmpContractorName = _cursor.getString(_cursorIndexOfContractorName);
        _item.setContractorName(_tmpContractorName);
        final String _tmpContractorCustomerName;
        _tmpContractorCustomerName = _cursor.getString(_cursorIndexOfContractorCustomerName);
        _item.setContractorCustomerName(_tmpContractorCustomerName);
        final String _tmpContractorOrderNumber;
        _tmpContractorOrderNumber = _cursor.getString(_cursorIndexOfContractorOrderNumber);
        _item.setContractorOrderNumber(_tmpContractorOrderNumber);
        final String _tmpContractorCustomerNumber;
        _tmpContractorCustomerNumber = _cursor.getString(_cursorIndexOfContractorCustomerNumber);
        _item.setContractorCustomerNumber(_tmpContractorCustomerNumber);
        final String _tmpContractorCustomerPhone;
        _tmpContractorCustomerPhone = _cursor.getString(_cursorIndexOfContractorCustomerPhone);
        _item.setContractorCustomerPhone(_tmpContractorCustomerPhone);
        final String _tmpEmailStatusUpdate;
        _tmpEmailStatusUpdate = _cursor.getString(_cursorIndexOfEmailStatusUpdate);
        _item.setEmailStatusUpdate(_tmpEmailStatusUpdate);
        final String _tmpBranch;
        _tmpBranch = _cursor.getString(_cursorIndexOfBranch);
        _item.setBranch(_tmpBranch);
        final String _tmpOrderType;
        _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
        _item.setOrderType(_tmpOrderType);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        _item.setSource(_tmpSource);
        final Long _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Date _tmpTargetDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTargetDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTargetDate);
        }
        _tmpTargetDate = __dateConverter.fromTimestamp(_tmp_1);
        _item.setTargetDate(_tmpTargetDate);
        final Date _tmpMinTargetDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfMinTargetDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfMinTargetDate);
        }
        _tmpMinTargetDate = __dateConverter.fromTimestamp(_tmp_2);
        _item.setMinTargetDate(_tmpMinTargetDate);
        final Date _tmpMaxTargetDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfMaxTargetDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfMaxTargetDate);
        }
        _tmpMaxTargetDate = __dateConverter.fromTimestamp(_tmp_3);
        _item.setMaxTargetDate(_tmpMaxTargetDate);
        final Date _tmpEndDate;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfEndDate);
        }
        _tmpEndDate = __dateConverter.fromTimestamp(_tmp_4);
        _item.setEndDate(_tmpEndDate);
        final Date _tmpMinEndDate;
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfMinEndDate)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfMinEndDate);
        }
        _tmpMinEndDate = __dateConverter.fromTimestamp(_tmp_5);
        _item.setMinEndDate(_tmpMinEndDate);
        final Date _tmpMaxEndDate;
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfMaxEndDate)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfMaxEndDate);
        }
        _tmpMaxEndDate = __dateConverter.fromTimestamp(_tmp_6);
        _item.setMaxEndDate(_tmpMaxEndDate);
        final Long _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
        }
        _item.setOrderId(_tmpOrderId);
        final Long _tmpContractorId;
        if (_cursor.isNull(_cursorIndexOfContractorId)) {
          _tmpContractorId = null;
        } else {
          _tmpContractorId = _cursor.getLong(_cursorIndexOfContractorId);
        }
        _item.setContractorId(_tmpContractorId);
        final Date _tmpCreatedDate;
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = __dateConverter.fromTimestamp(_tmp_7);
        _item.setCreatedDate(_tmpCreatedDate);
        final String _tmpStatusDetails;
        _tmpStatusDetails = _cursor.getString(_cursorIndexOfStatusDetails);
        _item.setStatusDetails(_tmpStatusDetails);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfVehicle);
        _item.setVehicle(__vehicleConverter.fromDb(_tmp_8));
        final List _tmpTargets;
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfTargets);
        _tmpTargets = (List) __externTargetListConverter.fromDb(_tmp_9);
        _item.setTargets(_tmpTargets);
        final List _tmpRemarks;
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfRemarks);
        _tmpRemarks = (List) __remarkListConverter.fromDb(_tmp_10);
        _item.setRemarks(_tmpRemarks);
        final Boolean _tmpClearance;
        final Integer _tmp_11;
        if (_cursor.isNull(_cursorIndexOfClearance)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getInt(_cursorIndexOfClearance);
        }
        // clearance maps NULL to null, 0 to false and anything else to true.
        _tmpClearance = _tmp_11 == null ? null : _tmp_11 != 0;
        _item.setClearance(_tmpClearance);
        final HashMap _tmpResultContainer;
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfResultContainer);
        _tmpResultContainer = (HashMap) __hashMapConverter.fromDb(_tmp_12);
        _item.setResultContainer(_tmpResultContainer);
        final HashMap _tmpSourceMetadata;
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfSourceMetadata);
        _tmpSourceMetadata = (HashMap) __hashMapConverter.fromDb(_tmp_13);
        _item.setSourceMetadata(_tmpSourceMetadata);
        final String _tmpAcceptStatus;
        _tmpAcceptStatus = _cursor.getString(_cursorIndexOfAcceptStatus);
        _item.setAcceptStatus(_tmpAcceptStatus);
        final String _tmpAcceptStatusDetails;
        _tmpAcceptStatusDetails = _cursor.getString(_cursorIndexOfAcceptStatusDetails);
        _item.setAcceptStatusDetails(_tmpAcceptStatusDetails);
        final Boolean _tmpMustAccept;
        final Integer _tmp_14;
        if (_cursor.isNull(_cursorIndexOfMustAccept)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getInt(_cursorIndexOfMustAccept);
        }
        _tmpMustAccept = _tmp_14 == null ? null : _tmp_14 != 0;
        _item.setMustAccept(_tmpMustAccept);
        final Date _tmpAcceptTimeout;
        final Long _tmp_15;
        if (_cursor.isNull(_cursorIndexOfAcceptTimeout)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getLong(_cursorIndexOfAcceptTimeout);
        }
        _tmpAcceptTimeout = __dateConverter.fromTimestamp(_tmp_15);
        _item.setAcceptTimeout(_tmpAcceptTimeout);
        // Items are appended in cursor order, so the list follows the query's row order.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query is released here because, unlike in the LiveData readers, nothing uses it after
      // this method returns.
      _statement.release();
    }
  }

  /**
   * LiveData form of loadAll. The list is rebuilt from scratch on each change to extern_order, so
   * observers receive a new list each time rather than an updated one.
   */
  @Override
  public LiveData<List<ExternOrder>> loadAllAsync() {
    final String _sql = "select * from extern_order";
    // The query has no placeholders, yet it is still kept until the callable is finalized, because
    // each rerun executes it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Registers on extern_order alone, outside a transaction, exactly as findAsync does.
    return __db.getInvalidationTracker().createLiveData(new String[]{"extern_order"}, false, new Callable<List<ExternOrder>>() {
      @Override
      public List<ExternOrder> call() throws Exception {
        // Each rerun reads the whole table again through a new cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
          final int _cursorIndexOfContractorName = CursorUtil.getColumnIndexOrThrow(_cursor, "contractor_name");
          final int _cursorIndexOfContractorCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "contractor_customer_name");
          final int _cursorIndexOfContractorOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "contractor_order_number");
          final int _cursorIndexOfContractorCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "contractor_customer_number");
          final int _cursorIndexOfContractorCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "contractor_customer_phone");
          final int _cursorIndexOfEmailStatusUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "email_status_update");
          final int _cursorIndexOfBranch = CursorUtil.getColumnIndexOrThrow(_cursor, "branch");
          final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfTargetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "target_date");
          final int _cursorIndexOfMinTargetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "min_target_date");
          final int _cursorIndexOfMaxTargetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "max_target_date");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
          final int _cursorIndexOfMinEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "min_end_date");
          final int _cursorIndexOfMaxEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "max_end_date");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfContractorId = CursorUtil.getColumnIndexOrThrow(_cursor, "contractor_id");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
          final int _cursorIndexOfStatusDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "status_details");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
          final int _cursorIndexOfTargets = CursorUtil.getColumnIndexOrThrow(_cursor, "targets");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfClearance = CursorUtil.getColumnIndexOrThrow(_cursor, "clearance");
          final int _cursorIndexOfResultContainer = CursorUtil.getColumnIndexOrThrow(_cursor, "result_container");
          final int _cursorIndexOfSourceMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "source_metadata");
          final int _cursorIndexOfAcceptStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "accept_status");
          final int _cursorIndexOfAcceptStatusDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "accept_status_details");
          final int _cursorIndexOfMustAccept = CursorUtil.getColumnIndexOrThrow(_cursor, "must_accept");
          final int _cursorIndexOfAcceptTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "accept_timeout");
          // The list's capacity comes from this run's row count.
          final List<ExternOrder> _result = new ArrayList<ExternOrder>(_cursor.getCount());
          // An empty table produces an empty list for observers, not null.
          while(_cursor.moveToNext()) {
            final ExternOrder _item;
            // Each row is mapped the same way as in loadAll and find, one new object per row.
            _item = new ExternOrder();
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
            final Date _tmpLastmodified;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfLastmodified)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastmodified);
            }
            _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
            _item.setLastmodified(_tmpLastmodified);
            final String _tmpContractorName;
            _tmpContractorName = _cursor.getString(_cursorIndexOfContractorName);
            _item.setContractorName(_tmpContractorName);
            final String _tmpContractorCustomerName;
            _tmpContractorCustomerName = _cursor.getString(_cursorIndexOfContractorCustomerName);
            _item.setContractorCustomerName(_tmpContractorCustomerName);
            final String _tmpContractorOrderNumber;
            _tmpContractorOrderNumber = _cursor.getString(_cursorIndexOfContractorOrderNumber);
            _item.setContractorOrderNumber(_tmpContractorOrderNumber);
            final String _tmpContractorCustomerNumber;
            _tmpContractorCustomerNumber = _cursor.getString(_cursorIndexOfContractorCustomerNumber);
            _item.setContractorCustomerNumber(_tmpContractorCustomerNumber);
            final String _tmpContractorCustomerPhone;
            _tmpContractorCustomerPhone = _cursor.getString(_cursorIndexOfContractorCustomerPhone);
            _item.setContractorCustomerPhone(_tmpContractorCustomerPhone);
            final String _tmpEmailStatusUpdate;
            _tmpEmailStatusUpdate = _cursor.getString(_cursorIndexOfEmailStatusUpdate);
            _item.setEmailStatusUpdate(_tmpEmailStatusUpdate);
            final String _tmpBranch;
            _tmpBranch = _cursor.getString(_cursorIndexOfBranch);
            _item.setBranch(_tmpBranch);
            final String _tmpOrderType;
            _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
            _item.setOrderType(_tmpOrderType);
            final String _tmpSource;
            _tmpSource = _cursor.getString(_cursorIndexOfSource);
            _item.setSource(_tmpSource);
            final Long _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final Date _tmpTargetDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTargetDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfTargetDate);
            }
            _tmpTargetDate = __dateConverter.fromTimestamp(_tmp_1);
            _item.setTargetDate(_tmpTargetDate);
            final Date _tmpMinTargetDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfMinTargetDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfMinTargetDate);
            }
            _tmpMinTargetDate = __dateConverter.fromTimestamp(_tmp_2);
            _item.setMinTargetDate(_tmpMinTargetDate);
            final Date _tmpMaxTargetDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMaxTargetDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfMaxTargetDate);
            }
            _tmpMaxTargetDate = __dateConverter.fromTimestamp(_tmp_3);
            _item.setMaxTargetDate(_tmpMaxTargetDate);
            final Date _tmpEndDate;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _tmpEndDate = __dateConverter.fromTimestamp(_tmp_4);
            _item.setEndDate(_tmpEndDate);
            final Date _tmpMinEndDate;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfMinEndDate)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfMinEndDate);
            }
            _tmpMinEndDate = __dateConverter.fromTimestamp(_tmp_5);
            _item.setMinEndDate(_tmpMinEndDate);
            final Date _tmpMaxEndDate;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfMaxEndDate)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfMaxEndDate);
            }
            _tmpMaxEndDate = __dateConverter.fromTimestamp(_tmp_6);
            _item.setMaxEndDate(_tmpMaxEndDate);
            final Long _tmpOrderId;
            if (_cursor.isNull(_cursorIndexOfOrderId)) {
              _tmpOrderId = null;
            } else {
              _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
            }
            _item.setOrderId(_tmpOrderId);
            final Long _tmpContractorId;
            if (_cursor.isNull(_cursorIndexOfContractorId)) {
              _tmpContractorId = null;
            } else {
              _tmpContractorId = _cursor.getLong(_cursorIndexOfContractorId);
            }
            _item.setContractorId(_tmpContractorId);
            final Date _tmpCreatedDate;
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            _tmpCreatedDate = __dateConverter.fromTimestamp(_tmp_7);
            _item.setCreatedDate(_tmpCreatedDate);
            final String _tmpStatusDetails;
            _tmpStatusDetails = _cursor.getString(_cursorIndexOfStatusDetails);
            _item.setStatusDetails(_tmpStatusDetails);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfVehicle);
            _item.setVehicle(__vehicleConverter.fromDb(_tmp_8));
            final List _tmpTargets;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfTargets);
            _tmpTargets = (List) __externTargetListConverter.fromDb(_tmp_9);
            _item.setTargets(_tmpTargets);
            final List _tmpRemarks;
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfRemarks);
            _tmpRemarks = (List) __remarkListConverter.fromDb(_tmp_10);
            _item.setRemarks(_tmpRemarks);
            final Boolean _tmpClearance;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfClearance)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfClearance);
            }
            // Booleans are decoded by the same rule as elsewhere: only a stored 0 gives false, and
            // NULL gives null.
            _tmpClearance = _tmp_11 == null ? null : _tmp_11 != 0;
            _item.setClearance(_tmpClearance);
            final HashMap _tmpResultContainer;
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResultContainer);
            _tmpResultContainer = (HashMap) __hashMapConverter.fromDb(_tmp_12);
            _item.setResultContainer(_tmpResultContainer);
            final HashMap _tmpSourceMetadata;
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfSourceMetadata);
            _tmpSourceMetadata = (HashMap) __hashMapConverter.fromDb(_tmp_13);
            _item.setSourceMetadata(_tmpSourceMetadata);
            final String _tmpAcceptStatus;
            _tmpAcceptStatus = _cursor.getString(_cursorIndexOfAcceptStatus);
            _item.setAcceptStatus(_tmpAcceptStatus);
            final String _tmpAcceptStatusDetails;
            _tmpAcceptStatusDetails = _cursor.getString(_cursorIndexOfAcceptStatusDetails);
            _item.setAcceptStatusDetails(_tmpAcceptStatusDetails);
            final Boolean _tmpMustAccept;
            final Integer _tmp_14;
            if (_cursor.isNull(_cursorIndexOfMustAccept)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getInt(_cursorIndexOfMustAccept);
            }
            _tmpMustAccept = _tmp_14 == null ? null : _tmp_14 != 0;
            _item.setMustAccept(_tmpMustAccept);
            final Date _tmpAcceptTimeout;
            final Long _tmp_15;
            if (_cursor.isNull(_cursorIndexOfAcceptTimeout)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getLong(_cursorIndexOfAcceptTimeout);
            }
            _tmpAcceptTimeout = __dateConverter.fromTimestamp(_tmp_15);
            _item.setAcceptTimeout(_tmpAcceptTimeout);
            _result.add(_item);
          }
          // The list is handed back to the tracker's LiveData, which delivers it to observers.
          return _result;
        } finally {
          // The cursor for this run is closed, while the query stays available for the next run.
          _cursor.close();
        }
      }

      // Returns the pooled query once this callable becomes unreachable, as findAsync does.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
