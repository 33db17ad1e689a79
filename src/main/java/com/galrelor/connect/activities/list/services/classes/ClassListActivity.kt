/*
 * Shows one location's class schedule in a ClassListFragment, with a filter dialog and a date
 * picker in the action bar. onCreate builds a ClassListViewModel from the intent extras, creates
 * the fragment, and reads optional extras for a preset filter, a display mode and a start date.
 * The fragment is attached only once the view model reports the location as loaded, and a load
 * error closes the screen. The currentFilters set is shared by the dialog, the fragment's clear
 * and edit buttons and the filter count badge, and each path that changes it pushes it to the
 * fragment and refreshes the badge.
 */
package com.galrelor.connect.activities.list.services.classes

import android.content.Context
import com.galrelor.android.util.TaskCallback
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.galrelor.connect.R
import com.galrelor.connect.activities.list.services.viewmodels.ClassListViewModel
import com.galrelor.connect.activities.list.services.viewmodels.ClassListViewModelFactory
import com.galrelor.connect.adapters.filters.BookableOnlineClassFilter
import com.galrelor.connect.adapters.filters.FilterUtils
import com.galrelor.connect.adapters.filters.IFilter
import com.galrelor.connect.adapters.filters.QualifiedClassFilter
import com.galrelor.connect.analytics.EventsPathIdentifier
import com.galrelor.connect.common.Result
import com.galrelor.connect.databinding.ActivityClassListBinding
import com.galrelor.connect.fragments.ClassListFragment
import com.galrelor.connect.utils.SourceUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.data.services.MBStaticCache
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.ClassTypeObject
import com.galrelor.views.DisplayMode
import com.galrelor.views.dates.DayCellView
import com.galrelor.views.dialog.CalendarDayPickerDialog
import com.galrelor.views.dialog.FilterDialog
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar

@AndroidEntryPoint
class ClassListActivity: Hilt_ClassListActivity() {

    private lateinit var binding: ActivityClassListBinding

    private var filterCountText: TextView? = null
    private var calendarMenuItem: MenuItem? = null
    private var selectedDate: Calendar? = null
    /**
     * allFilters holds every filter the dialog can offer, and currentFilters holds the active
     * subset. Both are LinkedHashSets, so they keep insertion order, and each is created on first
     * access.
     */
    private val allFilters: MutableSet<IFilter<ClassTypeObject>> by lazy { LinkedHashSet() }
    private val currentFilters: MutableSet<IFilter<ClassTypeObject>> by lazy { LinkedHashSet() }
    /**
     * These single instances are kept so the same object is both listed in allFilters and added to
     * currentFilters, and the contains check in addToCurrentFilters then finds it.
     */
    private val qualifiedClassFilter: QualifiedClassFilter by lazy { QualifiedClassFilter() }
    private val bookableOnlineClassFilter: BookableOnlineClassFilter by lazy { BookableOnlineClassFilter() }

    private lateinit var classListFragment: ClassListFragment

    companion object {
        @JvmStatic
        fun newIntent(context: Context, locationId: Int): Intent {
            return Intent(context, ClassListActivity::class.java).apply {
                putExtra("location_master_id", locationId)
            }
        }
        private const val IS_FILTERED = "IS_FILTERED"
        private const val CLASS_LIST_FILTER_DIALOG = "CLASS_LIST_FILTER_DIALOG"
        /**
         * Milliseconds the calendar action stays disabled after a tap, so repeated taps in that
         * window do not reach the handler.
         */
        private const val ACTIONBAR_ITEM_DISABLE_TIME_IN_MS = 2000
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityClassListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // view model that loads the location for the passed-in extras
        val viewModel = ViewModelProvider(
            this, ClassListViewModelFactory(
                ServiceLocator.locationRepository,
                this@ClassListActivity,
                intent.extras
            )
        ).get(ClassListViewModel::class.java)

        // setUpClassListFragment must run before getIntentData, which calls into
        // classListFragment. The LiveData observer registered first delivers results only once the
        // activity is started, which is after onCreate has set the fragment.
        observeLiveData(viewModel)
        initActionBar()
        addFilters()
        setUpClassListFragment()
        getIntentData(intent)
        // Rebuilding the menu runs onCreateOptionsMenu, which captures filterCountText and
        // calendarMenuItem.
        invalidateOptionsMenu()
    }

