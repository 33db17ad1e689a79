/*
 * Wraps a nullable string under "section_name", unlike SectionName's "section".
 */
package com.galrelor.connect.tealium

class SearchSectionName(value: String?) : TealiumDataLayerValue("section_name", value)
