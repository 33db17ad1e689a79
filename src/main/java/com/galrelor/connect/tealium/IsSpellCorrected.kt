/*
 * Pairs the fixed key "is_spell_corrected" with a nullable Boolean for the superclass.
 */
package com.galrelor.connect.tealium

class IsSpellCorrected(value: Boolean?) : TealiumDataLayerValue(fieldKey = "is_spell_corrected", value)
