/*
 * Wraps an explore screen whose root is a NestedScrollView and exposes a categories RecyclerView,
 * an "all activities" title and three images. inflate creates the layout and passes its root to
 * bind, and bind can also be given an existing view. bind treats the root itself as the scroll
 * view field and then finds the five children by ID in declaration order. The first child it
 * cannot find stops binding with a NullPointerException that names that ID, so a returned binding
 * never holds a null field.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ContentExploreHomeBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final NestedScrollView activityExploreView;

    @NonNull
    public final RecyclerView exploreCategoriesList;

    @NonNull
    public final TextView exploreHomeAllActivitiesTitle;

    @NonNull
    public final ImageView exploreHomeBeautyImage;

    @NonNull
    public final ImageView exploreHomeFitnessImage;

    @NonNull
    public final ImageView exploreHomeWellnessImage;

    private ContentExploreHomeBinding(@NonNull NestedScrollView rootView,
            @NonNull NestedScrollView activityExploreView,
            @NonNull RecyclerView exploreCategoriesList,
            @NonNull TextView exploreHomeAllActivitiesTitle,
            @NonNull ImageView exploreHomeBeautyImage,
            @NonNull ImageView exploreHomeFitnessImage,
            @NonNull ImageView exploreHomeWellnessImage) {
        this.rootView = rootView;
        this.activityExploreView = activityExploreView;
        this.exploreCategoriesList = exploreCategoriesList;
        this.exploreHomeAllActivitiesTitle = exploreHomeAllActivitiesTitle;
        this.exploreHomeBeautyImage = exploreHomeBeautyImage;
        this.exploreHomeFitnessImage = exploreHomeFitnessImage;
        this.exploreHomeWellnessImage = exploreHomeWellnessImage;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentExploreHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached root with no layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentExploreHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's root itself, which bind needs.
        // The optional attach is done by hand, so attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.content_explore_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentExploreHomeBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its ID in id, so a break leaves id naming the missing view for
        // the message below.
        missingId: {
            // No lookup is needed here, so this view can never be reported missing. A root that is
            // not a NestedScrollView throws ClassCastException at this cast, before any child is
            // searched.
            NestedScrollView activityExploreView = (NestedScrollView) rootView;
            id = R.id.explore_categories_list;
            // Searches only below the root; the root's own ID is never matched by this call.
            RecyclerView exploreCategoriesList = ViewBindings.findChildViewById(rootView, id);
            if (exploreCategoriesList == null) {
                break missingId;
            }

            id = R.id.explore_home_all_activities_title;
            TextView exploreHomeAllActivitiesTitle = ViewBindings.findChildViewById(rootView, id);
            if (exploreHomeAllActivitiesTitle == null) {
                break missingId;
            }

            id = R.id.explore_home_beauty_image;
            ImageView exploreHomeBeautyImage = ViewBindings.findChildViewById(rootView, id);
            if (exploreHomeBeautyImage == null) {
                break missingId;
            }

            id = R.id.explore_home_fitness_image;
            ImageView exploreHomeFitnessImage = ViewBindings.findChildViewById(rootView, id);
            if (exploreHomeFitnessImage == null) {
                break missingId;
            }

            id = R.id.explore_home_wellness_image;
            ImageView exploreHomeWellnessImage = ViewBindings.findChildViewById(rootView, id);
            if (exploreHomeWellnessImage == null) {
                break missingId;
            }

            // The root is passed twice, as rootView and as activityExploreView, so getRoot() and
            // that field return one object.
            return new ContentExploreHomeBinding((NestedScrollView) rootView, activityExploreView,
                    exploreCategoriesList, exploreHomeAllActivitiesTitle, exploreHomeBeautyImage,
                    exploreHomeFitnessImage, exploreHomeWellnessImage);
        }
        // getResourceName converts the numeric ID to its package:type/name string for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
