/*
 * Declares the FreeFormEntry data access contract on top of BaseDao. It adds lookups by form and
 * order, by order, by tour, by tour step with form name, and by local id, plus the smallest id.
 * Each method ending in Async returns LiveData, and the others return their result directly.
 */
package de.belsara.common_libs.db;

import androidx.lifecycle.LiveData;

import de.belsara.common_libs.models.FreeFormEntry;

import java.util.List;

public abstract interface FreeFormEntryDao
  extends BaseDao<FreeFormEntry>
{
  /**
   * FreeFormEntryDao$_CC.$default$delete casts its Object argument and calls this method.
   */
  public abstract void delete(FreeFormEntry entry);

  @Override
  public abstract void deleteAll();

  @Override
  public abstract void deleteById(Long id);

  public abstract FreeFormEntry find(Long id);
  
  @Override
  public abstract LiveData<FreeFormEntry> findAsync(Long id);
  
  /**
   * Takes two ids and returns a single entry, whereas findForOrder returns a list.
   */
  public abstract FreeFormEntry findByFormOrder(Long formId, Long orderId);
  
  public abstract LiveData<FreeFormEntry> findByFormOrderAsync(Long formId, Long orderId);
  
  public abstract List<FreeFormEntry> findForOrder(Long orderId);
  
  public abstract LiveData<List<FreeFormEntry>> findForOrderAsync(Long orderId);
  
  public abstract LiveData<List<FreeFormEntry>> findForTourAsync(Long tourId);
  
  public abstract List<FreeFormEntry> findForTourStepAndForm(Long tourId, Long tourStepId, String formName);
  
  public abstract FreeFormEntry getByLocalId(String localId);
  
  public abstract Long getMinId();

  public abstract long insert(FreeFormEntry entry);

  public abstract void insertOrReplace(FreeFormEntry... entries);

  @Override
  public abstract List<FreeFormEntry> loadAll();
  
  @Override
  public abstract LiveData<List<FreeFormEntry>> loadAllAsync();
}
