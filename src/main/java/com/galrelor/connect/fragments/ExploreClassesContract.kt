/*
 * Declares a callback for a click on the explore-classes button.
 */
package com.galrelor.connect.fragments

interface ExploreClassesContract {
    fun onExploreClassesButtonClicked()
}
