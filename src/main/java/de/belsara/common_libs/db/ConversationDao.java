/*
 * Room DAO over the conversation table. It lists conversations sorted by orderId or by
 * lastMessage, finds one by id, admin or order, and writes with REPLACE. It sums the newMessage
 * counts and looks up the admin operator_user of an order's conversation. The LiveData methods
 * emit again whenever a table they read changes.
 */
package de.belsara.common_libs.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import de.belsara.common_libs.models.Conversation;
import de.belsara.common_libs.models.OperatorUser;

import java.util.List;

@SuppressWarnings({"unused"})
@Dao
public interface ConversationDao extends BaseDao<Conversation> {
    // In SQLite NULL sorts lowest, so in descending order rows with a NULL orderId come last.
    @Override
    @Query("select * from conversation order by orderId desc")
    List<Conversation> loadAll();

    // REPLACE overwrites a conversation with the same key and returns the new row id.
    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Conversation conversation);

    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(Conversation... conversations);

    @Override
    @Delete
    void delete(Conversation conversation);

    @Override
    @Query("delete from conversation")
    void deleteAll();

    @Override
    @Query("select * from conversation where id = :id LIMIT 1")
    Conversation find(Long id);

    @Override
    @Query("select * from conversation where id = :id LIMIT 1")
    LiveData<Conversation> findAsync(Long id);


    // If several conversations share an admin, LIMIT 1 returns any one of them; SQLite does not
    // fix which.
    @Query("SELECT * FROM conversation WHERE adminId = :id LIMIT 1")
    Conversation findForOperator(Long id);

    @Query("SELECT * FROM conversation WHERE adminId = :id LIMIT 1")
    LiveData<Conversation> findForOperatorAsync(Long id);

    // Emits null when no conversation has this orderId.
    @Query("SELECT * FROM conversation WHERE orderId = :id LIMIT 1")
    LiveData<Conversation> findForOrderAsync(Long id);

    @Override
    @Query("select * from conversation order by orderId desc")
    LiveData<List<Conversation>> loadAllAsync();

    // This sorts by lastMessage, while loadAllAsync sorts by orderId.
    @Query("select * from conversation order by lastMessage desc")
    LiveData<List<Conversation>> loadAllSortedAsync();

    @Override
    @Query("delete from conversation where id = :id")
    void deleteById(Long id);

    // sum over no rows is NULL in SQL, so with an empty table this LiveData emits null, not 0.
    @Query("SELECT sum(newMessage) FROM conversation")
    LiveData<Integer> getNewMessageCountAsync();

    // The subquery must yield at most one adminId, because = compares only against its first
    // row.
    @Query("SELECT o.* FROM operator_user o WHERE o.id = (SELECT adminId FROM conversation WHERE orderId = :id)")
    LiveData<OperatorUser> findAdminAsync(Long id);
}
