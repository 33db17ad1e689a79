/*
 * Shows the appointment categories of one location in a RecyclerView, fed by an
 * AppointmentCategoryViewModel built from the fragment's arguments. The view model's LiveData
 * drives the screen: a new categories list replaces the adapter contents and hides the loading
 * overlay, emptyState toggles the empty layout, and activityToLaunch starts an activity. Adapter
 * clicks go to the view model first, then to onItemClickedCallback. The categories-viewed
 * analytics event is sent only from onTabVisible, and only while resumed, using the size of the
 * last list received.
 */
package com.galrelor.connect.appointments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import com.galrelor.android.util.TaskCallback
import com.galrelor.connect.R
import com.galrelor.connect.analytics.EventsPathIdentifier
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.appointment.AppointmentEventTracker
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.FragmentCategoryListBinding
import com.galrelor.connect.fragments.custom.MBFragment
import com.galrelor.connect.utils.AndroidUtils
import com.galrelor.connect.utils.analytics.key
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.services.locator.ServiceLocator

class AppointmentCategoryListFragment : MBFragment() {
    /**
     * Set by the host; receives the clicked item after the view model has handled it, and nothing
     * is notified while it is null.
     */
    var onItemClickedCallback: TaskCallback<CategorySelectedCallback>? = null
    /**
     * Last list delivered by viewModel.categories, kept so onTabVisible can report its size; null
     * until the first delivery.
     */
    private var currentAppointments: List<Pair<String, String>>? = null

    /**
     * Read again from arguments on every access; null when there are no arguments or nothing under
     * the key.
     */
    private val originView: OriginView?
        get() {
            return arguments?.let {
                AndroidUtils.extractSerializableFromArguments(it, "key_bundle_origin_view", OriginView::class.java)
            }
        }

    private val originComponent: OriginComponent?
        get() = arguments?.let {
            AndroidUtils.extractSerializableFromArguments(it, "key_bundle_origin_component", OriginComponent::class.java)
        }

    private val eventsPathIdentifier: EventsPathIdentifier?
        get() = arguments?.let {
            AndroidUtils.extractSerializableFromArguments(it, BUNDLE_EVENTS_PATH_IDENTIFIER, EventsPathIdentifier::class.java)
        }

    /**
     * The factory receives the arguments, which carry the LocationReference stored by newInstance;
     * the view model is created on first access, which needs an attached context.
     */
    private val viewModel: AppointmentCategoryViewModel by viewModels {
        AppointmentCategoryViewModelFactory(
                requireContext(),
                ServiceLocator.locationRepository,
                ServiceLocator.appointmentRepository,
                this,
                arguments
        )
    }

    /**
     * Lazy and held by the fragment, so onCreate can set its click listener before any view
     * exists.
     */
    private val categoryAdapter: CategoryAdapter by lazy { CategoryAdapter(OriginView.BUSINESS_SCHEDULE_APPOINTMENTS) }

    fun onTabVisible() {
        val dataSource = currentAppointments
        // Nothing is tracked unless the fragment is resumed; the size falls back to 0 before any
        // data arrives, and after a list of 3 categories it reports 3.
        if (lifecycle.currentState >= Lifecycle.State.RESUMED) {
            trackAppointmentCategoriesViewed(dataSource?.size ?: 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null item passes a null identifier to the view model and still forwards null to the
        // host callback.
        categoryAdapter.onItemClickListener = { item: CategorySelectedCallback? ->
            viewModel.handleItemClick(requireContext(), item?.categorySelectedIdentifier)
            onItemClickedCallback?.onTaskComplete(item)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_category_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(FragmentCategoryListBinding.bind(view)) {

            // The adapter gets the view model before it is attached to the list.
            categoryAdapter.viewModel = viewModel
            categoryList.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            categoryList.adapter = categoryAdapter

            // A null state hides the empty layout; a non-null one fills it and shows the message
            // and button only when each is present, and only this branch hides the overlay.
            viewModel.emptyState.observe(viewLifecycleOwner) {
                emptyLayout.setVisible(it != null)
                it?.let {
                    emptyTextTitle.setText(it.title)
                    emptyMessage.setText(it.message)
                    emptyMessage.setVisible(it.message != null)
                    emptyActionButton.setText(it.button)
                    emptyActionButton.setVisible(it.button != null)

                    loadingOverlay.hide()
                }
            }

            // The binding is passed explicitly because handleNewData lies outside this with block.
            viewModel.categories.observe(viewLifecycleOwner) { appointments ->
                handleNewData(appointments, this)
            }

            viewModel.activityToLaunch.observe(viewLifecycleOwner, { intent ->
                intent?.let {
                    startActivity(it)
                }
            })
        }
    }

    private fun handleNewData(categories: List<Pair<String, String>>?, binding: FragmentCategoryListBinding) {
        currentAppointments = categories
        categoryAdapter.categories = categories
        // The whole list is redrawn because the new list replaces the old one without any diffing.
        categoryAdapter.notifyDataSetChanged()
        binding.loadingOverlay.hide()
    }

    private fun trackAppointmentCategoriesViewed(sizeOfData: Int) {
        val originView = originView
        val originComponent = originComponent
        // No event is sent without an events path identifier, while a null origin view or
        // component is passed on as it is.
        eventsPathIdentifier?.let {
            it.key.let {
                AppointmentEventTracker.trackAppointmentCategoriesViewedEvent(
                        originView,
                        originComponent,
                        it,
                        viewModel.location,
                        sizeOfData
                )
            }
        }
    }

    class CategorySelectedCallback(val categorySelectedIdentifier: String, val indexOfCategory: Int)

    companion object {
        private const val BUNDLE_EVENTS_PATH_IDENTIFIER = "BUNDLE_EVENTS_PATH_IDENTIFIER"
        const val KEY_LOCATION_REFERENCE = "KEY_LOCATION_REFERENCE"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
                locationReference: LocationReference,
                originView: OriginView? = null,
                originComponent: OriginComponent? = null,
                eventsPathIdentifier: EventsPathIdentifier? = null
        ): AppointmentCategoryListFragment {
            // The string keys used here must match the ones the getters above read, or those
            // getters return null.
            return AppointmentCategoryListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_LOCATION_REFERENCE, locationReference)
                    putSerializable("key_bundle_origin_view", originView)
                    putSerializable("key_bundle_origin_component", originComponent)
                    putSerializable(BUNDLE_EVENTS_PATH_IDENTIFIER, eventsPathIdentifier)
                }
            }
        }
    }
}
