/*
 * Builds one button per group in a vertical list and reports taps through a callback, with null
 * standing for all groups. It renders itself when it is attached inside a fragment whose shared
 * view state is a group selection. Used anywhere else, it shows only what render is given.
 */
package com.galrelor.pickaspot.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.galrelor.android.pas.R
import com.google.android.material.button.MaterialButton

/**
 * Lists the room's groups, "All groups" first. Inside the group selection sheet it reads the
 * groups from the shared PickASpotViewModel and closes the sheet once one is picked.
 */
class GroupSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Clears and rebuilds the buttons on each call.
     */
    fun render(groups: List<String>, onGroupClick: (String?) -> Unit) {
        list.removeAllViews()
        (listOf<String?>(null) + groups).forEach { group ->
            list.addView(MaterialButton(context).apply {
                text = group ?: context.getString(R.string.all_groups)
                setOnClickListener { onGroupClick(group) }
            })
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // findFragment throws when the view is not inside a fragment; runCatching turns that into
        // doing nothing.
        val sheet = runCatching { FragmentManager.findFragment<Fragment>(this) }.getOrNull() ?: return
        // Scoped to the sheet's parent fragment, which is the pick-a-spot fragment's own
        // viewModels() scope, so both use one instance.
        val viewModel = ViewModelProvider(sheet.parentFragment ?: sheet.requireActivity())[PickASpotViewModel::class.java]
        // Any other state leaves the list empty.
        val state = viewModel.pickASpotViewState.value as? GroupSelectionViewState ?: return
        render(state.groups) { group ->
            viewModel.selectGroup(group)
            (sheet as? DialogFragment)?.dismiss()
        }
    }
}
