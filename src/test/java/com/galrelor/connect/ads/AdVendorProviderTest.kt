/*
 * Checks how ad vendors are chosen and how ad events are routed. provider() builds an
 * AdVendorProvider from AdVendorModule's factory methods, out of Rokt, Disco and None vendors. One
 * test fetches the gateway's ad partner configuration and looks up the vendor it names. Another
 * checks that getVendor matches names and that Rokt won't initialize. A third checks that a
 * failing placement's event reaches only the listener registered for its layout id.
 */
package com.galrelor.connect.ads

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.activities.workflow.booking.util.AdConfigurationRequestBuilder
import com.galrelor.connect.ads.none.NoneAdVendor
import com.galrelor.connect.ads.rokt.RoktAdVendor
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.AdPartnerConfigurationAttributes
import com.galrelor.connect.utils.api.gateway.model.JsonApiDocumentSingle
import com.zalvilin.discosdk.Disco
import com.zalvilin.discosdk.DiscoEvent
import com.zalvilin.discosdk.Placement
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The confirmation screen asks the gateway which ad partner to use and gets the vendor it names. */
@RunWith(ConnectTestRunner::class)
class AdVendorProviderTest {

    /**
     * Builds a fresh provider on each call. The Rokt and None vendors share one default callback,
     * while Disco gets its own event callback.
     */
    private fun provider(): AdVendorProvider {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val tracker = AdVendorModule.provideDefaultAdEventCallback()
        return AdVendorModule.provideAdVendorFactory(
            AdVendorModule.provideRoktAdVendor(app, tracker),
            AdVendorModule.provideDiscoAdVendor(app, AdVendorModule.provideDiscoAdEventCallback()),
            AdVendorModule.provideNoneAdVendor(app, tracker)
        )
    }

    @Test
    fun confirmationAdConfigurationNamesTheNoneVendor() {
        signIn()
        var response: JsonApiDocumentSingle<AdPartnerConfigurationAttributes>? = null
        // All four request inputs are null. errorListener rethrows, so a gateway failure surfaces
        // instead of leaving response null.
        SwamisAPI.getInstance().getAdPartnerConfiguration(
            AdConfigurationRequestBuilder.createRequest(null, null, null, null),
            successListener = { response = it }, errorListener = { throw it })
        idleUntil { response != null }

        // Each !! fails the test if that part of the configuration is missing. The enum's name is
        // what getVendor looks up.
        val vendorName = response!!.data!!.attributes!!.vendor!!
        val vendor = provider().getVendor(vendorName.name)
        assertTrue(vendor is NoneAdVendor)
    }

    /** Two placements listen for their own events; one that can't be shown (only inline placements have a view) tells its own listener alone. */
    @Test
    fun aPlacementsFailureReachesOnlyItsOwnListener() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val confirmation = mutableListOf<DiscoEvent>()
        val upcoming = mutableListOf<DiscoEvent>()
        // Listeners are keyed by layout id and are registered before initSdk and execute.
        Disco.events("confirmation") { confirmation += it }
        Disco.events("upcoming") { upcoming += it }
        Disco.initSdk(app, "key")

        // An Overlay placement for layout id "confirmation". The assertions that follow read its
        // event without waiting.
        Disco.execute(app, mapOf("placement_details" to mapOf("layout_id" to "confirmation")), Placement.Overlay)
        // single() also fails if more than one event arrived.
        assertTrue(confirmation.toString(), confirmation.single() is DiscoEvent.PlacementFailure)
        assertEquals(emptyList<DiscoEvent>(), upcoming)
    }

    @Test
    fun vendorsAreFoundByNameAndRoktStaysOffWhileItsFlagIsOff() {
        val provider = provider()
        // "ROKT" here and "rokt" below both resolve to the vendor, while an unknown name gives
        // null.
        assertTrue(provider.getVendor("ROKT") is RoktAdVendor)
        assertEquals(null, provider.getVendor("other"))
        assertEquals(2, provider.getAllVendors().size)
        val rokt = provider.getVendor("rokt")!!
        // initialize is suspending, so runBlocking waits for its result.
        val started = runBlocking {
            rokt.initialize(AdVendorConfiguration(apiKey = "", location = null, placementId = "confirmation", confirmationFlow = null,
                isAttributionSurveyPresented = false, transactionType = null))
        }
        assertFalse(started)
        assertFalse(rokt.isInitialized)
    }
}
