/*
 * Shows a credit-request screen for one visit: the visit arrives as JSON in the arguments, is
 * parsed in onCreate and handed to the view model, and the view wires reason toggles, free-text
 * details and a continue button to that model. Button state and the request outcome come back
 * through two values observed with the view's lifecycle. Continue turns on the host activity's
 * loader, and the outcome handler turns it off before it moves to the next screen or shows an
 * error dialog. The binding exists only between onCreateView and onDestroyView.
 */
package com.galrelor.connect.activities.flex

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.R
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.databinding.FragmentCreditRequestBinding
import com.galrelor.connect.fragments.custom.MBFragment
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.domain.connv1.Visit
import com.galrelor.views.dialog.GenericInformationDialog

class CreditRequestFragment : MBFragment() {

    private var _binding: FragmentCreditRequestBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so click and observer code must
     * only run while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * The factory runs on the first access, which happens in onCreate when the visit is assigned.
     */
    val viewModel by viewModels<CreditRequestViewModel> {
        CreditRequestViewModelFactory(SwamisAPI.getInstance() as SwamiApiDataSource, this, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Retrieve visit details from arguments if present
        val mVisitJson = arguments?.getString("KEY_BUNDLE_VISIT")
        // With no argument, the visit stays null and is still set.
        val visit = mVisitJson?.let { SafeGson.fromJson(it, Visit::class.java) }
        viewModel.visit = visit
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCreditRequestBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeClickListeners()
        initializeObservers()
    }

    override fun onDestroyView() {
        // Cleared so the fragment does not hold the destroyed view hierarchy while it stays on the
        // back stack.
        _binding = null
        super.onDestroyView()
    }

    private fun initializeClickListeners() {
        binding.feedbackSelector.setOnClickListener {
            activity?.let {
                val email = getString(R.string.flex_support_email_recipient)
                IntentUtils.sendEmail(it, email, "", "")
            }
        }

        binding.requestCreditSelector.setOnClickListener {
            // The state is read before toggling, so the caret shows the new state: an expanded
            // panel collapses and gets the down caret, and a collapsed one opens and gets the up
            // caret.
            val isExpanded: Boolean = binding.expandedCreditRequestReason.visibility == View.VISIBLE
            val toOpen = !isExpanded
            TransitionManager.beginDelayedTransition(binding.expandedCreditRequestReason, AutoTransition())
            binding.expandedCreditRequestReason.setVisible(toOpen)
            (it as? TextView)?.let { tv ->
                val icon = if (isExpanded) R.drawable.ic_caret_down else R.drawable.ic_caret_up
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0)
            }
        }

        // Request reason selectors
        listOf(binding.selectorReasonAudio, binding.selectorReasonVideo, binding.selectorReasonNoAccess,
            binding.selectorReasonNoLink, binding.selectorReasonOther)
            .forEach {
                // Each tap flips the selection, and the view id is passed on as the same id that
                // CreditRequestReasons keys its entries by.
                it.setOnClickListener { v ->
                    v.isSelected = !v.isSelected
                    viewModel.storeRequestReason(it.id, v.isSelected)
                }
            }

        binding.creditReasonDetails.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // A null Editable becomes an empty string, and surrounding whitespace is removed
            // before storing.
            override fun afterTextChanged(s: Editable?) = viewModel.storeReasonDetails(s?.trim()?.toString() ?: "")
        })

        // The loader shown here is hidden only in handleCreditResult, so it stays up until the
        // view model publishes a result.
        binding.continueButton.setOnClickListener {
            // Show loading
            (activity as? CreditFlowActivity)?.displayLoader(true)

            // Send the request
            viewModel.continueSelected()
        }
    }

    private fun initializeObservers() {
        viewModel.isReadyProceed.observe(viewLifecycleOwner) {
            // Only READY enables the button, and NOT_READY_DETAILS also shows the details hint as
            // a toast.
            binding.continueButton.isEnabled = (it == ReadyToProceed.READY)

            if (it == ReadyToProceed.NOT_READY_DETAILS)
                ToastUtils.show(getString(R.string.reason_details_hint))
        }

        viewModel.visitCancelResult.observe(viewLifecycleOwner) { handleCreditResult(it) }
    }

    /**
     * Success goes to the REQUEST screen and an existing request goes to REQUEST_PENDING. A null
     * result or any other subclass shows the server error dialog.
     */
    private fun handleCreditResult(creditRequestResult: CreditRequestResult?) {
        (activity as? CreditFlowActivity)?.displayLoader(false)

        // Handle successful request
        when (creditRequestResult) {
            is CreditRequestResult.CreditRequestSuccess -> (activity as? CreditFlowActivityContract)
                ?.issueResolved(CreditFlowScreens.REQUEST, true)

            is CreditRequestResult.CreditRequestAlreadyExists -> (activity as? CreditFlowActivityContract)
                ?.issueResolved(CreditFlowScreens.REQUEST_PENDING, true)

            // Show retry server error message
            else -> GenericInformationDialog
                .newInstance(getString(R.string.server_error_dialog_title), getString(R.string.server_error_dialog_message))
                .show(childFragmentManager, null)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(visit: Visit?): CreditRequestFragment {
            val fragment = CreditRequestFragment()
            val args = Bundle()
            args.putString("KEY_BUNDLE_VISIT", visit.toJson())
            fragment.arguments = args
            return fragment
        }
    }
}
