/*
 * Shows the user's favorite staff members in a reorderable list, with pull-to-refresh, an
 * empty-state panel, a long-press options dialog and tap-to-open staff details. Lists arrive from
 * FavoriteStaffViewModel's favoriteStaff LiveData, observed from onCreate, and go through
 * setStaffUI, which fills the adapter, picks the empty or list layout, sends the viewed event and
 * stops both refresh spinners. onResume and a swipe refresh both ask the view model to reload. A
 * tap first loads the staff member's Location, one tap at a time behind an AtomicBoolean, and only
 * then tracks the click and opens details. The viewed event is sent only after
 * initializeTrackingData has supplied a path identifier.
 */
package com.galrelor.connect.favorites.staff

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.activities.list.services.classes.ClassStaffDetailsActivity
import com.galrelor.connect.analytics.EventsPathIdentifier
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.favorites.staff.trackStaffCardClickedEvent
import com.galrelor.connect.analytics.favorites.staff.trackStaffTabViewedEvent
import com.galrelor.connect.analytics.search.SearchFlowTracker
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.FragmentFavoriteStaffBinding
import com.galrelor.connect.fragments.custom.MBFragment
import com.galrelor.connect.login.AccountWorkflow
import com.galrelor.connect.navigation.NavigationViewModel
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.DeepLinkUtils
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.SourceUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.connect.utils.analytics.key
import com.galrelor.connect.utils.api.connv3.model.FavoriteStaff
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import com.galrelor.views.dialog.MaterialOptionDialog
import java.util.concurrent.atomic.AtomicBoolean

class FavoriteStaffFragment : MBFragment(), SwipeRefreshLayout.OnRefreshListener {
    private var _binding: FragmentFavoriteStaffBinding? = null
    /**
     * Non-null view binding, valid only between onCreateView and onDestroyView; asynchronous
     * callbacks below use _binding with safe calls instead, so they do not throw after the view is
     * gone.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to this fragment and created lazily by the factory on first access, which here
     * happens in onCreate.
     */
    private val viewModel: FavoriteStaffViewModel by viewModels {
        FavoriteStaffViewModelFactory(ServiceLocator.favoriteStaffRepository, this, null)
    }
    private val navigationViewModel by activityViewModels<NavigationViewModel>()

    private var originView: OriginView? = null
    private var originComponent: OriginComponent? = null
    private var eventsPathIdentifier: EventsPathIdentifier? = null
    /**
     * Whether the viewed event has been sent for the current tracking data; initializeTrackingData
     * clears it so the next resumed list sends again.
     */
    private var isItemLoadTracked = false

    private val adapter = FavoriteStaffAdapter()
    /**
     * Set by the host; invoked when the Reorder option is chosen in the long-press dialog.
     */
    var reorderFavoritesCallback: (() -> Unit)? = null
    /**
     * True while a tapped staff member's location is being fetched; extra taps are dropped until
     * it is cleared.
     */
    private val isStaffLoading = AtomicBoolean(false)
    /**
     * Last list given to setStaffUI, compared by List equality to tell whether a new list changed.
     */
    private var staffs: List<FavoriteStaff>? = null

