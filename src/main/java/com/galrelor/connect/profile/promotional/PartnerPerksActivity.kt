package com.galrelor.connect.profile.promotional

import android.os.Bundle
import android.os.Parcel
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import com.braze.models.cards.Card
import com.braze.events.ContentCardsUpdatedEvent
import com.braze.ui.contentcards.ContentCardsFragment
import com.braze.ui.contentcards.handlers.IContentCardsUpdateHandler
import com.galrelor.connect.R
import com.galrelor.connect.activities.custom.MBCompatActivity
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ActivityPartnerPerksBinding
import com.galrelor.connect.utils.AnimationUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import java.util.concurrent.atomic.AtomicBoolean

class PartnerPerksActivity : MBCompatActivity() {

    lateinit var perksFragment: ContentCardsFragment

    companion object {

        private const val DELAY_MS = 3000L // Minimum time the loading overlay stays visible
        private const val PREF_PARTNER_PERKS_OVERLAY_SHOWN = "pref_key_partner_perks_overlay_shown"
        /**
         * The layout must hold a ContentCardsFragment with this tag; the lookup's cast throws if
         * it is absent.
         */
        private const val BRAZE_CONTENT_CARD_FRAGMENT_TAG = "BRAZE_CONTENT_CARD_FRAGMENT_TAG"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityPartnerPerksBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Show a back button in the title bar.
        supportActionBar?.let {
            it.setDisplayShowHomeEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
        }
        setTitle(R.string.partner_perks_title)

        // Set by whichever of the card update and the delay comes first; the second one hides the overlay.
        val shouldHideOverlay = AtomicBoolean(false)

        // Wrap the Braze update handler once so the overlay can be hidden after the first card update.
        perksFragment = supportFragmentManager.findFragmentByTag(BRAZE_CONTENT_CARD_FRAGMENT_TAG) as ContentCardsFragment
        // Captured before replacement so the wrapper delegates to it rather than calling itself.
        val contentCardUpdateHandler = perksFragment.getContentCardUpdateHandler()
        perksFragment.setContentCardUpdateHandler(object : IContentCardsUpdateHandler {
            override fun handleCardUpdate(event: ContentCardsUpdatedEvent): List<Card> {
                // getAndSet returns the previous value, so the fade runs only if the delay already
                // fired. If the overlay was never shown, no delay is posted, the flag just becomes
                // true, and nothing fades.
                if (shouldHideOverlay.getAndSet(true)) {
                    AnimationUtils.animateFade(binding.loadingOverlay, false)
                }
                // Restore the original handler so this wrapper runs once; later updates go
                // straight to it.
                perksFragment.setContentCardUpdateHandler(contentCardUpdateHandler)
                return contentCardUpdateHandler.handleCardUpdate(event)
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // Not needed for a single use object
            }

        })

        // Set the actual recycler view's background color to white, else we may see some unpleasant visuals with the card elevations
        findViewById<View>(R.id.com_braze_content_cards_recycler)?.setBackgroundColor(ContextCompat.getColor(this, R.color.white))

        // If the loading overlay hasn't been shown yet this install, show it and set the flag.
        // Else, hide and don't do anything.
        if (SharedPreferencesUtils.getGlobalBoolean(PREF_PARTNER_PERKS_OVERLAY_SHOWN, false)) {
            binding.loadingOverlay.setVisible(false)
        } else {
            binding.loadingOverlay.setVisible(true)
            // Whichever of this and the first card update runs second hides the overlay, so it
            // stays up at least DELAY_MS.
            binding.loadingOverlay.postDelayed({
                if (shouldHideOverlay.getAndSet(true)) {
                    AnimationUtils.animateFade(binding.loadingOverlay, false)
                }
            }, DELAY_MS)

            // Stored as soon as the overlay is shown, so it appears only on the first visit per
            // install.
            SharedPreferencesUtils.setPreference(PREF_PARTNER_PERKS_OVERLAY_SHOWN, true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Close the activity.
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
