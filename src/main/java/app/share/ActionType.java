/*
 * Lists four action kinds: SEND, ASKFOR, TURN and INVITE, in this order.
 */
package app.share;

public enum ActionType {
    SEND,
    ASKFOR,
    TURN,
    INVITE
}
