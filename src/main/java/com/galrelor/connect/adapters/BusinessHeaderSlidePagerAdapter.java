/*
 * Pages through Location entries as BusinessHeaderFragment pages in a pager. The businesses come
 * in as an array and are copied into a list that backs the page count, titles and lookups. When a
 * header click listener is set, getItem wraps it. The wrapper logs A/B and analytics events chosen
 * by the current user flow, then calls the listener with the clicked view and that page's
 * business. getItemPosition always reports POSITION_NONE, so pages are rebuilt whenever the data
 * set changes.
 */
package com.galrelor.connect.adapters;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galrelor.connect.analytics.search.cardtap.SearchCardTapEventTracker;
import com.galrelor.connect.fragments.BusinessHeaderFragment;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.Location;
import com.galrelor.framework.abvariant.ABHelperUtils;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class BusinessHeaderSlidePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Receives the tapped view and its business; when null, pages get no click handler.
     */
    private Function2<View, Location, Unit> mHeaderClickListener;
    private ArrayList<Location> businesses = new ArrayList<>();
    private int mPagerBottomMargin = 0;
    /**
     * Passed through to the card tap tracker, so it must be set before pages are created to be
     * reported.
     */
    public boolean isSpellCorrected = false;

    public BusinessHeaderSlidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public BusinessHeaderSlidePagerAdapter(FragmentManager fm, Location[] businesses) {
        super(fm);
        setBusinesses(businesses);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return businesses.get(position).getName();
    }

    @Override
    public Fragment getItem(int position) {
        BusinessHeaderFragment fragment = null;
        // With no businesses, no fragment is built and null is returned.
        if (businesses.size() > 0) {
            fragment = BusinessHeaderFragment.getInstance(businesses.get(position));
        }

        // The click wrapper is attached only at fragment creation, so the listener must be set
        // before pages are made.
        if (fragment != null && mHeaderClickListener != null) {
            // Effectively final alias of the fragment, captured by the lambda.
            BusinessHeaderFragment businessHeaderFragment = fragment;
            fragment.registerHeaderClickListener((view) -> {
                String userFlowPrefix = UserCheckoutFlowTracking.getUserFlowPath();

                // An empty name means no flow-specific event; auto-suggest is checked first, so a
                // path holding both flow names logs only the auto-suggest event.
                String abTrackName = "";
                if (userFlowPrefix.contains(UserCheckoutFlowTracking.UserFlowEvent.TermAutoSuggest.INSTANCE.getName())) {
                    abTrackName = "Android - Search - Auto Suggest - Business Results Card Clicked";
                } else if (userFlowPrefix.contains(UserCheckoutFlowTracking.UserFlowEvent.FullTextSearch.INSTANCE.getName())) {
                    abTrackName = "Android - Search - Full Text - Business Results Card Clicked";
                }

                if (!abTrackName.equals("")) {
                    ServiceLocator.getAbTestFramework().track(abTrackName, ABHelperUtils.getUserAttributes());
                }

                // Logged on every tap, tagging the search screen type as the map.
                AnalyticsUtils.logBusinessEvent("(Business Search) | Opened business details", businessHeaderFragment.getBusiness(), "Search screen type", "Map");

                // Positions are reported one-based, so the first page counts as card 1.
                SearchCardTapEventTracker.INSTANCE.trackMapBusinessCardTapped(
                        position + 1,
                        businessHeaderFragment.getBusiness(),
                        isSpellCorrected
                );

                //  A/B Test
                if (SharedPreferencesUtils.isUserInSearchFlow()) {
                    // Sent only while the user is in the search flow, in addition to the
                    // flow-specific event above.
                    ServiceLocator.getAbTestFramework().track("Android - Search - Business Results Card Clicked", ABHelperUtils.getUserAttributes());
                }

                // Sent on every tap regardless of flow, before the caller's listener runs.
                ServiceLocator.getAbTestFramework().track("Android - Business Results Card Clicked", ABHelperUtils.getUserAttributes());

                mHeaderClickListener.invoke(view, businessHeaderFragment.getBusiness());
            });
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return businesses.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager recreate all pages after
        // notifyDataSetChanged, so new business arrays show up.
        return POSITION_NONE;
    }

    public Location getBusinessAtPosition(int position) {
        return businesses.get(position);
    }

    public void setBusinesses(Location[] businesses) {
        // Copies the array into a new list, so later changes to the caller's array do not affect
        // the pages.
        this.businesses = new ArrayList<>(Arrays.asList(businesses));
    }

    public int getPositionOfBusiness(Location business) {
        // Matches by equals; returns -1 when the business is absent.
        return businesses.indexOf(business);
    }

    public void setHeaderClickListeners(Function2<View, Location, Unit> headerClickListener) {
        this.mHeaderClickListener = headerClickListener;
    }
}
