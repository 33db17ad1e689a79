/*
 * Runs a gift card purchase in steps: a card list, a style editor and a details form, each shown
 * in turn in one fragment container, then a checkout dialog. GiftCardPickerViewModel loads the
 * location first, and the list fragment is added only once that location arrives. If the location
 * is null, the screen shows an error toast and closes. The contract callbacks store each step's
 * choices in a GiftCardViewModel that is kept across configuration changes. A flag then picks the
 * newer checkout dialog or the older quick-book dialog, and on success both open a confirmation
 * screen and finish this activity.
 */
package com.galrelor.connect.giftcards

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.lorrenor.featurecheckout.CheckoutDialog
import com.lorrenor.featurecheckout.CheckoutResult
import com.lorrenor.featurecheckout.presentation.AnalyticsInfo
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.galrelor.analytics.OriginInfo
import com.galrelor.android.api.sales.model.pos.cart.CartItem
import com.galrelor.commondomain.StudioLocation
import com.galrelor.connect.R
import com.galrelor.connect.activities.workflow.booking.FullScreenConfirmationScreenActivity
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.checkout.toGiftCard
import com.galrelor.connect.checkout.toStudioLocation
import com.galrelor.connect.common.utilities.visible
import com.galrelor.connect.databinding.ActivityGiftCardPickerBinding
import com.galrelor.connect.quickbook.QuickBookDialog
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.LoginTrackingUtils
import com.galrelor.connect.utils.SourceUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import com.galrelor.domain.dataModels.GiftCardViewModel
import com.galrelor.domain.pos.util.CartItemUtil
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.giftcard.GiftCard
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import kotlin.jvm.JvmStatic

