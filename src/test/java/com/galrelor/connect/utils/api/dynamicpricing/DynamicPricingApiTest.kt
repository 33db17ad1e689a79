package com.galrelor.connect.utils.api.dynamicpricing

import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import java.math.BigDecimal

@RunWith(ConnectTestRunner::class)
class DynamicPricingApiTest {

    /** A class time's pricing token, alone and in bulk, carries the class time and its price. */
    @Test
    fun pricingTokensForClassTimes() {
        var single: DynamicPricingToken? = null
        var bulk: BulkPricingTokenResponse? = null
        var error: Any? = null
        // Sunrise Flow two days from now (id = class id * 100 + day offset, as the stand-in seeds class times).
        DynamicPricingApi.getPricingToken(5001, 30102, { single = it }, { error = it })
        DynamicPricingApi.getBulkPricingTokens(arrayOf(SiteClassIdentifier(5001, 30102), SiteClassIdentifier(5002, 30301)), { bulk = it }, { error = it })
        idleUntil { error != null || (single != null && bulk != null) }
        assertEquals(null, error)
        assertNotNull(single!!.token)
        assertEquals(30102L, single!!.classTimeId)
        assertEquals(0, BigDecimal("18").compareTo(single!!.dspoPrice))
        assertEquals(listOf(30102L, 30301L), bulk!!.pricingTokens.map { it.classTimeId })
    }
}
