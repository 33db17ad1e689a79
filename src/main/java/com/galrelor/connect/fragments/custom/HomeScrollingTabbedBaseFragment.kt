/*
 * Builds a screen with a toolbar, an optional tab strip and a ViewPager of child pages, placed in
 * a layout that may be a MotionLayout, while subclasses supply the header, menu, title, tab count,
 * titles and page fragments. onCreateView inflates the binding and the subclass header, and
 * onViewCreated wires the adapter, the tab bolding, the toolbar and a transition listener. As the
 * motion transition moves from 0 to 0.2 progress, that listener shrinks the page margin to zero,
 * and the adapter pushes the margin to every page it has created. Scrolling inside a page calls
 * lockMotionSceneAtEnd, unless a flag stored in the arguments bundle has turned the motion scene
 * off.
 */
package com.galrelor.connect.fragments.custom

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IntRange
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.galrelor.connect.R
import com.galrelor.connect.TooltipPresenter
import com.galrelor.connect.activities.custom.MBCompatActivity
import com.galrelor.connect.common.utilities.setMargins
import com.galrelor.connect.common.utilities.setOptionalPadding
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.FragmentHomeScrollingTabBaseBinding
import com.galrelor.connect.profile.ScheduleProfileContainerFragment
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.ViewUtils
import com.galrelor.views.CenterTitleToolbar
import com.ogaclejapan.smarttablayout.SmartTabLayout

/*
    This class represents the base class to be used with fragments that have a Tabbed toolbar list.
 */

abstract class HomeScrollingTabbedBaseFragment : MainFragment(), TooltipPresenter {

    /**
     * KEY_MOTION_SCENE_ENABLED is read with a default of true, so a fragment whose arguments lack
     * it treats the motion scene as enabled.
     */
    companion object {
        private const val KEY_MOTION_SCENE_ENABLED = "KEY_MOTION_SCENE_ENABLED"

        // 0-1 progress stage when viewpager has stretched to full width. 0.2 = 20% progress
        const val TRANSITION_STAGE_EXPAND_VIEWPAGER = 0.2
    }

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentHomeScrollingTabBaseBinding? = null

    /**
     * Lazy because it needs a context; -24dp pulls the viewpager up into the space the hidden tab
     * layout would use.
     */
    private val NEG_TOP_MARGIN: Int by lazy { ViewUtils.dpToPx(-24, requireContext()) } // Top margin for the viewpager when the tab layout is hidden

    /**
     * Throws if read while no view exists; the nullable getters further down check _binding first.
     */
    private val homeScrollingTabbedBaseBinding: FragmentHomeScrollingTabBaseBinding
        get() = _binding!!

    // Fragment shown in the tab at the given position
    abstract fun getTabFragmentAtPosition(position: Int): HomeScrollingTabChildFragmentBase

    // Title of the tab at the given position
    abstract fun getTabTitleForPosition(position: Int): CharSequence?

    @get:LayoutRes
    abstract val headerLayoutResource: Int

    // This represents the layout resource ID for menu option
    @get:MenuRes
    abstract val toolbarMenuRes: Int

    // This represents the string resource ID for the toolbar title
    @get:StringRes
    abstract val toolbarTitle: Int

    // This represents a listener that can handle Toolbar menu item clicks
    abstract val toolbarMenuItemClickListener: Toolbar.OnMenuItemClickListener
    override fun dismissTooltipsIfShown(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // root itself.
        _binding = FragmentHomeScrollingTabBaseBinding.inflate(inflater, container, false)
        val rootView: View = homeScrollingTabbedBaseBinding.root
        val toolbar: Toolbar =homeScrollingTabbedBaseBinding.toolbar
        // Uses the last stored offset for the first layout; applyTopOffset sets the same two
        // values when a new offset arrives.
        toolbar.setOptionalPadding(top = SharedPreferencesUtils.getLastKnownTopOffset())
        homeScrollingTabbedBaseBinding.insetGuidelineTop.setGuidelineBegin(SharedPreferencesUtils.getLastKnownTopOffset())
        // The subclass header is added inside mainContent, attached at once.
        inflater.inflate(headerLayoutResource, homeScrollingTabbedBaseBinding.mainContent, true)
        return rootView
    }

    /**
     * Called by each page's scrolling listener. Both branches end on R.id.end at progress 1:
     * locked uses end→end, so the layout cannot move; unlocked uses start→end, so it can move back
     * towards start. A disabled scene, or a root that is not a MotionLayout, is left untouched.
     */
    fun lockMotionSceneAtEnd(locked: Boolean) {
        if (arguments?.getBoolean(KEY_MOTION_SCENE_ENABLED, true) == false) return
        (view as? MotionLayout)?.apply {
            setTransition(
                if(locked) {
                    R.id.end
                }
                else {
                    R.id.start

                }, R.id.end
            )
            setProgress(1f)
        }
    }

