/*
 * Envelope that carries either an Action or a ManagementMessage, tagged by a type that defaults to
 * ACTION.
 */
package de.belsara.common_libs.messaging;

public class CgMessage {
    public ManagementMessage mgmtMsg;
    public MessageType type = MessageType.ACTION;
    public Action action;

    public CgMessage(Action action) {
        this.action = action;
    }

    public enum MessageType {
        ACTION,
        MANAGEMENT,
    }
}
