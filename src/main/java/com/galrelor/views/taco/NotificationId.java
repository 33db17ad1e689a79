/*
 * Five identifiers, one constant for each notification kind.
 */
package com.galrelor.views.taco;

public enum NotificationId {
    WELCOME,
    FACEBOOK,
    FITBIT,
    STRAVA,
    GENERIC
}
