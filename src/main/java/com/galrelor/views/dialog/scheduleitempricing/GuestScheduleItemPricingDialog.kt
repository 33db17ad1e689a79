/*
 * Shows a logged-out user the catalog items priced for one schedule item, and turns every booking
 * attempt into a login prompt. newInstance stores a site id, a schedule item id, a category type
 * name, the studio locale and an optional deep-link Uri in the arguments bundle. onCreate rebuilds
 * the category type from its stored name and constructs the view model directly from those values.
 * onViewCreated observes catalogItems and hands each list, together with the stored locale, to the
 * adapter. Item taps, the banner and the next button all read the same deep link so login can
 * carry it.
 */
package com.galrelor.views.dialog.scheduleitempricing

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.galrelor.android.api.sales.model.enums.CServiceCategoryType
import com.galrelor.android.views.fragment.dialog.MBDialogFragment
import com.galrelor.connect.R
import com.galrelor.connect.adapters.SimpleCatalogItemRecyclerAdapter
import com.galrelor.connect.databinding.DialogScheduleItemPricingBinding
import com.galrelor.connect.login.AccountWorkflow
import java.util.Locale

class GuestScheduleItemPricingDialog : MBDialogFragment() {

    /**
     * This is constructed directly in onCreate rather than through a provider, so it lives only as
     * long as this fragment instance. It is assigned only when arguments is non-null, which
     * newInstance always ensures, and it is first read in onViewCreated, which runs after
     * onCreate.
     */
    lateinit var viewModel: ScheduleItemPricingDialogViewModel

    /**
     * The constructor lambda is the row click handler; it shows the login-required dialog while
     * rows stay disabled via setItemsEnabled(false).
     */
    private val listAdapter = SimpleCatalogItemRecyclerAdapter {
        activity?.let { activity -> AccountWorkflow.showLoginRequiredDialog(activity, arguments?.getParcelable(KEY_DEEP_LINK_DATA), "Booking intent") }
    }.apply {
        this.setItemsEnabled(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.applicationInfo?.let {
            setStyle(DialogFragment.STYLE_NO_TITLE, it.theme)
        }
        arguments?.let {
            // Bundle.getInt returns 0 for a missing key, so an absent id arrives here as 0.
            val siteId = it.getInt(KEY_SITE_ID)
            val scheduleItemId = it.getInt(KEY_SCHEDULEITEM_ID)
            // newInstance stores categoryType.name, so fromKey receives the enum constant's name.
            val categoryType = CServiceCategoryType.fromKey(it.getString(KEY_CATEGORY_TYPE))

            viewModel = ScheduleItemPricingDialogViewModel(siteId, scheduleItemId, categoryType)
        }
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

        // A null list is passed on as a null array. The locale is read back through
        // getSerializable and cast to a nullable Locale, and it is sent with a null third argument
        // and the current context.
        viewModel.catalogItems.observe(this) {
            listAdapter.setData(it?.toTypedArray(), arguments?.getSerializable(KEY_LOCALE) as Locale?, null, context)
            listAdapter.notifyDataSetChanged()
            // The overlay is hidden on every emission, including a null one, so loading never
            // stays visible once data arrives.
            binding.loadingOverlay.hide()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // MATCH_PARENT is -1, so the dialog receives -1f for both width and height ratios.
        setDialogWidthHeightRatios(ViewGroup.LayoutParams.MATCH_PARENT.toFloat(), ViewGroup.LayoutParams.MATCH_PARENT.toFloat())
    }

    companion object {
        private const val KEY_SITE_ID = "KEY_SITE_ID"
        private const val KEY_SCHEDULEITEM_ID = "KEY_SCHEDULEITEM_ID"
        private const val KEY_CATEGORY_TYPE = "KEY_CATEGORY_TYPE"
        private const val KEY_LOCALE = "KEY_LOCALE"
        private const val KEY_DEEP_LINK_DATA = "KEY_DEEP_LINK_DATA"

        @JvmStatic fun newInstance(siteId: Int,
                                   scheduleItemId: Int,
                                   categoryType: CServiceCategoryType,
                                   studioLocale: Locale,
                                   deepLinkData: Uri? = null): GuestScheduleItemPricingDialog {
            val fragment = GuestScheduleItemPricingDialog()
            // A new fragment has no arguments yet, so a fresh Bundle is always created here.
            val args = fragment.arguments ?: Bundle()

            args.putParcelable(KEY_DEEP_LINK_DATA, deepLinkData)
            args.putInt(KEY_SITE_ID, siteId)
            args.putInt(KEY_SCHEDULEITEM_ID, scheduleItemId)
            // The category type is stored as its name string and parsed back in onCreate, rather
            // than stored as the enum value itself.
            args.putString(KEY_CATEGORY_TYPE, categoryType.name)
            // Locale implements Serializable, which is why it can be stored with putSerializable.
            args.putSerializable(KEY_LOCALE, studioLocale)
            fragment.arguments = args

            return fragment
        }
    }
}
