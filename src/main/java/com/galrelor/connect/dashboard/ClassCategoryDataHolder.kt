/*
 * Drives the dashboard's class summary section. bind() fills the date range title, passes the
 * included rows to their own holders, and sets up the tracker prompt and the category list. Later
 * updates come through the completedCategories setter and setFamilyAccountInfo, and each rebinds
 * the same container.
 */
package com.galrelor.connect.dashboard

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.galrelor.connect.R
import com.galrelor.connect.classes.ClassCategory
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ViewClassCategoryDataBinding
import com.galrelor.views.dialog.familyaccounts.FamilyAccount
import java.util.Calendar

class ClassCategoryDataHolder(
    val container: View,
    var dateRange: Pair<Calendar, Calendar>?,
    val classesInRangeHolder: ClassesInRangeHolder,
    val classesActivityInfoRowHolder: ClassesActivityInfoRowHolder,
    var activitySourceConnected: Boolean,
    completedCategories: List<ClassCategory>
) {
    /**
     * Invoked when the tracker prompt is tapped; while null, taps do nothing.
     */
    var onConnectTrackerClicked: (() -> Unit)? = null

    /**
     * Seeded from the constructor list because a property's setter, which feeds the adapter, does
     * not run for its initial value.
     */
    private val categoriesAdapter = ClassCategoriesAdapter().apply {
        categories = completedCategories
    }

    var completedCategories = completedCategories
        set(value) {
            ViewClassCategoryDataBinding.bind(container).apply {
                field = value
                // The header shows only when there is at least one category, then the adapter
                // redraws the whole list.
                categoriesListHeader?.setVisible(value.isNotEmpty())
                categoriesAdapter.categories = value
                categoriesAdapter.notifyDataSetChanged()
            }
        }

    fun bind() {
        ViewClassCategoryDataBinding.bind(container).apply {
            // Qualified because the binding has a view also named dateRange; inside run the bare
            // name means that view, and first/second are the range ends.
            this@ClassCategoryDataHolder.dateRange?.run {
                dateRange.setTitle(
                    DateUtils.formatDateRange(container.context,
                        first.timeInMillis,
                        second.timeInMillis,
                        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH
                    )
                )
                dateRange.setVisible(true)
            } ?: dateRange.setVisible(false)

            classesInRangeHolder.bind(classesInRangeRoot.root)
            classesActivityInfoRowHolder.bind(rowClassesInfoTrackerRoot.root)
            // Shown only for a primary account without a tracker; with no family account set yet,
            // it stays hidden.
            unconnectedActivitySourceView.setVisible(!activitySourceConnected && familyAccount?.isPrimaryUser == true)
            unconnectedActivitySourceView.setOnClickListener { onConnectTrackerClicked?.invoke() }

            val connectLink = SpannableString(container.context.getString(R.string.connect_activity_tracker_connect_now))
            // The span only colors the link; the tap is handled by the listener on the whole view
            // above.
            val clickableSpan = ForegroundColorSpan(ContextCompat.getColor(container.context, R.color.brand_text_color))
            connectLink.setSpan(clickableSpan, 0, connectLink.length, 0)
            val unconnetedActivitySourceText = SpannableStringBuilder()
                .append(container.context.getString(R.string.connect_activity_tracker))
                .append("\n")
                .append(connectLink)
            unconnectedActivitySourceView.text = unconnetedActivitySourceText
            categoriesList.adapter = categoriesAdapter
        }
    }

    private fun updateUiOnFamilyAccountSelection() {
        with(ViewClassCategoryDataBinding.bind(container)) {
            familyAccount?.run {
                with(unconnectedActivitySourceView) {
                    // A non-primary account with a firstName hides the prompt and tracker row;
                    // otherwise the row shows, and the prompt is shown if unconnected but never
                    // hidden here. A null familyAccount changes nothing.
                    if(firstName != null && !familyAccount!!.isPrimaryUser) {
                        setVisible(false)
                        rowClassesInfoTrackerRoot.root.setVisible(false)
                    } else {
                        if(!activitySourceConnected) {
                            setVisible(true)
                        }
                        rowClassesInfoTrackerRoot.root.setVisible(true)
                    }
                }
            }
        }
    }

    fun setFamilyAccountInfo(familyAccount: FamilyAccount) {
        this.familyAccount = familyAccount
        updateUiOnFamilyAccountSelection()
    }

    var familyAccount: FamilyAccount? = null
}
