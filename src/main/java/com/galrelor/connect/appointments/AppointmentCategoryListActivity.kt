/*
 * Shows the appointment category list for one location, which arrives as a LocationReference
 * intent extra. newIntent writes that extra, and onCreate reads it under the same key. When the
 * extra is present, onCreate adds AppointmentCategoryListFragment into the fragment_content
 * container; when it is absent, it shows a server error toast instead.
 */
package com.galrelor.connect.appointments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import com.galrelor.connect.R
import com.galrelor.connect.activities.custom.MBCompatActivity
import com.galrelor.connect.analytics.EventsPathIdentifier
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.utils.SourceUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference

class AppointmentCategoryListActivity: MBCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appointment_category_list)
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
        moveToolbarBelowStatusBar()
        // The key must match the one newIntent uses, or the reference comes back null and the
        // error branch runs.
        val locationReference = intent?.getParcelableExtra<LocationReference>("key_bundle_locationReference")
        if (locationReference != null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_content, AppointmentCategoryListFragment.newInstance(locationReference, OriginView.APPOINTMENT_CATEGORY, null, EventsPathIdentifier.CATEGORY_LIST_APPOINTMENTS))
                .commit()
        } else {
            // Without a reference no fragment is added, so only the toast appears.
            ToastUtils.showServerErrorToast(SourceUtils.source(AppointmentCategoryListActivity::class.java, "onCreate"))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves like back rather than opening a parent screen.
        return if (item.itemId == android.R.id.home) {
            super.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    companion object {

        /**
         * Lets Java callers call newIntent directly on the class.
         */
        @JvmStatic
        fun newIntent(context: Context, locationReference: LocationReference) =
            Intent(context, AppointmentCategoryListActivity::class.java).putExtra("key_bundle_locationReference", locationReference)

    }
}
