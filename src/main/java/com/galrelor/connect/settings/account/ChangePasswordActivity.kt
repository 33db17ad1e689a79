/*
 * Shows the change-password screen with a close-style toolbar and ends the activity when that
 * toolbar's home button is tapped.
 */
package com.galrelor.connect.settings.account

import android.os.Bundle
import android.view.MenuItem
import androidx.core.content.ContextCompat
import com.galrelor.connect.R
import com.galrelor.connect.activities.custom.MBCompatActivity
import com.galrelor.connect.common.utilities.showLightStatusBarOverlay

class ChangePasswordActivity : MBCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        initializeActionBarUI()
    }

    private fun initializeActionBarUI() {
        supportActionBar?.run {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
        moveToolbarBelowStatusBar()
        showLightStatusBarOverlay(true)
        setActionBarTitle(resources.getString(R.string.change_password_title))
        // Set after home-as-up is enabled so this close icon replaces the default up arrow; if
        // toolbar is null the icon stays unchanged.
        toolbar?.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_close_icon_grey)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Closing here sets no result, so the caller gets the default cancelled result, unlike a
        // successful change in ChangePasswordFragment.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
