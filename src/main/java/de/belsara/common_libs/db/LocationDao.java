/*
 * Declares the Location data access contract on top of BaseDao. It adds a load by several ids, and
 * loadRegular alongside a LiveData twin.
 */
package de.belsara.common_libs.db;

import androidx.lifecycle.LiveData;

import de.belsara.common_libs.models.Location;

import java.util.List;

public abstract interface LocationDao
  extends BaseDao<Location>
{
  public abstract void delete(Location location);

  @Override
  public abstract void deleteAll();

  @Override
  public abstract void deleteById(Long id);

  public abstract Location find(Long id);
  
  @Override
  public abstract LiveData<Location> findAsync(Long id);

  public abstract long insert(Location location);

  public abstract void insertOrReplace(Location... locations);

  /**
   * Takes any number of ids, including none, and returns a list.
   */
  public abstract List<Location> load(Long... ids);
  
  @Override
  public abstract List<Location> loadAll();
  
  @Override
  public abstract LiveData<List<Location>> loadAllAsync();
  
  public abstract List<Location> loadRegular();
  
  public abstract LiveData<List<Location>> loadRegularAsync();
}
