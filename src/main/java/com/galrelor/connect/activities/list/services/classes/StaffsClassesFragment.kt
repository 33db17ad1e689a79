/*
 * Shows one staff member's upcoming classes at a location. onCreate reads the IDs and location
 * that newInstance put in the arguments, and onViewCreated wires the adapter callbacks and the
 * toolbar. Each onStart fetches one year of classes and keeps those taught by this staff member
 * that have neither started nor passed; it then fills the adapter, or closes the fragment if none
 * are left. A tap opens either the confirmation screen for a result or the details screen. The
 * pending fields remember which row to refresh when the result says the class was unbooked.
 */
package com.galrelor.connect.activities.list.services.classes

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.android.util.TaskCallback
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.showLightStatusBarOverlay
import com.galrelor.connect.databinding.FragmentStaffsClassesBinding
import com.galrelor.connect.utils.BookabilitySourceScreen
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.launchBookabilityBlockedInformation
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location
import com.galrelor.domain.user.action.ClassBookingAction
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.views.ClassListRowView
import com.galrelor.views.DisplayMode
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar

@AndroidEntryPoint
class StaffsClassesFragment : Hilt_StaffsClassesFragment(), OnApplyWindowInsetsListener {

    /**
     * Non-null only between onCreateView and onDestroyView; every access goes through withBinding
     * or a null-safe call.
     */
    private var _binding: FragmentStaffsClassesBinding? = null
    private var siteLocationId: Int = 0
    private var locationId: Int = 0
    /**
     * Compared against each class's staff id after converting it to Long, so a class with no staff
     * or staff id never matches.
     */
    private var staffId: Long = 0L
    private var location: Location? = null
    private val adapter = StaffsClassesAdapter()
    /**
     * These two fields form a single slot: they are filled just before the launch and cleared in
     * the result callback whatever the result code was.
     */
    private var pendingConfirmationClassTypeObject: ClassTypeObject? = null
    private var pendingConfirmationPosition: Int = RecyclerView.NO_POSITION
    /**
     * Registered while the fragment is being constructed, since result launchers must be
     * registered before the fragment reaches the started state.
     */
    private val confirmationScreenLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // The confirmation screen reports that the class is no longer booked
        if (result.resultCode == 47128) {
            // The pending object is the same reference the adapter holds, so resetting it and then
            // notifying that position makes the row rebind with the unbooked state.
            markClassAsUnbooked(pendingConfirmationClassTypeObject)
            if (pendingConfirmationPosition != RecyclerView.NO_POSITION) {
                adapter.notifyItemChanged(pendingConfirmationPosition)
            }
        }
        pendingConfirmationClassTypeObject = null
        pendingConfirmationPosition = RecyclerView.NO_POSITION
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (arguments ?: throw IllegalStateException("StaffsClassesFragment requires a location and site location id")).apply {
            locationId = getInt("KEY_SITE_ID")
            siteLocationId = getInt("KEY_SITE_LOCATION_ID")
            staffId = getLong("selectedAnyStaff")

            // The safe cast yields null when the argument is absent or is not a Location; the
            // confirmation Intent then falls back to the class's own location.
            val locationArgument = getParcelable<Parcelable>(ARG_LOCATION) as? Location

            location = locationArgument
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStaffsClassesBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets onApplyWindowInsets size the status bar scrim to the top inset.
        ViewCompat.setOnApplyWindowInsetsListener(view, this)
        withBinding { binding ->
            val classesList = binding.staffClassesList
            // This must be set before the adapter is attached, because onCreateViewHolder copies
            // the listener into each row only when the row is created.
            adapter.actionListener = TaskCallback<ClassBookingAction> { action ->
                action?.classObject?.let { blockedClassObject ->
                    context?.let { safeContext ->
                        BreadcrumbsUtils.breadcrumbBookabilityBlocker(
                            blockedClassObject,
                            BookabilitySourceScreen.FavoriteStaffClassList
                        )
                        launchBookabilityBlockedInformation(childFragmentManager, blockedClassObject, safeContext)
                    }
                }
            }
            adapter.onClassClick = { classObject, position ->
                if (shouldOpenUpcomingConfirmationScreen(
                        classTypeObject = classObject,
                        confirmationGate = ABHelperUtils::showConfirmationScreenForBookedClassesV2
                    )
                ) {
                    // Saved before launching so that the result callback knows which object and
                    // row to reset.
                    pendingConfirmationClassTypeObject = classObject
                    pendingConfirmationPosition = position
                    confirmationScreenLauncher.launch(
                        buildUpcomingConfirmationIntent(
                            context = requireContext(),
                            classTypeObject = classObject,
                            location = location
                        )
                    )
                } else {
                    startActivity(
                        buildStaffClassDetailsIntent(
                            context = requireContext(),
                            classTypeObject = classObject
                        )
                    )
                }
            }

            classesList.adapter = adapter
            activity?.showLightStatusBarOverlay(false)
            binding.toolbar.toolbar.apply {
                setTitle(R.string.upcoming_classes_title)
                setNavigationIcon(R.drawable.back_gray)
                setNavigationOnClickListener { dismiss() }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        withBinding { binding ->
            binding.progressIndicator.visibility = View.VISIBLE
            binding.staffClassesList.visibility = View.GONE
            ServiceLocator.classesRepository.getClasses(
                locationId,
                siteLocationId,
                Calendar.getInstance() to Calendar.getInstance().apply {
                    add(Calendar.YEAR, 1)
                    add(Calendar.DAY_OF_YEAR, -1)
                }
            ) { classes ->
                withBinding { safeBinding ->
                    val filteredClasses = classes.filter { classObject ->
                        classObject.staff?.id?.toLong() == staffId
                    }.filterNot { classObject ->
                        classObject.hasClassPassed() || classObject.hasClassStarted()
                    }
                    // With nothing to show, the fragment closes itself instead of showing an empty
                    // list.
                    if (filteredClasses.isEmpty()) {
                        dismissSafely()
                        return@withBinding
                    }
                    if (!isAdded) return@withBinding
                    adapter.setClasses(filteredClasses)
                    safeBinding.staffClassesList.visibility = View.VISIBLE
                    safeBinding.progressIndicator.visibility = View.GONE
                }
            }
        }
    }

    class ClassRowViewHolder(val view: ClassListRowView) : RecyclerView.ViewHolder(view)

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        /**
         * The scrim height tracks the top system inset. The insets are returned unconsumed so that
         * other listeners still receive them.
         */
        _binding?.statusBarScrim?.layoutParams?.height = insets.systemWindowInsetTop
        return insets
    }

    override fun onDestroyView() {
        // The insets listener and the adapter are detached before super runs, and the binding is
        // cleared last, so nothing keeps the destroyed view alive.
        _binding?.root?.let { ViewCompat.setOnApplyWindowInsetsListener(it, null) }
        _binding?.staffClassesList?.adapter = null
        super.onDestroyView()
        _binding = null
    }

    class StaffsClassesAdapter : RecyclerView.Adapter<ClassRowViewHolder>() {
        private val classes = ArrayList<ClassTypeObject>()
        var actionListener: TaskCallback<ClassBookingAction>? = null
        var onClassClick: ((ClassTypeObject, Int) -> Unit)? = null

        /**
         * Removes every old row and then inserts the new ones. An empty input leaves the list
         * empty, with only the removal notified.
         */
        fun setClasses(classes: List<ClassTypeObject>) {
            val oldSize = this.classes.size
            if (oldSize > 0) {
                this.classes.clear()
                notifyItemRangeRemoved(0, oldSize)
            }
            if (classes.isEmpty()) return

            this.classes.addAll(classes)
            notifyItemRangeInserted(0, classes.size)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassRowViewHolder {
            // Each holder gets a new row view in staff-classes mode, carrying the current action
            // listener.
            val view = ClassListRowView(parent.context, DisplayMode.STAFF_CLASSES)
            actionListener?.let {
                view.setActionListener(it)
            }
            view.setOriginLocationForAnalytics("Instructor Details")
            return ClassRowViewHolder(view)
        }

        override fun getItemCount(): Int {
            return classes.size
        }

        override fun onBindViewHolder(holder: ClassRowViewHolder, position: Int) {
            holder.view.setClass(classes[position])
            holder.view.setOnClickListener {
                // The index is the position at bind time and is passed on so that the result
                // callback can notify that row.
                onClassClick?.invoke(classes[position], position)
            }
        }
    }

    /**
     * Returns null without running the block when there is no view, which makes late async
     * callbacks and calls after onDestroyView no-ops.
     */
    private fun <T> withBinding(block: (FragmentStaffsClassesBinding) -> T?): T? =
        _binding?.let(block)

    companion object {
        private const val ARG_LOCATION = "arg_location"

        @JvmStatic
        fun newInstance(locationId: Int, siteLocationId: Int, staffId: Long, location: Location?) =
            StaffsClassesFragment().apply {
                arguments = Bundle().apply {
                    putInt("KEY_SITE_ID", locationId)
                    putInt("KEY_SITE_LOCATION_ID", siteLocationId)
                    putLong("selectedAnyStaff", staffId)
                    putParcelable(ARG_LOCATION, location)
                }
            }
    }

    /**
     * Does nothing if the fragment is detached. After the state has been saved it uses the
     * state-loss-tolerant dismiss, because a plain dismiss at that point would throw.
     */
    private fun dismissSafely() {
        if (!isAdded) return

        if (parentFragmentManager.isStateSaved) {
            dismissAllowingStateLoss()
        } else {
            dismiss()
        }
    }
}
