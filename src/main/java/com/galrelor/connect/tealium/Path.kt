/*
 * Holds a nullable string stored under the data layer key "path".
 */
package com.galrelor.connect.tealium

class Path(value: String?) : TealiumDataLayerValue("path", value)
