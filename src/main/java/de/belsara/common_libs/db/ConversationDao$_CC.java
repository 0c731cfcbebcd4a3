/*
 * Static bridges that cast an untyped argument to Conversation or Conversation[] and call the
 * matching ConversationDao method. find returns the DAO's result typed as Object, and a wrong
 * argument type throws ClassCastException.
 */
package de.belsara.common_libs.db;

import de.belsara.common_libs.models.Conversation;

/**
 * Implementation of the default methods in the {@link ConversationDao} dao.
 */
public final class ConversationDao$_CC {
    public static long $default$insert(ConversationDao dao, Object object) {
        return dao.insert((Conversation) object);
    }

    public static void $default$insertOrReplace(ConversationDao dao, Object[] object) {
        dao.insertOrReplace((Conversation[]) object);
    }

    public static void $default$delete(ConversationDao dao, Object object) {
        dao.delete((Conversation) object);
    }

    public static Object $default$find(ConversationDao dao, Long id) {
        return dao.find(id);
    }

}
