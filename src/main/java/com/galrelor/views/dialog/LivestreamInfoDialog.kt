/*
 * Shows information about a livestream, with a number from the arguments filled into the body
 * text. The close button and the yes button each just dismiss it. Width is adjusted after the host
 * activity is created.
 */
package com.galrelor.views.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galrelor.connect.R
import com.galrelor.connect.databinding.DialogLivestreamInfoBinding
import com.galrelor.connect.fragments.custom.MBDialogFragment
import kotlin.jvm.JvmStatic

class LivestreamInfoDialog : MBDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogLivestreamInfoBinding.inflate(inflater, container, false).apply {
            listOf(this.close, this.livestreamInfoYesButton).forEach { button ->
                button.setOnClickListener { dismiss() }
            }
            // The fallback of 60 applies only when arguments are null. newInstance always stores a
            // value, so an existing Bundle always holds one.
            livestreamInfoMessage.text =
                    getString(
                            R.string.livestream_info_body,
                            arguments?.getInt(KEY_BUNDLE_TIME_BEFORE_LIVESTREAM_READY) ?: 60
                    )
        }
        return binding.root
    }

    /**
     * Adjusts the dialog width once the host activity exists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fixDialogForWidth()
    }

    companion object {

        private const val KEY_BUNDLE_TIME_BEFORE_LIVESTREAM_READY = "KEY_BUNDLE_TIME_BEFORE_LIVESTREAM_READY"

        /**
         * This function creates new instance of the dialog based on arguments
         */
        @JvmStatic
        fun newInstance(timeBeforeLiveStreamReady: Int?): LivestreamInfoDialog {
            return LivestreamInfoDialog().apply {
                arguments = Bundle().also {
                    // A null time is stored as 60, so the key is always present in the Bundle.
                    it.putInt(KEY_BUNDLE_TIME_BEFORE_LIVESTREAM_READY, timeBeforeLiveStreamReady ?: 60)
                }
            }
        }
    }

}
