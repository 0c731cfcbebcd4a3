/*
 * Pairs each UserPorta with a matching PortaLog. createList walks the user list in order. For each
 * entry it takes the first log whose user id equals that entry's id, or null if none matches.
 */
package de.belsara.common_libs.models.container;

import com.google.common.collect.Iterables;

import de.belsara.common_libs.models.porta.PortaLog;
import de.belsara.common_libs.models.porta.UserPorta;

import java.util.ArrayList;
import java.util.List;

public class UserPortaLog {

    public UserPorta userPorta;
    public PortaLog lastLog;

    /**
     * Returns one element per input entry, in the same order, and scans the whole log list for
     * each entry. A null argument list throws.
     */
    public static List<UserPortaLog> createList(List<UserPorta> userPortaList, List<PortaLog> portaLogList) {
        List<UserPortaLog> list = new ArrayList<>();
        for (UserPorta userPorta : userPortaList) {
            list.add(new UserPortaLog(userPorta, getPortaLog(portaLogList, userPorta.getId())));
        }
        return list;
    }

    private static PortaLog getPortaLog(List<PortaLog> portaLogList, Long id) {
        // Calls equals on id, so a UserPorta with a null id throws. The first match in
        // portaLogList order is returned, so that list's order decides which log gets paired.
        return Iterables.tryFind(portaLogList, log -> id.equals(log.getUserId())).orNull();
    }

    public UserPortaLog(UserPorta userPorta, PortaLog lastLog) {
        this.userPorta = userPorta;
        this.lastLog = lastLog;
    }
}
