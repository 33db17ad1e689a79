/*
 * Shows a logged-out user the price list for one appointment item and sends every attempt to book
 * into the login flow. newInstance puts a location reference, a schedule-item JSON string and an
 * optional deep-link Uri into the arguments bundle. onCreate passes the first two to the view
 * model's initialize. Each click handler reads the deep link back at click time, so login can
 * carry it. onViewCreated wires the layout and refills the adapter whenever itemPriceList emits.
 */
package com.galrelor.views.dialog.scheduleitempricing

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.galrelor.android.views.fragment.dialog.MBDialogFragment
import com.galrelor.connect.R
import com.galrelor.connect.databinding.DialogScheduleItemPricingBinding
import com.galrelor.connect.login.AccountWorkflow
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.services.locator.ServiceLocator

class GuestAppointmentItemPricingDialog : MBDialogFragment() {

    /**
     * The viewModels delegate builds this lazily on first access, which happens in onCreate, and
     * scopes it to this fragment; the factory gets two repositories from ServiceLocator, this
     * fragment and a null final argument.
     */
    val viewModel: AppointmentItemPricingDialogViewModel by viewModels {
        AppointmentItemPricingDialogViewModelFactory(
            ServiceLocator.locationRepository,
            ServiceLocator.walletRepository,
            this,
            null)
    }

    /**
     * Rows are shown but disabled; the click lambda reads arguments only when it runs, so it sees
     * the bundle that newInstance set after construction.
     */
    private val listAdapter = SimplePricingAdapter().apply {
        this.itemsEnabled = false
        this.itemClickListener = {
            activity?.let { activity -> AccountWorkflow.showLoginRequiredDialog(activity, arguments?.getParcelable(KEY_DEEP_LINK_DATA), "Booking intent") }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme comes from the application's manifest theme; with no attached activity the
        // default style is kept.
        activity?.applicationInfo?.let {
            setStyle(DialogFragment.STYLE_NO_TITLE, it.theme)
        }
        // Either value is null if the bundle lacks it, for example when the dialog was not created
        // through newInstance.
        viewModel.initialize(
            arguments?.getParcelable(KEY_LOCATION_REFERENCE),
            arguments?.getString(KEY_SCHEDULEITEM_REF_JSON)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.dialog_schedule_item_pricing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = DialogScheduleItemPricingBinding.bind(view)

        binding.pricingRecyclerview.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        binding.pricingRecyclerview.adapter = listAdapter

        binding.close.setOnClickListener { dismiss() }
        // The banner and the next button launch login directly, while tapping a row first shows
        // the login-required dialog.
        binding.logInBanner.setOnClickListener {
            AccountWorkflow.launchLoginIntent(
                it.context,
                arguments?.getParcelable(KEY_DEEP_LINK_DATA),
                "Booking intent"
            )
        }
        binding.nextButton.setOnClickListener {
            AccountWorkflow.launchLoginIntent(
                it.context,
                arguments?.getParcelable(KEY_DEEP_LINK_DATA),
                "Booking intent"
            )
        }

        // Each emission replaces the whole list and redraws every row; the loading overlay is
        // hidden once the first list arrives.
        viewModel.itemPriceList.observe(this) {
            listAdapter.data = it
            listAdapter.notifyDataSetChanged()
            binding.loadingOverlay.hide()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // MATCH_PARENT is -1, so both ratios are passed as -1f.
        setDialogWidthHeightRatios(ViewGroup.LayoutParams.MATCH_PARENT.toFloat(), ViewGroup.LayoutParams.MATCH_PARENT.toFloat())
    }

    companion object {
        private const val KEY_LOCATION_REFERENCE = "KEY_LOCATION_REFERENCE"
        private const val KEY_SCHEDULEITEM_REF_JSON = "KEY_SCHEDULEITEM_REF_JSON"
        private const val KEY_DEEP_LINK_DATA = "KEY_DEEP_LINK_DATA"

        /**
         * A freshly constructed fragment has no arguments, so a new Bundle is used; a null
         * deepLinkData is stored as null and later read back as null.
         */
        @JvmStatic fun newInstance(locationReference: LocationReference,
                                   scheduleItemRefJson: String?,
                                   deepLinkData: Uri? = null): GuestAppointmentItemPricingDialog {
            val fragment = GuestAppointmentItemPricingDialog()
            val args = fragment.arguments ?: Bundle()

            args.putParcelable(KEY_DEEP_LINK_DATA, deepLinkData)
            args.putParcelable(KEY_LOCATION_REFERENCE, locationReference)
            args.putString(KEY_SCHEDULEITEM_REF_JSON, scheduleItemRefJson)
            fragment.arguments = args

            return fragment
        }
    }
}
