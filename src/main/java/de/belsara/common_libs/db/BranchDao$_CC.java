/*
 * Static helpers that cast an untyped argument to Branch, or to a Branch array, and forward it to
 * the matching method on the given BranchDao. Any other type fails with ClassCastException.
 */
package de.belsara.common_libs.db;

import de.belsara.common_libs.models.Branch;

/** Static forwarders from the erased generic signatures to the typed DAO methods. */
public final class BranchDao$_CC {
    public static void $default$delete(BranchDao instance, Object branch) {
        instance.delete((Branch) branch);
    }
    public static long $default$insert(BranchDao instance, Object branch) {
        return instance.insert((Branch) branch);
    }
    public static void $default$insertOrReplace(BranchDao instance, Object[] branch) {
        instance.insertOrReplace((Branch[]) branch);
    }
    public static Object $default$find(BranchDao instance, Long id){
        return instance.find(id);
    }
}
