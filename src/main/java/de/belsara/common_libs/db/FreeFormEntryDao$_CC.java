/*
 * Static helpers that cast an untyped entry to FreeFormEntry and call the matching typed method on
 * the given FreeFormEntryDao.
 */
package de.belsara.common_libs.db;

import de.belsara.common_libs.models.FreeFormEntry;

public final class FreeFormEntryDao$_CC
{
  public static void $default$delete(FreeFormEntryDao _this, Object entry)
  {
    _this.delete((FreeFormEntry) entry);
  }
  
  public static Object $default$find(FreeFormEntryDao _this, Long id)
  {
    return _this.find(id);
  }
  
  public static long $default$insert(FreeFormEntryDao _this, Object entry)
  {
    return _this.insert((FreeFormEntry) entry);
  }
  
  public static void $default$insertOrReplace(FreeFormEntryDao _this, Object[] entries)
  {
    // The array itself must be a FreeFormEntry[] at runtime; an Object[] that merely holds entries
    // throws ClassCastException.
    _this.insertOrReplace((FreeFormEntry[]) entries);
  }
}
