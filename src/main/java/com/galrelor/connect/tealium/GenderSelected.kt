/*
 * Wraps a nullable String; shares the "gender" key with Gender.
 */
package com.galrelor.connect.tealium

class GenderSelected(value: String?) : TealiumDataLayerValue("gender", value)
