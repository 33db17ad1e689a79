/*
 * Hosts one child at a time in R.id.content: either the BrowseFragment tile grid or the
 * LocationResultsFragment results page, always under a single tag. It passes the child's button
 * clicks on to the lambda properties set by its owner. Its state is the vertical id and the last
 * search model, which are saved as an int and a JSON string under the same keys that newInstance
 * uses. It also keeps a pending child switch for when a transaction cannot be committed, and a
 * loading flag recorded before the fragment is attached. A search requested before attachment goes
 * into the arguments, is read in onCreate and is run in onViewCreated; a switch that had to wait
 * is carried out in onResume.
 */
package com.galrelor.connect.fragments.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.galrelor.android.util.SafeGson
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.fragments.BrowseFragment
import com.galrelor.domain.dataModels.ConnectSearchModel

class ExploreBeautyWellnessFragment : ExploreFragmentV2.ExploreChildFragment() {
    companion object {
        @JvmStatic
        fun newInstance(verticalID: Int, defaultSearchModel: ConnectSearchModel? = null): ExploreBeautyWellnessFragment {
            val fragment = ExploreBeautyWellnessFragment()
            val args = Bundle()
            args.putInt(KEY_VERTICAL_ID, verticalID)
            // A null model is stored as a null string, so onCreate sees no JSON and leaves
            // lastSearchModel null.
            args.putString(KEY_BUNDLE_SEARCH_MODEL, if (defaultSearchModel != null) defaultSearchModel.toJson() else null)
            fragment.arguments = args
            return fragment
        }

        /**
         * Both child types use this one tag, so getCurrentlyShownFragment finds whichever child is
         * shown without knowing its type.
         */
        private const val BW_SHOWN_FRAGMENT_TAG: String = "BW_SHOWN_FRAGMENT_TAG"
    }

    /**
     * These are plain properties and are not saved in the bundle. After the fragment is recreated
     * they stay null until the owner sets them again.
     */
    var onTilePressedClickListener: ((String) -> Unit)? = null
    var onBackToCategoriesPressed: (() -> Unit)? = null
    var onExpandSearchClickListener: (() -> Unit)? = null
    var onNewSearchClickListener: (() -> Unit)? = null
    var onShareLocationCLickListener: (() -> Unit)? = null
    var onClearSearchClickListener: (() -> Unit)? = null

    private var verticalID: Int = 0
    /**
     * The value true asks for tiles and false asks for results. Only showFragment sets it, when it
     * cannot commit, and showFragment clears it again once it can.
     */
    private var showTileFragmentOnNextLoad: Boolean? = null // pending fragment to show on resume, null when none
    private var lastSearchModel: ConnectSearchModel? = null
    /**
     * A null value means setLoading was not called before attach. In onViewCreated, null shows the
     * tiles, while true or false both show the results page.
     */
    private var childLoading: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is read before the arguments. onSaveInstanceState writes the same keys, so
        // both paths are read the same way.
        val bundle = savedInstanceState ?: arguments
        verticalID = bundle?.getInt(KEY_VERTICAL_ID) ?: 0
        val gsonSearchModel = bundle?.getString(KEY_BUNDLE_SEARCH_MODEL)
        lastSearchModel = if (gsonSearchModel != null) SafeGson.fromJson(gsonSearchModel, ConnectSearchModel::class.java) else null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.explore_beauty_wellness_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (lastSearchModel != null) {
            // override where we should be showing
            runNewSearch(lastSearchModel!!)
            // Only the copy in the arguments is removed. lastSearchModel stays set, so onResume
            // and onSaveInstanceState can still use it.
            arguments?.remove(KEY_BUNDLE_SEARCH_MODEL)
        } else {
            showFragment(childLoading == null)
            childLoading = null
        }

