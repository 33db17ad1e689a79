/*
 * Wraps a nullable staff name string under data layer key "staff_name".
 */
package com.galrelor.connect.tealium

class StaffName(value: String?): TealiumDataLayerValue("staff_name", value)