    override fun onResume() {
        super.onResume()
        // The favorites flag lives in a process-wide cache and is reset after one refresh, so
        // coming back again without a new change does not reload the list.
        if (MBStaticCache.getInstance().favoritesChanged()) {
            classListFragment.refresh(true)
            MBStaticCache.getInstance().setFavoritesChanged(false)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only for request code 1337, and only when the result is anything other than
        // RESULT_CANCELED.
        if (requestCode == 1337 && resultCode != RESULT_CANCELED) {
            classListFragment.refresh(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.menu_filter_classlist -> showFilterDialog()
            R.id.class_list_menu_calendar -> {
                // The tapped item is disabled at once, and the delayed task below re-enables it
                // through calendarMenuItem. If no date has been chosen yet, the picker opens on
                // the current time.
                item.isEnabled = false
                if(selectedDate == null) {
                    selectedDate = Calendar.getInstance()
                }
                CalendarDayPickerDialog().apply {
                    setInfo(selectedDate)
                    setDateSelectedListener(TaskCallback<Calendar> { date -> // store the date
                        selectedDate = date

                        // The picked day is stored so the next picker opens on it, and the
                        // fragment's schedule moves to it.
                        classListFragment.goToDate(date)
                    })
                }.show(supportFragmentManager, "CalendarDayPicker")

                Handler(Looper.getMainLooper()).postDelayed({
                    // re-enable the calendar item after the delay
                    calendarMenuItem?.setEnabled(true);
                }, ACTIONBAR_ITEM_DISABLE_TIME_IN_MS.toLong())
            }
        }

        // Every branch falls through to the superclass result.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.classlist_menu, menu)

        val filterItem: MenuItem = menu.findItem(R.id.menu_filter_classlist)
        calendarMenuItem = menu.findItem(R.id.class_list_menu_calendar)
        filterItem.isVisible = true

        // Clicks on a menu item's action view are not routed to onOptionsItemSelected, so this
        // listener forwards them. The badge TextView inside the action view is kept for
        // setFilterCount.
        val actionView = filterItem.actionView
        actionView?.let {
            actionView.setOnClickListener {
                onOptionsItemSelected(filterItem)
            }
            filterCountText = actionView.findViewById(R.id.filter_count_text)
        }

        return super.onCreateOptionsMenu(menu)
    }

    private fun addFilters() {
        allFilters.add(qualifiedClassFilter)
        allFilters.add(bookableOnlineClassFilter)
    }

    private fun initActionBar() {
        supportActionBar?.let {
            // Up navigation is turned on only when the activity has an action bar. The home item
            // then reaches finish() in onOptionsItemSelected.
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun getIntentData(intent: Intent?) {
        if (intent != null && intent.extras != null) {
            val extras = intent.extras

            // If this extra is present, we set the filter here (on launch).
            if(extras!!.getBoolean(IS_FILTERED)) {
                // A true IS_FILTERED preselects the qualified-class filter. The badge changes only
                // if the menu's action view has already been found.
                addToCurrentFilters(qualifiedClassFilter)
            }

            // First see if there is an explicitly set display mode on the intent.
            // If so, set that before telling the Fragment to go to the start date (if any).
            val displayMode = extras.getSerializable("KEY_BUNDLE_DISPLAY_MODE")
            displayMode?.let {
                // Whatever is stored under this key is cast to DisplayMode, so any other
                // Serializable there throws ClassCastException.
                classListFragment.setDisplayMode(it as DisplayMode)
            }

            // see if there was a start time set.
            // If so, go to that date
            extras.getLong("KEY_BUNDLE_CALENDAR_START_TIME", 0).let {

                // default is 0, meaning no start time was set
                if(it != 0L ) {
                    // A non-zero value is read as epoch milliseconds in the default time zone and
                    // becomes both selectedDate and the fragment's current day.
                    val calendarStartFromBundle = Calendar.getInstance().apply {
                        timeInMillis = it
                    }

                    selectedDate = calendarStartFromBundle
                    classListFragment.goToDate(selectedDate)
                }
            }

        }
    }


    private fun observeLiveData(viewModel: ClassListViewModel) {
        // On success, the title uses studioName and the location is handed to the fragment before
        // the fragment is added to the container. On error, a server-error toast is shown and the
        // activity finishes.
        viewModel.locationResult.observe(this) { result ->

            when (result) {
                is Result.Success -> {
                    // In here, we use the location name as the title.
                    setActionBarTitle(getString(R.string.classes_at, result.value.studioName))
                    classListFragment.addLocation(result.value)

                    // add the fragment to the UI.
                    supportFragmentManager.beginTransaction()
                        .add(binding.classFragmentContainer.id, classListFragment, null).commit()

                }
                is Result.Error -> {
                    // location loading failed.
                    ToastUtils.showServerErrorToast(SourceUtils.source(ClassListActivity::class.java, "observeLiveData"))
                    finish()
                }
            }
        }
    }

    private fun showFilterDialog() {
        FilterDialog<ClassTypeObject>().apply {
            // The dialog receives both sets, and its save callback passes the chosen set to
            // setCurrentFilters, which decides whether anything is applied.
            setFilters(allFilters, currentFilters)
            setSaveFiltersCallback { currentFilters -> setCurrentFilters(currentFilters) }
        }.show(supportFragmentManager, CLASS_LIST_FILTER_DIALOG)
    }

    private fun clearCurrentFilters() {
        // Does nothing when no filter is active, so the list is not redrawn needlessly.
        if (!currentFilters.isEmpty()) {
            currentFilters.clear()
            setFilterCount(currentFilters.size)
            classListFragment.setFilters(currentFilters, allFilters)
            classListFragment.notifyDataSetChanged()
        }
    }

    private fun setCurrentFilters(currentFilters: Set<IFilter<ClassTypeObject>>?) {
        // The parameter shadows the field, so the field is always named through
        // this@ClassListActivity. Work happens only when FilterUtils.logFilterChanges returns true
        // for the old and new sets, and in that case a null new set leaves currentFilters empty.
        if (FilterUtils.logFilterChanges(this@ClassListActivity.currentFilters, currentFilters)) {
            this@ClassListActivity.currentFilters.clear()
            currentFilters?.let {
                this@ClassListActivity.currentFilters.addAll(currentFilters)
            }
            // The fragment gets the updated set and is told to redraw, and then the badge shows
            // the new size.
            classListFragment.setFilters(this@ClassListActivity.currentFilters, allFilters)
            classListFragment.notifyDataSetChanged()
            setFilterCount(this@ClassListActivity.currentFilters.size)
        }
    }

    private fun addToCurrentFilters(filter: IFilter<ClassTypeObject>) {
        // Membership is checked first so an active filter is not applied again and the list is not
        // redrawn.
        if (!currentFilters.contains(filter)) {
            currentFilters.add(filter)
            classListFragment.setFilters(currentFilters, allFilters)
            classListFragment.notifyDataSetChanged()
            setFilterCount(currentFilters.size)
        }
    }

    private fun setFilterCount(count: Int) {
        filterCountText?.let {
            // A count of 0 shows the empty_string resource instead of "0", while 2 active filters
            // show "2". Nothing happens until onCreateOptionsMenu has found the badge.
            val countStr = if (count == 0) getString(R.string.empty_string) else count.toString()
            it.text = countStr
        }
    }

    private fun setUpClassListFragment() {

        // The fragment starts in LOCATIONSCHEDULE mode, which getIntentData may replace from the
        // extras. Its edit and clear buttons route back to showFilterDialog and
        // clearCurrentFilters.
        classListFragment = ClassListFragment.newInstance(
            DayCellView.ColorScheme.ORANGE,
            null,
            null,
            EventsPathIdentifier.CLASS_LISTING_CLASSES
        )
        classListFragment!!.setDisplayMode(DisplayMode.LOCATIONSCHEDULE)

        classListFragment!!.setEditFilterOptionsButtonCallback { v -> showFilterDialog() }

        classListFragment!!.setClearFiltersButtonCallback { v -> clearCurrentFilters() }


    }
}
