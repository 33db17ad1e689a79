/*
 * A data-layer value keyed "origin_view" that holds a nullable string naming the originating view.
 */
package com.galrelor.connect.tealium

class OriginView(value: String?) : TealiumDataLayerValue("origin_view", value)
