/*
 * Shows a full-screen onboarding dialog whose pages come from
 * OnboardingVersioning.generateResources for the version passed in the arguments. A ViewPager
 * adapter builds each page and keeps its Lottie view so the selected page's animation can play.
 * Touches, swipes and edge taps go to OnboardingViewModel, which pauses, resumes or resets a
 * rotation timer. The view model's advancePages then moves the pager or closes the dialog. On
 * dismissal, analytics are sent and the host contract is notified.
 */
package com.galrelor.connect.onboarding

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.galrelor.connect.R
import com.galrelor.connect.databinding.DialogOnboardingBinding
import com.galrelor.connect.fragments.ActivityContractFullScreenDialogFragment
import com.galrelor.connect.tealium.LoginTrackingUtils

class OnboardingDialogFragment:
        ActivityContractFullScreenDialogFragment<OnboardingDialogFragment.OnboardingContract>(),
        OnApplyWindowInsetsListener,
        ViewPager.OnPageChangeListener {

    interface OnboardingContract {
        fun onOnboardingDialogDismissed()
    }

    /**
     * Currently unused.
     */
    private var userSignedIn: Boolean = false
    /**
     * Set in onCreateView before the adapter exists; getCount and instantiateItem read it, so it
     * must be assigned before any page is built.
     */
    private lateinit var resList: List<OnboardingPage>

    private var _binding: DialogOnboardingBinding? = null

    /**
     * This property is only valid between onCreateView and
     * onDestroyView.
     */
    private val binding get() = _binding!!

    private val viewModel: OnboardingViewModel by viewModels()

    /**
     * Needs to be tracked to determine the end of the
     * swipe gesture.
     */
    private var previousState: Int = -1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Missing arguments fall back to NOT_SEEN. With the shown generateResources, version 0
        // yields three pages, while version 1 or higher yields an empty list and a pager with zero
        // pages.
        val version = arguments?.getInt(ARG_ONBOARDING_VERSION, OnboardingVersioning.NOT_SEEN) ?: OnboardingVersioning.NOT_SEEN
        resList = OnboardingVersioning.generateResources(version)

        _binding = DialogOnboardingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setOnApplyWindowInsetsListener(view, this)
        LoginTrackingUtils.trackOnboardingScreenShown()

        userSignedIn = arguments?.getBoolean(ARG_USER_SIGNED_IN) ?: false

        with(binding) {
            viewPager.adapter = OnboardingScreensPagerAdapter()
            // The view model is told the page count so its rotation can advance through positions
            // 0 to count - 1.
            viewModel.initialize(viewPager.adapter?.count ?: 0)
            // Records which button closed the screen, then dismisses; dismissal reaches onDismiss,
            // which sends the analytics.
            val exitOnboardingScreen: (View) -> Unit = {
                when (it.id) {
                    R.id.done_button -> viewModel.startButtonSelected()
                    R.id.skip_text -> viewModel.skipButtonSelected()
                }
                dismiss()
            }
            doneButton.setOnClickListener { exitOnboardingScreen(it) }
            skipText.setOnClickListener { exitOnboardingScreen(it) }
            viewPager.addOnPageChangeListener(this@OnboardingDialogFragment)
            indicator.setViewPager(viewPager)
            indicator.setViewPager(viewPager)

            // Consume touch events for the indicator so they don't get dispatched to the view pager.
            indicator.setOnTouchListener { _, _ -> true }

            // ACTION_DOWN pauses the timer and ACTION_UP resumes it, so auto-rotation cannot move
            // the page under the user's finger.
            viewPager.setOnTouchListener { v, event ->
                // pause the rotation timer while the user is touching the pager.
                when (event?.action) {
                    MotionEvent.ACTION_UP -> viewModel.resumeRotationTimer()
                    MotionEvent.ACTION_DOWN -> viewModel.pauseRotationTimer()
                }
                // Passes the event on to the pager's own onTouchEvent so swiping still works, and
                // returns its result.
                v?.onTouchEvent(event) ?: true
            }

            // Perform initial setup when we're first created, otherwise if we're being restored
            // onPageSelected() will be called at the appropriate time.
            if (savedInstanceState == null) {
                // Posted so it runs after the pager has had a chance to instantiate its pages;
                // triggerLottieAnimation does nothing for a position with no stored view.
                viewPager.post {
                    onPageSelected(0)
                }
            }

        }

        // Each prompt from the view model either changes the page or closes the dialog.
        viewModel.advancePages.observe(this) {
            handleOnboardingScreenChange(it)
        }
    }

    private fun handleOnboardingScreenChange(
        onboardingNavigationPrompt: OnboardingViewModel.OnboardingNavigationPrompt
    ) {
        when (onboardingNavigationPrompt) {
            is OnboardingViewModel.OnboardingNavigationPrompt.ExitOnboardingScreen ->
                dismiss()
            is OnboardingViewModel.OnboardingNavigationPrompt.AdvanceOnboardingScreen -> {
                // Skips the scroll when the pager is already on the requested page, for example
                // after the user swiped there first.
                if (onboardingNavigationPrompt.position != binding.viewPager.currentItem) {
                    binding.viewPager.setCurrentItem(onboardingNavigationPrompt.position, true)
                }
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        // DRAGGING followed by SETTLING means the user let go after a drag. A programmatic
        // setCurrentItem goes IDLE to SETTLING, so it is not counted as user interaction.
        if (previousState == ViewPager.SCROLL_STATE_DRAGGING &&
                state == ViewPager.SCROLL_STATE_SETTLING) {
            viewModel.userInteracted()
            viewModel.resetRotationTimer()
        }
        previousState = state
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Runs for user swipes, view-model scrolls and the initial posted call for page 0.
     */
    override fun onPageSelected(position: Int) {
        (binding.viewPager.adapter as? OnboardingScreensPagerAdapter)?.triggerLottieAnimation(position)
        viewModel.onboardingPositionChange(position)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Analytics are sent before the host is told the dialog is gone; contract may be null, and
        // then only analytics run.
        viewModel.sendAnalytics()
        contract?.onOnboardingDialogDismissed()
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Makes the scrim exactly as tall as the top system inset, for example 24 px for a 24 px
        // status bar. The insets are returned unchanged for other listeners.
        val statusBarScrim = binding.statusBarScrim
        with (statusBarScrim) {
            val lp = layoutParams
            lp.height = insets.systemWindowInsetTop
            layoutParams = lp
        }
        return insets
    }

    // Called by the view pager to.. put the contents of each instantiated page in the view pager.
    inner class OnboardingScreensPagerAdapter : PagerAdapter() {
        /**
         * Keyed by page position. It holds only pages whose layout has a hero_image, and entries
         * leave it in destroyItem, so it tracks pages the pager currently keeps alive.
         */
        var onboardingScreens: MutableMap<Int,LottieAnimationView> =  mutableMapOf()

        override fun instantiateItem(viewPager: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(viewPager.context)
                .inflate(R.layout.view_onboarding_page, viewPager, false)
            viewPager.addView(view)

            // A position at or beyond resList.size gets an empty inflated page with no text or
            // listeners. Since getCount returns resList.size, that case should not arise through
            // the pager.
            if (position < resList.size) {

                val onboardingText = view.findViewById<TextView>(R.id.onboarding_text)!!
                val onboardingSubText = view.findViewById<TextView>(R.id.onboarding_subtext)!!

                onboardingText.setText(resList[position].title)
                onboardingSubText.setText(resList[position].description)

                val heroImage = view.findViewById<LottieAnimationView>(R.id.hero_image)
                if(heroImage != null) {
                    heroImage.setAnimation(resList[position].heroLottieFile)
                    onboardingScreens[position] = heroImage
                    // Stops the animation on creation; it plays only when onPageSelected calls
                    // triggerLottieAnimation.
                    heroImage.cancelAnimation()
                }

                val rightTouchIntercept = view.findViewById<View>(R.id.right_touch_intercept)!!
                // Tapping the right or left edge moves one page with arrowScroll and restarts the
                // rotation timer, like a swipe.
                rightTouchIntercept.setOnClickListener {
                    viewModel.userInteracted()
                    binding.viewPager.arrowScroll(View.FOCUS_RIGHT)
                    viewModel.resetRotationTimer()
                }

                val leftTouchIntercept = view.findViewById<View>(R.id.left_touch_intercept)!!
                leftTouchIntercept.setOnClickListener {
                    viewModel.userInteracted()
                    binding.viewPager.arrowScroll(View.FOCUS_LEFT)
                    viewModel.resetRotationTimer()
                }
            }

            return view
        }

        override fun destroyItem(viewPager: ViewGroup, position: Int, view: Any) {
            viewPager.removeView(view as View)
            onboardingScreens.remove(position)
        }

        /**
         * instantiateItem returns the page view itself as its key, so identity comparison is
         * enough.
         */
        override fun isViewFromObject(view: View, objectIsView: Any): Boolean = view == objectIsView

        override fun getCount(): Int {
            return resList.size
        }

        /**
         * Returns null without playing when the position has no stored view.
         */
        fun triggerLottieAnimation(position: Int) = onboardingScreens[position]?.playAnimation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference; after this, any binding access throws until onCreateView runs
        // again.
        _binding = null
    }

    companion object {
        /**
         * Argument key for user logged in state
         */
        private const val ARG_USER_SIGNED_IN = "arg_user_signed_in"

        /**
         * Argument key for onboarding version
         */
        private const val ARG_ONBOARDING_VERSION = "arg_onboarding_version"

        /**
         * Factory method for creating onboarding dialog fragment instances.
         * @param seenVersion  version of [OnboardingVersioning] to display
         */
        @JvmStatic
        fun newInstance(userSignedIn: Boolean = false, seenVersion: Int) = OnboardingDialogFragment().apply {
            // Values are stored in arguments so they survive fragment recreation and are read back
            // in onCreateView and onViewCreated.
            arguments = Bundle().apply {
                putBoolean(ARG_USER_SIGNED_IN, userSignedIn)
                putInt(ARG_ONBOARDING_VERSION, seenVersion)
            }
        }
    }
}
