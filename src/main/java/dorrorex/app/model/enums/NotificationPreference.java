/*
 * Three notification delivery choices; unlike the sibling enums, it carries no string id.
 */
package dorrorex.app.model.enums;

public enum NotificationPreference {

    IMMEDIATELY,
    IN_THE_APP,
    NEVER,
}
