/*
 * Two singleton states: location services disabled or enabled.
 */
package com.galrelor.connect.common

sealed class AppLocationState {
    object LocationServicesDisabled : AppLocationState()
    object LocationServicesEnabled : AppLocationState()
}
