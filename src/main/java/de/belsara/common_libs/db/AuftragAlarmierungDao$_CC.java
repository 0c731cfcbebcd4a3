/*
 * Static helpers that take a DAO and an untyped argument, cast the argument to AuftragAlarmierung
 * or its array type, and call the matching typed method on that DAO. An argument of any other type
 * fails with ClassCastException.
 */
package de.belsara.common_libs.db;

import de.belsara.common_libs.models.porta.AuftragAlarmierung;

/** Static forwarders from the erased generic signatures to the typed DAO methods. */
public final class AuftragAlarmierungDao$_CC {
    public static void $default$delete(AuftragAlarmierungDao instance, Object alarm) {
        instance.delete((AuftragAlarmierung) alarm);
    }
    public static long $default$insert(AuftragAlarmierungDao instance, Object alarm) {
        return instance.insert((AuftragAlarmierung) alarm);
    }
    /**
     * The array itself must be an AuftragAlarmierung[] at runtime; an Object[] that merely holds
     * alarms fails the cast with ClassCastException.
     */
    public static void $default$insertOrReplace(AuftragAlarmierungDao instance, Object[] alarm) {
        instance.insertOrReplace((AuftragAlarmierung[]) alarm);
    }
    /**
     * No cast is needed because find already takes a Long; the typed result is returned widened to
     * Object.
     */
    public static Object $default$find(AuftragAlarmierungDao instance, Long id){
        return instance.find(id);
    }
}
