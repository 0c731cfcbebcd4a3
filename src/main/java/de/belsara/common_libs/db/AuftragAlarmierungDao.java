/*
 * Narrows BaseDao to AuftragAlarmierung, declaring the typed lookup and write methods and
 * overriding the rest, so an implementation supplies all nine methods for this entity.
 */
package de.belsara.common_libs.db;

import androidx.lifecycle.LiveData;

import de.belsara.common_libs.models.porta.AuftragAlarmierung;

import java.util.List;

public interface AuftragAlarmierungDao extends BaseDao<AuftragAlarmierung> {
    void delete(AuftragAlarmierung alarm);

    long insert(AuftragAlarmierung alarm);

    void insertOrReplace(AuftragAlarmierung... alarm);

    AuftragAlarmierung find(Long id);

    @Override
    void deleteAll();

    @Override
    void deleteById(Long id);

    @Override
    LiveData<AuftragAlarmierung> findAsync(Long id);

    @Override
    List<AuftragAlarmierung> loadAll();

    @Override
    LiveData<List<AuftragAlarmierung>> loadAllAsync();
}
