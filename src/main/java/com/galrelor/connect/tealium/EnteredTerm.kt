/*
 * Wraps a nullable String under the data layer key "entered_term".
 */
package com.galrelor.connect.tealium

class EnteredTerm(value: String?) : TealiumDataLayerValue("entered_term", value)
