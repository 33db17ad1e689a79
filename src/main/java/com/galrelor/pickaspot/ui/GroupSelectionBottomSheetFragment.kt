/*
 * Shows a bottom sheet that switches between an embedded group picker and a session content
 * container, driven by the state flow of a view model shared with the parent fragment or host
 * activity. While the view lifecycle is at least STARTED, each emitted state toggles the two
 * views. Any non-group state also installs a global layout listener on the content container. That
 * listener shows the continue button only when the state is a SpotSelectionViewState.
 */
package com.galrelor.pickaspot.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galrelor.android.pas.R
import com.galrelor.android.pas.databinding.FragmentGroupSelectionBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * A BottomSheetDialogFragment that contains the embedded GroupSelectionView.
 */
class GroupSelectionBottomSheetFragment : BottomSheetDialogFragment() {

    private val viewModel by viewModels<PickASpotViewModel>(
        // Use parent fragment or activity to share ViewModel
        ownerProducer = { parentFragment ?: requireActivity() }
    )

    override fun getTheme(): Int = R.style.GroupSelectionDialogStyle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FrameLayout {
        val binding = FragmentGroupSelectionBinding.inflate(inflater, container, false)
        
        // Keeps the most recently added listener, so each new non-group state can remove the old
        // one before adding its replacement.
        var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

        // Handle state changes for content swapping
        viewModel.pickASpotViewState
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { state ->
                if (state is GroupSelectionViewState) {
                    // Only show if we have groups to select
                    if (state.groups.size > 1) {
                        // A group state with one or fewer groups changes nothing here, so whatever
                        // was visible before stays visible.
                        binding.embeddedGroupSelectionView.isVisible = true
                        binding.sessionContentContainer.isVisible = false
                    }
                } else {
                    // Show content (SpotSelection) when state changes
                    binding.embeddedGroupSelectionView.isVisible = false
                    binding.sessionContentContainer.isVisible = true
                    
                    layoutListener?.let {
                        binding.sessionContentContainer.viewTreeObserver.removeOnGlobalLayoutListener(it)
                    }
                    // Captures this emission's state and runs on every layout pass of the
                    // container until the next non-group state replaces it.
                    layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                        binding.continueButton.isVisible = state is SpotSelectionViewState
                    }.also {
                        binding.sessionContentContainer.viewTreeObserver.addOnGlobalLayoutListener(it)
                    }
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        return binding.root
    }
}
