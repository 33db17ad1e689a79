/*
 * Builds on BaseFragment so that the fragment's view comes from a ViewBinding rather than a layout
 * id. contentView is fixed at 0, and getExternallyInflatedView asks the subclass for a binding,
 * stores it in helperImpl and returns its root. The accessor methods at the end all delegate to
 * helperImpl.
 */
package com.galrelor.connect.fragments.custom

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.galrelor.connect.utils.viewbinding.VBHelpers
import com.galrelor.connect.utils.viewbinding.VBHelpersImpl

/*  helperImpl provides the binding as a non nullable property
    and destroys the binding along with the fragment's view
    */

abstract class BaseFragmentVB<VB_CHILD : ViewBinding> : BaseFragment, VBHelpers<VB_CHILD> {

    private val helperImpl: VBHelpersImpl<VB_CHILD>

    @JvmOverloads
    constructor(helperImpl: VBHelpersImpl<VB_CHILD> = VBHelpersImpl()) : super() {
        this.helperImpl = helperImpl
    }

    /**
     * With 0 here, the layout id branch in BaseFragment cannot inflate anything, so the view must
     * come from the binding.
     */
    override val contentView: Int = 0

    override fun getExternallyInflatedView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToRoot: Boolean,
    ): View? {
        // The subclass fills this list with its binding. Only index 0 is used, and an empty list
        // throws before any view is returned.
        val list = ArrayList<VB_CHILD>()
        attachBinding(list, inflater, parent, attachToRoot)
        helperImpl.updateBinding(
            list.getOrNull(0)
                ?: throw IllegalStateException("Please add an instance of your xml's binding class to given list ")
        )
        return helperImpl.binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Done per view, because the same fragment instance can create a new view and a new
        // binding after this.
        helperImpl.destroyBinding()
    }

    // subclasses add an instance of their binding class to the given list
    abstract fun attachBinding(
        list: MutableList<VB_CHILD>,
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToRoot: Boolean,
    )

    /**
     * Unchecked cast of helperImpl's binding to the child type; it is meant for use only while a
     * view exists.
     */
    override fun getBinding() = helperImpl.binding as VB_CHILD
    override fun usingBinding(block: VB_CHILD.() -> Unit) = helperImpl.usingBinding(block)
    override fun withBinding(block: VB_CHILD.() -> Unit): VB_CHILD =
        helperImpl.withBinding(block)

    override fun isBindingAvailable(): Boolean = helperImpl.isBindingAvailable()
    override fun getNullableBinding(): VB_CHILD? = helperImpl.getNullableBinding()
}