    /**
     * Allows dragging only up and down; the swipe directions are 0, so swiping is off and onSwiped
     * never does anything.
     */
    private val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN,
        0
    ) {
        override fun onMove(
            recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val fromPosition = viewHolder.adapterPosition
            val toPosition = target.adapterPosition
            // ItemTouchHelper calls onMove at each step a dragged row passes, so adjacent swaps
            // add up to a move; dragging A from 0 to 2 in [A,B,C] calls (0,1) then (1,2), giving
            // [B,C,A].
            adapter.staffData.swap(fromPosition, toPosition)
            adapter.notifyItemMoved(fromPosition, toPosition)
            // The full new order is sent to the repository on every step of the drag, not only
            // when the row is dropped.
            ServiceLocator.favoriteStaffRepository.orderFavorites(adapter.staffData.toTypedArray())
            return true
        }

        // do nothing
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {}
    })

    /**
     * Called by the host to set the analytics origin; resetting the flag makes the next resumed
     * list update send a viewed event with these values even if the list is unchanged.
     */
    fun initializeTrackingData(
        originView: OriginView?,
        originComponent: OriginComponent?,
        eventsPathIdentifier: EventsPathIdentifier?
    ) {
        isItemLoadTracked = false
        this.originView = originView
        this.originComponent = originComponent
        this.eventsPathIdentifier = eventsPathIdentifier
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed with the fragment itself as lifecycle owner, so it is registered once per
        // fragment instance rather than once per view.
        viewModel.favoriteStaff.observe(this) { setStaffUI(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentFavoriteStaffBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            emptySwipeRefreshLayout.setColorSchemeResources(R.color.progress_bar_color)
            favoritelistSwipeRefreshLayout.setColorSchemeResources(R.color.progress_bar_color)
            // Both swipe layouts send their pull gesture to this fragment's onRefresh.
            emptySwipeRefreshLayout.setOnRefreshListener(this@FavoriteStaffFragment)
            favoritelistSwipeRefreshLayout.setOnRefreshListener(this@FavoriteStaffFragment)
            favoriteStaffList.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            // Dragging starts through the adapter's dragStartListener, set in initializeAdapter,
            // which calls startDrag on this helper.
            itemTouchHelper.attachToRecyclerView(favoriteStaffList)
            favoriteStaffList.adapter = adapter
            // The label and action depend on guest status: guests go to login with a deep link
            // back to favorites, others get a navigation request to the explore screen. The search
            // tracker fields are set first so a search started from there is credited to favorite
            // staff.
            favEmptyContainer.setButtonAction(
                getString(
                    if (MBAuth.isGuestUser()) R.string.action_sign_in_short
                    else R.string.no_favorites_explore_button_text
                )
            ) {
                SearchFlowTracker.searchOriginView = OriginView.FAVORITE_STAFF
                SearchFlowTracker.searchOriginComponent = OriginComponent.EXPLORE_BUSINESSES
                SearchFlowTracker.trueSearchFlow = false
                if (MBAuth.isGuestUser()) {
                    AccountWorkflow.launchLoginIntent(requireContext(), DeepLinkUtils.buildFavoritesDeepLink(2), "Favorites")
                } else {
                    navigationViewModel.createFragmentNavigationRequest(
                        "com.galrelor.connect.fragments.ExploreFragment", 0, true
                    )
                }
            }
        }
    }

    /**
     * Three panel variants: guests get the guest message and button; other users with a loaded but
     * empty list get the no-favorites message and button; a null list shows the no-data message
     * with no button. Then exactly one of the two swipe layouts is made visible.
     */
    private fun showEmptyLayout(show: Boolean, dataAvailable: Boolean) {
        if (MBAuth.isGuestUser()) {
            binding.favEmptyContainer.setText(R.drawable.ic_heart, R.string.guest_mode_no_favorite_staff_text, R.string.guest_mode_no_favorite_staff_subtext)
            binding.favEmptyContainer.setButtonVisibility(true)
        } else if (dataAvailable) {
            binding.favEmptyContainer.setText(R.drawable.ic_heart, R.string.no_favorite_staff_text, R.string.no_favorite_staff_subtext)
            binding.favEmptyContainer.setButtonVisibility(true)
        } else {
            binding.favEmptyContainer.setText(R.drawable.no_internet, R.string.no_data, 0)
            binding.favEmptyContainer.setButtonVisibility(false)
        }
        binding.emptySwipeRefreshLayout.setVisible(show)
        binding.favoritelistSwipeRefreshLayout.setVisible(!show)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after the view exists, so the adapter callbacks are in place before any rows are
        // bound.
        initializeAdapter()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on each resume; a user-pulled refresh passes true instead.
        viewModel.refreshFavoriteStaff()
    }

    private fun setStaffUI(staffList: List<FavoriteStaff>?) {
        val resumed = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        // Sends only while resumed, and only if the list differs from the last one or nothing has
        // been sent yet; a resume that reloads an equal list sends nothing more until
        // initializeTrackingData clears the flag.
        if (resumed && (staffList != staffs || !isItemLoadTracked)) {
            trackStaffViewedEvent(staffList)
            isItemLoadTracked = true
        }
        staffs = staffList
        adapter.setData(staffList)
        adapter.notifyDataSetChanged()
        // Null and empty both show the empty panel; null alone also counts as no data and selects
        // the no-data message.
        val showEmpty = staffList.isNullOrEmpty()
        showEmptyLayout(showEmpty, staffList != null)
        // Both spinners are stopped, since either layout may have started the refresh.
        binding.emptySwipeRefreshLayout.isRefreshing = false
        binding.favoritelistSwipeRefreshLayout.isRefreshing = false
    }

    private fun initializeAdapter() {
        adapter.dragStartListener = { viewHolder: RecyclerView.ViewHolder ->
            itemTouchHelper.startDrag(viewHolder)
        }
        adapter.onStaffClicked = onStaffClicked()
        // Long-press opens an options dialog, and each choice dismisses it. Remove first asks for
        // confirmation in a second dialog hosted by the options dialog's child fragment manager,
        // and confirming closes both dialogs.
        adapter.onStaffLongClicked = { staff: FavoriteStaff ->
            val dialog = StaffOptionsDialog.newInstance(staff)
            dialog.onMakePrimaryFavoriteClicked = { favoriteStaff: FavoriteStaff ->
                viewModel.setPrimaryFavorite(favoriteStaff)
                AnalyticsUtils.logEvent("(Favorites) | More button staff option", "Button tapped", "Make primary favorite")
                dialog.dismiss()
            }
            dialog.onReorderClicked = {
                reorderFavoritesCallback?.invoke()
                AnalyticsUtils.logEvent("(Favorites) | More button staff option", "Button tapped", "Reorder")
                dialog.dismiss()
            }
            dialog.onShareClicked = { favoriteStaff: FavoriteStaff ->
                IntentUtils.shareStaffIntent(dialog.activity, favoriteStaff, null)
                AnalyticsUtils.logEvent("(Favorites) | More button staff option", "Button tapped", "Share business")
                dialog.dismiss()
            }
            dialog.onRemoveFavoriteClicked = { favoriteStaff: FavoriteStaff ->
                val cd = MaterialOptionDialog()
                cd.setText(0, R.string.remove_fav_staff_confirmation_title, R.string.remove_caps, R.string.cancel)
                cd.setButton1Callback { d ->
                    viewModel.removeFavorite(favoriteStaff)
                    AnalyticsUtils.logEvent("(Favorites) | More button staff option", "Button tapped", "Remove from favorites")
                    d?.dismiss()
                    dialog.dismiss()
                }
                cd.setHorizontalButtonStyle(true)
                cd.show(dialog.childFragmentManager, null)
            }
            dialog.show(childFragmentManager, STAFF_OPTIONS_DIALOG_TAG)
        }
    }

    // Ignores further clicks while a staff member's location is being loaded
    private fun onStaffClicked(): (FavoriteStaff, Int) -> Unit = { staff, position ->
        if (isStaffLoading.compareAndSet(false, true)) {
            fetchLocation(staff) { location ->
                trackStaffClicked(staff, position, location)
                startStaffDetailsActivity(staff, location)
                isStaffLoading.set(false)
            }
        }
    }

    /**
     * Shows the loading indicator and asks the location repository for the staff member's master
     * location, passing a success callback and an error callback. A null location is handled as an
     * error: toast and log, and locationFetched is not called.
     */
    private fun fetchLocation(staff: FavoriteStaff, locationFetched: (Location) -> Unit) {

        _binding?.staffLocationLoadingIndicator?.visibility = View.VISIBLE
        ServiceLocator.locationRepository.getLocation(staff.MasterLocationId, {
            _binding?.staffLocationLoadingIndicator?.visibility = View.GONE
            if (it != null) {
                locationFetched(it)
            } else {
                isStaffLoading.set(false)
                ToastUtils.showServerErrorToast(SourceUtils.source(FavoriteStaffFragment::class.java, "locationNull"))
                MBLog.e("MBConnect", "Location null for master location id " + staff.MasterLocationId)
            }
        }, { throwable: Throwable? ->
            _binding?.staffLocationLoadingIndicator?.visibility = View.GONE
            isStaffLoading.set(false)
            MBLog.e("MBConnect", "Error fetching location for master location id", throwable)
            ToastUtils.showServerErrorToast(SourceUtils.source(FavoriteStaffFragment::class.java, "locationError"))
        }, false, false)

    }

    private fun startStaffDetailsActivity(staff: FavoriteStaff, location: Location) {
        // Records the favorite-staff step in the checkout user flow before opening the details
        // screen.
        UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.FavoriteStaffs)
        startActivity(
            ClassStaffDetailsActivity.newIntent(
                context, staff.StaffId, location,
                OriginView.FAVORITE_STAFF, OriginComponent.STAFF_CARD
            )
        )
    }

    /**
     * The adapter position starts at 0 and the event index starts at 1, so the first card reports
     * 1.
     */
    private fun trackStaffClicked(staff: FavoriteStaff, index: Int, location: Location) {
        trackStaffCardClickedEvent(
            index + 1, staff, location
        )
    }

    override fun onRefresh() {
        viewModel.refreshFavoriteStaff(true)
    }

    /**
     * Rebinds every row so each one shows or hides its reorder state.
     */
    fun setReorderModeEnabled(enabled: Boolean) {
        adapter.reorderModeEnabled = enabled
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not kept alive by this fragment.
        _binding = null
    }

    private fun trackStaffViewedEvent(staffList: List<FavoriteStaff>?) {
        // The fields are copied to locals so the null check below smart-casts
        // eventsPathIdentifier; a null list is reported as size 0.
        val originView = originView
        val originComponent = originComponent
        val eventsPathIdentifier = eventsPathIdentifier
        // No viewed event is sent without a path identifier.
        if (eventsPathIdentifier != null) {
            eventsPathIdentifier.key.let {
                trackStaffTabViewedEvent(
                    originView, originComponent, it, staffList?.size ?: 0
                )
            }
        }
    }

    companion object {
        private const val STAFF_OPTIONS_DIALOG_TAG = "STAFF_OPTIONS_DIALOG_TAG"
    }
}

/**
 * Swaps two elements in place; both values are read before either write, so [A,B,C].swap(0,2)
 * gives [C,B,A] and equal positions leave the list unchanged.
 */
fun <E> MutableList<E>.swap(fromPos: Int, toPos: Int) {
    val fromData: E = get(fromPos)
    val toData: E = get(toPos)
    set(fromPos, toData)
    set(toPos, fromData)
}
