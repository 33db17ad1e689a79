/*
 * Binds the views of the fragment_home_scrolling_tab_base layout into one holder object whose root
 * is a MotionLayout. Both inflate overloads inflate the layout and hand the new tree to bind. bind
 * looks up each of the eight child views by id and passes them all to the private constructor.
 * Callers then reach the views through the public final fields, and getRoot returns the
 * MotionLayout to put on screen. Binding fails with an exception that names the first id it cannot
 * find.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.galrelor.connect.R;
import com.galrelor.views.CenterTitleToolbar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public final class FragmentHomeScrollingTabBaseBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
     * MotionLayout.
     */
    @NonNull private final MotionLayout rootView;

    @NonNull public final Space contentGuideline;

    @NonNull public final NestedScrollView contentScrollView;

    @NonNull public final Guideline insetGuidelineTop;

    @NonNull public final ConstraintLayout mainContent;

    @NonNull public final View scrimOverlay;

    @NonNull public final SmartTabLayout tabLayout;

    @NonNull public final CenterTitleToolbar toolbar;

    @NonNull public final ViewPager viewpager;

    /**
     * Private so that instances come only from bind, which has already checked that none of the
     * arguments is null.
     */
    private FragmentHomeScrollingTabBaseBinding(@NonNull MotionLayout rootView,
            @NonNull Space contentGuideline, @NonNull NestedScrollView contentScrollView,
            @NonNull Guideline insetGuidelineTop, @NonNull ConstraintLayout mainContent,
            @NonNull View scrimOverlay, @NonNull SmartTabLayout tabLayout,
            @NonNull CenterTitleToolbar toolbar, @NonNull ViewPager viewpager) {
        this.rootView = rootView;
        this.contentGuideline = contentGuideline;
        this.contentScrollView = contentScrollView;
        this.insetGuidelineTop = insetGuidelineTop;
        this.mainContent = mainContent;
        this.scrimOverlay = scrimOverlay;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewpager = viewpager;
    }

    @Override
    @NonNull
    public MotionLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeScrollingTabBaseBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the root gets no layout params derived from a parent and is
        // attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeScrollingTabBaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false so the inflater can still build layout
        // params from it without adding the view; the view is added by hand below, which requires
        // a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_home_scrolling_tab_base, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeScrollingTabBaseBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it still names the view that
        // was not found.
        int id;
        // Breaking out of this labeled block skips the return and falls through to the throw. The
        // lookups run in a fixed order, and the first null stops the rest.
        missingId: {
            id = R.id.content_guideline;
            Space contentGuideline = ViewBindings.findChildViewById(rootView, id);
            if (contentGuideline == null) {
                break missingId;
            }

            id = R.id.content_scroll_view;
            NestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
            if (contentScrollView == null) {
                break missingId;
            }

            id = R.id.inset_guideline_top;
            Guideline insetGuidelineTop = ViewBindings.findChildViewById(rootView, id);
            if (insetGuidelineTop == null) {
                break missingId;
            }

            id = R.id.main_content;
            ConstraintLayout mainContent = ViewBindings.findChildViewById(rootView, id);
            if (mainContent == null) {
                break missingId;
            }

            id = R.id.scrim_overlay;
            View scrimOverlay = ViewBindings.findChildViewById(rootView, id);
            if (scrimOverlay == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            SmartTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            CenterTitleToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.viewpager;
            ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
            if (viewpager == null) {
                break missingId;
            }

            // Throws ClassCastException if the root of the inflated layout is not a MotionLayout.
            return new FragmentHomeScrollingTabBaseBinding((MotionLayout) rootView, contentGuideline,
                    contentScrollView, insetGuidelineTop, mainContent, scrimOverlay, tabLayout,
                    toolbar, viewpager);
        }
        // getResourceName returns the full resource name, so a missing scrim overlay yields
        // "Missing required view with ID: " followed by the package and ":id/scrim_overlay".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
