/*
 * Wraps a nullable string under key "section", unlike SearchSectionName's key.
 */
package com.galrelor.connect.tealium

class SectionName(value: String?): TealiumDataLayerValue("section", value)
