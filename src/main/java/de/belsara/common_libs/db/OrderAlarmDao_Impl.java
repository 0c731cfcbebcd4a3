/*
 * Reads and writes OrderAlarm rows in the order_alarm table of the given RoomDatabase. Each write
 * runs one prepared statement inside its own transaction: the insertion adapter, the id-keyed
 * deletion adapter, or one of two shared DELETE statements. Each read binds its arguments into a
 * pooled RoomSQLiteQuery, runs it, and copies every row column by column into a new OrderAlarm.
 * During that copy, dates go through the shared DateConverter and integers become Booleans. The
 * blocking reads release their query when they finish, while the LiveData reads keep it bound and
 * rerun it whenever order_alarm changes.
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
import de.belsara.common_libs.models.OrderAlarm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Builds every write statement once in the constructor and reuses it for the life of the object,
 * all against the same database.
 */
public final class OrderAlarmDao_Impl implements OrderAlarmDao {
    /**
     * Database that every statement, query and transaction in this class runs on.
     */
    private final RoomDatabase __db;

    /**
     * Single converter shared by binding and row mapping, turning Date into a Long timestamp and
     * back; a null result is written as SQL NULL.
     */
    private final DateConverter __dateConverter = new DateConverter();

    /**
     * Writes whole rows with INSERT OR REPLACE, so a row whose key already exists is replaced
     * instead of raising a conflict.
     */
    private final EntityInsertionAdapter<OrderAlarm> __insertionAdapterOfOrderAlarm;

    /**
     * Deletes by id only; the other fields of the passed OrderAlarm are ignored.
     */
    private final EntityDeletionOrUpdateAdapter<OrderAlarm> __deletionAdapterOfOrderAlarm;

