/*
 * Stores and reads workflows, their statuses and the edges between statuses through Room, in three
 * tables (workflow, workflow_status, workflow_edge) that share the id, company_id, lastmodified
 * and workflowId columns. The constructor builds one insert adapter, one delete-by-id adapter and
 * two reusable DELETE statements per table. Every write method runs its adapter or statement
 * inside a database transaction. Every read method runs a SELECT and copies each cursor row into a
 * new model object through its setters. Dates, status extras and form info pass through converter
 * instances held as fields, so reads decode with the same objects that writes encode with.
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
import de.belsara.common_libs.converter.FormInfoEntryConverter;
import de.belsara.common_libs.converter.WorkflowExtraMapConverter;
import de.belsara.common_libs.models.Workflow;
import de.belsara.common_libs.models.WorkflowEdge;
import de.belsara.common_libs.models.WorkflowStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Silences unchecked and deprecation warnings; the LiveData callables below override finalize,
 * which is deprecated.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WorkflowDao_Impl implements WorkflowDao {
  // Database that every adapter and shared statement below is built on and that opens the
  // transactions.
  private final RoomDatabase __db;

  // Writes whole Workflow rows; its bind fills placeholders in the column order of its INSERT
  // text.
  private final EntityInsertionAdapter<Workflow> __insertionAdapterOfWorkflow;

  private final EntityInsertionAdapter<WorkflowStatus> __insertionAdapterOfWorkflowStatus;

  private final EntityInsertionAdapter<WorkflowEdge> __insertionAdapterOfWorkflowEdge;

  // Deletes one Workflow by its id column only; the other fields of the passed object are ignored.
  private final EntityDeletionOrUpdateAdapter<Workflow> __deletionAdapterOfWorkflow;

  private final EntityDeletionOrUpdateAdapter<WorkflowStatus> __deletionAdapterOfWorkflowStatus;

  private final EntityDeletionOrUpdateAdapter<WorkflowEdge> __deletionAdapterOfWorkflowEdge;

  // Compiled on first acquire and reused: acquire hands out the cached statement when it is free,
  // and release must return it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteWorkflowByWorkflowId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllWorkflows;

  private final SharedSQLiteStatement __preparedStmtOfDeleteWorkflowStatusByWorkflowId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllWorkflowStatuses;

  private final SharedSQLiteStatement __preparedStmtOfDeleteWorkflowEdgeByWorkflowId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllWorkflowEdges;

  // Turns dates into Long timestamps for binding and back when reading; all three tables use it
  // for lastmodified.
  private final DateConverter __dateConverter = new DateConverter();

  // Encodes a status's extras to a single string for the extras column and decodes it on read.
  private final WorkflowExtraMapConverter __workflowExtraMapConverter = new WorkflowExtraMapConverter();

  // Encodes a status's form info to a single string for the formInfo column and decodes it on
  // read.
  private final FormInfoEntryConverter __formInfoEntryConverter = new FormInfoEntryConverter();

  // Only creates the adapter and statement objects; no SQL runs here, and each statement's
  // createQuery text is used only when it is first acquired.
  public WorkflowDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkflow = new EntityInsertionAdapter<Workflow>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE removes any row that clashes on a primary key or unique constraint and
        // writes the new one, so inserting an existing id overwrites it. Placeholder positions 1
        // to 5 follow this column list, and bind must keep that order.
        return "INSERT OR REPLACE INTO `workflow` (`id`,`company_id`,`lastmodified`,`workflowId`,`label`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Workflow value) {
        // A null check comes before each bindLong because bindLong takes a primitive long, and
        // unboxing a null Long would throw; null fields become SQL NULL instead.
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
        // The converter turns the date into a Long timestamp; a null result is bound as NULL, not
        // as 0.
        _tmp = __dateConverter.dateToTimestamp(value.getLastmodified());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getWorkflowId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWorkflowId());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLabel());
        }
      }
    };
    this.__insertionAdapterOfWorkflowStatus = new EntityInsertionAdapter<WorkflowStatus>(__db) {
      @Override
      public String createQuery() {
        // Eleven columns, so bind must fill slots 1 to 11 in exactly this order; extras and
        // formInfo are stored as text produced by the converters.
        return "INSERT OR REPLACE INTO `workflow_status` (`id`,`company_id`,`lastmodified`,`statusId`,`workflowId`,`color`,`label`,`nextTargetType`,`extras`,`formInfo`,`trackMode`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkflowStatus value) {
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
        _tmp = __dateConverter.dateToTimestamp(value.getLastmodified());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getStatusId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStatusId());
        }
        if (value.getWorkflowId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getWorkflowId());
        }
        if (value.getColor() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getColor());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLabel());
        }
        if (value.getNextTargetType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNextTargetType());
        }
        final String _tmp_1;
        // The extras map goes through the converter first; only the resulting string, or NULL when
        // it returns null, reaches the column.
        _tmp_1 = __workflowExtraMapConverter.toDb(value.getExtras());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        final String _tmp_2;
        // Form info is encoded the same way as extras; this string is what findStatus later
        // decodes with fromDb.
        _tmp_2 = __formInfoEntryConverter.toDb(value.getFormInfo());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_2);
        }
        if (value.getTrackMode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTrackMode());
        }
      }
    };
    this.__insertionAdapterOfWorkflowEdge = new EntityInsertionAdapter<WorkflowEdge>(__db) {
      @Override
      public String createQuery() {
        // Six columns; startStatus and endStatus are stored as plain strings, the same kind of
        // text value as a status's statusId column.
        return "INSERT OR REPLACE INTO `workflow_edge` (`id`,`company_id`,`lastmodified`,`workflowId`,`startStatus`,`endStatus`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkflowEdge value) {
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
        _tmp = __dateConverter.dateToTimestamp(value.getLastmodified());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getWorkflowId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWorkflowId());
        }
        if (value.getStartStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStartStatus());
        }
        if (value.getEndStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEndStatus());
        }
      }
    };
    this.__deletionAdapterOfWorkflow = new EntityDeletionOrUpdateAdapter<Workflow>(__db) {
      @Override
      public String createQuery() {
        // Deletes by primary key only; a row whose id is not present leaves the table unchanged
        // without error.
        return "DELETE FROM `workflow` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Workflow value) {
        // A null id binds NULL, and in SQL id = NULL is never true, so such an object deletes
        // nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__deletionAdapterOfWorkflowStatus = new EntityDeletionOrUpdateAdapter<WorkflowStatus>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `workflow_status` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkflowStatus value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__deletionAdapterOfWorkflowEdge = new EntityDeletionOrUpdateAdapter<WorkflowEdge>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `workflow_edge` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkflowEdge value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Removes every row sharing one workflowId, unlike the adapter above, which removes a single
    // row by id.
    this.__preparedStmtOfDeleteWorkflowByWorkflowId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM workflow WHERE workflowId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllWorkflows = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so this empties the whole workflow table.
        final String _query = "DELETE FROM workflow";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteWorkflowStatusByWorkflowId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes all statuses of one workflow in a single statement.
        final String _query = "DELETE FROM workflow_status WHERE workflowId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllWorkflowStatuses = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM workflow_status";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteWorkflowEdgeByWorkflowId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes all edges of one workflow in a single statement.
        final String _query = "DELETE FROM workflow_edge WHERE workflowId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllWorkflowEdges = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties the workflow_edge table; the other two tables are left untouched.
        final String _query = "DELETE FROM workflow_edge";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Workflow... workflows) {
    // Throws when called while a suspending (coroutine) Room transaction is active, because this
    // blocking call would not join that transaction.
    __db.assertNotSuspendingTransaction();
    // All rows of one call share one transaction: if any row throws, endTransaction runs without
    // setTransactionSuccessful and the rows already written in this call roll back. An empty array
    // writes nothing.
    __db.beginTransaction();
    try {
      // The adapter binds and executes its INSERT once for each element, reusing one compiled
      // statement.
      __insertionAdapterOfWorkflow.insert(workflows);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final WorkflowStatus... workflowStatuses) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWorkflowStatus.insert(workflowStatuses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final WorkflowEdge... workflowEdges) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWorkflowEdge.insert(workflowEdges);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Workflow workflow) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the object's id and runs the DELETE for that single entity.
      __deletionAdapterOfWorkflow.handle(workflow);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final WorkflowStatus workflowStatus) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfWorkflowStatus.handle(workflowStatus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final WorkflowEdge workflowEdge) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfWorkflowEdge.handle(workflowEdge);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same pattern as the other bulk deletes: acquire the shared statement, bind, execute in a
  // transaction, release.
  @Override
  public void deleteWorkflowByWorkflowId(final Long id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWorkflowByWorkflowId.acquire();
    // A null id is bound as NULL; workflowId = NULL matches no row, so nothing is deleted.
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, id);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so callers cannot tell whether any row matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWorkflowByWorkflowId.release(_stmt);
    }
  }

  @Override
  public void deleteAllWorkflows() {
    __db.assertNotSuspendingTransaction();
    // No arguments to bind because the query has no placeholder.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllWorkflows.acquire();
    __db.beginTransaction();
    try {
      // Clearing the table runs inside a transaction, so a failure part way leaves the table as it
      // was.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllWorkflows.release(_stmt);
    }
  }

  @Override
  public void deleteWorkflowStatusByWorkflowId(final Long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWorkflowStatusByWorkflowId.acquire();
    // Null binds NULL, which matches no workflow_status row, so nothing is removed.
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
      __preparedStmtOfDeleteWorkflowStatusByWorkflowId.release(_stmt);
    }
  }

  @Override
  public void deleteAllWorkflowStatuses() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction opens and returned in finally after it closes.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllWorkflowStatuses.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllWorkflowStatuses.release(_stmt);
    }
  }

  @Override
  public void deleteWorkflowEdgeByWorkflowId(final Long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWorkflowEdgeByWorkflowId.acquire();
    // Null binds NULL, which matches no workflow_edge row, so nothing is removed.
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
      __preparedStmtOfDeleteWorkflowEdgeByWorkflowId.release(_stmt);
    }
  }

  @Override
  public void deleteAllWorkflowEdges() {
    __db.assertNotSuspendingTransaction();
    // Same acquire, execute, release order as the other clear-all methods.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllWorkflowEdges.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllWorkflowEdges.release(_stmt);
    }
  }

  @Override
  public List<Workflow> loadWorkflows() {
    final String _sql = "SELECT * FROM workflow";
    // Takes a pooled query object sized for 0 arguments; it must be released, which the finally
    // block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for no copy of the cursor and null passes no cancellation signal; rows are read
    // straight from the returned cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop; a missing column throws, so
      // SELECT * must yield all five names.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfWorkflowId = CursorUtil.getColumnIndexOrThrow(_cursor, "workflowId");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      // Sized from the row count so the list does not grow while rows are added.
      final List<Workflow> _result = new ArrayList<Workflow>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Workflow _item;
        _item = new Workflow();
        final Long _tmpId;
        // isNull is checked first because getLong cannot report NULL; this keeps a NULL id as null
        // instead of a number such as 0.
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
        // A NULL lastmodified reaches the converter as null; the converter decides what date, if
        // any, that becomes.
        _item.setLastmodified(__dateConverter.fromTimestamp(_tmp));
        // getString returns null for a NULL column, so the string fields need no separate null
        // check.
        _item.setWorkflowId(_cursor.getString(_cursorIndexOfWorkflowId));
        _item.setLabel(_cursor.getString(_cursorIndexOfLabel));
        _result.add(_item);
      }
      // An empty table yields an empty list, never null.
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen on both the normal and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Workflow>> loadWorkflowsAsync() {
    final String _sql = "SELECT * FROM workflow";
    // This query object is acquired once and reused on every rerun of the callable below, which is
    // why call does not release it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches the workflow table and reruns call when that table is invalidated while
    // it has active observers; false means call is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"workflow"}, false, new Callable<List<Workflow>>() {
      @Override
      public List<Workflow> call() throws Exception {
        // Each run opens a new cursor on the same bound query, so every emission reflects the
        // table as it stands at that run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
          final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
          final int _cursorIndexOfWorkflowId = CursorUtil.getColumnIndexOrThrow(_cursor, "workflowId");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final List<Workflow> _result = new ArrayList<Workflow>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Workflow _item;
            _item = new Workflow();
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
            _item.setWorkflowId(_cursor.getString(_cursorIndexOfWorkflowId));
            _item.setLabel(_cursor.getString(_cursorIndexOfLabel));
            _result.add(_item);
          }
          // Each rerun builds and emits a new list; objects from earlier emissions are not
          // updated.
          return _result;
        } finally {
          // Only the cursor is closed here; the query must stay alive for later reruns.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is given back only when the callable is garbage collected, after the
        // LiveData and its callable become unreachable.
        _statement.release();
      }
    });
  }

  @Override
  public WorkflowStatus findStatus(final String workflowId, final String statusId) {
    // LIMIT 1 returns at most one row; with no ORDER BY, which of several matching rows comes back
    // is not fixed.
    final String _sql = "SELECT * FROM workflow_status WHERE workflowId = ? and statusId = ? LIMIT 1";
    // The 2 is the number of placeholders; arguments are bound by 1-based position, workflowId
    // first, statusId second.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument binds NULL, and since column = NULL is never true, a null workflowId or
    // statusId always yields a null result.
    if (workflowId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workflowId);
    }
    _argIndex = 2;
    if (statusId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, statusId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
      final int _cursorIndexOfWorkflowId = CursorUtil.getColumnIndexOrThrow(_cursor, "workflowId");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfNextTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "nextTargetType");
      final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
      final int _cursorIndexOfFormInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "formInfo");
      final int _cursorIndexOfTrackMode = CursorUtil.getColumnIndexOrThrow(_cursor, "trackMode");
      final WorkflowStatus _result;
      // moveToFirst is false when no row matched; the method then returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = new WorkflowStatus();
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
        _result.setStatusId(_cursor.getString(_cursorIndexOfStatusId));
        _result.setWorkflowId(_cursor.getString(_cursorIndexOfWorkflowId));
        _result.setColor(_cursor.getString(_cursorIndexOfColor));
        _result.setLabel(_cursor.getString(_cursorIndexOfLabel));
        _result.setNextTargetType(_cursor.getString(_cursorIndexOfNextTargetType));
        final String _tmp_1;
        // The raw string may be null; fromDb receives it as is and decides how an absent value
        // decodes.
        _tmp_1 = _cursor.getString(_cursorIndexOfExtras);
        _result.setExtras(__workflowExtraMapConverter.fromDb(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfFormInfo);
        // Form info is decoded by the same converter instance that encoded it in the insert
        // adapter.
        _result.setFormInfo(__formInfoEntryConverter.fromDb(_tmp_2));
        _result.setTrackMode(_cursor.getString(_cursorIndexOfTrackMode));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Cursor closed and query released whether a row was found or not.
      _statement.release();
    }
  }

  @Override
  public LiveData<WorkflowStatus> findStatusAsync(final String workflowId, final String statusId) {
    final String _sql = "SELECT * FROM workflow_status WHERE workflowId = ? and statusId = ? LIMIT 1";
    // Arguments are bound once here; every rerun of the LiveData query uses these same workflowId
    // and statusId values.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (workflowId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workflowId);
    }
    _argIndex = 2;
    if (statusId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, statusId);
    }
    // Only workflow_status is watched, so changes to the other two tables do not trigger a rerun.
    return __db.getInvalidationTracker().createLiveData(new String[]{"workflow_status"}, false, new Callable<WorkflowStatus>() {
      @Override
      public WorkflowStatus call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
          final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
          final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
          final int _cursorIndexOfWorkflowId = CursorUtil.getColumnIndexOrThrow(_cursor, "workflowId");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfNextTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "nextTargetType");
          final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
          final int _cursorIndexOfFormInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "formInfo");
          final int _cursorIndexOfTrackMode = CursorUtil.getColumnIndexOrThrow(_cursor, "trackMode");
          final WorkflowStatus _result;
          // Same single-row rule as findStatus: the first row, if any, becomes the emitted value.
          if(_cursor.moveToFirst()) {
            _result = new WorkflowStatus();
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
            _result.setStatusId(_cursor.getString(_cursorIndexOfStatusId));
            _result.setWorkflowId(_cursor.getString(_cursorIndexOfWorkflowId));
            _result.setColor(_cursor.getString(_cursorIndexOfColor));
            _result.setLabel(_cursor.getString(_cursorIndexOfLabel));
            _result.setNextTargetType(_cursor.getString(_cursorIndexOfNextTargetType));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfExtras);
            _result.setExtras(__workflowExtraMapConverter.fromDb(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfFormInfo);
            _result.setFormInfo(__formInfoEntryConverter.fromDb(_tmp_2));
            _result.setTrackMode(_cursor.getString(_cursorIndexOfTrackMode));
          } else {
            // When no row matches, the LiveData emits null, so observers must handle a null value.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when this callable is garbage collected, as in loadWorkflowsAsync.
        _statement.release();
      }
    });
  }

  @Override
  public List<WorkflowStatus> findNodesForWorkflow(final String workflowId) {
    // Returns every status row of one workflow, with no ordering and no limit.
    final String _sql = "SELECT * FROM workflow_status WHERE workflowId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null workflowId binds NULL, matches no row and gives an empty list.
    if (workflowId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workflowId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
      final int _cursorIndexOfWorkflowId = CursorUtil.getColumnIndexOrThrow(_cursor, "workflowId");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfNextTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "nextTargetType");
      final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
      final int _cursorIndexOfFormInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "formInfo");
      final int _cursorIndexOfTrackMode = CursorUtil.getColumnIndexOrThrow(_cursor, "trackMode");
      // The list starts with capacity equal to the matched row count; zero matches return an empty
      // list.
      final List<WorkflowStatus> _result = new ArrayList<WorkflowStatus>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WorkflowStatus _item;
        _item = new WorkflowStatus();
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
        _item.setStatusId(_cursor.getString(_cursorIndexOfStatusId));
        _item.setWorkflowId(_cursor.getString(_cursorIndexOfWorkflowId));
        _item.setColor(_cursor.getString(_cursorIndexOfColor));
        _item.setLabel(_cursor.getString(_cursorIndexOfLabel));
        _item.setNextTargetType(_cursor.getString(_cursorIndexOfNextTargetType));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfExtras);
        // Each row's extras string is decoded separately, so one row's converter call does not
        // affect another.
        _item.setExtras(__workflowExtraMapConverter.fromDb(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfFormInfo);
        _item.setFormInfo(__formInfoEntryConverter.fromDb(_tmp_2));
        _item.setTrackMode(_cursor.getString(_cursorIndexOfTrackMode));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WorkflowEdge> findEdgesForWorkflow(final String workflowId) {
    // Returns every edge of one workflow, with no ordering; start and end statuses come back as
    // stored strings.
    final String _sql = "SELECT * FROM workflow_edge WHERE workflowId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Null binds NULL, so the result is an empty list, not an error.
    if (workflowId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workflowId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfWorkflowId = CursorUtil.getColumnIndexOrThrow(_cursor, "workflowId");
      final int _cursorIndexOfStartStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "startStatus");
      final int _cursorIndexOfEndStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "endStatus");
      final List<WorkflowEdge> _result = new ArrayList<WorkflowEdge>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WorkflowEdge _item;
        _item = new WorkflowEdge();
        final Long _tmpId;
        // Same NULL-to-null handling for the numeric id and company_id columns as in the other
        // readers.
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
        _item.setWorkflowId(_cursor.getString(_cursorIndexOfWorkflowId));
        // Strings are copied as stored; nothing checks here that a matching workflow_status row
        // exists.
        _item.setStartStatus(_cursor.getString(_cursorIndexOfStartStatus));
        _item.setEndStatus(_cursor.getString(_cursorIndexOfEndStatus));
        _result.add(_item);
      }
      // Empty list when the workflow has no edges; the caller owns the returned list.
      return _result;
    } finally {
      // Cursor closed and pooled query released on every exit path.
      _cursor.close();
      _statement.release();
    }
  }
}
