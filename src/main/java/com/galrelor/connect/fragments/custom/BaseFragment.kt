/*
 * A fragment base whose view comes from getExternallyInflatedView when a subclass returns one, and
 * otherwise from inflating the contentView layout id. setup is called once the view has been
 * created.
 */
package com.galrelor.connect.fragments.custom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseFragment : MBFragment() {

    abstract val contentView: Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = attachLayout(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setup()
    }

    /**
     * Example: with contentView 0 and no external view, this throws IllegalStateException. A
     * nonzero id is inflated without attaching, since onCreateView passes false and the fragment
     * manager adds the view itself.
     */
    private fun attachLayout(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToRoot: Boolean = false,
    ): View =
        getExternallyInflatedView(inflater, parent, attachToRoot)
            ?: if (contentView != 0) checkNotNull(
                inflater.inflate(
                    contentView,
                    parent,
                    attachToRoot
                )
            ) else throw IllegalStateException("Either provide a layout res or binding view to the base class")


    abstract fun setup()

    /**
     * Returns null by default so the layout id is used; BaseFragmentVB overrides this to return a
     * binding root.
     */
    open fun getExternallyInflatedView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToRoot: Boolean,
    ): View? = null
}