    fun setMotionSceneEnabled(enabled: Boolean) {
        // The flag lives in the arguments bundle so lockMotionSceneAtEnd and onViewCreated read
        // the same value.
        arguments = (arguments ?: Bundle()).apply {
                putBoolean(KEY_MOTION_SCENE_ENABLED, enabled)
        }
        // Disabling pins the transition to start→start, so no progress can move the layout;
        // enabling only stores the flag.
        if (!enabled) {
            (view as? MotionLayout)?.apply {
                setTransition(R.id.start, R.id.start)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // While transitioning, shrink the viewpager page margin according to the progress
        (view as? MotionLayout)?.setTransitionListener( object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
            }

            // With a progress of 0 the margin is left as it is.
            override fun onTransitionChange(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float
            ) {
                // Don't set padding yet
                if (progress == 0f) {
                    return
                }
                // Set viewpager padding
                adjustViewpagerPadding(progress)
            }

            // Applies the final progress, for example 1 at the end state gives a margin of 0.
            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                motionLayout?.progress?.let {
                    adjustViewpagerPadding(it)
                }
            }

            override fun onTransitionTrigger(
                motionLayout: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float
            ) {
            }
        })

        homeScrollingTabbedBaseBinding.apply {
            // First use of the lazy adapter; its constructor reads tabCount and
            // defaultPixelPadding.
            viewpager.adapter = adapter
            viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // For each tab the selected one is made bold and the rest normal; with 3 tabs and
                // position 1, only tab 1 is bold. The page at that position, if created, gets
                // onResume, and the tab title is logged.
                override fun onPageSelected(position: Int) {
                    (this@HomeScrollingTabbedBaseFragment as? ScheduleProfileContainerFragment)?.switchToolbarIconsAndTitle(position)
                    // Bold selected item

                    val count = adapter.count
                    // Inside the listener object, this refers to the listener, so the binding is
                    // captured here for the loop.
                    val bind = this@apply

                    for (i in 0 until count) {
                        val tabAt = bind.tabLayout.getTabAt(i)
                        (tabAt as? TextView)?.apply {
                            // The style change is posted so it runs after the current message;
                            // Typeface.create keeps the current family and only changes the style.
                            post {
                                val isTabSelected = (i == position)
                                typeface =
                                    Typeface.create(typeface, if (isTabSelected) Typeface.BOLD else Typeface.NORMAL)
                            }
                        }
                    }
                    // A position whose page has not been instantiated yet has no entry.
                    pagesByPosition[position]?.onResume()
                    AnalyticsUtils.logEvent("(Profile) | Tapped on navigation (${adapter.getPageTitle(position)})")
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
            // With 0 or 1 tab the strip is hidden and the viewpager is pulled up by NEG_TOP_MARGIN
            // to fill its space.
            if (tabCount <= 1) {
                viewpager.setMargins(top = NEG_TOP_MARGIN)
            }
            tabLayout.setVisible(tabCount > 1) // Hide tab layout unless more than one tab
            // Must follow setting the adapter, because the tab layout builds its tabs from the
            // adapter's count and titles.
            tabLayout.setViewPager(viewpager)
            (tabLayout.getTabAt(0) as? TextView)?.apply {
                // The first tab is bolded here because ViewPager does not report the initial page
                // through onPageSelected.
                post {
                    typeface = Typeface.create(typeface, Typeface.BOLD)
                }
            }
            toolbar.apply {
                // Styles only TextView children present at this moment.
                setTitleStyle(R.style.TitleTextAppearance)
                setTitle(toolbarTitle)
            }
            // A menu resource of 0 means no menu, listener or tint.
            if(toolbarMenuRes != 0) {
                toolbar.inflateMenu(toolbarMenuRes)
                toolbar.setOnMenuItemClickListener(toolbarMenuItemClickListener)

                (activity as? MBCompatActivity)?.tintMenu(toolbar.menu)
            }

            // Default use is motion scene UI when UI is expanded (if not, set attribute to false)
            arguments?.getBoolean(KEY_MOTION_SCENE_ENABLED, true)?.let {
                // Re-applies the stored flag once the view exists, so a false value pins the
                // transition to start→start.
                setMotionSceneEnabled(it)
            }
        }
    }


    /*
    Shrinks the page margin from its default down to zero over the first stage of the transition
     */
    private fun adjustViewpagerPadding(progress: Float) {
        // The Float progress divided by the Double stage gives a Double; progress 0.1 gives 0.5,
        // and anything at or above 0.2 gives 1.0.
        val percentToMax = (progress / TRANSITION_STAGE_EXPAND_VIEWPAGER).coerceAtMost(1.0)
        // For example a default of 40px at ratio 0.5 gives 40 - 20 = 20px, and a ratio of 1.0
        // gives 0.
        val newMargin = defaultPixelPadding - (percentToMax * defaultPixelPadding).toInt()
        adapter.setPageMargin(newMargin)
    }

    /**
     * Subclasses call this after tabCount changes; the adapter compares the new value with its
     * stored count.
     */
    protected fun refreshTabsIfNeeded() {
        adapter.refreshTabsIfNeeded()
    }

