/*
 * Hosts the pick-a-spot screen. It inflates a data-bound layout with a Compose toolbar, starts the
 * shared view model from its arguments, and renders the view model's flows into the binding and
 * its custom views. View state, loading and error reach the layout only while the view is started,
 * and each reservation result is forwarded once to the parent fragment manager. A
 * GroupSelectionViewState opens the group sheet as a child fragment, which reaches the same view
 * model through its parent.
 */
package com.galrelor.pickaspot.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.galrelor.android.pas.R
import com.galrelor.android.pas.databinding.FragmentPickASpotBinding
import com.galrelor.pickaspot.ui.param.ClassConfigurationAndroid
import com.galrelor.pickaspot.ui.result.ReservationResult
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Shows a class's room and lets the user reserve a spot. Arguments: "class_configuration"
 * (ClassConfigurationAndroid), "client_id", "toolbar_title" and, when the visit holds no spot yet,
 * "visit_id". The outcome goes to the fragment result RESULT_REQUEST_KEY (see parseResultBundle).
 */
class PickASpotFragment : Fragment() {

    /**
     * Scoped to this fragment, so it survives configuration changes and is shared with child
     * fragments that look up their parent.
     */
    private val viewModel by viewModels<PickASpotViewModel>()
    /**
     * Held only between onCreateView and onDestroyView, so no views are kept after the view is
     * gone.
     */
    private var binding: FragmentPickASpotBinding? = null

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentPickASpotBinding.inflate(inflater, container, false)
        // Ties the binding to the view's lifecycle rather than the fragment's, which outlives its
        // views.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.title = arguments?.getString(ARG_TOOLBAR_TITLE)
        // The title's bar, whose back arrow leaves the screen as the device's back does.
        binding.composeToolbar.setContent {
            CenterAlignedTopAppBar(
                title = { Text(binding.title.orEmpty()) },
                navigationIcon = {
                    IconButton(onClick = { requireActivity().onBackPressed() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                },
            )
        }
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is set in onCreateView, which runs before this; if it is null there is
        // nothing to bind to.
        val binding = binding ?: return
        val args = requireArguments()
        // Without a configuration the screen stays as inflated: nothing is loaded and no flows are
        // collected.
        val configuration = BundleCompat.getParcelable(args, ARG_CLASS_CONFIGURATION, ClassConfigurationAndroid::class.java)
            ?: return
        // A missing client id becomes empty. start skips the reload for the same class, so calling
        // it again after recreation keeps the state.
        viewModel.start(configuration, args.getString(ARG_CLIENT_ID) ?: "", args.getString(ARG_VISIT_ID))

        binding.refreshButton.setOnClickListener { viewModel.refresh() }

        // Each collection runs only while the view is at least STARTED and restarts on return,
        // when the StateFlow delivers its current value again.
        viewModel.pickASpotViewState
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { state ->
                binding.viewState = state
                val roomState = state?.roomLayoutViewState
                binding.roomLayoutView.render(roomState) { spot -> viewModel.selectSpot(spot.id) }
                binding.spotControlView.render(roomState?.selectedSpot) { viewModel.reserveSelectedSpot() }
                // The tag check keeps the sheet from opening twice when the same group state is
                // delivered again or a restored sheet already exists.
                if (state is GroupSelectionViewState && childFragmentManager.findFragmentByTag(GROUP_SHEET_TAG) == null) {
                    GroupSelectionBottomSheetFragment().show(childFragmentManager, GROUP_SHEET_TAG)
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.loading
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { binding.loading = it }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.error
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { binding.error = it }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Results come from a channel, so each one is delivered once; the parent listens under
        // RESULT_REQUEST_KEY.
        viewModel.results
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { parentFragmentManager.setFragmentResult(RESULT_REQUEST_KEY, it.toBundle()) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onDestroyView() {
        // Released here because the fragment outlives its view and should hold no old views.
        binding = null
        super.onDestroyView()
    }

    companion object {
        const val RESULT_REQUEST_KEY = "reservation_result_request_key"
        private const val ARG_CLASS_CONFIGURATION = "class_configuration"
        private const val ARG_CLIENT_ID = "client_id"
        private const val ARG_TOOLBAR_TITLE = "toolbar_title"
        private const val ARG_VISIT_ID = "visit_id"
        private const val GROUP_SHEET_TAG = "group_selection"

        @JvmStatic
        fun parseResultBundle(bundle: Bundle): ReservationResult = ReservationResult.fromBundle(bundle)
    }
}