@AndroidEntryPoint
class GiftCardPickerActivity : Hilt_GiftCardPickerActivity(), GiftCardSelectionFlowContract,
    GiftCardConfirmationDialog.ConfirmationDialogDismissedListener {
    companion object {
        /**
         * Put in front of analytics event names, giving for example "(Giftcards) | Checkout -
         * Purchased".
         */
        const val GIFTCARDS_ANALYTICS_PREFIX = "(Giftcards) | "

        @JvmStatic
        fun newIntent(context: Context, locationReference: LocationReference): Intent {
            return Intent(context, GiftCardPickerActivity::class.java)
                .putExtra("key_bundle_locationReference", locationReference)
        }
    }

    private lateinit var binding: ActivityGiftCardPickerBinding
    /**
     * Lazy, so the retained holder is looked up on first use. After a rotation,
     * lastCustomNonConfigurationInstance returns the object from
     * onRetainCustomNonConfigurationInstance, so earlier choices survive. Otherwise a new empty
     * holder is created.
     */
    private val giftCardViewModel: GiftCardViewModel by lazy {
        lastCustomNonConfigurationInstance as? GiftCardViewModel ?: GiftCardViewModel()
    }
    /**
     * Assigned only by the location observer, so reading it before the location arrives throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var business: Location
        private set
    override val selectedGiftCard: CartItem?
        get() = giftCardViewModel.item

    /**
     * Hands the holder to the recreated activity, where the lazy delegate above picks it up.
     */
    override fun onRetainCustomNonConfigurationInstance(): GiftCardViewModel {
        return giftCardViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGiftCardPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        // ViewModelProvider gives back the same instance after recreation, but initialize runs on
        // every onCreate, so the location is fetched again each time.
        val viewModel = ViewModelProvider(this).get(GiftCardPickerViewModel::class.java)
        viewModel.initialize(intent.getParcelableExtra("key_bundle_locationReference"))
        // Null covers both a missing intent extra and a failed lookup.
        viewModel.location.observe(this) { location ->
            if (location == null) {
                ToastUtils.showServerErrorToast(SourceUtils.source(GiftCardPickerActivity::class.java, "location"))
                finish()
            } else {
                business = location
                applyBusinessInformation()
            }
        }
    }

    private fun applyBusinessInformation() {
        binding.studioName.text = getString(R.string.gift_card_selection_header_text, business.name)
        binding.loadingOverlay.visible = false

        // The null check stops a second list fragment being stacked when the observer fires again
        // or when the fragment manager has already restored fragments after recreation.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, GiftCardListFragment.newInstance())
                .commit()
        }
    }

    /**
     * On every resume, if the user is missing or unverified, the user is requested again. The
     * verified event is logged only if the returned user is verified, and the empty lambda ignores
     * errors.
     */
    override fun onResume() {
        super.onResume()
        val user = MBAuth.getUser()
        if (user == null || !user.isVerified) {
            ServiceLocator.userRepository.getUser({ result ->
                if (result.isVerified()) {
                    LoginTrackingUtils.logUserVerified()
                }
            }, { }, true)
        }
    }

    /**
     * The bounds transition (100 ms) starts only when the banner visibility actually changes, so
     * the surrounding views animate into their new positions.
     */
    override fun setTitle(title: String, showBanner: Boolean) {
        setTitle(title as CharSequence)
        if (binding.studioName.visible != showBanner) {
            val parent = binding.studioName.parent as ViewGroup
            TransitionManager.beginDelayedTransition(parent, ChangeBounds().apply { duration = 100 })
            binding.studioName.visible = showBanner
        }
    }

    /**
     * Added to the back stack, so Back returns to the list. The four animations are, in order:
     * enter, exit, pop enter and pop exit.
     */
    override fun onGiftCardPicked(giftCard: CartItem) {
        giftCardViewModel.item = giftCard
        supportFragmentManager
            .beginTransaction()
            .addToBackStack(null)
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            .replace(R.id.fragment_container, GiftCardStyleEditorFragment.newInstance())
            .commit()
    }

    override fun onGiftCardStyleSelected(
        date: Calendar,
        giftCardLayoutId: Int,
        imageUrl: String,
        giftCard: CartItem
    ) {
        // Stores every style choice and also overwrites the item with the card passed back from
        // the editor.
        giftCardViewModel.date = date
        giftCardViewModel.giftCardLayoutId = giftCardLayoutId
        giftCardViewModel.imgUrl = imageUrl
        giftCardViewModel.item = giftCard
        supportFragmentManager
            .beginTransaction()
            .addToBackStack(null)
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            .replace(R.id.fragment_container, GiftCardFormEntryFragment.newInstance())
            .commit()
    }

    /**
     * CartItemUtil.setGiftCardData runs only after all four form fields are stored, so it sees
     * every collected value before either checkout path starts.
     */
    override fun onGiftCardFormData(fullName: String, email: String, subject: String, message: String) {
        giftCardViewModel.fullName = fullName
        giftCardViewModel.emailAddress = email
        giftCardViewModel.subject = subject
        giftCardViewModel.personalMessage = message
        CartItemUtil.setGiftCardData(giftCardViewModel)
        if (ABHelperUtils.showRefactoredQuickbookForGiftCard()) {
            showCheckoutFlow()
        } else {
            showLegacyQuickBookFlow()
        }
    }

    /**
     * The older checkout path through QuickBookDialog, which takes the location and the raw
     * purchase item.
     */
    private fun showLegacyQuickBookFlow() {
        val quickbook = QuickBookDialog()

        quickbook.setCatalogItem(business, giftCardViewModel.item.item)
        quickbook.setCatalogItemTrackingData(OriginView.GIFT_CARD_PICKER, OriginComponent.NEXT_BUTTON)
        // The dialog's own purchase confirmation is turned off because the full-screen
        // confirmation activity is shown instead.
        quickbook.setSuppressPurchaseConfirmationDialog(true)
        // The result may be null. In that case the cart is null, the attribution-survey flag is
        // false and the order id falls back to 0.
        quickbook.setSuccessCallback { result ->
            this@GiftCardPickerActivity.startActivity(
                FullScreenConfirmationScreenActivity.newGiftCardIntent(
                    this@GiftCardPickerActivity,
                    business,
                    giftCardViewModel.emailAddress,
                    giftCardViewModel.date,
                    result?.cart,
                    result?.showAttributionSurvey == true,
                    result?.orderId ?: 0L
                )
            )
            // Calling finish only schedules destruction, so the analytics call below still runs.
            this@GiftCardPickerActivity.finish()

            // Log additional analytics.
            AnalyticsUtils.logEvent(
                GIFTCARDS_ANALYTICS_PREFIX + "Checkout - Purchased",
                "Gift Card Value",
                giftCardViewModel.item?.pricing?.askingPrice?.toFloat(),
                "Delivery Date",
                CartItemUtil.getValueFromTemplate(
                    CartItemUtil.getTemplateFromPurchaseItem(giftCardViewModel.item?.item, "GiftCardLayout"),
                    "DeliveryDate"
                )
            )
        }
        quickbook.show(supportFragmentManager, null)
    }

    /**
     * The newer checkout path: it converts the cart item to a GiftCard and the location to a
     * StudioLocation for the checkout module.
     */
    private fun showCheckoutFlow() {
        val card: GiftCard = giftCardViewModel.item.item.toGiftCard()
        // An empty id is passed when the card has no legacy id.
        val id = card.legacy.id ?: ""
        val studioLocation: StudioLocation = business.toStudioLocation()
        CheckoutDialog
            .newInstance(
                CheckoutParam.GiftCard(
                    id,
                    card,
                    studioLocation,
                    AnalyticsInfo(
                        OriginInfo.OriginView.GIFT_CARD_PICKER,
                        OriginInfo.OriginComponent.NEXT_BUTTON
                    )
                )
            )
            .setOnResultListener { result ->
                when (result) {
                    is CheckoutResult.Failure -> {
                        // There is no finish here, so the activity stays on the form and the user
                        // can try checkout again.
                        ToastUtils.show(getString(R.string.server_error_dialog_message))
                    }

                    is CheckoutResult.Success -> {
                        // Where the legacy path passes the survey flag, this path passes the
                        // first-time-purchase flag.
                        this@GiftCardPickerActivity.startActivity(
                            FullScreenConfirmationScreenActivity.newGiftCardIntent(
                                this@GiftCardPickerActivity,
                                business,
                                giftCardViewModel.emailAddress,
                                giftCardViewModel.date,
                                result.order.legacy,
                                result.isFirstTimePurchase,
                                result.order.orderId
                            )
                        )
                        this@GiftCardPickerActivity.finish()
                    }
                }
            }
            .show(supportFragmentManager, "CheckoutDialog")
    }

    /**
     * Buying another relaunches the same intent, with the same location extra, as a fresh
     * activity. In either case this activity finishes.
     */
    override fun onConfirmationDialogDismissed(buyAnother: Boolean) {
        if (buyAnother) {
            startActivity(Intent(intent))
        }
        finish()
    }

    /**
     * The Up arrow acts as Back: it pops one step off the fragment back stack, or closes the
     * activity when the stack is empty.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
