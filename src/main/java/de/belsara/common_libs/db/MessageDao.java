/*
 * Declares the Room queries on the message table: loading every row or one by id, inserting with
 * replace on conflict, deleting by entity, by id or all rows, and listing one conversation's
 * messages by timestamp. Each read comes in a blocking form and a LiveData form that reports later
 * changes.
 */
package de.belsara.common_libs.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import de.belsara.common_libs.models.Message;

import java.util.List;

/**
 * Messages of the conversations.
 */
@Dao
public interface MessageDao extends BaseDao<Message> {
    @Override
    @Query("SELECT * FROM message")
    List<Message> loadAll();

    @Override
    @Query("SELECT * FROM message")
    LiveData<List<Message>> loadAllAsync();

    @Override
    @Query("SELECT * FROM message WHERE id = :id LIMIT 1")
    Message find(Long id);

    @Override
    @Query("SELECT * FROM message WHERE id = :id LIMIT 1")
    LiveData<Message> findAsync(Long id);

    /**
     * Because conflicts replace, inserting a message whose id is already stored overwrites that
     * row instead of failing.
     */
    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Message model);

    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(Message... models);

    @Override
    @Delete
    void delete(Message model);

    @Override
    @Query("DELETE FROM message WHERE id = :id")
    void deleteById(Long id);

    @Override
    @Query("DELETE FROM message")
    void deleteAll();

    /**
     * Oldest first, so a list shows the conversation top down.
     */
    @Query("SELECT * FROM message WHERE conversationId = :conversationId ORDER BY timestamp ASC")
    List<Message> findForConversation(Long conversationId);

    /**
     * Same rows and order as findForConversation, delivered as LiveData that is queried again
     * whenever the message table changes.
     */
    @Query("SELECT * FROM message WHERE conversationId = :conversationId ORDER BY timestamp ASC")
    LiveData<List<Message>> findForConversationAsync(Long conversationId);
}
