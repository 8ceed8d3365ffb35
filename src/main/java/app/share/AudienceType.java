/*
 * Three audiences: app users, app non-users, or everybody, in declaration order.
 */
package app.share;

public enum AudienceType {
    APP_USERS,
    APP_NON_USERS,
    EVERYBODY
}
