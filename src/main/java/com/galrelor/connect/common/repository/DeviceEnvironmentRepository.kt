package com.galrelor.connect.common.repository

import android.content.Context
import android.telephony.TelephonyManager
import com.galrelor.ConnectApp
import java.util.Locale

class DeviceEnvironmentRepository: DeviceEnvironmentDataSource {

    /**
     * If there is no app instance, the lookup below yields null and only the locale is used.
     */
    private val appContext: ConnectApp? = ConnectApp.getInstance()

    var networkCountryCode: String? = null

    override fun getNetworkCountryCode(forceRefresh: Boolean): String? {
        // initiate value with first use (from the carrier network country code)
        networkCountryCode?.let { countryCode ->
            val nilOrCode: String? = if (forceRefresh) null else countryCode // if forceRefresh
            // look the country code up again
            if (nilOrCode != null) return nilOrCode
        }

        // Stored even when null, so a later call retries the telephony lookup.
        networkCountryCode = (appContext?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
            ?.networkCountryIso
            ?.uppercase(Locale.ROOT)

        // The locale fallback is not stored.
        return networkCountryCode ?: Locale.getDefault().country.uppercase(Locale.ROOT)
    }
}
