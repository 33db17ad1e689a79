/*
 * Checks PassesViewModel against the seeded accounts. After sign-in, getPasses with forceRefresh
 * fills passList, whose first component is the pass list. The default account owns one 10 Class
 * Pass with 7 of its 10 sessions left, and the second account owns none of it.
 */
package com.galrelor.connect.profile.passes

import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(com.galrelor.connect.ConnectTestRunner::class)
class PassesViewModelTest {

    @Test
    fun signedInUserGetsTheirOwnedPasses() {
        signIn()
        val model = PassesViewModel()
        model.getPasses(forceRefresh = true)
        // passList is filled asynchronously, so each test waits for a value before reading it.
        idleUntil { model.passList.value != null }

        val passes = model.passList.value!!.first
        assertEquals(listOf("10 Class Pass"), passes.map { it.name })
        assertEquals(7, passes[0].totalRemaining)
        assertEquals(10, passes[0].totalSessions)
    }

    @Test
    fun theSecondAccountGetsNoneOfTheFirstAccountsPasses() {
        signIn("sam.okafor@example.com")
        val model = PassesViewModel()
        model.getPasses(forceRefresh = true)
        idleUntil { model.passList.value != null }
        assertTrue(model.passList.value!!.first.none { it.name == "10 Class Pass" })
    }
}
