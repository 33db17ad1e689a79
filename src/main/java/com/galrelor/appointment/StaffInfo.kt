/*
 * Pairs an optional staff id and name with whether that staff member was specifically requested.
 */
package com.galrelor.appointment

data class StaffInfo(val id: Int?, val name: String?, val isSpecificStaffRequested:Boolean)
