package com.galrelor.connect.activities.flex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galrelor.connect.databinding.FragmentCreditResolutionBinding
import com.galrelor.connect.fragments.custom.MBFragment

/**
 * Shared argument key; writers and readers must use this same literal.
 */
const val ORIGINATING_FRAGMENT = "originFragment"

/**
 * The end of the credit flow: the issue was solved by the troubleshooting help, or a credit
 * request was sent. The message shown depends on the screen the user came from.
 */
class CreditResolutionFragment : MBFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentCreditResolutionBinding.inflate(inflater, container, false)
        @Suppress("DEPRECATION")
        val fromTroubleshoot = arguments?.getSerializable(ORIGINATING_FRAGMENT) == CreditFlowScreens.TROUBLESHOOT
        binding.fromTroubleshootMessagingGroup.visibility = if (fromTroubleshoot) View.VISIBLE else View.GONE
        binding.fromRequestMessagingGroup.visibility = if (fromTroubleshoot) View.GONE else View.VISIBLE
        binding.backToProfileTextview.setOnClickListener(CreditResolutionCloseListener(this))
        binding.exploreClassesTextview.setOnClickListener(CreditResolutionSendListener(this))
        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance(originFragment: CreditFlowScreens?): CreditResolutionFragment =
            CreditResolutionFragment().apply {
                arguments = Bundle().apply { putSerializable(ORIGINATING_FRAGMENT, originFragment) }
            }
    }
}
