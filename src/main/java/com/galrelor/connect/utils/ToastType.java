package com.galrelor.connect.utils;

/**
 * What caused a toast; recorded with the toast for tracking.
 */
public enum ToastType {
    GENERIC,
    SERVER
}
