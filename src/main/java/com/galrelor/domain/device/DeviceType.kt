/*
 * A closed set of two device kinds, each carrying a display tag.
 */
package com.galrelor.domain.device

sealed class DeviceType(val tag: String) {
    data object MOBILE : DeviceType("Mobile")

    data object TABLET : DeviceType("Tablet")
}
