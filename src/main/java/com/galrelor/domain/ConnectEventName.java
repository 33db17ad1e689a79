/*
 * Names of tracked location events; toString yields the constant name, such as "TAP_CALL".
 */
package com.galrelor.domain;

public enum ConnectEventName {
    VIEW_LOC_DETAILS,
    TAP_CALL,
    TAP_DIRECTIONS,
    TAP_WEBSITE,
    TAP_SHARE,;

    @Override
    public String toString() {
        return this.name();
    }
}
