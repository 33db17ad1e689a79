/*
 * Sends each step of the shared login flow to the analytics tracker obtained from
 * AnalyticsLocator. Every method builds a SharedLoginEvent with auth type shared_ui, fills only
 * the fields that step knows, and passes its metadata through filterNullValues as the Event data.
 * Steps are told apart by event name plus EventType: authentication is reported as started,
 * success or failed, while the web view, auth code, token and user info steps each have their own
 * name. Nothing is stored between calls, so call order is left to the callers.
 */
package com.galrelor.connect.analytics.shared_login

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.toTokenDetails
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.domain.Token

object SharedLoginEventTracker {

    /**
     * Tracks shared login initialization.
     */
    fun trackSharedLoginInitiated() {
        // Start of the flow under the authentication name; its ActionSuccess and ActionFailed
        // counterparts come from trackSharedLoginCompleted and trackSharedLoginFailed.
        AnalyticsLocator.analyticsTracker.track(
            event = Event(
                name = "authentication",
                type = EventType.ActionStarted,
                data = SharedLoginEvent(
                    authType = "shared_ui"
                ).metadata.filterNullValues()
            )
        )
    }

    /**
     * Tracks shared login web view initialization.
     */
    fun trackSharedLoginWebViewRedirection() {
        // Same payload as the initiation event; only the event name differs.
        AnalyticsLocator.analyticsTracker.track(
            event = Event(
                name = "authentication_web_view",
                type = EventType.ActionStarted,
                data = SharedLoginEvent(
                    authType = "shared_ui"
                ).metadata.filterNullValues()
            )
        )
    }

    /**
     * Tracks when shared login successfully retrieves authorization code
     * @param authCode the authorization code retrieved
     */
    fun trackSharedLoginAuthCodeSuccess(authCode: String?) {
        // The raw authCode string goes into the payload as auth_code.
        AnalyticsLocator.analyticsTracker.track(
            event = Event(
                name = "auth_code_processing",
                type = EventType.ActionSuccess,
                data = SharedLoginEvent(
                    authType = "shared_ui",
                    authCode = authCode
                ).metadata.filterNullValues()
            )
        )
    }

    fun trackTokenSuccess(token: Token?) {
        // A null token leaves tokenDetails null, so token_details holds no map; otherwise
        // toTokenDetails supplies the nested values.
        AnalyticsLocator.analyticsTracker.track(
            event = Event(
                name = "token_retrieval",
                type = EventType.ActionSuccess,
                data = SharedLoginEvent(
                    authType = "shared_ui",
                    tokenDetails = token?.toTokenDetails()
                ).metadata.filterNullValues()
            )
        )
    }

    fun trackUserInfoSuccess(userId: Int) {
        // userId is non-null here, so user_id is always passed to the event.
        AnalyticsLocator.analyticsTracker.track(
            event = Event(
                name = "user_info_retrieval",
                type = EventType.ActionSuccess,
                data = SharedLoginEvent(
                    authType = "shared_ui",
                    userId = userId
                ).metadata.filterNullValues()
            )
        )
    }

    /**
     * Tracks when shared login successfully completes
     * @param authCode the authorization code retrieved
     */
    fun trackSharedLoginCompleted(authCode: String?) {
        AnalyticsLocator.analyticsTracker
            .track(
                event = Event(
                    name = "authentication",
                    type = EventType.ActionSuccess,
                    data = SharedLoginEvent(
                        authType = "shared_ui",
                        authCode = authCode
                    ).metadata.filterNullValues()
                )
            )
    }

    /**
     * Tracks when shared login fails
     * @param authCode the authorization code retrieved (optional)
     * @param errorDescription the error description
     */
    fun trackSharedLoginFailed(authCode: String? = null, errorDescription: String? = null) {
        // Both arguments default to null, so a bare call sets only authType on the event; the
        // failure itself is carried by ActionFailed.
        AnalyticsLocator.analyticsTracker.track(
            event = Event(
                name = "authentication",
                type = EventType.ActionFailed,
                data = SharedLoginEvent(
                    authType = "shared_ui",
                    authCode = authCode,
                    errorDesc = errorDescription
                ).metadata.filterNullValues()
            )
        )
    }

}