        // showFragment wires only the children it creates itself. A child the manager already
        // holds under the tag, such as one restored along with the view, is wired here.
        getCurrentlyShownFragment()?.let {
            applyClickListeners(it)
        }
    }

    fun isTileFragmentShowing(): Boolean {
        return getCurrentlyShownFragment() is BrowseFragment
    }

    private fun getCurrentlyShownFragment(): ExploreFragmentV2.ExploreChildFragment? {
        return childFragmentManager.findFragmentByTag(BW_SHOWN_FRAGMENT_TAG) as? ExploreFragmentV2.ExploreChildFragment
    }

    private fun applyClickListeners(childFragment: ExploreFragmentV2.ExploreChildFragment): ExploreFragmentV2.ExploreChildFragment {
        if (childFragment is BrowseFragment) {
            childFragment.setOnTileSelectedListener {
                // The results page slides in first, and then the owner learns which tile string
                // was picked.
                showFragment(false, true)
                onTilePressedClickListener?.invoke(it)
            }
        } else if (childFragment is LocationResultsFragment) {
            // any actions the our Explore result page should be able to do
            childFragment.onExpandSearchButtonClicked = {
                onExpandSearchClickListener?.invoke()
            }

            childFragment.onNewSearchButtonClicked = {
                if (shouldInvokeShareLocation(childFragment.context) ) {
                    onShareLocationCLickListener?.invoke()
                } else {
                    onNewSearchClickListener?.invoke()
                }
            }

            childFragment.onClearSearchButtonClicked = {
                onClearSearchClickListener?.invoke()
            }

            // Goes back to the tiles with the slide animation, then tells the owner.
            childFragment.onReturnToTilesButtonClicked = {
                showFragment(true, true)
                onBackToCategoriesPressed?.invoke()
            }
        }
        return childFragment
    }

    override fun onResume() {
        super.onResume()
        // This carries out a switch that showFragment had to postpone. If the switch lands on the
        // results page, the last search model is run again on it.
        if (showTileFragmentOnNextLoad != null) {
            val fragmentShowing = showFragment(showTileFragmentOnNextLoad!!)
            if (fragmentShowing is LocationResultsFragment && lastSearchModel != null) {
                fragmentShowing.runNewSearch(lastSearchModel!!)
            }
        }
    }

    fun showFragment(showTileFragment: Boolean, includeAnimation: Boolean = false): ExploreFragmentV2.ExploreChildFragment? {
        // A commit after state is saved throws IllegalStateException. Such requests are therefore
        // stored and null is returned.
        return if (isAdded && !isStateSaved) {
            showTileFragmentOnNextLoad = null
            val fragment = getCurrentlyShownFragment()
            // If the requested type is already shown, the existing child comes back unchanged and
            // no transaction is made. For example, showFragment(false) while results are shown
            // returns that results fragment.
            if (fragment != null && ((showTileFragment && fragment is BrowseFragment) || (!showTileFragment && fragment is LocationResultsFragment))) {
                return fragment
            } else {
                val animationInRes: Int
                val animationOutRes: Int
                // Tiles slide in from the left and results from the right, so leaving the results
                // for the tiles reads as moving back.
                if (showTileFragment) {
                    animationInRes = R.anim.slide_in_left
                    animationOutRes = R.anim.slide_out_right
                } else {
                    animationInRes = R.anim.slide_in_right
                    animationOutRes = R.anim.slide_out_left
                }

                val newFragment = if (showTileFragment) {
                    getBrowseFragment()
                } else {
                    getSearchFragment()
                }

                val ft = childFragmentManager.beginTransaction()

                if (includeAnimation) {
                    ft.setCustomAnimations(animationInRes, animationOutRes)
                }

                // commit() runs later, so a lookup by tag straight after this can still find the
                // old child. Callers should use the returned fragment instead.
                ft.replace(R.id.content, newFragment, BW_SHOWN_FRAGMENT_TAG)
                        .commit()
                return newFragment
            }
        } else {
            // Returning null makes callers such as runNewSearch skip the child call. The model is
            // still kept for the switch in onResume.
            showTileFragmentOnNextLoad = showTileFragment
            return null
        }
    }

    private fun getSearchFragment(): ExploreFragmentV2.ExploreChildFragment {
        // The results page starts with no default search and with its categories button shown.
        return applyClickListeners(
                LocationResultsFragment.newInstance(
                        defaultSearch = null, showCategoriesButton = true)
        )
    }

    private fun getBrowseFragment(): ExploreFragmentV2.ExploreChildFragment {
        return applyClickListeners(
                BrowseFragment.newInstance(verticalID)
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_VERTICAL_ID, verticalID)
        lastSearchModel?.apply {
            outState.putString(KEY_BUNDLE_SEARCH_MODEL, SafeGson.toJson(this))
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Before attach, only the flag is recorded. After attach, a shown results page receives the
     * flag; otherwise the results page is shown instead.
     */
    override fun setLoading(loading: Boolean) {
        if (!isAdded) {
            childLoading = loading
        } else {
            val fragment = getCurrentlyShownFragment()
            if (fragment is LocationResultsFragment) {
                fragment.setLoading(loading)
            } else {
                showFragment(false)
            }
        }
    }

    override fun runNewSearch(model: ConnectSearchModel) {
        // The model is stored first, whatever happens next, so it is saved with state and can be
        // run again in onResume.
        lastSearchModel = model
        if (isAdded) {
            val fragment = getCurrentlyShownFragment()
            if (fragment is LocationResultsFragment) {
                fragment.runNewSearch(model)
            } else {
                val newFrag = showFragment(false)
                if (newFrag is LocationResultsFragment) {
                    newFrag.runNewSearch(model)
                }
            }
        } else {
            // Before attach, the model is also written into the arguments under the same key, so
            // onCreate and onViewCreated pick it up and run it.
            val args = arguments ?: Bundle()
            args.putString(KEY_BUNDLE_SEARCH_MODEL, model.toJson())
            arguments = args
        }
    }

    override fun getLastSearchModel(): ConnectSearchModel? {
        return lastSearchModel
    }

    override fun returnScrollToTop() {
        getCurrentlyShownFragment()?.returnScrollToTop()
    }

    override fun showResults() {
        showFragment(showTileFragment = false)
    }
}
