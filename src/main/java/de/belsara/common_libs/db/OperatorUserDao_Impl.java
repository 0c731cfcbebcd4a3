/*
 * Maps OperatorUser objects to and from rows of the operator_user table. Writes go through one
 * insertion adapter, one deletion adapter and two shared delete statements, each run inside a
 * transaction on the shared RoomDatabase. Every read runs a SELECT * query and rebuilds each row
 * field by field into an OperatorUser with an optional nested User. Blocking reads release their
 * pooled statement before returning. LiveData reads bind their arguments once and re-run that same
 * statement whenever the operator_user table changes. The three converter fields are shared by
 * writes and reads, so a list or date stored by bind must read back through the matching fromDb or
 * fromTimestamp.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.belsara.common_libs.converter.DateConverter;
import de.belsara.common_libs.converter.LongListConverter;
import de.belsara.common_libs.converter.StringListConverter;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the OperatorUserDao contract against one RoomDatabase. All state lives in final
 * fields set in the constructor and shared by every call. Each method either runs its work at once
 * on the calling thread or hands back a LiveData whose query runs later whenever the table
 * changes.
 */
@SuppressWarnings("unchecked")
public final class OperatorUserDao_Impl implements OperatorUserDao {
  /**
   * The database every adapter, shared statement and query in this class is bound to. Transactions
   * are opened and closed on it directly, so every write method pairs beginTransaction with
   * endTransaction on this same object.
   */
  private final RoomDatabase __db;

  /**
   * Turns one OperatorUser into a bound INSERT OR REPLACE statement. It is used both for the
   * single insert that returns a row id and for the varargs insertOrReplace.
   */
  private final EntityInsertionAdapter<OperatorUser> __insertionAdapterOfOperatorUser;

  /**
   * Deletes by the id column alone. Only getId of the passed object matters; every other field of
   * the OperatorUser is ignored when the row is matched.
   */
  private final EntityDeletionOrUpdateAdapter<OperatorUser> __deletionAdapterOfOperatorUser;

  /**
   * A reusable compiled DELETE ... WHERE id = ? statement. It must be acquired and released around
   * each use, because the one instance is handed out again on the next deleteById call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * A reusable DELETE with no WHERE clause, so running it empties the whole operator_user table in
   * one statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Converts Date values to Long timestamps on write and back on read. It is used both for the
   * operator's lastmodified and for the nested User's lastmodified column.
   */
  private final DateConverter __dateConverter = new DateConverter();

  /**
   * Packs List<String> fields into one text column and unpacks them on read. It is used for roles,
   * allRoles and orderTypes. The text format it writes is what the roles filter in
   * loadAllDriversAsync searches.
   */
  private final StringListConverter __stringListConverter = new StringListConverter();

  /**
   * Packs the branches List<Long> into a text column on write and parses it back on read. Changing
   * its format breaks every row already stored.
   */
  private final LongListConverter __longListConverter = new LongListConverter();

