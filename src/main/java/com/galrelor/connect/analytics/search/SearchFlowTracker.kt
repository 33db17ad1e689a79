/*
 * Holds process-wide mutable search context that callers set and SearchEventTracker reads when
 * building events, and each value persists until it is overwritten or cleared. searchRank alone
 * lacks @JvmStatic, so Java code reaches it through INSTANCE.
 */
package com.galrelor.connect.analytics.search

import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.common.repository.dto.TagAttributes

object SearchFlowTracker {

    @JvmStatic
    var searchOriginView: OriginView? = null

    @JvmStatic
    var searchOriginComponent: OriginComponent? = null

    @JvmStatic
    var trueSearchFlow = false

    var searchRank: Int? = null

    @JvmStatic
    var autoSuggestTagAttributes: TagAttributes? = null

    @JvmStatic
    var autoSuggestOriginView: OriginView? = null
}
