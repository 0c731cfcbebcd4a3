/*
 * Static bridges that cast an untyped argument to ExternOrder or ExternOrder[] and forward it to
 * the typed ExternOrderDao method. A wrong type throws ClassCastException.
 */
package de.belsara.common_libs.db;

import de.belsara.common_libs.models.extern.ExternOrder;

public final class ExternOrderDao$_CC {
    public static long $default$insert(ExternOrderDao dao, Object object) {
        return dao.insert((ExternOrder) object);
    }

    public static void $default$insertOrReplace(ExternOrderDao dao, Object[] object) {
        dao.insertOrReplace((ExternOrder[]) object);
    }

    public static void $default$delete(ExternOrderDao dao, Object object) {
        dao.delete((ExternOrder) object);
    }

    public static Object $default$find(ExternOrderDao dao, Long id) {
        return dao.find(id);
    }
}
