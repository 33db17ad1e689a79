/*
 * Runs a credit flow for one visit by swapping screens in a single fragment container. onCreate
 * reads the visit from the intent's JSON extra and, on first creation only, shows the troubleshoot
 * screen. The contract callbacks then move between screens, toggle the loader, or return a result
 * and close.
 */
package com.galrelor.connect.activities.flex

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.R
import com.galrelor.connect.activities.custom.MBCompatActivity
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.databinding.ActivityFlexCreditBinding
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.Utils
import com.galrelor.connect.utils.ViewUtils
import com.galrelor.domain.connv1.Visit

class CreditFlowActivity : MBCompatActivity(), CreditFlowActivityContract {

    companion object {
        private const val KEY_BUNDLE_VISIT = "KEY_BUNDLE_VISIT"

        @JvmStatic
        fun newIntent(context: Context, visit: Visit) =
            Intent(context, CreditFlowActivity::class.java).putExtra(KEY_BUNDLE_VISIT, visit.toJson())
    }

    private lateinit var binding: ActivityFlexCreditBinding
    /**
     * Stays null when the extra is missing. Screens then receive a null visit or a null location
     * phone.
     */
    private var visit: Visit? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFlexCreditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        formatSupportMessage()

        binding.close.setOnClickListener { finish() }

        binding.supportText.setOnClickListener { handleSupportClicked() }

        // Must run before switchFragments below, because the troubleshoot screen is built from
        // this visit's location phone.
        intent?.getStringExtra(KEY_BUNDLE_VISIT)?.let {
            visit = SafeGson.fromJson(it, Visit::class.java)
        }

        // Runs only on the first creation; after recreation the restored screen is kept.
        if (savedInstanceState == null) {
            switchFragments(originFragment = null, destinationFragment = CreditFlowScreens.TROUBLESHOOT)
        }
    }

    private fun handleSupportClicked() {
        // Opens an email to the support recipient from resources, with the other two arguments
        // left empty.
        IntentUtils.sendEmail(this, getString(R.string.flex_support_email_recipient), "", "")
    }

    private fun formatSupportMessage() {
        // The full text is the base message, a space, then the highlight phrase. That phrase is
        // passed separately, along with the orange colour and semibold font.
        binding.supportText.text = Utils.highlightInstanceString(
            getString(R.string.flex_credit_support_message_highlight),
            "${getString(R.string.flex_credit_support_message)} ${getString(R.string.flex_credit_support_message_highlight)}",
            ContextCompat.getColor(this, R.color.orange),
            ResourcesCompat.getFont(this, R.font.semibold)
        )
        ViewUtils.appendIcon(binding.supportText, R.drawable.ic_orange_right_arrow)
    }

    private fun switchFragments(originFragment: CreditFlowScreens?, destinationFragment: CreditFlowScreens) {
        // Uses replace without a back stack entry, so only one screen is shown and Back leaves the
        // activity.
        supportFragmentManager.beginTransaction().replace(
            R.id.fragment_content_container, when (destinationFragment) {
                CreditFlowScreens.TROUBLESHOOT -> FlexHelpFragment.newInstance(visit?.location?.locationPhone)
                CreditFlowScreens.REQUEST -> CreditRequestFragment.newInstance(visit)
                // Both states share one fragment, which receives the screen that led there. For
                // example, issueResolved(TROUBLESHOOT, true) gives RESOLUTION with origin
                // TROUBLESHOOT.
                CreditFlowScreens.RESOLUTION, CreditFlowScreens.REQUEST_PENDING -> CreditResolutionFragment.newInstance(originFragment)
            }
        ).commit()
    }

    /**
     * isResolved true goes to RESOLUTION; false goes to REQUEST. The calling screen is passed on
     * as the origin.
     */
    override fun issueResolved(callingFragment: CreditFlowScreens, isResolved: Boolean) {
        switchFragments(
            originFragment = callingFragment,
            destinationFragment = if (isResolved) CreditFlowScreens.RESOLUTION else CreditFlowScreens.REQUEST
        )
    }

    override fun displayLoader(show: Boolean, textToShow: String?) {
        if (show) {
            binding.creditFlowLoader.show(textToShow)
        } else {
            binding.creditFlowLoader.hide()
        }
    }

    override fun sendResults(data: Intent?) {
        // Reports RESULT_OK even when data is null, then closes the flow.
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
