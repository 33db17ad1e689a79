/*
 * Keeps the classes shown in a RecyclerView, hiding any that began more than
 * START_TIME_BUFFER_MINS ago, sorting the rest by time and optionally narrowing them with a set of
 * filters. setData is the entry point. It computes a cutoff time, keeps later classes, stamps the
 * given location on them, sorts them into listContents and rebuilds filteredClasses through
 * runFilters. getItemCount and getItem read filteredClasses only while isFiltered is true;
 * setFilters turns it on and clearFilters turns it off. Row views report a changed class through
 * dataChangedCallback, which swaps it in and reruns setData with the stored location.
 */
package com.galrelor.connect.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.android.util.TaskCallback
import com.galrelor.connect.adapters.filters.IFilter
import com.galrelor.connect.adapters.filters.IFilterableAdapter
import com.galrelor.connect.common.utilities.adjustedToDefaultTimezoneFrom
import com.galrelor.connect.utils.Utils
import com.galrelor.connect.utils.time.trackNullTimeZone
import com.galrelor.data.StaticInstance
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location
import com.galrelor.domain.user.action.ClassBookingAction
import com.galrelor.framework.abvariant.DevelopmentFlag
import com.galrelor.views.ClassListRowView
import com.galrelor.views.DisplayMode
import java.util.Calendar
import java.util.Collections
import java.util.TimeZone

class ClassListAdapter : RecyclerView.Adapter<ClassListAdapter.ClassViewHolder>(), IFilterableAdapter<ClassTypeObject> {

    /**
     * True after setFilters, even with a null argument, and false after clearFilters; it decides
     * whether rows come from filteredClasses or listContents.
     */
    var isFiltered: Boolean = false
        private set
    /**
     * The last location passed to setData, kept so replaceItem can rerun setData with the same
     * override.
     */
    private var location: Location? = null

    /**
     * Handed to each row view in onCreateViewHolder, so it must be set before rows are created to
     * reach them.
     */
    var onActionButtonClickedCallback: TaskCallback<ClassBookingAction>? = null
    // regular class row click
    var onClassSelectedCallback: TaskCallback<ClassTypeObject>? = null
    // quickbook success
    var onQuickbookCompletedCallback: TaskCallback<Void?>? = null

    /**
     * Classes that passed the start-time cutoff, already sorted; runFilters rebuilds
     * filteredClasses from this list.
     */
    private val listContents = ArrayList<ClassTypeObject>()
    private val filteredClasses = ArrayList<ClassTypeObject>()

    private val filters = HashSet<IFilter<ClassTypeObject>>()

    var displayMode = DisplayMode.NORMAL

    /**
     * Given to every row view; on a change it replaces the item in the list, then signals
     * onQuickbookCompletedCallback with no value.
     */
    private val dataChangedCallback = object : TaskCallback<ClassTypeObject> {
        override fun onTaskComplete(item: ClassTypeObject?) {
            replaceItem(item)
            onQuickbookCompletedCallback?.onTaskComplete()
        }
    }

    /**
     * Read once when the adapter is built, so a later flag change only affects new adapters.
     */
    private val isStartRangeFixEnabled = DevelopmentFlag.DEVELOPMENT_CLASS_SCHEDULE_START_RANGE_FIX.isFeatureEnabled()

    /**
     * Returns the cutoff: the current time, time-zone adjusted when the flag is on, moved back by
     * START_TIME_BUFFER_MINS. Calendar is lenient by default, so at 10:02 setting the minute to -3
     * rolls the time back to 9:57.
     */
    private fun getScheduleStartTime(classes: List<ClassTypeObject>, location: Location?): Calendar {
        return if (isStartRangeFixEnabled) {
            getTimeZoneAwareStartTime(classes, location)
        } else {
            Calendar.getInstance()
        }.apply {
                // this time filter is only for the displaying of classes
                // we do a valid time check during checkout process
                // we leave some time (START_TIME_BUFFER_MINS) (right now, 5mins) so we don't hide classes that the user might be trying
                set(Calendar.MINUTE, get(Calendar.MINUTE) - START_TIME_BUFFER_MINS)
            }
    }

