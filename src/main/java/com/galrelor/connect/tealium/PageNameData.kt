/*
 * Wraps a nullable string as the data layer field "page_name".
 */
package com.galrelor.connect.tealium

class PageNameData(value: String?) : TealiumDataLayerValue("page_name", value)