    /**
     * Compiled once and handed out through acquire/release, so repeated deleteById calls reuse one
     * statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public OrderAlarmDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Binds the nine OrderAlarm fields into the placeholders of the INSERT below, checking
        // each for null first.
        this.__insertionAdapterOfOrderAlarm = new EntityInsertionAdapter<OrderAlarm>(__db) {
            @Override
            public String createQuery() {
                // Placeholder order must match the column list, because bind fills positions 1 to
                // 9 in exactly this sequence; adding a column means changing both.
                return "INSERT OR REPLACE INTO `order_alarm` (`id`,`lastmodified`,`source`,`externId`,`portaId`,`reactionTimeout`,`mustAccept`,`type`,`mustAlarm`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, OrderAlarm value) {
                // A missing id is bound as SQL NULL rather than a number.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                final Long _tmp;
                // The Date is stored as the converter's Long, and position 2 gets NULL when that
                // Long is null.
                _tmp = __dateConverter.dateToTimestamp(value.getLastmodified());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }
                if (value.getSource() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSource());
                }
                if (value.getExternId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getExternId());
                }
                if (value.getPortaId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getPortaId());
                }
                final Long _tmp_1;
                _tmp_1 = __dateConverter.dateToTimestamp(value.getReactionTimeout());
                if (_tmp_1 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, _tmp_1);
                }
                // Boolean is stored as an integer: true becomes 1, false becomes 0, and null stays
                // NULL, so the three states survive a round trip through find.
                final Integer _tmp_2;
                if (value.getMustAccept() == null) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = value.getMustAccept() ? 1 : 0;
                }
                if (_tmp_2 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, _tmp_2);
                }
                if (value.getType() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getType());
                }
                final Integer _tmp_3;
                if (value.getMustAlarm() == null) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = value.getMustAlarm() ? 1 : 0;
                }
                if (_tmp_3 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, _tmp_3);
                }
            }
        };
        // Binds only the id into the DELETE, so any object with a matching id removes the row.
        this.__deletionAdapterOfOrderAlarm = new EntityDeletionOrUpdateAdapter<OrderAlarm>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `order_alarm` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, OrderAlarm value) {
                // With a null id the statement compares id = NULL, which in SQL matches no row, so
                // nothing is deleted.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
        // Deletes by a bare id; deleteById binds the argument itself before each run.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM order_alarm WHERE id = ?";
                return _query;
            }
        };
        // No placeholders, so the same statement can be reused on every call without binding.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM order_alarm";
                return _query;
            }
        };
    }

    /**
     * Returns the row id reported by insertAndReturnId for the written row.
     */
    @Override
    public long insert(final OrderAlarm alarm) {
        // Rejects calls made from inside a suspending transaction before a blocking one is opened
        // here.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfOrderAlarm.insertAndReturnId(alarm);
            // Marks the transaction for commit only after the insert returns; if it throws,
            // endTransaction in finally rolls it back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertOrReplace(final OrderAlarm... alarm) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfOrderAlarm.insert(alarm);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes the row whose id equals alarm's id, inside a transaction that rolls back if the
     * delete throws.
     */
    @Override
    public void delete(final OrderAlarm alarm) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfOrderAlarm.handle(alarm);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteById(final Long id) {
        __db.assertNotSuspendingTransaction();
        // The acquired statement must be returned with release, which the finally block does even
        // when execution fails, so later calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        // A null id binds NULL, and id = NULL matches no row.
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, id);
        }
        // Binding happens before the transaction opens; only the execution is inside it.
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
        // Empties order_alarm entirely; like deleteById it pairs acquire with release in finally.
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
     * Returns the row with the given id, or null when no row matches, including when id is null.
     */
    @Override
    public OrderAlarm find(final Long id) {
        final String _sql = "SELECT * FROM order_alarm WHERE id = ? LIMIT 1";
        // Takes a query from a shared pool sized for one argument; the finally block must release
        // it so the pool gets it back.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, id);
        }
        __db.assertNotSuspendingTransaction();
        // The false and null arguments mean the cursor is not copied and no cancellation signal is
        // used.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Looks up each column index by name once before reading rows; a renamed or missing
            // column throws here instead of returning wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfExternId = CursorUtil.getColumnIndexOrThrow(_cursor, "externId");
            final int _cursorIndexOfPortaId = CursorUtil.getColumnIndexOrThrow(_cursor, "portaId");
            final int _cursorIndexOfReactionTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "reactionTimeout");
            final int _cursorIndexOfMustAccept = CursorUtil.getColumnIndexOrThrow(_cursor, "mustAccept");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMustAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "mustAlarm");
            final OrderAlarm _result;
            // moveToFirst is false on an empty result, which leads to the null return below.
            if (_cursor.moveToFirst()) {
                _result = new OrderAlarm();
                final Long _tmpId;
                // The isNull check keeps a NULL column as a null Long instead of reading it as a
                // number.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final Date _tmpLastmodified;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfLastmodified)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfLastmodified);
                }
                // A NULL timestamp reaches the converter as null, and its result is stored as is.
                _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
                _result.setLastmodified(_tmpLastmodified);
                final String _tmpSource;
                // Strings are read without an isNull check and passed straight to the setter.
                _tmpSource = _cursor.getString(_cursorIndexOfSource);
                _result.setSource(_tmpSource);
                final Long _tmpExternId;
                if (_cursor.isNull(_cursorIndexOfExternId)) {
                    _tmpExternId = null;
                } else {
                    _tmpExternId = _cursor.getLong(_cursorIndexOfExternId);
                }
                _result.setExternId(_tmpExternId);
                final Long _tmpPortaId;
                if (_cursor.isNull(_cursorIndexOfPortaId)) {
                    _tmpPortaId = null;
                } else {
                    _tmpPortaId = _cursor.getLong(_cursorIndexOfPortaId);
                }
                _result.setPortaId(_tmpPortaId);
                final Date _tmpReactionTimeout;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfReactionTimeout)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfReactionTimeout);
                }
                _tmpReactionTimeout = __dateConverter.fromTimestamp(_tmp_1);
                _result.setReactionTimeout(_tmpReactionTimeout);
                final Boolean _tmpMustAccept;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfMustAccept)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfMustAccept);
                }
                // Any non-zero integer counts as true, so a stored 2 reads back as true, 0 as
                // false and NULL as null.
                _tmpMustAccept = _tmp_2 == null ? null : _tmp_2 != 0;
                _result.setMustAccept(_tmpMustAccept);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _result.setType(_tmpType);
                final Boolean _tmpMustAlarm;
                final Integer _tmp_3;
                if (_cursor.isNull(_cursorIndexOfMustAlarm)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfMustAlarm);
                }
                _tmpMustAlarm = _tmp_3 == null ? null : _tmp_3 != 0;
                _result.setMustAlarm(_tmpMustAlarm);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closes the cursor before returning the query to the pool, on success and on failure
            // alike.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<OrderAlarm> findAsync(final Long id) {
        final String _sql = "SELECT * FROM order_alarm WHERE id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, id);
        }
        // The tracker watches order_alarm and calls the callable again after each change,
        // publishing the new row or null to observers.
        return __db.getInvalidationTracker().createLiveData(new String[]{"order_alarm"}, false, new Callable<OrderAlarm>() {
            @Override
            public OrderAlarm call() throws Exception {
                // Each call opens a fresh cursor on the still-bound statement, and this callable
                // does not check for a suspending transaction as the blocking reads do.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
                    final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
                    final int _cursorIndexOfExternId = CursorUtil.getColumnIndexOrThrow(_cursor, "externId");
                    final int _cursorIndexOfPortaId = CursorUtil.getColumnIndexOrThrow(_cursor, "portaId");
                    final int _cursorIndexOfReactionTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "reactionTimeout");
                    final int _cursorIndexOfMustAccept = CursorUtil.getColumnIndexOrThrow(_cursor, "mustAccept");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfMustAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "mustAlarm");
                    final OrderAlarm _result;
                    // The same empty-result rule as find applies: no matching row publishes null
                    // instead of raising an error.
                    if (_cursor.moveToFirst()) {
                        _result = new OrderAlarm();
                        final Long _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        _result.setId(_tmpId);
                        final Date _tmpLastmodified;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfLastmodified)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfLastmodified);
                        }
                        _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
                        _result.setLastmodified(_tmpLastmodified);
                        final String _tmpSource;
                        _tmpSource = _cursor.getString(_cursorIndexOfSource);
                        _result.setSource(_tmpSource);
                        final Long _tmpExternId;
                        if (_cursor.isNull(_cursorIndexOfExternId)) {
                            _tmpExternId = null;
                        } else {
                            _tmpExternId = _cursor.getLong(_cursorIndexOfExternId);
                        }
                        _result.setExternId(_tmpExternId);
                        final Long _tmpPortaId;
                        if (_cursor.isNull(_cursorIndexOfPortaId)) {
                            _tmpPortaId = null;
                        } else {
                            _tmpPortaId = _cursor.getLong(_cursorIndexOfPortaId);
                        }
                        _result.setPortaId(_tmpPortaId);
                        final Date _tmpReactionTimeout;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfReactionTimeout)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfReactionTimeout);
                        }
                        _tmpReactionTimeout = __dateConverter.fromTimestamp(_tmp_1);
                        _result.setReactionTimeout(_tmpReactionTimeout);
                        final Boolean _tmpMustAccept;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfMustAccept)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfMustAccept);
                        }
                        _tmpMustAccept = _tmp_2 == null ? null : _tmp_2 != 0;
                        _result.setMustAccept(_tmpMustAccept);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _result.setType(_tmpType);
                        final Boolean _tmpMustAlarm;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfMustAlarm)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfMustAlarm);
                        }
                        _tmpMustAlarm = _tmp_3 == null ? null : _tmp_3 != 0;
                        _result.setMustAlarm(_tmpMustAlarm);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; the statement must stay alive for the next
                    // rerun, so it is not released.
                    _cursor.close();
                }
            }

            // Releases the pooled statement only when the callable is finalized, since it has to
            // outlive every individual run.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<OrderAlarm> loadAll() {
        final String _sql = "select * from order_alarm ORDER BY id DESC";
        // Zero bound arguments, so the pooled query needs no binding before it runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfExternId = CursorUtil.getColumnIndexOrThrow(_cursor, "externId");
            final int _cursorIndexOfPortaId = CursorUtil.getColumnIndexOrThrow(_cursor, "portaId");
            final int _cursorIndexOfReactionTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "reactionTimeout");
            final int _cursorIndexOfMustAccept = CursorUtil.getColumnIndexOrThrow(_cursor, "mustAccept");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMustAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "mustAlarm");
            // Pre-sizes the list to the row count; an empty table gives an empty list, never null.
            final List<OrderAlarm> _result = new ArrayList<OrderAlarm>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext both advances and ends the
            // loop after the last row.
            while(_cursor.moveToNext()) {
                final OrderAlarm _item;
                _item = new OrderAlarm();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final Date _tmpLastmodified;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfLastmodified)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfLastmodified);
                }
                _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
                _item.setLastmodified(_tmpLastmodified);
                final String _tmpSource;
                _tmpSource = _cursor.getString(_cursorIndexOfSource);
                _item.setSource(_tmpSource);
                final Long _tmpExternId;
                if (_cursor.isNull(_cursorIndexOfExternId)) {
                    _tmpExternId = null;
                } else {
                    _tmpExternId = _cursor.getLong(_cursorIndexOfExternId);
                }
                _item.setExternId(_tmpExternId);
                final Long _tmpPortaId;
                if (_cursor.isNull(_cursorIndexOfPortaId)) {
                    _tmpPortaId = null;
                } else {
                    _tmpPortaId = _cursor.getLong(_cursorIndexOfPortaId);
                }
                _item.setPortaId(_tmpPortaId);
                final Date _tmpReactionTimeout;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfReactionTimeout)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfReactionTimeout);
                }
                _tmpReactionTimeout = __dateConverter.fromTimestamp(_tmp_1);
                _item.setReactionTimeout(_tmpReactionTimeout);
                final Boolean _tmpMustAccept;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfMustAccept)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfMustAccept);
                }
                _tmpMustAccept = _tmp_2 == null ? null : _tmp_2 != 0;
                _item.setMustAccept(_tmpMustAccept);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType);
                final Boolean _tmpMustAlarm;
                final Integer _tmp_3;
                if (_cursor.isNull(_cursorIndexOfMustAlarm)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfMustAlarm);
                }
                // As in the single-row reads, a non-zero integer maps to true and NULL to null.
                _tmpMustAlarm = _tmp_3 == null ? null : _tmp_3 != 0;
                _item.setMustAlarm(_tmpMustAlarm);
                // Rows are added in cursor order, which keeps the descending id order of the
                // query.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<OrderAlarm>> loadAllAsync() {
        final String _sql = "select * from order_alarm ORDER BY id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The statement has no arguments, so every rerun executes the same SQL unchanged.
        return __db.getInvalidationTracker().createLiveData(new String[]{"order_alarm"}, false, new Callable<List<OrderAlarm>>() {
            @Override
            public List<OrderAlarm> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
                    final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
                    final int _cursorIndexOfExternId = CursorUtil.getColumnIndexOrThrow(_cursor, "externId");
                    final int _cursorIndexOfPortaId = CursorUtil.getColumnIndexOrThrow(_cursor, "portaId");
                    final int _cursorIndexOfReactionTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "reactionTimeout");
                    final int _cursorIndexOfMustAccept = CursorUtil.getColumnIndexOrThrow(_cursor, "mustAccept");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfMustAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "mustAlarm");
                    final List<OrderAlarm> _result = new ArrayList<OrderAlarm>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final OrderAlarm _item;
                        _item = new OrderAlarm();
                        final Long _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        _item.setId(_tmpId);
                        final Date _tmpLastmodified;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfLastmodified)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfLastmodified);
                        }
                        _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
                        _item.setLastmodified(_tmpLastmodified);
                        final String _tmpSource;
                        _tmpSource = _cursor.getString(_cursorIndexOfSource);
                        _item.setSource(_tmpSource);
                        final Long _tmpExternId;
                        if (_cursor.isNull(_cursorIndexOfExternId)) {
                            _tmpExternId = null;
                        } else {
                            _tmpExternId = _cursor.getLong(_cursorIndexOfExternId);
                        }
                        _item.setExternId(_tmpExternId);
                        final Long _tmpPortaId;
                        if (_cursor.isNull(_cursorIndexOfPortaId)) {
                            _tmpPortaId = null;
                        } else {
                            _tmpPortaId = _cursor.getLong(_cursorIndexOfPortaId);
                        }
                        _item.setPortaId(_tmpPortaId);
                        final Date _tmpReactionTimeout;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfReactionTimeout)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfReactionTimeout);
                        }
                        _tmpReactionTimeout = __dateConverter.fromTimestamp(_tmp_1);
                        _item.setReactionTimeout(_tmpReactionTimeout);
                        final Boolean _tmpMustAccept;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfMustAccept)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfMustAccept);
                        }
                        _tmpMustAccept = _tmp_2 == null ? null : _tmp_2 != 0;
                        _item.setMustAccept(_tmpMustAccept);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _item.setType(_tmpType);
                        final Boolean _tmpMustAlarm;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfMustAlarm)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfMustAlarm);
                        }
                        _tmpMustAlarm = _tmp_3 == null ? null : _tmp_3 != 0;
                        _item.setMustAlarm(_tmpMustAlarm);
                        _result.add(_item);
                    }
                    // An empty table publishes an empty list rather than null.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // As in findAsync, the statement goes back to the pool only when the callable is
                // finalized.
                _statement.release();
            }
        });
    }
}
