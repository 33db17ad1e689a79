/*
 * A base for bottom sheet dialogs that builds its view from a ViewBinding supplied by a subclass,
 * keeps that binding in helperImpl until the view is destroyed, and calls setup once the view
 * exists. show does nothing once the fragment manager is destroyed or has saved its state. When
 * the dialog appears, the sheet's peek height is set to a fraction of the screen height, and that
 * fraction depends on whether showBottomSheetWithFullHeight was used.
 */
package com.galrelor.connect.fragments.custom

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galrelor.connect.R
import com.galrelor.connect.utils.viewbinding.VBHelpers
import com.galrelor.connect.utils.viewbinding.VBHelpersImpl

abstract class BaseBottomSheetDialogFragment
<VB_CHILD : ViewBinding> : BottomSheetDialogFragment, VBHelpers<VB_CHILD> {

    // Only showBottomSheetWithFullHeight sets this and nothing resets it, so a later
    // showBottomSheet on the same instance still gets full height.
    private var showBottomSheetWithFullHeight = false

    private val helperImpl : VBHelpersImpl<VB_CHILD>

    // The runtime class's simple name, used as the fragment tag by both show helpers.
    private val TAG: String = this::class.java.simpleName

    @JvmOverloads
    constructor(helperImpl: VBHelpersImpl<VB_CHILD> = VBHelpersImpl()) : super(){
        this.helperImpl = helperImpl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The frameless custom theme must be set here, before onCreateDialog builds the dialog
        // from it.
        setStyle(STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return attachLayout(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setup()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding with the view, because the fragment instance can outlive its view.
        helperImpl.destroyBinding()
    }

    fun showBottomSheet(fragmentManager: FragmentManager){
        show(fragmentManager,TAG)
    }

    // some BottomSheets need to be shown at full height
    fun showBottomSheetWithFullHeight(fragmentManager: FragmentManager){
        showBottomSheetWithFullHeight = true
        show(fragmentManager,TAG)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Committing the show after state is saved would throw IllegalStateException, so in that
        // case the call is silently dropped.
        if (!manager.isDestroyed && !manager.isStateSaved) {
            super.show(manager, tag)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The cast relies on BottomSheetDialogFragment creating a BottomSheetDialog.
        val bsd = dialog as BottomSheetDialog
        dialog.run {
            // peek height is a fraction of the screen height
            setOnShowListener { dialog1 ->
                val bsd1 = dialog1 as BottomSheetDialog
                // design_bottom_sheet is the Material container that holds the sheet content; if
                // it is not found, the peek height stays unchanged.
                val bottomSheetInternal: FrameLayout? = bsd1.findViewById(R.id.design_bottom_sheet)
                bottomSheetInternal?.let {
                    BottomSheetBehavior.from<View>(bottomSheetInternal).apply {
                        // Example: on a screen 2000 px tall, the peek height is 1800 px by
                        // default, or 2000 px after showBottomSheetWithFullHeight.
                        peekHeight = (Resources.getSystem().displayMetrics.heightPixels * setBottomSheetPeekHeight()).toInt()
                    }
                }
            }
        }
        return bsd
    }

    private fun setBottomSheetPeekHeight() : Double{
        return if (showBottomSheetWithFullHeight) FULL_HEIGHT else DEFAULT_HEIGHT
    }

    private fun attachLayout(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToRoot: Boolean = false,
    ): View =
        getExternallyInflatedView(inflater, parent, attachToRoot)
            ?: throw IllegalStateException("Either provide a layout res or binding view to the base class")

    // Gets the subclass's binding through a list passed as an out-parameter. It takes the first
    // entry, stores it in helperImpl and returns its root. An empty list throws, and any extra
    // entries are ignored.
    private fun getExternallyInflatedView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToRoot: Boolean,
    ): View? {
        val list = ArrayList<VB_CHILD>()
        attachBinding(list, inflater, parent, attachToRoot)
        helperImpl.updateBinding(
            list.getOrNull(0)
                ?: throw IllegalStateException("Please add an instance of your xml's binding class to given list ")
        )
        return helperImpl.binding.root
    }

    // subclasses add an instance of their binding class to the given list
    abstract fun attachBinding(
        list: MutableList<VB_CHILD>,
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToRoot: Boolean,
    )

    // Called from onViewCreated after the binding has been stored, so the binding can be used
    // inside it.
    abstract fun setup()

    // Unchecked cast of helperImpl's binding to the child type; it is meant for use between
    // onCreateView and onDestroyView.
    override fun getBinding() = helperImpl.binding as VB_CHILD
    override fun usingBinding(block: VB_CHILD.() -> Unit) = helperImpl.usingBinding(block)
    override fun withBinding(block: VB_CHILD.() -> Unit) : VB_CHILD = helperImpl.withBinding(block)

    // These two let callers check for the binding, or read it as nullable, without assuming a view
    // exists.
    override fun isBindingAvailable() : Boolean = helperImpl.isBindingAvailable()
    override fun getNullableBinding(): VB_CHILD? = helperImpl.getNullableBinding()

    companion object {
        // Fractions of the screen height used as the peek height.
        private const val FULL_HEIGHT = 1.0
        private const val DEFAULT_HEIGHT = 0.9
    }
}
