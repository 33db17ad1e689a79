/*
 * Lists the modes in which a screen can be shown; nothing here attaches behaviour to any constant.
 */
package com.galrelor.views;

public enum DisplayMode {
    NORMAL,
    QUALIFIED_CLASSES_FROM_PASS,
    REBOOK,
    FAVORITE,
    LOCATIONSCHEDULE,
    SEARCH,
    STAFF_CLASSES,
    BUSINESS_DETAILS,
    QUALIFIED_EVENTS_FROM_PASS,
    QUALIFIED_CLASSES_FOR_DEAL,
    QUALIFIED_EVENTS_FOR_DEAL,
    QUALIFIED_CLASSES_FROM_PRICING,
    QUALIFIED_EVENTS_FROM_PRICING,
    EVENTS,
    BUSINESS_FOCUSSED_DEAL_DETAILS
}
