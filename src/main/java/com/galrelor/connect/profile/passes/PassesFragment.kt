/*
 * Shows the user's passes in a recycler with an empty state, two swipe-to-refresh layouts and a
 * progress bar. Each passList emission from PassesViewModel fills the adapter, picks which refresh
 * layout is visible and ends all loading indicators. Loads are requested from onResume, from
 * pull-to-refresh, and when the selected family account changes. The shared
 * StaticInstance.refreshPasses flag decides whether those loads pass true or false to getPasses.
 * The binding exists only between onViewCreated and onDestroyView.
 */
package com.galrelor.connect.profile.passes

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.galrelor.android.util.TaskCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.galrelor.connect.R
import com.galrelor.connect.activities.list.search.BusinessListActivity
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.search.SearchFlowTracker
import com.galrelor.connect.common.utilities.getVisible
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.FragmentRecyclerWithEmptyStateBinding
import com.galrelor.connect.fragments.custom.HomeScrollingTabChildFragmentBase
import com.galrelor.connect.navigation.NavigationViewModel
import com.galrelor.connect.profile.ProfileFragmentViewModel
import com.galrelor.connect.profile.common.HeaderDividerItemDecoration
import com.galrelor.connect.utils.isDependentUserSelected
import com.galrelor.connect.utils.isFamilyAccountType
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MBAuth

class PassesFragment : HomeScrollingTabChildFragmentBase() {

    private var _binding: FragmentRecyclerWithEmptyStateBinding? = null

    /**
     * Throws if read before onViewCreated or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    val viewModel: PassesViewModel by viewModels()

    private val navigationViewModel: NavigationViewModel by activityViewModels()

    private val profileFragmentViewModel: ProfileFragmentViewModel by activityViewModels<ProfileFragmentViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each emission is a pair whose first and second lists go to the adapter; the
        // dependent-user check is re-read on every emission.
        viewModel.passList.observe(this) {
            (binding.recyclerView.adapter as? PassRecyclerAdapter)?.setData(it?.first, it?.second, isDependentUserSelected())
            binding.recyclerView.adapter?.notifyDataSetChanged()

            // The empty state shows when the first list is null or empty and the second list is
            // either empty or ignored because a dependent user is selected. For example, first
            // empty, second with two items and a dependent selected shows the empty state.
            binding.emptySwipeRefreshLayout.setVisible(it?.first.isNullOrEmpty() && (it?.second.isNullOrEmpty() || isDependentUserSelected()))
            // Keeps exactly one of the two refresh layouts visible.
            binding.swipeRefreshLayout.setVisible(!binding.emptySwipeRefreshLayout.getVisible())
            stopLoading()
        }

    }

    override fun onResume() {
        super.onResume()
        if (StaticInstance.refreshPasses) {
            // Shows the pull spinner only when the centre progress bar is hidden, so the two
            // loading indicators never appear together.
            if (!binding.progressBar.getVisible())
                binding.swipeRefreshLayout.isRefreshing = true
        }
        viewModel.getPasses(StaticInstance.refreshPasses)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentRecyclerWithEmptyStateBinding.bind(view)
        binding.recyclerView.adapter = PassRecyclerAdapter().apply {
            // Stores the tapped pass in StaticInstance.selectedSession and puts its site id in the
            // intent before opening the business list.
            onPassClickListener = {
                val intent = Intent(requireContext(), BusinessListActivity::class.java)
                intent.putExtra("KEY_SITE_ID", it.siteId)
                StaticInstance.selectedSession = it
                startActivity(intent)
            }
            onUseFlexPassClickListener = {
                navigationViewModel.onSearchCategoryClicked(isFlexOnly = true)
            }
            onManageMembershipClickListener = {
                StaticInstance.refreshPasses = true
                IntentUtils.launchWebsite(requireContext(), MANAGE_MEMBERSHIP_URL)
            }
        }
        binding.recyclerView.addItemDecoration(HeaderDividerItemDecoration(requireContext()))

        linkScrollStateToRecycler(binding.recyclerView)

        listOf(
            binding.emptySwipeRefreshLayout,
            binding.swipeRefreshLayout
        ).forEach { swipeRefreshLayout ->
            if (!MBAuth.isGuestUser()) {
                swipeRefreshLayout.setOnRefreshListener {
                    viewModel.getPasses(true)
                    swipeRefreshLayout.isRefreshing = true
                }
            } else {
                swipeRefreshLayout.isEnabled = false
            }
            swipeRefreshLayout.setColorSchemeResources(R.color.progress_bar_color)
        }

        binding.emptyContainer.setText(0, R.string.session_empty_title,
            R.string.session_empty
        )

        binding.emptyContainer.setButtonAction(
            getString(R.string.history_no_visits_button_default),
            TaskCallback<View?>(::onBtnExploreStudiosClicked)
        )

        binding.emptyContainer.setFlexBannerAction {
            IntentUtils.launchWebsite(requireContext(), "https://explore.galrelor.com/flex-membership")
        }

        val selectedAccountObserver = profileFragmentViewModel.selectedFamilyAccountInfo

        selectedAccountObserver.observe(viewLifecycleOwner) {
            // Runs only for family account types. It clears the list, hides both layouts behind
            // the progress bar, and passes true to getPasses, so the previous account's passes are
            // not shown while the new ones load.
            if (isFamilyAccountType()) {
                StaticInstance.refreshPasses = true
                binding.progressBar.setVisible(true)
                binding.emptySwipeRefreshLayout.setVisible(false)
                binding.swipeRefreshLayout.setVisible(false)
                (binding.recyclerView.adapter as? PassRecyclerAdapter)?.setData(null)
                (binding.recyclerView.adapter as? PassRecyclerAdapter)?.notifyDataSetChanged()
                viewModel.getPasses(StaticInstance.refreshPasses)
            }
        }
    }

    /**
     * Called after every passList emission to stop both refresh spinners and hide the progress
     * bar, whichever one started the load.
     */
    private fun stopLoading() {
        listOf(
            binding.emptySwipeRefreshLayout,
            binding.swipeRefreshLayout
        ).forEach { swipeRefreshLayout ->
            swipeRefreshLayout.isRefreshing = false
        }
        binding.progressBar.setVisible(false)
    }

    private fun onBtnExploreStudiosClicked(@Suppress("UNUSED_PARAMETER") _v: View?) {
        // Records the search origin in SearchFlowTracker before the navigation request, so the
        // explore screen sees this origin.
        SearchFlowTracker.searchOriginView = OriginView.PROFILE_PASSES
        SearchFlowTracker.searchOriginComponent = OriginComponent.EXPLORE
        SearchFlowTracker.trueSearchFlow = false

        navigationViewModel.createFragmentNavigationRequest("com.galrelor.connect.fragments.ExploreFragment")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not held until the fragment itself is
        // destroyed.
        _binding = null
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.fragment_recycler_with_empty_state
    }
    companion object {
        private const val MANAGE_MEMBERSHIP_URL = "https://lorrenor.io/account/passes/flex/membership"
    }
}
