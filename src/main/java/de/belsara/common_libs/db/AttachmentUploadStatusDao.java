/*
 * Room DAO that records the upload state of form attachments, keyed by a local string id and
 * optionally linked to a form entry; it does not extend BaseDao.
 */
package de.belsara.common_libs.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import de.belsara.common_libs.models.meta.AttachmentUploadStatus;

import java.util.List;

@Dao
public interface AttachmentUploadStatusDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(AttachmentUploadStatus... entities);

    /**
     * Returns null when no row matches; getForLocalId queries the same column but returns every
     * matching row.
     */
    @Query("SELECT * FROM " + AttachmentUploadStatus.TABLE_NAME + " WHERE " + AttachmentUploadStatus.COLUMN_LOCAL_ID + " = :id")
    AttachmentUploadStatus find(String id);

    @Query("SELECT * FROM " + AttachmentUploadStatus.TABLE_NAME + " WHERE " + AttachmentUploadStatus.COLUMN_FORM_ENTRY + "= :entryId")
    List<AttachmentUploadStatus> getForEntryId(Long entryId);

    @Query("SELECT * FROM " + AttachmentUploadStatus.TABLE_NAME + " WHERE " + AttachmentUploadStatus.COLUMN_LOCAL_ID + "= :localId")
    List<AttachmentUploadStatus> getForLocalId(String localId);

    /**
     * Only rows still marked not uploaded and tied to a form entry are returned; rows with a null
     * entry are left out.
     */
    @Query("SELECT * FROM " + AttachmentUploadStatus.TABLE_NAME + " WHERE " + AttachmentUploadStatus.COLUMN_IS_UPLOADED + "= 0 AND " + AttachmentUploadStatus.COLUMN_FORM_ENTRY + " IS NOT null")
    List<AttachmentUploadStatus> getNotUploaded();

    @Delete
    void delete(AttachmentUploadStatus entity);

}
