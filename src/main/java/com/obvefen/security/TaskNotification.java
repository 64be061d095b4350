/*
 * Ways to notify about tasks. from matches a name ignoring case, so "email" gives EMAIL, and
 * returns defaultValue for null or unknown names.
 */
package com.obvefen.security;

public enum TaskNotification {
    NONE,
    EMAIL;

    public static TaskNotification from(String value, TaskNotification defaultValue) {
        for (TaskNotification n : values()) {
            if (n.name().equalsIgnoreCase(value)) {
                return n;
            }
        }
        return defaultValue;
    }
}
