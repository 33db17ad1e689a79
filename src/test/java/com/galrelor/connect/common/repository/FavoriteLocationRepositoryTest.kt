/*
 * Checks that FavoriteLocationRepository's add and remove reach the server for the signed-in
 * account only, and that they flip the Location's userFavoriteLocation flag. The test loads a
 * location and favourites it, switches accounts to confirm the favourite is absent there, then
 * switches back and removes it.
 */
package com.galrelor.connect.common.repository

import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.idleUntil
import com.galrelor.connect.serverFavourites
import com.galrelor.connect.signIn
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(ConnectTestRunner::class)
class FavoriteLocationRepositoryTest {

    @Test
    fun favouritesAndUnfavouritesABusinessOnTheServer() {
        signIn("sam.okafor@example.com")
        var location: Location? = null
        // Callback style: the location is set on success, and the error is rethrown.
        ServiceLocator.locationRepository.getLocation(9003, { location = it }, { throw it }, false, false)
        idleUntil { location != null }
        val repository = ServiceLocator.getFavoriteLocationRepository()

        repository.addFavorite(location!!)
        // The server write is asynchronous, so the test polls the server favourites.
        idleUntil { 9003 in serverFavourites() }
        assertTrue(location!!.userFavoriteLocation)
        // the business is Sam's favourite alone, not the first account's
        signIn()
        // Read at once after switching accounts, with no waiting.
        assertFalse(9003 in serverFavourites())
        signIn("sam.okafor@example.com")

        repository.removeFavorite(location!!)
        idleUntil { 9003 !in serverFavourites() }
        assertFalse(location!!.userFavoriteLocation)
    }
}