  /**
   * Stores the database handle and builds the four write helpers against it. No row is read or
   * written here; each helper supplies its SQL through createQuery when it is used.
   */
  public OperatorUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOperatorUser = new EntityInsertionAdapter<OperatorUser>(__db) {
      @Override
      public String createQuery() {
        // Placeholder N fills the Nth column in this list, so bind below must use exactly these
        // positions: 1 is id, 12 is orderTypes, and 13 to 20 are the flattened User columns.
        // Adding or reordering a column means renumbering every bind call. With OR REPLACE, a row
        // that clashes on a unique or primary key is deleted and replaced instead of the insert
        // failing.
        return "INSERT OR REPLACE INTO `operator_user` (`id`,`companyId`,`lastmodified`,`currentOrderId`,`currentTourId`,`statusId`,`roles`,`allRoles`,`branches`,`trackingMode`,`picture`,`orderTypes`,`user_id`,`user_company_id`,`user_company_lastmodified`,`identity`,`displayName`,`lastName`,`foreName`,`online`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OperatorUser value) {
        // Each nullable boxed getter is checked first because bindLong takes a primitive. Unboxing
        // a null Long would throw, so a null value is bound as SQL NULL instead.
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

        // The Date is turned into a Long before binding. If the converter returns null, for
        // example for a null date, the column gets NULL and reads back as a null timestamp through
        // fromTimestamp.
        final Long _tmp;
        _tmp = __dateConverter.dateToTimestamp(value.getLastmodified());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getCurrentOrderId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getCurrentOrderId());
        }
        if (value.getCurrentTourId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCurrentTourId());
        }
        if (value.getStatusId() == null) {
          stmt.bindNull(6);
        } else {
          // statusId is stored as plain text. The read filters compare it with the literals 'WP'
          // and 'WO', so the exact string written here decides which LiveData lists include the
          // row.
          stmt.bindString(6, value.getStatusId());
        }

        final String _tmp_1;
        // The roles list becomes one string, or NULL when the converter returns null. A NULL roles
        // column never matches the DRIVER filter in the two driver queries, because concatenating
        // with NULL yields NULL.
        _tmp_1 = __stringListConverter.toDb(value.getRoles());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }

        final String _tmp_2;
        // allRoles goes through the same string-list converter as roles but into its own column.
        // The driver queries look only at roles, never at allRoles.
        _tmp_2 = __stringListConverter.toDb(value.getAllRoles());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }

        final String _tmp_3;
        // branches uses the Long list converter, so it is stored as text and not as a number. This
        // column cannot be compared numerically in SQL without parsing it.
        _tmp_3 = __longListConverter.toDb(value.getBranches());
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_3);
        }
        if (value.getTrackingMode() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTrackingMode());
        }
        if (value.getPicture() == null) {
          stmt.bindNull(11);
        } else {
          // The picture bytes are stored as a BLOB and come back through getBlob. A null picture
          // binds NULL.
          stmt.bindBlob(11, value.getPicture());
        }

        final String _tmp_4;
        _tmp_4 = __stringListConverter.toDb(value.getOrderTypes());
        if (_tmp_4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_4);
        }

        // The nested User is flattened into columns 13 to 20 of the same row. There is no separate
        // user table, so the User's data lives and dies with this operator row.
        final User _tmpUser = value.getUser();
        if (_tmpUser != null) {
          // Inside a present User each field is bound on its own. A User whose id is null still
          // writes its other fields, so findByUserId cannot find it by id even though the row
          // exists.
          if (_tmpUser.getId() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindLong(13, _tmpUser.getId());
          }
          if (_tmpUser.getCompanyId() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindLong(14, _tmpUser.getCompanyId());
          }

          final Long _tmp_5;
          // The User's lastmodified is stored in the column named user_company_lastmodified.
          // Readers look for that exact name, so renaming it here means renaming it in every
          // reader too.
          _tmp_5 = __dateConverter.dateToTimestamp(_tmpUser.getLastmodified());
          if (_tmp_5 == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindLong(15, _tmp_5);
          }
          if (_tmpUser.getIdentity() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpUser.getIdentity());
          }
          if (_tmpUser.getDisplayName() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpUser.getDisplayName());
          }
          if (_tmpUser.getLastName() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpUser.getLastName());
          }
          if (_tmpUser.getForeName() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpUser.getForeName());
          }
          // online is a primitive boolean, so whenever a User is present column 20 always gets 0
          // or 1 and is never NULL. That guarantees the all-columns-NULL check in the readers sees
          // a non-NULL value, so a stored User comes back as a non-null object even if every other
          // field was null.
          final int _tmp_6;
          _tmp_6 = _tmpUser.isOnline() ? 1 : 0;
          stmt.bindLong(20, _tmp_6);
        } else {
          // With no User, all eight user columns, online included, are set to NULL. This is
          // exactly the pattern the readers test for when deciding to return a null User.
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
        }
      }
    };
    this.__deletionAdapterOfOperatorUser = new EntityDeletionOrUpdateAdapter<OperatorUser>(__db) {
      @Override
      public String createQuery() {
        // The row is matched only on `id`. If several OperatorUser objects share an id, deleting
        // any one of them removes the single stored row.
        return "DELETE FROM `operator_user` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OperatorUser value) {
        // A null id binds NULL. `id = NULL` is never true in SQL, so deleting an object whose id
        // is null removes no rows and raises no error.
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
        // The compiled statement is shared, so the id argument is bound fresh on each deleteById
        // call after acquire. It must never be cached between calls.
        final String _query = "DELETE FROM operator_user WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row is removed. LiveData readers observing operator_user are
        // then re-run and report empty results.
        final String _query = "DELETE FROM operator_user";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one row and returns the SQLite row id of the row just written. The whole
   * step runs in a transaction, so a failure while binding or executing leaves the table
   * unchanged.
   */
  @Override
  public long insert(final OperatorUser op) {
    // This throws if the caller is inside a coroutine-based Room transaction, where a blocking
    // call like this one is not allowed. The check runs before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The result is captured before setTransactionSuccessful so it can be returned after the
      // commit. The finally block still ends the transaction if this line throws.
      final long _result = __insertionAdapterOfOperatorUser.insertAndReturnId(op);
      // Only once this line has run does endTransaction commit. If an exception skips it,
      // endTransaction in the finally rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All objects are written in one transaction, so either every row lands or, on a failure part
   * way through, none do. An empty varargs call opens and commits an empty transaction.
   */
  @Override
  public void insertOrReplace(final OperatorUser... ops) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is bound and executed in turn with INSERT OR REPLACE. Two elements with the
      // same id leave only the later one in the table.
      __insertionAdapterOfOperatorUser.insert(ops);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id equals op.getId(). A missing row, or a null id, simply deletes
   * nothing, and no count is reported back.
   */
  @Override
  public void delete(final OperatorUser op) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE. Its return count is dropped here, so callers
      // cannot tell whether a row existed.
      __deletionAdapterOfOperatorUser.handle(op);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by a bare id without needing an OperatorUser. It uses the shared compiled statement,
   * so acquire and release must stay paired.
   */
  @Override
  public void deleteById(final Long id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts. The finally releases it
    // whether or not the delete succeeds, so the next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // A null id binds NULL, which matches no row. A call with null is therefore a harmless no-op.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows went, but the count is discarded. Deleting an id
      // that is not present is not treated as an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release happens after endTransaction, so the shared statement is not handed to another
      // caller while this transaction may still be using it.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Clears the table inside a transaction, using the same acquire, execute and release order as
   * deleteById.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // One statement removes all rows. If it throws, setTransactionSuccessful is skipped and
      // endTransaction rolls back, so the table keeps its rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Blocking lookup of one row by id. It returns a fully built OperatorUser, or null when no row
   * has that id.
   */
  @Override
  public OperatorUser find(final Long id) {
    final String _sql = "SELECT * FROM operator_user WHERE id = ? LIMIT 1";
    // The pooled query object is sized for exactly one argument, matching the single ? in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL. `id = NULL` never matches, so find(null) always returns null rather
    // than throwing.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs immediately on the calling thread. Calling this from the main thread does
    // blocking I/O there.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. With SELECT * they
      // depend on the table's real column order, and a missing column throws here before any
      // mapping starts.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfCurrentOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentOrderId");
      final int _cursorIndexOfCurrentTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTourId");
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
      final int _cursorIndexOfRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "roles");
      final int _cursorIndexOfAllRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "allRoles");
      final int _cursorIndexOfBranches = CursorUtil.getColumnIndexOrThrow(_cursor, "branches");
      final int _cursorIndexOfTrackingMode = CursorUtil.getColumnIndexOrThrow(_cursor, "trackingMode");
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfOrderTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "orderTypes");
      // The indices ending in _1 belong to the nested User's columns. The User reuses the field
      // names id, companyId and lastmodified, which the table stores as user_id, user_company_id
      // and user_company_lastmodified.
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCompanyId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company_id");
      final int _cursorIndexOfLastmodified_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company_lastmodified");
      final int _cursorIndexOfIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "identity");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfForeName = CursorUtil.getColumnIndexOrThrow(_cursor, "foreName");
      final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
      final OperatorUser _result;
      // LIMIT 1 means at most one row. An empty cursor falls through to the else branch and the
      // method returns null.
      if(_cursor.moveToFirst()) {
        final User _tmp_user;
        // A User is built only if at least one of its eight columns is non-NULL. A row written
        // with a null User has all eight NULL and yields a null User, while a row with only online
        // = 0 still yields a User because online was non-NULL.
        if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCompanyId_1) && _cursor.isNull(_cursorIndexOfLastmodified_1) && _cursor.isNull(_cursorIndexOfIdentity) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfForeName) && _cursor.isNull(_cursorIndexOfOnline))) {
          // The User is filled through setters, one column at a time. Numeric fields use isNull
          // first so SQL NULL becomes a null Long instead of 0.
          _tmp_user = new User();
          final Long _tmpId;
          if (_cursor.isNull(_cursorIndexOfId_1)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getLong(_cursorIndexOfId_1);
          }
          _tmp_user.setId(_tmpId);
          final Long _tmpCompanyId;
          if (_cursor.isNull(_cursorIndexOfCompanyId_1)) {
            _tmpCompanyId = null;
          } else {
            _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId_1);
          }
          _tmp_user.setCompanyId(_tmpCompanyId);
          // The timestamp column is read as a nullable Long and only then passed to the date
          // converter. A NULL column therefore reaches fromTimestamp as null rather than as 0.
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfLastmodified_1)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfLastmodified_1);
          }
          final Date _tmpLastmodified;
          _tmpLastmodified = __dateConverter.fromTimestamp(_tmp_1);
          _tmp_user.setLastmodified(_tmpLastmodified);
          final String _tmpIdentity;
          _tmpIdentity = _cursor.getString(_cursorIndexOfIdentity);
          _tmp_user.setIdentity(_tmpIdentity);
          final String _tmpDisplayName;
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
          _tmp_user.setDisplayName(_tmpDisplayName);
          final String _tmpLastName;
          _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
          _tmp_user.setLastName(_tmpLastName);
          final String _tmpForeName;
          _tmpForeName = _cursor.getString(_cursorIndexOfForeName);
          _tmp_user.setForeName(_tmpForeName);
          // The stored 0 or 1 is read as an int and any non-zero value counts as online. A stored
          // 2 would also read as true.
          final boolean _tmpOnline;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfOnline);
          _tmpOnline = _tmp_2 != 0;
          _tmp_user.setOnline(_tmpOnline);
        }  else  {
          _tmp_user = null;
        }
        // The outer object is built after its User so the User can be attached at the end with
        // setUser.
        _result = new OperatorUser();
        final Long _tmpId_1;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId_1 = null;
        } else {
          _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId_1);
        final Long _tmpCompanyId_1;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId_1 = null;
        } else {
          _tmpCompanyId_1 = _cursor.getLong(_cursorIndexOfCompanyId);
        }
        _result.setCompanyId(_tmpCompanyId_1);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastmodified)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfLastmodified);
        }
        final Date _tmpLastmodified_1;
        _tmpLastmodified_1 = __dateConverter.fromTimestamp(_tmp_3);
        _result.setLastmodified(_tmpLastmodified_1);
        final Long _tmpCurrentOrderId;
        if (_cursor.isNull(_cursorIndexOfCurrentOrderId)) {
          _tmpCurrentOrderId = null;
        } else {
          _tmpCurrentOrderId = _cursor.getLong(_cursorIndexOfCurrentOrderId);
        }
        _result.setCurrentOrderId(_tmpCurrentOrderId);
        final Long _tmpCurrentTourId;
        if (_cursor.isNull(_cursorIndexOfCurrentTourId)) {
          _tmpCurrentTourId = null;
        } else {
          _tmpCurrentTourId = _cursor.getLong(_cursorIndexOfCurrentTourId);
        }
        _result.setCurrentTourId(_tmpCurrentTourId);
        final String _tmpStatusId;
        _tmpStatusId = _cursor.getString(_cursorIndexOfStatusId);
        _result.setStatusId(_tmpStatusId);
        // The roles text is turned back into a list by the same converter instance that produced
        // it in bind.
        final List<String> _tmpRoles;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfRoles);
        _tmpRoles = __stringListConverter.fromDb(_tmp_4);
        _result.setRoles(_tmpRoles);
        final List<String> _tmpAllRoles;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfAllRoles);
        _tmpAllRoles = __stringListConverter.fromDb(_tmp_5);
        _result.setAllRoles(_tmpAllRoles);
        final List<Long> _tmpBranches;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfBranches);
        _tmpBranches = __longListConverter.fromDb(_tmp_6);
        _result.setBranches(_tmpBranches);
        final String _tmpTrackingMode;
        _tmpTrackingMode = _cursor.getString(_cursorIndexOfTrackingMode);
        _result.setTrackingMode(_tmpTrackingMode);
        // picture is read as raw bytes straight into the object. No conversion step sits between
        // the column and setPicture.
        final byte[] _tmpPicture;
        _tmpPicture = _cursor.getBlob(_cursorIndexOfPicture);
        _result.setPicture(_tmpPicture);
        final List<String> _tmpOrderTypes;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfOrderTypes);
        _tmpOrderTypes = __stringListConverter.fromDb(_tmp_7);
        _result.setOrderTypes(_tmpOrderTypes);
        // The User built or nulled above is attached last. A null here means all eight user
        // columns were NULL in this row.
        _result.setUser(_tmp_user);
      } else {
        // No matching row leads to a null result, not an exception. Callers must handle null.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, and both happen even if
      // mapping threw part way through.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up an operator by the nested User's id, stored in the user_id column. With several rows
   * sharing a user_id, LIMIT 1 without ORDER BY returns one of them, and which one is not fixed.
   */
  @Override
  public OperatorUser findByUserId(final Long id) {
    final String _sql = "SELECT * FROM operator_user WHERE user_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null user id binds NULL and matches nothing. This also means rows written with a null User
    // can never be found through this method.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // As in find, the check runs only after binding and before the query, so a call from inside a
    // coroutine transaction throws before touching the cursor.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfCurrentOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentOrderId");
      final int _cursorIndexOfCurrentTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTourId");
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
      final int _cursorIndexOfRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "roles");
      final int _cursorIndexOfAllRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "allRoles");
      final int _cursorIndexOfBranches = CursorUtil.getColumnIndexOrThrow(_cursor, "branches");
      final int _cursorIndexOfTrackingMode = CursorUtil.getColumnIndexOrThrow(_cursor, "trackingMode");
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfOrderTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "orderTypes");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCompanyId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company_id");
      final int _cursorIndexOfLastmodified_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company_lastmodified");
      final int _cursorIndexOfIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "identity");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfForeName = CursorUtil.getColumnIndexOrThrow(_cursor, "foreName");
      final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
      final OperatorUser _result;
      // Only the first row is mapped, so the cursor never needs to be walked further.
      if(_cursor.moveToFirst()) {
        final User _tmp_user;
        // The same all-NULL rule as the other readers decides between a User object and null.
        if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCompanyId_1) && _cursor.isNull(_cursorIndexOfLastmodified_1) && _cursor.isNull(_cursorIndexOfIdentity) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfForeName) && _cursor.isNull(_cursorIndexOfOnline))) {
          _tmp_user = new User();
          final Long _tmpId;
          if (_cursor.isNull(_cursorIndexOfId_1)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getLong(_cursorIndexOfId_1);
          }
          _tmp_user.setId(_tmpId);
          final Long _tmpCompanyId;
          if (_cursor.isNull(_cursorIndexOfCompanyId_1)) {
            _tmpCompanyId = null;
          } else {
            _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId_1);
          }
          _tmp_user.setCompanyId(_tmpCompanyId);
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfLastmodified_1)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfLastmodified_1);
          }
          final Date _tmpLastmodified;
          _tmpLastmodified = __dateConverter.fromTimestamp(_tmp_1);
          _tmp_user.setLastmodified(_tmpLastmodified);
          final String _tmpIdentity;
          _tmpIdentity = _cursor.getString(_cursorIndexOfIdentity);
          _tmp_user.setIdentity(_tmpIdentity);
          final String _tmpDisplayName;
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
          _tmp_user.setDisplayName(_tmpDisplayName);
          final String _tmpLastName;
          _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
          _tmp_user.setLastName(_tmpLastName);
          final String _tmpForeName;
          _tmpForeName = _cursor.getString(_cursorIndexOfForeName);
          _tmp_user.setForeName(_tmpForeName);
          final boolean _tmpOnline;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfOnline);
          _tmpOnline = _tmp_2 != 0;
          _tmp_user.setOnline(_tmpOnline);
        }  else  {
          _tmp_user = null;
        }
        _result = new OperatorUser();
        final Long _tmpId_1;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId_1 = null;
        } else {
          _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId_1);
        final Long _tmpCompanyId_1;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId_1 = null;
        } else {
          _tmpCompanyId_1 = _cursor.getLong(_cursorIndexOfCompanyId);
        }
        _result.setCompanyId(_tmpCompanyId_1);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastmodified)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfLastmodified);
        }
        final Date _tmpLastmodified_1;
        _tmpLastmodified_1 = __dateConverter.fromTimestamp(_tmp_3);
        _result.setLastmodified(_tmpLastmodified_1);
        final Long _tmpCurrentOrderId;
        if (_cursor.isNull(_cursorIndexOfCurrentOrderId)) {
          _tmpCurrentOrderId = null;
        } else {
          _tmpCurrentOrderId = _cursor.getLong(_cursorIndexOfCurrentOrderId);
        }
        _result.setCurrentOrderId(_tmpCurrentOrderId);
        final Long _tmpCurrentTourId;
        if (_cursor.isNull(_cursorIndexOfCurrentTourId)) {
          _tmpCurrentTourId = null;
        } else {
          _tmpCurrentTourId = _cursor.getLong(_cursorIndexOfCurrentTourId);
        }
        _result.setCurrentTourId(_tmpCurrentTourId);
        final String _tmpStatusId;
        _tmpStatusId = _cursor.getString(_cursorIndexOfStatusId);
        _result.setStatusId(_tmpStatusId);
        final List<String> _tmpRoles;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfRoles);
        _tmpRoles = __stringListConverter.fromDb(_tmp_4);
        _result.setRoles(_tmpRoles);
        final List<String> _tmpAllRoles;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfAllRoles);
        _tmpAllRoles = __stringListConverter.fromDb(_tmp_5);
        _result.setAllRoles(_tmpAllRoles);
        final List<Long> _tmpBranches;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfBranches);
        _tmpBranches = __longListConverter.fromDb(_tmp_6);
        _result.setBranches(_tmpBranches);
        final String _tmpTrackingMode;
        _tmpTrackingMode = _cursor.getString(_cursorIndexOfTrackingMode);
        _result.setTrackingMode(_tmpTrackingMode);
        final byte[] _tmpPicture;
        _tmpPicture = _cursor.getBlob(_cursorIndexOfPicture);
        _result.setPicture(_tmpPicture);
        final List<String> _tmpOrderTypes;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfOrderTypes);
        _tmpOrderTypes = __stringListConverter.fromDb(_tmp_7);
        _result.setOrderTypes(_tmpOrderTypes);
        // The User is attached last, in the same order as in find, so both lookups return
        // identically shaped objects.
        _result.setUser(_tmp_user);
      } else {
        // No row with that user_id yields null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking batch lookup by operator id. The SQL is built at call time because the number of
   * placeholders depends on the array's length.
   */
  @Override
  public List<OperatorUser> find(final Long[] operatorIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM operator_user WHERE id IN(");
    // A null array throws a NullPointerException here, before any SQL is built.
    final int _inputSize = operatorIds.length;
    // One ? is added per id, separated by commas. Three ids give "... WHERE id IN(?,?,?)". Zero
    // ids give "IN()", which SQLite treats as an empty list that matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The leading 0 is the count of arguments that come before the list. There are none, so the
    // argument count equals the array length.
    final int _argCount = 0 + _inputSize;
    // A very long array needs one bound parameter per id and can exceed SQLite's limit on host
    // parameters, in which case preparing the query fails.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound in array order to positions 1..n. A null element binds NULL and matches no
    // row. A duplicate id still returns its row only once, because IN tests membership.
    for (Long _item : operatorIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfCurrentOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentOrderId");
      final int _cursorIndexOfCurrentTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTourId");
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
      final int _cursorIndexOfRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "roles");
      final int _cursorIndexOfAllRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "allRoles");
      final int _cursorIndexOfBranches = CursorUtil.getColumnIndexOrThrow(_cursor, "branches");
      final int _cursorIndexOfTrackingMode = CursorUtil.getColumnIndexOrThrow(_cursor, "trackingMode");
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfOrderTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "orderTypes");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCompanyId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company_id");
      final int _cursorIndexOfLastmodified_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company_lastmodified");
      final int _cursorIndexOfIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "identity");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfForeName = CursorUtil.getColumnIndexOrThrow(_cursor, "foreName");
      final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
      // getCount sizes the list to the number of rows, so adding each mapped row never grows the
      // backing array.
      final List<OperatorUser> _result = new ArrayList<OperatorUser>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext both advances and ends the loop
      // after the last row.
      while(_cursor.moveToNext()) {
        final OperatorUser _item_1;
        final User _tmp_user;
        // For each row the User is rebuilt from scratch. Objects from different rows never share a
        // User instance.
        if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCompanyId_1) && _cursor.isNull(_cursorIndexOfLastmodified_1) && _cursor.isNull(_cursorIndexOfIdentity) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfForeName) && _cursor.isNull(_cursorIndexOfOnline))) {
          _tmp_user = new User();
          final Long _tmpId;
          if (_cursor.isNull(_cursorIndexOfId_1)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getLong(_cursorIndexOfId_1);
          }
          _tmp_user.setId(_tmpId);
          final Long _tmpCompanyId;
          if (_cursor.isNull(_cursorIndexOfCompanyId_1)) {
            _tmpCompanyId = null;
          } else {
            _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId_1);
          }
          _tmp_user.setCompanyId(_tmpCompanyId);
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfLastmodified_1)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfLastmodified_1);
          }
          final Date _tmpLastmodified;
          _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
          _tmp_user.setLastmodified(_tmpLastmodified);
          final String _tmpIdentity;
          _tmpIdentity = _cursor.getString(_cursorIndexOfIdentity);
          _tmp_user.setIdentity(_tmpIdentity);
          final String _tmpDisplayName;
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
          _tmp_user.setDisplayName(_tmpDisplayName);
          final String _tmpLastName;
          _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
          _tmp_user.setLastName(_tmpLastName);
          final String _tmpForeName;
          _tmpForeName = _cursor.getString(_cursorIndexOfForeName);
          _tmp_user.setForeName(_tmpForeName);
          final boolean _tmpOnline;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfOnline);
          _tmpOnline = _tmp_1 != 0;
          _tmp_user.setOnline(_tmpOnline);
        }  else  {
          _tmp_user = null;
        }
        _item_1 = new OperatorUser();
        final Long _tmpId_1;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId_1 = null;
        } else {
          _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
        }
        _item_1.setId(_tmpId_1);
        final Long _tmpCompanyId_1;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId_1 = null;
        } else {
          _tmpCompanyId_1 = _cursor.getLong(_cursorIndexOfCompanyId);
        }
        _item_1.setCompanyId(_tmpCompanyId_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastmodified)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastmodified);
        }
        final Date _tmpLastmodified_1;
        _tmpLastmodified_1 = __dateConverter.fromTimestamp(_tmp_2);
        _item_1.setLastmodified(_tmpLastmodified_1);
        final Long _tmpCurrentOrderId;
        if (_cursor.isNull(_cursorIndexOfCurrentOrderId)) {
          _tmpCurrentOrderId = null;
        } else {
          _tmpCurrentOrderId = _cursor.getLong(_cursorIndexOfCurrentOrderId);
        }
        _item_1.setCurrentOrderId(_tmpCurrentOrderId);
        final Long _tmpCurrentTourId;
        if (_cursor.isNull(_cursorIndexOfCurrentTourId)) {
          _tmpCurrentTourId = null;
        } else {
          _tmpCurrentTourId = _cursor.getLong(_cursorIndexOfCurrentTourId);
        }
        _item_1.setCurrentTourId(_tmpCurrentTourId);
        final String _tmpStatusId;
        _tmpStatusId = _cursor.getString(_cursorIndexOfStatusId);
        _item_1.setStatusId(_tmpStatusId);
        final List<String> _tmpRoles;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfRoles);
        _tmpRoles = __stringListConverter.fromDb(_tmp_3);
        _item_1.setRoles(_tmpRoles);
        final List<String> _tmpAllRoles;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfAllRoles);
        _tmpAllRoles = __stringListConverter.fromDb(_tmp_4);
        _item_1.setAllRoles(_tmpAllRoles);
        final List<Long> _tmpBranches;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfBranches);
        _tmpBranches = __longListConverter.fromDb(_tmp_5);
        _item_1.setBranches(_tmpBranches);
        final String _tmpTrackingMode;
        _tmpTrackingMode = _cursor.getString(_cursorIndexOfTrackingMode);
        _item_1.setTrackingMode(_tmpTrackingMode);
        final byte[] _tmpPicture;
        _tmpPicture = _cursor.getBlob(_cursorIndexOfPicture);
        _item_1.setPicture(_tmpPicture);
        final List<String> _tmpOrderTypes;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfOrderTypes);
        _tmpOrderTypes = __stringListConverter.fromDb(_tmp_6);
        _item_1.setOrderTypes(_tmpOrderTypes);
        _item_1.setUser(_tmp_user);
        // Rows come back in the order SQLite yields them, not in the order of the input array. Ids
        // with no row are simply absent from the list.
        _result.add(_item_1);
      }
      // An empty list, never null, is returned when nothing matched, including when the array was
      // empty.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observable single-row lookup by id. The LiveData emits a new OperatorUser, or null, each time
   * the operator_user table changes while it has an active observer.
   */
  @Override
  public LiveData<OperatorUser> findAsync(final Long id) {
    // The SQL and argument are fixed when this method is called. Later changes to whatever id the
    // caller holds do not change what the LiveData observes.
    final String _sql = "SELECT * FROM operator_user WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      // Binding happens once, here, on the caller's thread. Each re-run of the callable reuses
      // this bound statement.
      _statement.bindLong(_argIndex, id);
    }
    // The table list tells Room which tables to watch. Any write through this database to
    // operator_user invalidates the LiveData and makes it run call() again. The false flag means
    // the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"operator_user"}, false, new Callable<OperatorUser>() {
      @Override
      public OperatorUser call() throws Exception {
        // Unlike the blocking readers, there is no assertNotSuspendingTransaction here, because
        // this runs on a Room-owned thread instead of the caller's.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
          final int _cursorIndexOfCurrentOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentOrderId");
          final int _cursorIndexOfCurrentTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTourId");
          final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
          final int _cursorIndexOfRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "roles");
          final int _cursorIndexOfAllRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "allRoles");
          final int _cursorIndexOfBranches = CursorUtil.getColumnIndexOrThrow(_cursor, "branches");
          final int _cursorIndexOfTrackingMode = CursorUtil.getColumnIndexOrThrow(_cursor, "trackingMode");
          final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
          final int _cursorIndexOfOrderTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "orderTypes");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCompanyId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company_id");
          final int _cursorIndexOfLastmodified_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company_lastmodified");
          final int _cursorIndexOfIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "identity");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfForeName = CursorUtil.getColumnIndexOrThrow(_cursor, "foreName");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final OperatorUser _result;
          // When the row is missing or has been deleted, the LiveData emits null rather than
          // keeping the last value.
          if(_cursor.moveToFirst()) {
            final User _tmp_user;
            if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCompanyId_1) && _cursor.isNull(_cursorIndexOfLastmodified_1) && _cursor.isNull(_cursorIndexOfIdentity) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfForeName) && _cursor.isNull(_cursorIndexOfOnline))) {
              _tmp_user = new User();
              final Long _tmpId;
              if (_cursor.isNull(_cursorIndexOfId_1)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getLong(_cursorIndexOfId_1);
              }
              _tmp_user.setId(_tmpId);
              final Long _tmpCompanyId;
              if (_cursor.isNull(_cursorIndexOfCompanyId_1)) {
                _tmpCompanyId = null;
              } else {
                _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId_1);
              }
              _tmp_user.setCompanyId(_tmpCompanyId);
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfLastmodified_1)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfLastmodified_1);
              }
              final Date _tmpLastmodified;
              _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
              _tmp_user.setLastmodified(_tmpLastmodified);
              final String _tmpIdentity;
              _tmpIdentity = _cursor.getString(_cursorIndexOfIdentity);
              _tmp_user.setIdentity(_tmpIdentity);
              final String _tmpDisplayName;
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
              _tmp_user.setDisplayName(_tmpDisplayName);
              final String _tmpLastName;
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              _tmp_user.setLastName(_tmpLastName);
              final String _tmpForeName;
              _tmpForeName = _cursor.getString(_cursorIndexOfForeName);
              _tmp_user.setForeName(_tmpForeName);
              final boolean _tmpOnline;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfOnline);
              _tmpOnline = _tmp_1 != 0;
              _tmp_user.setOnline(_tmpOnline);
            }  else  {
              _tmp_user = null;
            }
            _result = new OperatorUser();
            final Long _tmpId_1;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
            }
            _result.setId(_tmpId_1);
            final Long _tmpCompanyId_1;
            if (_cursor.isNull(_cursorIndexOfCompanyId)) {
              _tmpCompanyId_1 = null;
            } else {
              _tmpCompanyId_1 = _cursor.getLong(_cursorIndexOfCompanyId);
            }
            _result.setCompanyId(_tmpCompanyId_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastmodified)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastmodified);
            }
            final Date _tmpLastmodified_1;
            _tmpLastmodified_1 = __dateConverter.fromTimestamp(_tmp_2);
            _result.setLastmodified(_tmpLastmodified_1);
            final Long _tmpCurrentOrderId;
            if (_cursor.isNull(_cursorIndexOfCurrentOrderId)) {
              _tmpCurrentOrderId = null;
            } else {
              _tmpCurrentOrderId = _cursor.getLong(_cursorIndexOfCurrentOrderId);
            }
            _result.setCurrentOrderId(_tmpCurrentOrderId);
            final Long _tmpCurrentTourId;
            if (_cursor.isNull(_cursorIndexOfCurrentTourId)) {
              _tmpCurrentTourId = null;
            } else {
              _tmpCurrentTourId = _cursor.getLong(_cursorIndexOfCurrentTourId);
            }
            _result.setCurrentTourId(_tmpCurrentTourId);
            final String _tmpStatusId;
            _tmpStatusId = _cursor.getString(_cursorIndexOfStatusId);
            _result.setStatusId(_tmpStatusId);
            final List<String> _tmpRoles;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRoles);
            _tmpRoles = __stringListConverter.fromDb(_tmp_3);
            _result.setRoles(_tmpRoles);
            final List<String> _tmpAllRoles;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfAllRoles);
            _tmpAllRoles = __stringListConverter.fromDb(_tmp_4);
            _result.setAllRoles(_tmpAllRoles);
            final List<Long> _tmpBranches;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfBranches);
            _tmpBranches = __longListConverter.fromDb(_tmp_5);
            _result.setBranches(_tmpBranches);
            final String _tmpTrackingMode;
            _tmpTrackingMode = _cursor.getString(_cursorIndexOfTrackingMode);
            _result.setTrackingMode(_tmpTrackingMode);
            final byte[] _tmpPicture;
            _tmpPicture = _cursor.getBlob(_cursorIndexOfPicture);
            _result.setPicture(_tmpPicture);
            final List<String> _tmpOrderTypes;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfOrderTypes);
            _tmpOrderTypes = __stringListConverter.fromDb(_tmp_6);
            _result.setOrderTypes(_tmpOrderTypes);
            _result.setUser(_tmp_user);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The statement must survive so the next
          // invalidation can reuse it.
          _cursor.close();
        }
      }

      // The pooled statement is released only when the callable itself is finalized, which happens
      // once the LiveData and its callable are no longer referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observable version of find(Long[]). The id set is frozen at call time and the list is
   * re-emitted whenever operator_user changes.
   */
  @Override
  public LiveData<List<OperatorUser>> findAsync(final Long[] operatorIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM operator_user WHERE id IN(");
    // A null array throws here, on the caller's thread, before any LiveData is created.
    final int _inputSize = operatorIds.length;
    // The placeholders are appended exactly as in the blocking version, so an empty array yields
    // "IN()" and the LiveData always emits an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The ids are bound into the query once. Each re-run uses these same ids even if the caller's
    // array is later changed, because the values already live in the statement.
    for (Long _item : operatorIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Observers get a fresh List on every change to operator_user, even when the change did not
    // touch any of the requested ids.
    return __db.getInvalidationTracker().createLiveData(new String[]{"operator_user"}, false, new Callable<List<OperatorUser>>() {
      @Override
      public List<OperatorUser> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
          final int _cursorIndexOfCurrentOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentOrderId");
          final int _cursorIndexOfCurrentTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTourId");
          final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
          final int _cursorIndexOfRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "roles");
          final int _cursorIndexOfAllRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "allRoles");
          final int _cursorIndexOfBranches = CursorUtil.getColumnIndexOrThrow(_cursor, "branches");
          final int _cursorIndexOfTrackingMode = CursorUtil.getColumnIndexOrThrow(_cursor, "trackingMode");
          final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
          final int _cursorIndexOfOrderTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "orderTypes");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCompanyId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company_id");
          final int _cursorIndexOfLastmodified_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company_lastmodified");
          final int _cursorIndexOfIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "identity");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfForeName = CursorUtil.getColumnIndexOrThrow(_cursor, "foreName");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final List<OperatorUser> _result = new ArrayList<OperatorUser>(_cursor.getCount());
          // Each run walks the whole result and builds new objects, so lists from successive
          // emissions never share OperatorUser instances.
          while(_cursor.moveToNext()) {
            final OperatorUser _item_1;
            final User _tmp_user;
            if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCompanyId_1) && _cursor.isNull(_cursorIndexOfLastmodified_1) && _cursor.isNull(_cursorIndexOfIdentity) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfForeName) && _cursor.isNull(_cursorIndexOfOnline))) {
              _tmp_user = new User();
              final Long _tmpId;
              if (_cursor.isNull(_cursorIndexOfId_1)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getLong(_cursorIndexOfId_1);
              }
              _tmp_user.setId(_tmpId);
              final Long _tmpCompanyId;
              if (_cursor.isNull(_cursorIndexOfCompanyId_1)) {
                _tmpCompanyId = null;
              } else {
                _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId_1);
              }
              _tmp_user.setCompanyId(_tmpCompanyId);
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfLastmodified_1)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfLastmodified_1);
              }
              final Date _tmpLastmodified;
              _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
              _tmp_user.setLastmodified(_tmpLastmodified);
              final String _tmpIdentity;
              _tmpIdentity = _cursor.getString(_cursorIndexOfIdentity);
              _tmp_user.setIdentity(_tmpIdentity);
              final String _tmpDisplayName;
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
              _tmp_user.setDisplayName(_tmpDisplayName);
              final String _tmpLastName;
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              _tmp_user.setLastName(_tmpLastName);
              final String _tmpForeName;
              _tmpForeName = _cursor.getString(_cursorIndexOfForeName);
              _tmp_user.setForeName(_tmpForeName);
              final boolean _tmpOnline;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfOnline);
              _tmpOnline = _tmp_1 != 0;
              _tmp_user.setOnline(_tmpOnline);
            }  else  {
              _tmp_user = null;
            }
            _item_1 = new OperatorUser();
            final Long _tmpId_1;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
            }
            _item_1.setId(_tmpId_1);
            final Long _tmpCompanyId_1;
            if (_cursor.isNull(_cursorIndexOfCompanyId)) {
              _tmpCompanyId_1 = null;
            } else {
              _tmpCompanyId_1 = _cursor.getLong(_cursorIndexOfCompanyId);
            }
            _item_1.setCompanyId(_tmpCompanyId_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastmodified)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastmodified);
            }
            final Date _tmpLastmodified_1;
            _tmpLastmodified_1 = __dateConverter.fromTimestamp(_tmp_2);
            _item_1.setLastmodified(_tmpLastmodified_1);
            final Long _tmpCurrentOrderId;
            if (_cursor.isNull(_cursorIndexOfCurrentOrderId)) {
              _tmpCurrentOrderId = null;
            } else {
              _tmpCurrentOrderId = _cursor.getLong(_cursorIndexOfCurrentOrderId);
            }
            _item_1.setCurrentOrderId(_tmpCurrentOrderId);
            final Long _tmpCurrentTourId;
            if (_cursor.isNull(_cursorIndexOfCurrentTourId)) {
              _tmpCurrentTourId = null;
            } else {
              _tmpCurrentTourId = _cursor.getLong(_cursorIndexOfCurrentTourId);
            }
            _item_1.setCurrentTourId(_tmpCurrentTourId);
            final String _tmpStatusId;
            _tmpStatusId = _cursor.getString(_cursorIndexOfStatusId);
            _item_1.setStatusId(_tmpStatusId);
            final List<String> _tmpRoles;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRoles);
            _tmpRoles = __stringListConverter.fromDb(_tmp_3);
            _item_1.setRoles(_tmpRoles);
            final List<String> _tmpAllRoles;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfAllRoles);
            _tmpAllRoles = __stringListConverter.fromDb(_tmp_4);
            _item_1.setAllRoles(_tmpAllRoles);
            final List<Long> _tmpBranches;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfBranches);
            _tmpBranches = __longListConverter.fromDb(_tmp_5);
            _item_1.setBranches(_tmpBranches);
            final String _tmpTrackingMode;
            _tmpTrackingMode = _cursor.getString(_cursorIndexOfTrackingMode);
            _item_1.setTrackingMode(_tmpTrackingMode);
            final byte[] _tmpPicture;
            _tmpPicture = _cursor.getBlob(_cursorIndexOfPicture);
            _item_1.setPicture(_tmpPicture);
            final List<String> _tmpOrderTypes;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfOrderTypes);
            _tmpOrderTypes = __stringListConverter.fromDb(_tmp_6);
            _item_1.setOrderTypes(_tmpOrderTypes);
            _item_1.setUser(_tmp_user);
            // As with the blocking lookup, the list follows SQLite's row order, not the order of
            // the requested ids.
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when the callable is finalized. Until then it stays bound
      // to the ids given at creation.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observes every operator whose id is not in the given array. A null element in the array makes
   * the whole result empty: for ids {5, null}, `id NOT IN (5, NULL)` is false for id 5 and NULL
   * for every other id, so no row passes.
   */
  @Override
  public LiveData<List<OperatorUser>> findNotAsync(final Long[] operatorIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    // With an empty array the clause becomes "NOT IN()", which SQLite accepts and which is true
    // for every row, so all operators are returned.
    _stringBuilder.append(" FROM operator_user WHERE id NOT IN(");
    final int _inputSize = operatorIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding matches the other IN methods, but here a single null element changes the result from
    // "all but these" to "nothing".
    for (Long _item : operatorIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Like the other LiveData readers, it re-runs on any change to operator_user, so newly
    // inserted operators appear unless their id is in the frozen list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"operator_user"}, false, new Callable<List<OperatorUser>>() {
      @Override
      public List<OperatorUser> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
          final int _cursorIndexOfCurrentOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentOrderId");
          final int _cursorIndexOfCurrentTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTourId");
          final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
          final int _cursorIndexOfRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "roles");
          final int _cursorIndexOfAllRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "allRoles");
          final int _cursorIndexOfBranches = CursorUtil.getColumnIndexOrThrow(_cursor, "branches");
          final int _cursorIndexOfTrackingMode = CursorUtil.getColumnIndexOrThrow(_cursor, "trackingMode");
          final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
          final int _cursorIndexOfOrderTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "orderTypes");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCompanyId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company_id");
          final int _cursorIndexOfLastmodified_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company_lastmodified");
          final int _cursorIndexOfIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "identity");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfForeName = CursorUtil.getColumnIndexOrThrow(_cursor, "foreName");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final List<OperatorUser> _result = new ArrayList<OperatorUser>(_cursor.getCount());
          // A row whose own id is NULL never passes NOT IN either, because the comparison yields
          // NULL rather than true.
          while(_cursor.moveToNext()) {
            final OperatorUser _item_1;
            final User _tmp_user;
            if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCompanyId_1) && _cursor.isNull(_cursorIndexOfLastmodified_1) && _cursor.isNull(_cursorIndexOfIdentity) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfForeName) && _cursor.isNull(_cursorIndexOfOnline))) {
              _tmp_user = new User();
              final Long _tmpId;
              if (_cursor.isNull(_cursorIndexOfId_1)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getLong(_cursorIndexOfId_1);
              }
              _tmp_user.setId(_tmpId);
              final Long _tmpCompanyId;
              if (_cursor.isNull(_cursorIndexOfCompanyId_1)) {
                _tmpCompanyId = null;
              } else {
                _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId_1);
              }
              _tmp_user.setCompanyId(_tmpCompanyId);
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfLastmodified_1)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfLastmodified_1);
              }
              final Date _tmpLastmodified;
              _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
              _tmp_user.setLastmodified(_tmpLastmodified);
              final String _tmpIdentity;
              _tmpIdentity = _cursor.getString(_cursorIndexOfIdentity);
              _tmp_user.setIdentity(_tmpIdentity);
              final String _tmpDisplayName;
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
              _tmp_user.setDisplayName(_tmpDisplayName);
              final String _tmpLastName;
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              _tmp_user.setLastName(_tmpLastName);
              final String _tmpForeName;
              _tmpForeName = _cursor.getString(_cursorIndexOfForeName);
              _tmp_user.setForeName(_tmpForeName);
              final boolean _tmpOnline;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfOnline);
              _tmpOnline = _tmp_1 != 0;
              _tmp_user.setOnline(_tmpOnline);
            }  else  {
              _tmp_user = null;
            }
            _item_1 = new OperatorUser();
            final Long _tmpId_1;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
            }
            _item_1.setId(_tmpId_1);
            final Long _tmpCompanyId_1;
            if (_cursor.isNull(_cursorIndexOfCompanyId)) {
              _tmpCompanyId_1 = null;
            } else {
              _tmpCompanyId_1 = _cursor.getLong(_cursorIndexOfCompanyId);
            }
            _item_1.setCompanyId(_tmpCompanyId_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastmodified)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastmodified);
            }
            final Date _tmpLastmodified_1;
            _tmpLastmodified_1 = __dateConverter.fromTimestamp(_tmp_2);
            _item_1.setLastmodified(_tmpLastmodified_1);
            final Long _tmpCurrentOrderId;
            if (_cursor.isNull(_cursorIndexOfCurrentOrderId)) {
              _tmpCurrentOrderId = null;
            } else {
              _tmpCurrentOrderId = _cursor.getLong(_cursorIndexOfCurrentOrderId);
            }
            _item_1.setCurrentOrderId(_tmpCurrentOrderId);
            final Long _tmpCurrentTourId;
            if (_cursor.isNull(_cursorIndexOfCurrentTourId)) {
              _tmpCurrentTourId = null;
            } else {
              _tmpCurrentTourId = _cursor.getLong(_cursorIndexOfCurrentTourId);
            }
            _item_1.setCurrentTourId(_tmpCurrentTourId);
            final String _tmpStatusId;
            _tmpStatusId = _cursor.getString(_cursorIndexOfStatusId);
            _item_1.setStatusId(_tmpStatusId);
            final List<String> _tmpRoles;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRoles);
            _tmpRoles = __stringListConverter.fromDb(_tmp_3);
            _item_1.setRoles(_tmpRoles);
            final List<String> _tmpAllRoles;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfAllRoles);
            _tmpAllRoles = __stringListConverter.fromDb(_tmp_4);
            _item_1.setAllRoles(_tmpAllRoles);
            final List<Long> _tmpBranches;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfBranches);
            _tmpBranches = __longListConverter.fromDb(_tmp_5);
            _item_1.setBranches(_tmpBranches);
            final String _tmpTrackingMode;
            _tmpTrackingMode = _cursor.getString(_cursorIndexOfTrackingMode);
            _item_1.setTrackingMode(_tmpTrackingMode);
            final byte[] _tmpPicture;
            _tmpPicture = _cursor.getBlob(_cursorIndexOfPicture);
            _item_1.setPicture(_tmpPicture);
            final List<String> _tmpOrderTypes;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfOrderTypes);
            _tmpOrderTypes = __stringListConverter.fromDb(_tmp_6);
            _item_1.setOrderTypes(_tmpOrderTypes);
            _item_1.setUser(_tmp_user);
            // Each passing row is appended in cursor order. The query has no ORDER BY, so no
            // particular order is promised.
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in every LiveData reader here, the bound statement lives until the callable is
      // finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observes operators whose statusId is set and differs from 'WP'. A row with a NULL statusId is
   * left out, since `NULL != 'WP'` is NULL and not true.
   */
  @Override
  public LiveData<List<OperatorUser>> findWorkingAsync() {
    // The value 'WP' is fixed in the SQL text. A status stored with different case or extra spaces
    // counts as different and is included.
    final String _sql = "SELECT * FROM operator_user WHERE statusId != 'WP'";
    // Zero arguments, so nothing is bound. The statement is still pooled and is released in
    // finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs on every change to operator_user. A status change from 'WP' to anything else makes
    // the operator appear in the next emission.
    return __db.getInvalidationTracker().createLiveData(new String[]{"operator_user"}, false, new Callable<List<OperatorUser>>() {
      @Override
      public List<OperatorUser> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
          final int _cursorIndexOfCurrentOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentOrderId");
          final int _cursorIndexOfCurrentTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTourId");
          final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
          final int _cursorIndexOfRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "roles");
          final int _cursorIndexOfAllRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "allRoles");
          final int _cursorIndexOfBranches = CursorUtil.getColumnIndexOrThrow(_cursor, "branches");
          final int _cursorIndexOfTrackingMode = CursorUtil.getColumnIndexOrThrow(_cursor, "trackingMode");
          final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
          final int _cursorIndexOfOrderTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "orderTypes");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCompanyId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company_id");
          final int _cursorIndexOfLastmodified_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company_lastmodified");
          final int _cursorIndexOfIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "identity");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfForeName = CursorUtil.getColumnIndexOrThrow(_cursor, "foreName");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final List<OperatorUser> _result = new ArrayList<OperatorUser>(_cursor.getCount());
          // All rows that pass the SQL filter are mapped. No further filtering happens in Java.
          while(_cursor.moveToNext()) {
            final OperatorUser _item_1;
            final User _tmp_user;
            if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCompanyId_1) && _cursor.isNull(_cursorIndexOfLastmodified_1) && _cursor.isNull(_cursorIndexOfIdentity) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfForeName) && _cursor.isNull(_cursorIndexOfOnline))) {
              _tmp_user = new User();
              final Long _tmpId;
              if (_cursor.isNull(_cursorIndexOfId_1)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getLong(_cursorIndexOfId_1);
              }
              _tmp_user.setId(_tmpId);
              final Long _tmpCompanyId;
              if (_cursor.isNull(_cursorIndexOfCompanyId_1)) {
                _tmpCompanyId = null;
              } else {
                _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId_1);
              }
              _tmp_user.setCompanyId(_tmpCompanyId);
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfLastmodified_1)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfLastmodified_1);
              }
              final Date _tmpLastmodified;
              _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
              _tmp_user.setLastmodified(_tmpLastmodified);
              final String _tmpIdentity;
              _tmpIdentity = _cursor.getString(_cursorIndexOfIdentity);
              _tmp_user.setIdentity(_tmpIdentity);
              final String _tmpDisplayName;
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
              _tmp_user.setDisplayName(_tmpDisplayName);
              final String _tmpLastName;
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              _tmp_user.setLastName(_tmpLastName);
              final String _tmpForeName;
              _tmpForeName = _cursor.getString(_cursorIndexOfForeName);
              _tmp_user.setForeName(_tmpForeName);
              final boolean _tmpOnline;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfOnline);
              _tmpOnline = _tmp_1 != 0;
              _tmp_user.setOnline(_tmpOnline);
            }  else  {
              _tmp_user = null;
            }
            _item_1 = new OperatorUser();
            final Long _tmpId_1;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
            }
            _item_1.setId(_tmpId_1);
            final Long _tmpCompanyId_1;
            if (_cursor.isNull(_cursorIndexOfCompanyId)) {
              _tmpCompanyId_1 = null;
            } else {
              _tmpCompanyId_1 = _cursor.getLong(_cursorIndexOfCompanyId);
            }
            _item_1.setCompanyId(_tmpCompanyId_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastmodified)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastmodified);
            }
            final Date _tmpLastmodified_1;
            _tmpLastmodified_1 = __dateConverter.fromTimestamp(_tmp_2);
            _item_1.setLastmodified(_tmpLastmodified_1);
            final Long _tmpCurrentOrderId;
            if (_cursor.isNull(_cursorIndexOfCurrentOrderId)) {
              _tmpCurrentOrderId = null;
            } else {
              _tmpCurrentOrderId = _cursor.getLong(_cursorIndexOfCurrentOrderId);
            }
            _item_1.setCurrentOrderId(_tmpCurrentOrderId);
            final Long _tmpCurrentTourId;
            if (_cursor.isNull(_cursorIndexOfCurrentTourId)) {
              _tmpCurrentTourId = null;
            } else {
              _tmpCurrentTourId = _cursor.getLong(_cursorIndexOfCurrentTourId);
            }
            _item_1.setCurrentTourId(_tmpCurrentTourId);
            final String _tmpStatusId;
            _tmpStatusId = _cursor.getString(_cursorIndexOfStatusId);
            _item_1.setStatusId(_tmpStatusId);
            final List<String> _tmpRoles;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRoles);
            _tmpRoles = __stringListConverter.fromDb(_tmp_3);
            _item_1.setRoles(_tmpRoles);
            final List<String> _tmpAllRoles;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfAllRoles);
            _tmpAllRoles = __stringListConverter.fromDb(_tmp_4);
            _item_1.setAllRoles(_tmpAllRoles);
            final List<Long> _tmpBranches;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfBranches);
            _tmpBranches = __longListConverter.fromDb(_tmp_5);
            _item_1.setBranches(_tmpBranches);
            final String _tmpTrackingMode;
            _tmpTrackingMode = _cursor.getString(_cursorIndexOfTrackingMode);
            _item_1.setTrackingMode(_tmpTrackingMode);
            final byte[] _tmpPicture;
            _tmpPicture = _cursor.getBlob(_cursorIndexOfPicture);
            _item_1.setPicture(_tmpPicture);
            final List<String> _tmpOrderTypes;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfOrderTypes);
            _tmpOrderTypes = __stringListConverter.fromDb(_tmp_6);
            _item_1.setOrderTypes(_tmpOrderTypes);
            _item_1.setUser(_tmp_user);
            // Rows are appended in whatever order SQLite returns them, since the query has no
            // ORDER BY.
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when the callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking read of every row in the table, mapped exactly like the other readers. Without an
   * ORDER BY, the order of the returned list is whatever SQLite yields.
   */
  @Override
  public List<OperatorUser> loadAll() {
    // No WHERE clause and no ORDER BY. This is the only full-table blocking read.
    final String _sql = "select * from operator_user";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The check runs before the query so a call made inside a coroutine-based Room transaction
    // fails before any cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfCurrentOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentOrderId");
      final int _cursorIndexOfCurrentTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTourId");
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
      final int _cursorIndexOfRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "roles");
      final int _cursorIndexOfAllRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "allRoles");
      final int _cursorIndexOfBranches = CursorUtil.getColumnIndexOrThrow(_cursor, "branches");
      final int _cursorIndexOfTrackingMode = CursorUtil.getColumnIndexOrThrow(_cursor, "trackingMode");
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfOrderTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "orderTypes");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCompanyId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company_id");
      final int _cursorIndexOfLastmodified_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company_lastmodified");
      final int _cursorIndexOfIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "identity");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfForeName = CursorUtil.getColumnIndexOrThrow(_cursor, "foreName");
      final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
      // Capacity is taken from the row count, which for a full-table read equals the number of
      // stored operators.
      final List<OperatorUser> _result = new ArrayList<OperatorUser>(_cursor.getCount());
      // Every row becomes one OperatorUser. Rows with all eight user columns NULL still appear,
      // just with a null User.
      while(_cursor.moveToNext()) {
        final OperatorUser _item;
        final User _tmp_user;
        if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCompanyId_1) && _cursor.isNull(_cursorIndexOfLastmodified_1) && _cursor.isNull(_cursorIndexOfIdentity) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfForeName) && _cursor.isNull(_cursorIndexOfOnline))) {
          _tmp_user = new User();
          final Long _tmpId;
          if (_cursor.isNull(_cursorIndexOfId_1)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getLong(_cursorIndexOfId_1);
          }
          _tmp_user.setId(_tmpId);
          final Long _tmpCompanyId;
          if (_cursor.isNull(_cursorIndexOfCompanyId_1)) {
            _tmpCompanyId = null;
          } else {
            _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId_1);
          }
          _tmp_user.setCompanyId(_tmpCompanyId);
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfLastmodified_1)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfLastmodified_1);
          }
          final Date _tmpLastmodified;
          _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
          _tmp_user.setLastmodified(_tmpLastmodified);
          final String _tmpIdentity;
          _tmpIdentity = _cursor.getString(_cursorIndexOfIdentity);
          _tmp_user.setIdentity(_tmpIdentity);
          final String _tmpDisplayName;
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
          _tmp_user.setDisplayName(_tmpDisplayName);
          final String _tmpLastName;
          _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
          _tmp_user.setLastName(_tmpLastName);
          final String _tmpForeName;
          _tmpForeName = _cursor.getString(_cursorIndexOfForeName);
          _tmp_user.setForeName(_tmpForeName);
          final boolean _tmpOnline;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfOnline);
          _tmpOnline = _tmp_1 != 0;
          _tmp_user.setOnline(_tmpOnline);
        }  else  {
          _tmp_user = null;
        }
        _item = new OperatorUser();
        final Long _tmpId_1;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId_1 = null;
        } else {
          _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId_1);
        final Long _tmpCompanyId_1;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId_1 = null;
        } else {
          _tmpCompanyId_1 = _cursor.getLong(_cursorIndexOfCompanyId);
        }
        _item.setCompanyId(_tmpCompanyId_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastmodified)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastmodified);
        }
        final Date _tmpLastmodified_1;
        _tmpLastmodified_1 = __dateConverter.fromTimestamp(_tmp_2);
        _item.setLastmodified(_tmpLastmodified_1);
        final Long _tmpCurrentOrderId;
        if (_cursor.isNull(_cursorIndexOfCurrentOrderId)) {
          _tmpCurrentOrderId = null;
        } else {
          _tmpCurrentOrderId = _cursor.getLong(_cursorIndexOfCurrentOrderId);
        }
        _item.setCurrentOrderId(_tmpCurrentOrderId);
        final Long _tmpCurrentTourId;
        if (_cursor.isNull(_cursorIndexOfCurrentTourId)) {
          _tmpCurrentTourId = null;
        } else {
          _tmpCurrentTourId = _cursor.getLong(_cursorIndexOfCurrentTourId);
        }
        _item.setCurrentTourId(_tmpCurrentTourId);
        final String _tmpStatusId;
        _tmpStatusId = _cursor.getString(_cursorIndexOfStatusId);
        _item.setStatusId(_tmpStatusId);
        final List<String> _tmpRoles;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfRoles);
        _tmpRoles = __stringListConverter.fromDb(_tmp_3);
        _item.setRoles(_tmpRoles);
        final List<String> _tmpAllRoles;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfAllRoles);
        _tmpAllRoles = __stringListConverter.fromDb(_tmp_4);
        _item.setAllRoles(_tmpAllRoles);
        final List<Long> _tmpBranches;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfBranches);
        _tmpBranches = __longListConverter.fromDb(_tmp_5);
        _item.setBranches(_tmpBranches);
        final String _tmpTrackingMode;
        _tmpTrackingMode = _cursor.getString(_cursorIndexOfTrackingMode);
        _item.setTrackingMode(_tmpTrackingMode);
        final byte[] _tmpPicture;
        _tmpPicture = _cursor.getBlob(_cursorIndexOfPicture);
        _item.setPicture(_tmpPicture);
        final List<String> _tmpOrderTypes;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfOrderTypes);
        _tmpOrderTypes = __stringListConverter.fromDb(_tmp_6);
        _item.setOrderTypes(_tmpOrderTypes);
        // The nested User is attached last, after all top-level fields, in the same order as in
        // every other reader.
        _item.setUser(_tmp_user);
        _result.add(_item);
      }
      // On an empty table this returns an empty list, not null.
      return _result;
    } finally {
      // Cursor then pooled statement are released in the finally, so an exception while mapping a
      // row does not leak either.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observes all operators sorted for display: online first, then by display name. The sort keys
   * are the stored columns, not the mapped objects.
   */
  @Override
  public LiveData<List<OperatorUser>> loadAllAsync() {
    // online DESC puts stored 1 before 0, and rows with a NULL online column, written with a null
    // User, sort last. Within each group displayName ASC applies, and NULL names sort first
    // because SQLite orders NULL below any text.
    final String _sql = "select * from operator_user ORDER BY online DESC, displayName ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Any write to operator_user triggers a re-query, so a change of one operator's online flag
    // reorders the list on the next emission.
    return __db.getInvalidationTracker().createLiveData(new String[]{"operator_user"}, false, new Callable<List<OperatorUser>>() {
      @Override
      public List<OperatorUser> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
          final int _cursorIndexOfCurrentOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentOrderId");
          final int _cursorIndexOfCurrentTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTourId");
          final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
          final int _cursorIndexOfRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "roles");
          final int _cursorIndexOfAllRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "allRoles");
          final int _cursorIndexOfBranches = CursorUtil.getColumnIndexOrThrow(_cursor, "branches");
          final int _cursorIndexOfTrackingMode = CursorUtil.getColumnIndexOrThrow(_cursor, "trackingMode");
          final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
          final int _cursorIndexOfOrderTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "orderTypes");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCompanyId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company_id");
          final int _cursorIndexOfLastmodified_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company_lastmodified");
          final int _cursorIndexOfIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "identity");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfForeName = CursorUtil.getColumnIndexOrThrow(_cursor, "foreName");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final List<OperatorUser> _result = new ArrayList<OperatorUser>(_cursor.getCount());
          // The cursor is already sorted, so appending rows in cursor order keeps the SQL ordering
          // in the list.
          while(_cursor.moveToNext()) {
            final OperatorUser _item;
            final User _tmp_user;
            if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCompanyId_1) && _cursor.isNull(_cursorIndexOfLastmodified_1) && _cursor.isNull(_cursorIndexOfIdentity) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfForeName) && _cursor.isNull(_cursorIndexOfOnline))) {
              _tmp_user = new User();
              final Long _tmpId;
              if (_cursor.isNull(_cursorIndexOfId_1)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getLong(_cursorIndexOfId_1);
              }
              _tmp_user.setId(_tmpId);
              final Long _tmpCompanyId;
              if (_cursor.isNull(_cursorIndexOfCompanyId_1)) {
                _tmpCompanyId = null;
              } else {
                _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId_1);
              }
              _tmp_user.setCompanyId(_tmpCompanyId);
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfLastmodified_1)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfLastmodified_1);
              }
              final Date _tmpLastmodified;
              _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
              _tmp_user.setLastmodified(_tmpLastmodified);
              final String _tmpIdentity;
              _tmpIdentity = _cursor.getString(_cursorIndexOfIdentity);
              _tmp_user.setIdentity(_tmpIdentity);
              final String _tmpDisplayName;
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
              _tmp_user.setDisplayName(_tmpDisplayName);
              final String _tmpLastName;
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              _tmp_user.setLastName(_tmpLastName);
              final String _tmpForeName;
              _tmpForeName = _cursor.getString(_cursorIndexOfForeName);
              _tmp_user.setForeName(_tmpForeName);
              final boolean _tmpOnline;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfOnline);
              _tmpOnline = _tmp_1 != 0;
              _tmp_user.setOnline(_tmpOnline);
            }  else  {
              _tmp_user = null;
            }
            _item = new OperatorUser();
            final Long _tmpId_1;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId_1);
            final Long _tmpCompanyId_1;
            if (_cursor.isNull(_cursorIndexOfCompanyId)) {
              _tmpCompanyId_1 = null;
            } else {
              _tmpCompanyId_1 = _cursor.getLong(_cursorIndexOfCompanyId);
            }
            _item.setCompanyId(_tmpCompanyId_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastmodified)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastmodified);
            }
            final Date _tmpLastmodified_1;
            _tmpLastmodified_1 = __dateConverter.fromTimestamp(_tmp_2);
            _item.setLastmodified(_tmpLastmodified_1);
            final Long _tmpCurrentOrderId;
            if (_cursor.isNull(_cursorIndexOfCurrentOrderId)) {
              _tmpCurrentOrderId = null;
            } else {
              _tmpCurrentOrderId = _cursor.getLong(_cursorIndexOfCurrentOrderId);
            }
            _item.setCurrentOrderId(_tmpCurrentOrderId);
            final Long _tmpCurrentTourId;
            if (_cursor.isNull(_cursorIndexOfCurrentTourId)) {
              _tmpCurrentTourId = null;
            } else {
              _tmpCurrentTourId = _cursor.getLong(_cursorIndexOfCurrentTourId);
            }
            _item.setCurrentTourId(_tmpCurrentTourId);
            final String _tmpStatusId;
            _tmpStatusId = _cursor.getString(_cursorIndexOfStatusId);
            _item.setStatusId(_tmpStatusId);
            final List<String> _tmpRoles;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRoles);
            _tmpRoles = __stringListConverter.fromDb(_tmp_3);
            _item.setRoles(_tmpRoles);
            final List<String> _tmpAllRoles;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfAllRoles);
            _tmpAllRoles = __stringListConverter.fromDb(_tmp_4);
            _item.setAllRoles(_tmpAllRoles);
            final List<Long> _tmpBranches;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfBranches);
            _tmpBranches = __longListConverter.fromDb(_tmp_5);
            _item.setBranches(_tmpBranches);
            final String _tmpTrackingMode;
            _tmpTrackingMode = _cursor.getString(_cursorIndexOfTrackingMode);
            _item.setTrackingMode(_tmpTrackingMode);
            final byte[] _tmpPicture;
            _tmpPicture = _cursor.getBlob(_cursorIndexOfPicture);
            _item.setPicture(_tmpPicture);
            final List<String> _tmpOrderTypes;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfOrderTypes);
            _tmpOrderTypes = __stringListConverter.fromDb(_tmp_6);
            _item.setOrderTypes(_tmpOrderTypes);
            _item.setUser(_tmp_user);
            // No reordering happens in Java. The list is exactly the SQL order.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when the callable is finalized, as in the other LiveData
      // readers.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking batch lookup on the nested User's id, stored in user_id. The query is built at call
   * time, one placeholder per element.
   */
  @Override
  public List<OperatorUser> findByUserIds(final Long[] userIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    // Matching is on user_id, not on the operator's own id, so the two id spaces must not be mixed
    // up by callers.
    _stringBuilder.append(" FROM operator_user WHERE user_id IN(");
    final int _inputSize = userIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Null elements bind NULL and never match. This means rows whose User is null can never be
    // returned by this method.
    for (Long _item : userIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The transaction check comes after binding and before the query, the same order as in the
    // single-row lookups.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfCurrentOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentOrderId");
      final int _cursorIndexOfCurrentTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTourId");
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
      final int _cursorIndexOfRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "roles");
      final int _cursorIndexOfAllRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "allRoles");
      final int _cursorIndexOfBranches = CursorUtil.getColumnIndexOrThrow(_cursor, "branches");
      final int _cursorIndexOfTrackingMode = CursorUtil.getColumnIndexOrThrow(_cursor, "trackingMode");
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfOrderTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "orderTypes");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCompanyId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company_id");
      final int _cursorIndexOfLastmodified_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company_lastmodified");
      final int _cursorIndexOfIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "identity");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfForeName = CursorUtil.getColumnIndexOrThrow(_cursor, "foreName");
      final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
      // The list holds one entry per matching row. Several operators sharing one user_id all
      // appear.
      final List<OperatorUser> _result = new ArrayList<OperatorUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OperatorUser _item_1;
        final User _tmp_user;
        // The same all-NULL rule applies, though a row found here has a non-NULL user_id and
        // therefore always yields a User object.
        if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCompanyId_1) && _cursor.isNull(_cursorIndexOfLastmodified_1) && _cursor.isNull(_cursorIndexOfIdentity) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfForeName) && _cursor.isNull(_cursorIndexOfOnline))) {
          _tmp_user = new User();
          final Long _tmpId;
          if (_cursor.isNull(_cursorIndexOfId_1)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getLong(_cursorIndexOfId_1);
          }
          _tmp_user.setId(_tmpId);
          final Long _tmpCompanyId;
          if (_cursor.isNull(_cursorIndexOfCompanyId_1)) {
            _tmpCompanyId = null;
          } else {
            _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId_1);
          }
          _tmp_user.setCompanyId(_tmpCompanyId);
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfLastmodified_1)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfLastmodified_1);
          }
          final Date _tmpLastmodified;
          _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
          _tmp_user.setLastmodified(_tmpLastmodified);
          final String _tmpIdentity;
          _tmpIdentity = _cursor.getString(_cursorIndexOfIdentity);
          _tmp_user.setIdentity(_tmpIdentity);
          final String _tmpDisplayName;
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
          _tmp_user.setDisplayName(_tmpDisplayName);
          final String _tmpLastName;
          _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
          _tmp_user.setLastName(_tmpLastName);
          final String _tmpForeName;
          _tmpForeName = _cursor.getString(_cursorIndexOfForeName);
          _tmp_user.setForeName(_tmpForeName);
          final boolean _tmpOnline;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfOnline);
          _tmpOnline = _tmp_1 != 0;
          _tmp_user.setOnline(_tmpOnline);
        }  else  {
          _tmp_user = null;
        }
        _item_1 = new OperatorUser();
        final Long _tmpId_1;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId_1 = null;
        } else {
          _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
        }
        _item_1.setId(_tmpId_1);
        final Long _tmpCompanyId_1;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId_1 = null;
        } else {
          _tmpCompanyId_1 = _cursor.getLong(_cursorIndexOfCompanyId);
        }
        _item_1.setCompanyId(_tmpCompanyId_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastmodified)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastmodified);
        }
        final Date _tmpLastmodified_1;
        _tmpLastmodified_1 = __dateConverter.fromTimestamp(_tmp_2);
        _item_1.setLastmodified(_tmpLastmodified_1);
        final Long _tmpCurrentOrderId;
        if (_cursor.isNull(_cursorIndexOfCurrentOrderId)) {
          _tmpCurrentOrderId = null;
        } else {
          _tmpCurrentOrderId = _cursor.getLong(_cursorIndexOfCurrentOrderId);
        }
        _item_1.setCurrentOrderId(_tmpCurrentOrderId);
        final Long _tmpCurrentTourId;
        if (_cursor.isNull(_cursorIndexOfCurrentTourId)) {
          _tmpCurrentTourId = null;
        } else {
          _tmpCurrentTourId = _cursor.getLong(_cursorIndexOfCurrentTourId);
        }
        _item_1.setCurrentTourId(_tmpCurrentTourId);
        final String _tmpStatusId;
        _tmpStatusId = _cursor.getString(_cursorIndexOfStatusId);
        _item_1.setStatusId(_tmpStatusId);
        final List<String> _tmpRoles;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfRoles);
        _tmpRoles = __stringListConverter.fromDb(_tmp_3);
        _item_1.setRoles(_tmpRoles);
        final List<String> _tmpAllRoles;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfAllRoles);
        _tmpAllRoles = __stringListConverter.fromDb(_tmp_4);
        _item_1.setAllRoles(_tmpAllRoles);
        final List<Long> _tmpBranches;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfBranches);
        _tmpBranches = __longListConverter.fromDb(_tmp_5);
        _item_1.setBranches(_tmpBranches);
        final String _tmpTrackingMode;
        _tmpTrackingMode = _cursor.getString(_cursorIndexOfTrackingMode);
        _item_1.setTrackingMode(_tmpTrackingMode);
        final byte[] _tmpPicture;
        _tmpPicture = _cursor.getBlob(_cursorIndexOfPicture);
        _item_1.setPicture(_tmpPicture);
        final List<String> _tmpOrderTypes;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfOrderTypes);
        _tmpOrderTypes = __stringListConverter.fromDb(_tmp_6);
        _item_1.setOrderTypes(_tmpOrderTypes);
        _item_1.setUser(_tmp_user);
        // Rows are appended in cursor order, which need not follow the order of userIds.
        _result.add(_item_1);
      }
      // An empty list is returned when nothing matched or the array was empty.
      return _result;
    } finally {
      // The cursor is closed and the statement released even if building a row threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The roles column holds the tab-separated role list, so a row matches when 'DRIVER' is one of
   * its entries.
   */
  @Override
  public LiveData<List<OperatorUser>> loadAllDriversAsync() {
    // Padding both the column and the search term with char(9) makes instr match only a whole
    // entry. Roles "ADMIN" and "DRIVER" stored together become char(9)ADMIN char(9)DRIVER char(9),
    // which contains char(9)DRIVER char(9), while an entry like "SUBDRIVER" or "DRIVERS" does not
    // match. A NULL roles column makes the whole expression NULL, so the row is excluded.
    final String _sql = "select * from operator_user WHERE instr(char(9) || roles || char(9), char(9) || 'DRIVER' || char(9)) > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-queries on every change to operator_user. Adding or removing 'DRIVER' from a row's roles
    // moves it into or out of the next emission.
    return __db.getInvalidationTracker().createLiveData(new String[]{"operator_user"}, false, new Callable<List<OperatorUser>>() {
      @Override
      public List<OperatorUser> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
          final int _cursorIndexOfCurrentOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentOrderId");
          final int _cursorIndexOfCurrentTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTourId");
          final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
          final int _cursorIndexOfRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "roles");
          final int _cursorIndexOfAllRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "allRoles");
          final int _cursorIndexOfBranches = CursorUtil.getColumnIndexOrThrow(_cursor, "branches");
          final int _cursorIndexOfTrackingMode = CursorUtil.getColumnIndexOrThrow(_cursor, "trackingMode");
          final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
          final int _cursorIndexOfOrderTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "orderTypes");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCompanyId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company_id");
          final int _cursorIndexOfLastmodified_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company_lastmodified");
          final int _cursorIndexOfIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "identity");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfForeName = CursorUtil.getColumnIndexOrThrow(_cursor, "foreName");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final List<OperatorUser> _result = new ArrayList<OperatorUser>(_cursor.getCount());
          // Every row that passed the SQL roles check is mapped in full. The roles list is parsed
          // again in Java only to fill the object.
          while(_cursor.moveToNext()) {
            final OperatorUser _item;
            final User _tmp_user;
            if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCompanyId_1) && _cursor.isNull(_cursorIndexOfLastmodified_1) && _cursor.isNull(_cursorIndexOfIdentity) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfForeName) && _cursor.isNull(_cursorIndexOfOnline))) {
              _tmp_user = new User();
              final Long _tmpId;
              if (_cursor.isNull(_cursorIndexOfId_1)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getLong(_cursorIndexOfId_1);
              }
              _tmp_user.setId(_tmpId);
              final Long _tmpCompanyId;
              if (_cursor.isNull(_cursorIndexOfCompanyId_1)) {
                _tmpCompanyId = null;
              } else {
                _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId_1);
              }
              _tmp_user.setCompanyId(_tmpCompanyId);
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfLastmodified_1)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfLastmodified_1);
              }
              final Date _tmpLastmodified;
              _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
              _tmp_user.setLastmodified(_tmpLastmodified);
              final String _tmpIdentity;
              _tmpIdentity = _cursor.getString(_cursorIndexOfIdentity);
              _tmp_user.setIdentity(_tmpIdentity);
              final String _tmpDisplayName;
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
              _tmp_user.setDisplayName(_tmpDisplayName);
              final String _tmpLastName;
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              _tmp_user.setLastName(_tmpLastName);
              final String _tmpForeName;
              _tmpForeName = _cursor.getString(_cursorIndexOfForeName);
              _tmp_user.setForeName(_tmpForeName);
              final boolean _tmpOnline;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfOnline);
              _tmpOnline = _tmp_1 != 0;
              _tmp_user.setOnline(_tmpOnline);
            }  else  {
              _tmp_user = null;
            }
            _item = new OperatorUser();
            final Long _tmpId_1;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId_1);
            final Long _tmpCompanyId_1;
            if (_cursor.isNull(_cursorIndexOfCompanyId)) {
              _tmpCompanyId_1 = null;
            } else {
              _tmpCompanyId_1 = _cursor.getLong(_cursorIndexOfCompanyId);
            }
            _item.setCompanyId(_tmpCompanyId_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastmodified)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastmodified);
            }
            final Date _tmpLastmodified_1;
            _tmpLastmodified_1 = __dateConverter.fromTimestamp(_tmp_2);
            _item.setLastmodified(_tmpLastmodified_1);
            final Long _tmpCurrentOrderId;
            if (_cursor.isNull(_cursorIndexOfCurrentOrderId)) {
              _tmpCurrentOrderId = null;
            } else {
              _tmpCurrentOrderId = _cursor.getLong(_cursorIndexOfCurrentOrderId);
            }
            _item.setCurrentOrderId(_tmpCurrentOrderId);
            final Long _tmpCurrentTourId;
            if (_cursor.isNull(_cursorIndexOfCurrentTourId)) {
              _tmpCurrentTourId = null;
            } else {
              _tmpCurrentTourId = _cursor.getLong(_cursorIndexOfCurrentTourId);
            }
            _item.setCurrentTourId(_tmpCurrentTourId);
            final String _tmpStatusId;
            _tmpStatusId = _cursor.getString(_cursorIndexOfStatusId);
            _item.setStatusId(_tmpStatusId);
            final List<String> _tmpRoles;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRoles);
            _tmpRoles = __stringListConverter.fromDb(_tmp_3);
            _item.setRoles(_tmpRoles);
            final List<String> _tmpAllRoles;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfAllRoles);
            _tmpAllRoles = __stringListConverter.fromDb(_tmp_4);
            _item.setAllRoles(_tmpAllRoles);
            final List<Long> _tmpBranches;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfBranches);
            _tmpBranches = __longListConverter.fromDb(_tmp_5);
            _item.setBranches(_tmpBranches);
            final String _tmpTrackingMode;
            _tmpTrackingMode = _cursor.getString(_cursorIndexOfTrackingMode);
            _item.setTrackingMode(_tmpTrackingMode);
            final byte[] _tmpPicture;
            _tmpPicture = _cursor.getBlob(_cursorIndexOfPicture);
            _item.setPicture(_tmpPicture);
            final List<String> _tmpOrderTypes;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfOrderTypes);
            _tmpOrderTypes = __stringListConverter.fromDb(_tmp_6);
            _item.setOrderTypes(_tmpOrderTypes);
            _item.setUser(_tmp_user);
            // The list follows SQLite's row order, since there is no ORDER BY.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when the callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Combines the statusId 'WO' filter with the same roles entry check as loadAllDriversAsync.
   * Rows with a NULL statusId never match.
   */
  @Override
  public LiveData<List<OperatorUser>> loadAllWorkingDriversAsync() {
    // Both tests must hold. A row with roles containing DRIVER but statusId 'WP' is left out, and
    // so is a 'WO' row whose roles lack a whole DRIVER entry.
    final String _sql = "SELECT * FROM operator_user WHERE statusId = 'WO' AND instr(char(9) || roles || char(9), char(9) || 'DRIVER' || char(9)) > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observers are notified after any change to operator_user, so a status change to or from 'WO'
    // takes effect on the next emission.
    return __db.getInvalidationTracker().createLiveData(new String[]{"operator_user"}, false, new Callable<List<OperatorUser>>() {
      @Override
      public List<OperatorUser> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
          final int _cursorIndexOfCurrentOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentOrderId");
          final int _cursorIndexOfCurrentTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTourId");
          final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
          final int _cursorIndexOfRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "roles");
          final int _cursorIndexOfAllRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "allRoles");
          final int _cursorIndexOfBranches = CursorUtil.getColumnIndexOrThrow(_cursor, "branches");
          final int _cursorIndexOfTrackingMode = CursorUtil.getColumnIndexOrThrow(_cursor, "trackingMode");
          final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
          final int _cursorIndexOfOrderTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "orderTypes");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCompanyId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company_id");
          final int _cursorIndexOfLastmodified_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company_lastmodified");
          final int _cursorIndexOfIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "identity");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfForeName = CursorUtil.getColumnIndexOrThrow(_cursor, "foreName");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final List<OperatorUser> _result = new ArrayList<OperatorUser>(_cursor.getCount());
          // Rows are mapped in full after the SQL filter. No extra check on status or roles is
          // made in Java.
          while(_cursor.moveToNext()) {
            final OperatorUser _item;
            final User _tmp_user;
            if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCompanyId_1) && _cursor.isNull(_cursorIndexOfLastmodified_1) && _cursor.isNull(_cursorIndexOfIdentity) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfForeName) && _cursor.isNull(_cursorIndexOfOnline))) {
              _tmp_user = new User();
              final Long _tmpId;
              if (_cursor.isNull(_cursorIndexOfId_1)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getLong(_cursorIndexOfId_1);
              }
              _tmp_user.setId(_tmpId);
              final Long _tmpCompanyId;
              if (_cursor.isNull(_cursorIndexOfCompanyId_1)) {
                _tmpCompanyId = null;
              } else {
                _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId_1);
              }
              _tmp_user.setCompanyId(_tmpCompanyId);
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfLastmodified_1)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfLastmodified_1);
              }
              final Date _tmpLastmodified;
              _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
              _tmp_user.setLastmodified(_tmpLastmodified);
              final String _tmpIdentity;
              _tmpIdentity = _cursor.getString(_cursorIndexOfIdentity);
              _tmp_user.setIdentity(_tmpIdentity);
              final String _tmpDisplayName;
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
              _tmp_user.setDisplayName(_tmpDisplayName);
              final String _tmpLastName;
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              _tmp_user.setLastName(_tmpLastName);
              final String _tmpForeName;
              _tmpForeName = _cursor.getString(_cursorIndexOfForeName);
              _tmp_user.setForeName(_tmpForeName);
              final boolean _tmpOnline;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfOnline);
              _tmpOnline = _tmp_1 != 0;
              _tmp_user.setOnline(_tmpOnline);
            }  else  {
              _tmp_user = null;
            }
            _item = new OperatorUser();
            final Long _tmpId_1;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId_1);
            final Long _tmpCompanyId_1;
            if (_cursor.isNull(_cursorIndexOfCompanyId)) {
              _tmpCompanyId_1 = null;
            } else {
              _tmpCompanyId_1 = _cursor.getLong(_cursorIndexOfCompanyId);
            }
            _item.setCompanyId(_tmpCompanyId_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastmodified)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastmodified);
            }
            final Date _tmpLastmodified_1;
            _tmpLastmodified_1 = __dateConverter.fromTimestamp(_tmp_2);
            _item.setLastmodified(_tmpLastmodified_1);
            final Long _tmpCurrentOrderId;
            if (_cursor.isNull(_cursorIndexOfCurrentOrderId)) {
              _tmpCurrentOrderId = null;
            } else {
              _tmpCurrentOrderId = _cursor.getLong(_cursorIndexOfCurrentOrderId);
            }
            _item.setCurrentOrderId(_tmpCurrentOrderId);
            final Long _tmpCurrentTourId;
            if (_cursor.isNull(_cursorIndexOfCurrentTourId)) {
              _tmpCurrentTourId = null;
            } else {
              _tmpCurrentTourId = _cursor.getLong(_cursorIndexOfCurrentTourId);
            }
            _item.setCurrentTourId(_tmpCurrentTourId);
            final String _tmpStatusId;
            _tmpStatusId = _cursor.getString(_cursorIndexOfStatusId);
            _item.setStatusId(_tmpStatusId);
            final List<String> _tmpRoles;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRoles);
            _tmpRoles = __stringListConverter.fromDb(_tmp_3);
            _item.setRoles(_tmpRoles);
            final List<String> _tmpAllRoles;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfAllRoles);
            _tmpAllRoles = __stringListConverter.fromDb(_tmp_4);
            _item.setAllRoles(_tmpAllRoles);
            final List<Long> _tmpBranches;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfBranches);
            _tmpBranches = __longListConverter.fromDb(_tmp_5);
            _item.setBranches(_tmpBranches);
            final String _tmpTrackingMode;
            _tmpTrackingMode = _cursor.getString(_cursorIndexOfTrackingMode);
            _item.setTrackingMode(_tmpTrackingMode);
            final byte[] _tmpPicture;
            _tmpPicture = _cursor.getBlob(_cursorIndexOfPicture);
            _item.setPicture(_tmpPicture);
            final List<String> _tmpOrderTypes;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfOrderTypes);
            _tmpOrderTypes = __stringListConverter.fromDb(_tmp_6);
            _item.setOrderTypes(_tmpOrderTypes);
            _item.setUser(_tmp_user);
            _result.add(_item);
          }
          // An empty list is emitted when no operator is both 'WO' and a driver.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in every LiveData reader here, the statement lives until the callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observes operators whose statusId is exactly 'WO'. This is not the same set as
   * findWorkingAsync: a row with status 'XX' appears there but not here, and a NULL status appears
   * in neither.
   */
  @Override
  public LiveData<List<OperatorUser>> loadAllWorkingAsync() {
    // The comparison is an exact text match on 'WO', so other spellings or case variants of the
    // status are excluded.
    final String _sql = "SELECT * FROM operator_user WHERE statusId = 'WO'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs whenever operator_user changes, so the list follows status updates written through
    // insert or insertOrReplace.
    return __db.getInvalidationTracker().createLiveData(new String[]{"operator_user"}, false, new Callable<List<OperatorUser>>() {
      @Override
      public List<OperatorUser> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
          final int _cursorIndexOfCurrentOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentOrderId");
          final int _cursorIndexOfCurrentTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTourId");
          final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
          final int _cursorIndexOfRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "roles");
          final int _cursorIndexOfAllRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "allRoles");
          final int _cursorIndexOfBranches = CursorUtil.getColumnIndexOrThrow(_cursor, "branches");
          final int _cursorIndexOfTrackingMode = CursorUtil.getColumnIndexOrThrow(_cursor, "trackingMode");
          final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
          final int _cursorIndexOfOrderTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "orderTypes");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCompanyId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company_id");
          final int _cursorIndexOfLastmodified_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company_lastmodified");
          final int _cursorIndexOfIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "identity");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfForeName = CursorUtil.getColumnIndexOrThrow(_cursor, "foreName");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final List<OperatorUser> _result = new ArrayList<OperatorUser>(_cursor.getCount());
          // Each 'WO' row is mapped into a new OperatorUser, with the same nested User rule as the
          // other readers.
          while(_cursor.moveToNext()) {
            final OperatorUser _item;
            final User _tmp_user;
            if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCompanyId_1) && _cursor.isNull(_cursorIndexOfLastmodified_1) && _cursor.isNull(_cursorIndexOfIdentity) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfForeName) && _cursor.isNull(_cursorIndexOfOnline))) {
              _tmp_user = new User();
              final Long _tmpId;
              if (_cursor.isNull(_cursorIndexOfId_1)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getLong(_cursorIndexOfId_1);
              }
              _tmp_user.setId(_tmpId);
              final Long _tmpCompanyId;
              if (_cursor.isNull(_cursorIndexOfCompanyId_1)) {
                _tmpCompanyId = null;
              } else {
                _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId_1);
              }
              _tmp_user.setCompanyId(_tmpCompanyId);
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfLastmodified_1)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfLastmodified_1);
              }
              final Date _tmpLastmodified;
              _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
              _tmp_user.setLastmodified(_tmpLastmodified);
              final String _tmpIdentity;
              _tmpIdentity = _cursor.getString(_cursorIndexOfIdentity);
              _tmp_user.setIdentity(_tmpIdentity);
              final String _tmpDisplayName;
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
              _tmp_user.setDisplayName(_tmpDisplayName);
              final String _tmpLastName;
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              _tmp_user.setLastName(_tmpLastName);
              final String _tmpForeName;
              _tmpForeName = _cursor.getString(_cursorIndexOfForeName);
              _tmp_user.setForeName(_tmpForeName);
              final boolean _tmpOnline;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfOnline);
              _tmpOnline = _tmp_1 != 0;
              _tmp_user.setOnline(_tmpOnline);
            }  else  {
              _tmp_user = null;
            }
            _item = new OperatorUser();
            final Long _tmpId_1;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId_1);
            final Long _tmpCompanyId_1;
            if (_cursor.isNull(_cursorIndexOfCompanyId)) {
              _tmpCompanyId_1 = null;
            } else {
              _tmpCompanyId_1 = _cursor.getLong(_cursorIndexOfCompanyId);
            }
            _item.setCompanyId(_tmpCompanyId_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastmodified)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastmodified);
            }
            final Date _tmpLastmodified_1;
            _tmpLastmodified_1 = __dateConverter.fromTimestamp(_tmp_2);
            _item.setLastmodified(_tmpLastmodified_1);
            final Long _tmpCurrentOrderId;
            if (_cursor.isNull(_cursorIndexOfCurrentOrderId)) {
              _tmpCurrentOrderId = null;
            } else {
              _tmpCurrentOrderId = _cursor.getLong(_cursorIndexOfCurrentOrderId);
            }
            _item.setCurrentOrderId(_tmpCurrentOrderId);
            final Long _tmpCurrentTourId;
            if (_cursor.isNull(_cursorIndexOfCurrentTourId)) {
              _tmpCurrentTourId = null;
            } else {
              _tmpCurrentTourId = _cursor.getLong(_cursorIndexOfCurrentTourId);
            }
            _item.setCurrentTourId(_tmpCurrentTourId);
            final String _tmpStatusId;
            _tmpStatusId = _cursor.getString(_cursorIndexOfStatusId);
            _item.setStatusId(_tmpStatusId);
            final List<String> _tmpRoles;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRoles);
            _tmpRoles = __stringListConverter.fromDb(_tmp_3);
            _item.setRoles(_tmpRoles);
            final List<String> _tmpAllRoles;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfAllRoles);
            _tmpAllRoles = __stringListConverter.fromDb(_tmp_4);
            _item.setAllRoles(_tmpAllRoles);
            final List<Long> _tmpBranches;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfBranches);
            _tmpBranches = __longListConverter.fromDb(_tmp_5);
            _item.setBranches(_tmpBranches);
            final String _tmpTrackingMode;
            _tmpTrackingMode = _cursor.getString(_cursorIndexOfTrackingMode);
            _item.setTrackingMode(_tmpTrackingMode);
            final byte[] _tmpPicture;
            _tmpPicture = _cursor.getBlob(_cursorIndexOfPicture);
            _item.setPicture(_tmpPicture);
            final List<String> _tmpOrderTypes;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfOrderTypes);
            _tmpOrderTypes = __stringListConverter.fromDb(_tmp_6);
            _item.setOrderTypes(_tmpOrderTypes);
            _item.setUser(_tmp_user);
            // The list follows cursor order. Callers that need sorting must sort it themselves.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the zero-argument pooled statement once the callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
