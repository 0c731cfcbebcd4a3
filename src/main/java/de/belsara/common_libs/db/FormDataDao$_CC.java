/*
 * Static bridges that cast an untyped argument to FormData or FormData[] and call the typed
 * FormDataDao method. A wrong type throws ClassCastException.
 */
package de.belsara.common_libs.db;

import de.belsara.common_libs.models.FormData;

public final class FormDataDao$_CC {
    public static long $default$insert(FormDataDao dao, Object object) {
        return dao.insert((FormData) object);
    }

    public static void $default$insertOrReplace(FormDataDao dao, Object[] object) {
        dao.insertOrReplace((FormData[]) object);
    }

    public static void $default$delete(FormDataDao dao, Object object) {
        dao.delete((FormData) object);
    }

    public static Object $default$find(FormDataDao dao, Long id) {
        return dao.find(id);
    }
}
