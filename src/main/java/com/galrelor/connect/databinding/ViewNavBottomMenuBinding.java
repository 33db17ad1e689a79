/*
 * Binds the view_nav_bottom_menu layout's five NavigationButtonItem entries to fields. Its views
 * are inflated directly into a required parent, which becomes the root, so the binding has no root
 * type of its own and no inflate without a parent. bind checks the five items in a fixed order and
 * either returns a binding with all five set or throws on the first one missing.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.NavigationButtonItem;

public final class ViewNavBottomMenuBinding implements ViewBinding {
    /**
     * Either the parent ViewGroup passed to inflate or whatever view bind was given, stored as a
     * plain View.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final NavigationButtonItem containerNavDeals;
    @NonNull
    public final NavigationButtonItem containerNavExplore;
    @NonNull
    public final NavigationButtonItem containerNavFav;
    @NonNull
    public final NavigationButtonItem containerNavHome;
    @NonNull
    public final NavigationButtonItem containerNavProfile;
    private ViewNavBottomMenuBinding(
            @NonNull View rootView,
            @NonNull NavigationButtonItem containerNavDeals,
            @NonNull NavigationButtonItem containerNavExplore,
            @NonNull NavigationButtonItem containerNavFav,
            @NonNull NavigationButtonItem containerNavHome,
            @NonNull NavigationButtonItem containerNavProfile) {
        this.rootView = rootView;
        this.containerNavDeals = containerNavDeals;
        this.containerNavExplore = containerNavExplore;
        this.containerNavFav = containerNavFav;
        this.containerNavHome = containerNavHome;
        this.containerNavProfile = containerNavProfile;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewNavBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Explicit check because @NonNull is not enforced at run time; a null parent fails here
        // rather than inside the inflater.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout's views to parent, which is why parent, not
        // a returned view, is searched next.
        inflater.inflate(R.layout.view_nav_bottom_menu, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewNavBottomMenuBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with its id.
        int id;
        missingId: {
            // Order matters only for which id is reported: deals, explore, fav, home, profile; if
            // home and profile are both missing, the message names container_nav_home.
            id = R.id.container_nav_deals;
            NavigationButtonItem containerNavDeals = ViewBindings.findChildViewById(rootView, id);
            if (containerNavDeals == null) {
                break missingId;
            }

            id = R.id.container_nav_explore;
            NavigationButtonItem containerNavExplore = ViewBindings.findChildViewById(rootView, id);
            if (containerNavExplore == null) {
                break missingId;
            }

            id = R.id.container_nav_fav;
            NavigationButtonItem containerNavFav = ViewBindings.findChildViewById(rootView, id);
            if (containerNavFav == null) {
                break missingId;
            }

            id = R.id.container_nav_home;
            NavigationButtonItem containerNavHome = ViewBindings.findChildViewById(rootView, id);
            if (containerNavHome == null) {
                break missingId;
            }

            id = R.id.container_nav_profile;
            NavigationButtonItem containerNavProfile = ViewBindings.findChildViewById(rootView, id);
            if (containerNavProfile == null) {
                break missingId;
            }

            // No cast is done, so any root containing the five items is accepted.
            return new ViewNavBottomMenuBinding(rootView, containerNavDeals, containerNavExplore,
                    containerNavFav, containerNavHome, containerNavProfile);
        }
        // getResourceName converts the failing int id into its readable package:id/name form for
        // the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
