/*
 * Returns the host activity's default view model factory on each call; requireActivity throws
 * while the fragment is detached.
 */
package com.galrelor.connect.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityFactoryProducer(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {

    override operator fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
