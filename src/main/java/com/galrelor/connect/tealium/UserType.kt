package com.galrelor.connect.tealium

import com.galrelor.connect.utils.AnalyticsUtilsKt

/**
 * Takes no argument. The value is always the constant AnalyticsUtilsKt.USER_TYPE_VALUE.
 */
class UserType : TealiumDataLayerValue("user_type", AnalyticsUtilsKt.USER_TYPE_VALUE)
