/*
 * Extends ExploreClassesContract with a check for a signed-in user.
 */
package com.galrelor.connect.profile

import com.galrelor.connect.fragments.ExploreClassesContract

interface ProfileFragmentContainerContract : ExploreClassesContract {
    fun checkForSignedInUser()
}