    private fun getTimeZoneAwareStartTime(
        classesList: List<ClassTypeObject>,
        location: Location?
    ): Calendar {
        val calendar = Calendar.getInstance()

        try {
            // Uses the given location's zone, else the first class's; with neither available and
            // an empty list, first() throws and the catch handles it.
            val locationTimeZoneId = location?.timezoneId ?: classesList.first().location.timezoneId
            val locationTimeZone = TimeZone.getTimeZone(locationTimeZoneId)
            calendar.timeZone = locationTimeZone

            return calendar.adjustedToDefaultTimezoneFrom(locationTimeZone)
        } catch (exception: Exception) {
            // On any failure the problem is reported, and the plain current time in the device
            // zone is returned unadjusted.
            trackNullTimeZone(location)
        }

        return calendar
    }

    fun setData(classes: List<ClassTypeObject>?, location: Location?): Int {
        // A null list returns 0 and leaves the current contents, location and filters untouched.
        if (classes == null) return 0

        this.location = location

        // Calendar comparison is by instant, so the cutoff compares with each start date
        // regardless of the zone set on either calendar.
        val startTimeComparator = getScheduleStartTime(classes, location)
        // A local list that shadows the filteredClasses field; it holds only the classes that pass
        // the cutoff.
        val filteredClasses: MutableList<ClassTypeObject> = ArrayList()
        var date: Calendar
        for (item in classes) {
            date = Calendar.getInstance()
            date.time = item.startDate
            // Strictly after the cutoff, so a class starting exactly five minutes ago is dropped.
            if (startTimeComparator < date) {
                // these classes have not started yet.
                filteredClasses.add(item)
            }
        }

        // if a location is given, it overrides the one given with the ClassTypeObject
        if (location != null) {
            for (item in filteredClasses) {
                // Sets the location on the caller's ClassTypeObject instances themselves.
                item.location = location
            }
        }

        // Clearing works even when classes is listContents itself, as it is when called from
        // replaceItem, because the kept items are already in the local list.
        listContents.clear()
        listContents.addAll(sortList(filteredClasses))

        runFilters()

        // The count follows isFiltered, so it is the filtered size while filters are active.
        return itemCount
    }

    /**
     * The array overload converts the array to a list and delegates; it takes only a non-null
     * location.
     */
    fun setData(classes: Array<ClassTypeObject>?, location: Location): Int {
        return this.setData(classes?.toList(), location)
    }

    override fun getItemCount(): Int {
        return if (isFiltered) filteredClasses.size else listContents.size
    }

    fun getItem(position: Int): ClassTypeObject {
        return if (isFiltered) this.filteredClasses[position] else this.listContents[position]
    }

    fun replaceItem(item: ClassTypeObject?) {
        if (item != null) {
            // Matches by equals. An item not already in the list is never added; a matched item
            // moves to the end until setData re-sorts it.
            if (listContents.remove(item)) {
                listContents.add(item)
            }

            // Rerunning setData also reapplies the cutoff and the filters, so a class that has
            // since started drops out.
            setData(listContents, location)
        }
    }

    /**
     * Sorts in place and returns the same list, ordered by start date, then end date. For example,
     * two classes starting at 9:00 that end at 9:45 and 10:00 put the 9:45 one first.
     */
    private fun sortList(list: MutableList<ClassTypeObject>): MutableList<ClassTypeObject> {
        Collections.sort(list) { classA, classB ->
            if (classA.startDate.before(
                    classB.startDate
                ) ||
                classA.startDate == classB.startDate && classA.endDate.before(
                    classB.endDate
                )
            ) {
                -1
            } else if (classA.startDate.after(
                    classB.startDate
                ) ||
                classA.startDate == classB.startDate && classA.endDate.after(
                    classB.endDate
                )
            ) {
                1
            } else {
                // Reached only when start and end dates are both equal, so ties fall through to
                // location, then name, then staff, each via Utils.compare.
                val comp: Int = Utils.compare(classA.location, classB.location)
                if (comp != 0) {
                    comp
                } else {
                    val nameComp: Int = Utils.compare(
                        classA.name,
                        classB.name
                    )
                    if (nameComp != 0) {
                        nameComp
                    } else {
                        Utils.compare(classA.staff, classB.staff)
                    }
                }
            }
        }
        return list
    }