    /**
     * Keeps the toolbar padding and the top guideline in step with the given offset.
     */
    override fun applyTopOffset(topOffset: Int, root: View) {
        homeScrollingTabbedBaseBinding.apply {
            toolbar.setOptionalPadding(top = topOffset)
            insetGuidelineTop.setGuidelineBegin(topOffset)
        }
    }

    /**
     * Only direct TextView children of the toolbar are styled; nested views are skipped.
     */
    fun Toolbar.setTitleStyle(@StyleRes resId: Int) {
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is TextView) {
                TextViewCompat.setTextAppearance(view, resId)
            }
        }
    }

    /*
    This will setup the viewpager with the given number of fragments
     */
    private val adapter by lazy { HomeScrollingTabAdapter() }
    /**
     * Filled by instantiateItem, read by onPageSelected and trimmed in refreshTabsIfNeeded to
     * positions below the count.
     */
    private val pagesByPosition = mutableMapOf<Int, HomeScrollingTabChildFragmentBase>()
    /**
     * These three return null once the view is destroyed, unlike homeScrollingTabbedBaseBinding.
     */
    protected val toolBar: CenterTitleToolbar?
        get() = if (_binding == null) null else homeScrollingTabbedBaseBinding.toolbar
    protected val viewPager: ViewPager?
        get() = if (_binding == null) null else homeScrollingTabbedBaseBinding.viewpager
    protected val tabLayout: SmartTabLayout?
        get() = if (_binding == null) null else homeScrollingTabbedBaseBinding.tabLayout
    /**
     * Read when the adapter is created and again on each refreshTabsIfNeeded.
     */
    @get:IntRange(from = 0)
    abstract val tabCount: Int
    /**
     * Lazy, since resources require an attached fragment.
     */
    private val defaultPixelPadding: Int by lazy { resources.getDimensionPixelSize(R.dimen.viewpager_default_margin) }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun launchTooltipsIfApplicable() {
    }

    /**
     * Works on childFragmentManager; getItem is only reached when the manager holds no fragment
     * for a position, so all page setup is repeated in instantiateItem.
     */
    inner class HomeScrollingTabAdapter : FragmentPagerAdapter(childFragmentManager) {
        private val fragmentList: MutableList<HomeScrollingTabChildFragmentBase> = mutableListOf()
        val fragments: List<HomeScrollingTabChildFragmentBase>
            get() = fragmentList
        /**
         * The latest margin, so pages created later start with it.
         */
        private var pageMargin = defaultPixelPadding

        /**
         * getCount reads this stored value rather than tabCount, so the count changes only through
         * refreshTabsIfNeeded.
         */
        private val tabCountState: TabCountState = TabCountState(tabCount)

        override fun getItem(position: Int): HomeScrollingTabChildFragmentBase {
            return getTabFragmentAtPosition(position).apply {
                setPageMargin(pageMargin)
            }
        }

        override fun getCount(): Int {
            return tabCountState.count
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return getTabTitleForPosition(position)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The parent class may return a fragment restored by the manager instead of calling
            // getItem.
            val fragment = super.instantiateItem(container, position)
            this@HomeScrollingTabbedBaseFragment.run {
                (fragment as? HomeScrollingTabChildFragmentBase)?.apply {
                    // A fragment is listed once even if instantiated again, and the map entry for
                    // its position is overwritten.
                    if (this !in fragmentList) fragmentList.add(this)
                    pagesByPosition[position] = this
                    setPageMargin(pageMargin)
                    setOnScrollingListener { lockMotionSceneAtEnd(it) }
                }
            }
            return fragment
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            (obj as? HomeScrollingTabChildFragmentBase)?.setOnScrollingListener(null)
            super.destroyItem(container, position, obj)
        }

        /**
         * Each listed page gets the margin and a relayout so it is applied at once.
         */
        fun setPageMargin(newMargin: Int) {
            pageMargin = newMargin
            fragmentList.forEach {
                it.setPageMargin(newMargin)
                it.view?.requestLayout()
            }
        }

        fun refreshTabsIfNeeded() {
            // For example a count going from 3 to 2 drops key 2 and that page's fragment from the
            // list, keeps keys 0 and 1, and then notifies the pager.
            if(tabCountState.refresh(tabCount)) {
                // Pages past the new count are dropped. Pages kept at their positions are not
                // created again, so they stay in the list.
                pagesByPosition.keys.retainAll { it < tabCountState.count }
                fragmentList.retainAll(pagesByPosition.values)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Holds the count the pager reports, changed only through refresh.
     */
    class TabCountState(newTabCount: Int) {
        var count = newTabCount
            private set

        /**
         * Updates count on call, returns true when [newTabCount] differs from previously stored value
         */
        fun refresh(newTabCount: Int): Boolean {
            // An equal count returns false and stores nothing, so no refresh of the pager follows.
            return if(count == newTabCount) {
                false
            }
            else {
                count = newTabCount
                true
            }
        }
    }
}
