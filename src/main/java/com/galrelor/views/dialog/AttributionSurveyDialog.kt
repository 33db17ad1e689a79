/*
 * Shows a survey after checkout that asks whether the customer found the business on their own or
 * through the app, then reports the answer. newInstance turns the optional purchase context
 * (location, cart, catalog item or package, appointment type, class object, pricing) into JSON
 * strings in the fragment arguments. When Submit is tapped, onViewCreated parses them back, sends
 * a tracking event and asks the view model to submit the attribution. The view model's
 * surveySubmitted result, observed from onCreate, closes the dialog, and onDismiss then calls any
 * listener given to setDismissListener.
 */
package com.galrelor.views.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.R
import com.galrelor.connect.analytics.attribution.AttributionEventTracker
import com.galrelor.connect.databinding.DialogAttributionSurveyBinding
import com.galrelor.connect.fragments.custom.MBDialogFragment
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.api.gateway.model.AttributionType
import com.galrelor.domain.AppointmentType
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Enrollment
import com.galrelor.domain.FavoriteClass
import com.galrelor.domain.Location
import com.galrelor.domain.dataModels.PricingReference
import com.galrelor.views.dialog.viewmodels.AttributionSurveyViewModel
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class AttributionSurveyDialog : MBDialogFragment(), DialogInterface.OnShowListener {

    interface DismissListener {
        fun onDismiss()
    }

    private lateinit var viewModel: AttributionSurveyViewModel
    private var dismissListener: DismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment and observed with the fragment as lifecycle
        // owner, so the observer is added once per fragment instance, not once per created view.
        viewModel = ViewModelProvider(this).get(AttributionSurveyViewModel::class.java)
        viewModel.surveySubmitted.observe(this) { submissionSuccess ->
            handleSurveySubmitted(submissionSuccess)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_attribution_survey, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Together with the settings in onCreateDialog, this stops the back key and outside taps
        // from closing the survey.
        isCancelable = false

        val binding = DialogAttributionSurveyBinding.bind(view)

        // The group reports View.NO_ID when it is cleared, so Submit is enabled exactly while some
        // option is checked.
        binding.surveyOptionsRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            binding.submitButton.isEnabled = checkedId != View.NO_ID
        }

        binding.submitButton.setOnClickListener {
            val selectedId = binding.surveyOptionsRadioGroup.checkedRadioButtonId

            // Tapping Submit does nothing when no option is checked.
            if (selectedId != View.NO_ID) {
                // Only the studio radio button maps to SURVEY_ANSWER_ORGANIC, and any other
                // checked button counts as SURVEY_ANSWER_MB.
                val attributionType = if (selectedId == binding.radioStudioAttribution.id) {
                    AttributionType.SURVEY_ANSWER_ORGANIC
                } else {
                    AttributionType.SURVEY_ANSWER_MB
                }

                // newInstance stores the sale id only when it is non-null, and getLong returns 0
                // for a missing key. Mapping 0 to null therefore turns a missing id into null, and
                // a real id of 0 into null as well.
                val saleId = arguments?.getLong(KEY_BUNDLE_SALE_ID)?.takeIf { it != 0L }

                // These literal keys must match the ones written in newInstance exactly, or the
                // value is lost without any error.
                val location: Location? =
                    SafeGson.fromJson(arguments?.getString("KEY_BUNDLE_LOCATION"), Location::class.java)
                val cart = SafeGson.fromJson(arguments?.getString("KEY_BUNDLE_CART"), Cart::class.java)
                val catalogItem = SafeGson.fromJson(arguments?.getString("KEY_BUNDLE_CATALOG_ITEM"), CatalogItem::class.java)
                val catalogPackage = SafeGson.fromJson(arguments?.getString("KEY_BUNDLE_CATALOG_PACKAGE"), CatalogPackage::class.java)
                val appointmentType = SafeGson.fromJson(
                    arguments?.getString("KEY_BUNDLE_APPOINTMENT_TYPE"),
                    AppointmentType::class.java
                )
                // newInstance stores any ClassTypeObject under a single key and records separately
                // whether it is an Enrollment. Otherwise FavoriteClass is tried first, and Enrollment
                // only when that parse yields null.
                val classTypeObject: ClassTypeObject? = if (arguments?.getBoolean(KEY_BUNDLE_CLASS_TYPE_IS_ENROLLMENT) == true) {
                    SafeGson.fromJson(arguments?.getString("KEY_BUNDLE_CLASS_TYPE_OBJECT"), Enrollment::class.java)
                } else {
                    SafeGson.fromJson(arguments?.getString("KEY_BUNDLE_CLASS_TYPE_OBJECT"), FavoriteClass::class.java)
                        ?: SafeGson.fromJson(arguments?.getString("KEY_BUNDLE_CLASS_TYPE_OBJECT"), Enrollment::class.java)
                }

                val pricingReference = SafeGson.fromJson(
                    arguments?.getString("KEY_BUNDLE_PRICING_REFERENCE"),
                    PricingReference::class.java
                )

                // The tracking event is sent before the submit request starts, so it is recorded
                // whatever the request's outcome.
                AttributionEventTracker.trackAttributionSurveyInteraction(
                    location, saleId, cart, catalogItem, catalogPackage, appointmentType, classTypeObject, pricingReference, attributionType
                )

                // The attribution id is null when the caller passed none. The inventory source is
                // always present because newInstance stores "MB" in place of null.
                viewModel.submitSurvey(
                    arguments?.getString(KEY_BUNDLE_ATTRIBUTION_ID),
                    arguments?.getString(KEY_BUNDLE_INVENTORY_SOURCE),
                    attributionType,
                    saleId
                )
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A plain Dialog with a sliding full-width style is built here rather than the default
        // one, and it is pinned to the bottom of the window.
        val dialog = Dialog(requireContext(), R.style.FullWidthSlidingAnimation)
        dialog.window?.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // Registering this fragment as the show listener makes onShow log the analytics event each
        // time the dialog appears.
        dialog.setOnShowListener(this)
        return dialog
    }

    fun setDismissListener(listener: DismissListener) {
        dismissListener = listener
    }

    /**
     * The listener runs on every dismissal, including the one triggered by a submission result.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss()
    }

    /**
     * The dialog closes whether the submission succeeded or failed, because the flag is not
     * checked.
     */
    private fun handleSurveySubmitted(submissionSuccess: Boolean) {
        dismiss()
    }

    override fun onShow(dialog: DialogInterface) {
        AnalyticsUtils.logEvent("(Checkout) | Post-checkout survey surfaced")
    }

    companion object {
        private const val KEY_BUNDLE_ATTRIBUTION_ID = "KEY_BUNDLE_ATTRIBUTION_ID"
        private const val KEY_BUNDLE_INVENTORY_SOURCE = "KEY_BUNDLE_INVENTORY_SOURCE"
        private const val KEY_BUNDLE_SALE_ID = "KEY_BUNDLE_SALE_ID"
        private const val KEY_BUNDLE_CLASS_TYPE_IS_ENROLLMENT = "KEY_BUNDLE_CLASS_TYPE_IS_ENROLLMENT"

        const val REQUEST_KEY = "AttributionRequestKey"
        const val TAG = "AttributionSurveyDialog"

        /**
         * The JVM annotations let Java callers use AttributionSurveyDialog.newInstance(...) as a
         * static method with any leading subset of the arguments.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            attributionId: String? = null,
            inventorySource: String? = "MB",
            location: Location? = null,
            saleId: Long? = null,
            cart: Cart? = null,
            catalogItem: CatalogItem? = null,
            catalogPackage: CatalogPackage? = null,
            appointmentType: AppointmentType? = null,
            classTypeObject: ClassTypeObject? = null,
            pricingReference: PricingReference? = null
        ): AttributionSurveyDialog {
            val attributionSurveyDialog = AttributionSurveyDialog()
            val bundle = Bundle()

            // Null arguments are left out of the bundle entirely, so on the reading side their
            // keys are simply absent.
            attributionId?.let {
                bundle.putString(KEY_BUNDLE_ATTRIBUTION_ID, it)
            }
            bundle.putString(KEY_BUNDLE_INVENTORY_SOURCE, inventorySource ?: "MB")

            location?.apply {
                bundle.putString("KEY_BUNDLE_LOCATION", SafeGson.toJson(location))
            }

            // Inside apply, this is the unboxed saleId value.
            saleId?.apply {
                bundle.putLong(KEY_BUNDLE_SALE_ID, this)
            }

            cart?.apply {
                bundle.putString("KEY_BUNDLE_CART", SafeGson.toJson(cart))
            }

            catalogItem?.apply {
                bundle.putString("KEY_BUNDLE_CATALOG_ITEM", SafeGson.toJson(catalogItem))
            }

            catalogPackage?.apply {
                bundle.putString("KEY_BUNDLE_CATALOG_PACKAGE", SafeGson.toJson(catalogPackage))
            }

            appointmentType?.apply {
                bundle.putString("KEY_BUNDLE_APPOINTMENT_TYPE", SafeGson.toJson(appointmentType))
            }

            classTypeObject?.apply {
                bundle.putString("KEY_BUNDLE_CLASS_TYPE_OBJECT", SafeGson.toJson(classTypeObject))
                // The Enrollment flag is written only alongside the object. When no class object
                // is passed, getBoolean reads false, and the reading side takes the
                // FavoriteClass-first branch.
                bundle.putBoolean(KEY_BUNDLE_CLASS_TYPE_IS_ENROLLMENT, classTypeObject is Enrollment)
            }

            pricingReference?.apply {
                bundle.putString("KEY_BUNDLE_PRICING_REFERENCE", SafeGson.toJson(pricingReference))
            }

            attributionSurveyDialog.arguments = bundle

            return attributionSurveyDialog
        }
    }
}