    // region RecyclerView.Adapter<ClassViewHolder> Methods

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassViewHolder {
        val view = ClassListRowView(parent.context, this.displayMode)
        view.setDataChangedCallback(dataChangedCallback)
        view.setActionListener(onActionButtonClickedCallback)
        // Sets an analytics origin label for each display mode; any mode not listed gives null.
        view.setOriginLocationForAnalytics(
            displayMode.let {
                when(it) {
                    DisplayMode.FAVORITE -> "Favorites"
                    DisplayMode.REBOOK -> "Book again"
                    DisplayMode.STAFF_CLASSES -> "Instructor Details"
                    DisplayMode.LOCATIONSCHEDULE -> "Studio Schedule"
                    // This label depends on StaticInstance.selectedCatalogItem at the moment the
                    // row is created.
                    DisplayMode.QUALIFIED_CLASSES_FROM_PASS ->
                        if (StaticInstance.selectedCatalogItem != null) "View Qualified Classes in Pricing section" else "Passes"
                    else -> null
                }
            }
        )

        return ClassViewHolder(view)
    }

    override fun onBindViewHolder(holder: ClassViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    // endregion

    override fun setFilters(filters: Set<IFilter<ClassTypeObject>>?) {
        // A null set keeps the previous filters but still marks the adapter as filtered.
        if (filters != null) {
            this.filters.clear()
            this.filters.addAll(filters)
        }
        this.filteredClasses.clear()
        this.isFiltered = true
        runFilters()
    }

    override fun clearFilters() {
        filters.clear()
        filteredClasses.clear()
        isFiltered = false
        runFilters()
    }

    /**
     * A class is kept only if every filter accepts it, and checking stops at the first rejection.
     * With no filters every class passes, so filteredClasses matches listContents.
     */
    private fun runFilters() {
        filteredClasses.clear()

        // If there are no filters set, just pass through the whole class list
        if (filters.isEmpty()) {

            filteredClasses.addAll(listContents)
        } else {

            for (classTypeObject in listContents) {
                var passed = true

                for (filter in filters) {

                    if (!filter.filter(classTypeObject)) {

                        passed = false
                        break
                    }
                }

                if (passed) {

                    filteredClasses.add(classTypeObject)
                }
            }
        }

        sortList(filteredClasses)
    }

    /**
     * Returns the live set, so a caller's changes alter the adapter's filters directly.
     */
    override fun getFilters(): MutableSet<IFilter<ClassTypeObject>> {
        return filters
    }

    override fun addFilter(filter: IFilter<ClassTypeObject>) {
        // Does not rerun filtering; the new filter takes effect on the next setData or setFilters
        // call.
        filters.add(filter)
    }

    inner class ClassViewHolder(private val classView: ClassListRowView) :
        RecyclerView.ViewHolder(classView) {

        fun bind(item: ClassTypeObject) {
            classView.setClass(item)
            // A cancelled class gets a disabled row.
            classView.isEnabled = !item.isCancelled
            classView.setOnClickListener {
                // The position is read at click time, not captured at bind, so a moved row reports
                // its current item; a row with no adapter position is ignored.
                val currentPosition = adapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                if (currentPosition != null) {
                    onClassSelectedCallback?.onTaskComplete(getItem(currentPosition))
                }
            }
        }
    }

    companion object {
        // this time filter is only for the displaying of classes
        // we do a valid time check during checkout process
        // we leave some time (START_TIME_BUFFER_MINS) (right now, 5mins) so we don't hide classes that the user might be trying
        const val START_TIME_BUFFER_MINS = 5
    }
}
