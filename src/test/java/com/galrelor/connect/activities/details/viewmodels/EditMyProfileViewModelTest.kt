/*
 * Drives EditMyProfileViewModel without its activity: after a sign-in, the factory is given the
 * countries repository and two API clients, then creates the model. The country and gender
 * requests start together, while the province request needs a country id taken from the loaded
 * countries. Each result is read from the model's values once the idleUntil condition sees them
 * set.
 */
package com.galrelor.connect.activities.details.viewmodels

import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.data.services.locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(com.galrelor.connect.ConnectTestRunner::class)
class EditMyProfileViewModelTest {

    @Test
    fun profileFormLoadsCountriesTheirProvincesAndGenderOptions() {
        signIn()
        // As EditMyProfileActivity.onCreate does (the activity itself stops on a missing field view).
        EditMyProfileViewModelFactory.inject(ServiceLocator.getCountriesRepository(), ServiceLocator.connV3Api, SwamisAPI.getInstance())
        val model = EditMyProfileViewModelFactory.create(EditMyProfileViewModel::class.java)
        model.runCountriesSearch()
        model.runGenderOptionsApi()
        idleUntil { model.countries.value != null && model.genders.value != null }
        assertEquals(listOf("Female", "Male", "Non-binary", "Prefer not to say"), model.genders.value)
        // first throws if no loaded country has the code CA, so the province request below is
        // never sent without a country.
        val canada = model.countries.value!!.first { it.code == "CA" }

        model.runProvincesSearchApi(canada.id)
        idleUntil { model.provinces.value != null }
        assertEquals(listOf("British Columbia", "Ontario"), model.provinces.value!!.map { it.name })
    }
}
