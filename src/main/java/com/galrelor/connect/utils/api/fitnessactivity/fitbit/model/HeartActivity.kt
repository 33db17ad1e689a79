/*
 * One heart-rate entry, pairing a date string with its FitbitHeartInformation value.
 */
package com.galrelor.connect.utils.api.fitnessactivity.fitbit.model

class HeartActivity {
    var dateTime: String? = null

    var value: FitbitHeartInformation? = null
}
