/*
 * Base activity that switches the status bar to light appearance, with dark icons, each time it
 * starts.
 */
package com.galrelor.connect.activities.custom

import androidx.core.view.WindowInsetsControllerCompat

abstract class MBLightCompatActivity : MBCompatActivity() {

  override fun onStart() {
    super.onStart()
    setLightSystemTrayTheme()
  }

  private fun setLightSystemTrayTheme() {
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
  }
}
