/*
 * Static bridges that take a ContractorDao and an untyped argument, cast it to Contractor or
 * Contractor[], and forward to the DAO's typed method. A wrong type throws ClassCastException.
 */
package de.belsara.common_libs.db;

import de.belsara.common_libs.models.Contractor;

public final class ContractorDao$_CC {
    public static long $default$insert(ContractorDao dao, Object object) {
        return dao.insert((Contractor) object);
    }

    public static void $default$insertOrReplace(ContractorDao dao, Object[] object) {
        dao.insertOrReplace((Contractor[]) object);
    }

    public static void $default$delete(ContractorDao dao, Object object) {
        dao.delete((Contractor) object);
    }

    public static Object $default$find(ContractorDao dao, Long id) {
        return dao.find(id);
    }

}
