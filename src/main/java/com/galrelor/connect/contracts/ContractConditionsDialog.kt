/*
 * Shows a contract's terms as HTML in a dialog, with a banner naming the package in bold. When the
 * user accepts or closes the dialog, it reports the result to the parent through the
 * "keyContractUserInteraction" fragment result. setContractData must run before the view is
 * created so the package and location are available. The FTC terms feature flag decides the
 * background, which terms view appears and whether the agree section shows. Accepting can first
 * capture a screenshot of the dialog for a US studio audit, then tracks the click.
 */
package com.galrelor.connect.contracts

import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.connect.R
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.viewpricing.ViewPricingEventTracker
import com.galrelor.connect.databinding.ViewContractTermsBinding
import com.galrelor.connect.ftc.ContractScreenshotHelper
import com.galrelor.connect.ftc.data.FTCScreenShotSource
import com.galrelor.domain.Location
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.framework.abvariant.FeatureFlag
import java.util.Locale

class ContractConditionsDialog: ContractDialogs() {

    /**
     * Set only between onCreateView and onDestroy; the binding accessor below throws if it is read
     * outside that window.
     */
    private var _binding : ViewContractTermsBinding? = null
    private val binding get() = _binding!!
    private var location: Location? = null

    companion object {
        @JvmStatic
        fun newInstance() : ContractConditionsDialog {
            return ContractConditionsDialog()
        }
    }

    /**
     * Keeps the location for tracking and for the screenshot, then passes the package to the base
     * class, which exposes it as contractPackage.
     */
    override fun setContractData(contractPackage: CatalogPackage?, location: Location?) {
        this.location = location
        super.setContractData(contractPackage)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ViewContractTermsBinding.inflate(inflater, container, false)
        // The white background applies only under the FTC flag; otherwise the inflated layout's
        // own background stays.
        if (FeatureFlag.FTC_TERMS_AND_CONDITIONS.isFeatureEnabled()) {
            binding.root.setBackgroundColor(requireContext().resources.getColor(R.color.white, null))
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.toolbar.apply {
            title = getString(R.string.contracts_terms_title).uppercase(Locale.getDefault())
            navigationIcon = ContextCompat.getDrawable(context, R.drawable.ic_close_icon_grey)
            navigationContentDescription = resources.getString(R.string.close_button_text)
            // Closing counts as an interrupted flow, so the parent can tell it apart from
            // acceptance before the dialog goes away.
            setNavigationOnClickListener {
                setFragmentResult(
                    "keyContractUserInteraction", bundleOf(
                        "keyBundleContractUserInteraction" to ContractDialogUserInteraction.FLOW_INTERRUPTED
                    )
                )
                this@ContractConditionsDialog.dismiss()
            }
        }

        setContractConditions()
        setClickListeners()
    }

    /**
     * With no package set, the banner and terms are left untouched.
     */
    private fun setContractConditions() {
        val contractPackage = this.contractPackage
        contractPackage?.let { contractPackage ->
            val termsAndCondition = contractPackage.contractTemplate.contractTextHtml
            // A template without HTML shows empty terms rather than failing.
            setTermsAndConditionsText(termsAndCondition ?: "")

            val termsBannerText = SpannableStringBuilder()
                .append(getString(R.string.contracts_signature_banner_text))
                .append(" ")

            // The bold span covers the whole package name, from index 0 to its length, and is
            // appended after the banner text and a space.
            val boldBannerText = SpannableString(contractPackage.name).apply {
                setSpan(StyleSpan(Typeface.BOLD), 0, contractPackage.name.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }

            termsBannerText.append(boldBannerText)
            binding.termsBanner.setText(termsBannerText, TextView.BufferType.SPANNABLE)
        }
    }

    private fun setTermsAndConditionsText(contractTemplateHtml: String) {
        // The flag chooses between two separate text views. Only the FTC variant also reveals the
        // agree-to-terms section.
        if (FeatureFlag.FTC_TERMS_AND_CONDITIONS.isFeatureEnabled()) {
            with(binding.termsTextFtc) {
                isVisible = true
                text = Html.fromHtml(contractTemplateHtml)
            }
            binding.agreeToTermsAndConditions.isVisible = true
        } else {
            with(binding.termsText) {
                isVisible = true
                text = Html.fromHtml(contractTemplateHtml)
            }
        }
    }

    override fun onDestroy() {
        _binding = null
        super.onDestroy()
    }

    private fun setClickListeners() {
        // Order matters: the screenshot is taken while the view is still on screen, and the result
        // is sent before dismiss removes the dialog.
        binding.termsAccept.setOnClickListener {
            if (ABHelperUtils.shouldLogFTCAuditForUSStudio(location?.countryCode)) {
                captureScreenshotForFTC()
            }
            ViewPricingEventTracker.trackContractTNCAgreeClickEvent(location, contractPackage)
            setFragmentResult(
                "keyContractUserInteraction", bundleOf(
                    "keyBundleContractUserInteraction" to ContractDialogUserInteraction.TERMS_ACCEPTED
                )
            )
            this.dismiss()
        }
    }

    /**
     * No screenshot is taken when the view is already gone. A missing id or site id is passed as
     * the string "null".
     */
    private fun captureScreenshotForFTC() {
        view?.let {
            ContractScreenshotHelper.captureDialogScreenshot(
                source = FTCScreenShotSource.CONTRACT_TERMS,
                contractId = contractPackage?.id.toString(),
                studioId = location?.siteId.toString(),
                view = it,
                location = OriginView.CONTRACT_TERMS_AND_CONDITIONS
            )
        }
    }

}
