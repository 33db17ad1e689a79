/*
 * Runs right after app start with no experiment loaded, and checks that the A/B helper, a
 * caller-supplied default, the development and release flags and a remote string parameter each
 * give their default value.
 */
package com.galrelor.framework.abvariant

import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.remoteconfig.RemoteConfigUtils
import com.galrelor.data.services.locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** After the app starts, the A/B framework is up with no experiment, so flags and variables give their defaults. */
@RunWith(ConnectTestRunner::class)
class ABHelperUtilsTest {

    @Test
    fun withoutExperimentsFlagsKeepTheirDefaults() {
        // Checked first, so the reads below are known to come from a running framework and not
        // from one that never started.
        assertTrue(ServiceLocator.abTestFramework.isFrameworkUp())
        assertFalse(ABHelperUtils.showAdsOnFullScreenConfirmation())
        assertEquals(3, ABHelperUtils.autoCloseRoktLoaderAfter())
        // 7 is the caller's default, and it comes back because no experiment sets the service
        // fee's "fee" variable.
        assertEquals(7, ABHelperUtils.getIntFeatureVariable(FeatureFlag.SERVICE_FEE, "fee", 7))
        assertTrue(DevelopmentFlag.DEVELOPMENT_AD_VENDOR_ABSTRACTION.isFeatureEnabled())
        assertFalse(ReleaseFlag.RELEASE_QBV2.isFeatureEnabled())
        assertEquals("", RemoteConfigUtils.getStringParameterValue("rokt_tag_id"))
    }
}
