/*
 * Links each credit reason's selector view id to a fixed analytics label, so a tapped view can be
 * looked up as a reason.
 */
package com.galrelor.connect.activities.flex

import com.galrelor.connect.R

enum class CreditRequestReasons(val id: Int, val analyticsString: String) {
    AUDIO(R.id.selector_reason_audio, "Poor audio quality"),
    VIDEO(R.id.selector_reason_video, "Poor video quality"),
    ACCESS(R.id.selector_reason_no_access, "Couldn't access class"),
    LINK(R.id.selector_reason_no_link, "No link provided"),
    OTHER(R.id.selector_reason_other, "Other");

    companion object {
        /**
         * Built once from all entries, and fromViewId returns null for an id that no entry uses.
         */
        private val map = values().associateBy(CreditRequestReasons::id)
        fun fromViewId(viewId: Int) = map[viewId]
    }
}
