/*
 * Returns the same fragment instance on every call, as a no-argument producer.
 */
package com.galrelor.connect.fragments

import androidx.fragment.app.Fragment

internal class FragmentProducer(
    private val viewModelsFragment: Fragment
) : Function0<Fragment> {

    override operator fun invoke() = viewModelsFragment
}
