/*
 * Base for dialogs that fill the window: dialogTheme is applied in onCreate, before the dialog
 * exists, and the window is stretched to full size in onStart, once it exists.
 */
package com.galrelor.connect.fragments

import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import com.galrelor.connect.R

/**
 * A dialog fragment that covers the whole window, in [dialogTheme].
 */
abstract class FullScreenDialogFragment : DialogFragment() {

    @get:StyleRes
    open val dialogTheme: Int = R.style.Theme_Mbconnect_NoActionBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, dialogTheme)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
