/*
 * Static helpers that cast an untyped location, or an array of them, to Location and forward to
 * the typed LocationDao method. A wrong runtime type throws ClassCastException.
 */
package de.belsara.common_libs.db;

import de.belsara.common_libs.models.Location;

public final class LocationDao$_CC
{
  public static void $default$delete(LocationDao _this, Object location)
  {
    _this.delete((Location) location);
  }
  
  public static Object $default$find(LocationDao _this, Long id)
  {
    return _this.find(id);
  }
  
  public static long $default$insert(LocationDao _this, Object location)
  {
    return _this.insert((Location) location);
  }
  
  public static void $default$insertOrReplace(LocationDao _this, Object[] locations)
  {
    _this.insertOrReplace((Location[]) locations);
  }
}
