/*
 * Returns the host activity's ViewModelStore on each call, so view models obtained through it
 * share the activity's scope.
 */
package com.galrelor.connect.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityStoreProducer(private val fragment: Fragment) :
    Function0<ViewModelStore> {

    override operator fun invoke() = fragment.requireActivity().viewModelStore
}
