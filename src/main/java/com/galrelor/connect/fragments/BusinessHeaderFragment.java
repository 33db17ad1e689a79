/*
 * Builds one pager card that shows a business's header row and passes taps on it to a listener set
 * from outside. The business travels as a parcelable argument, so a fragment that the system
 * rebuilds through the no-argument constructor can read it again in onCreate. The click listener
 * lives only in a field, so after such a rebuild it stays null until registerHeaderClickListener
 * is called again.
 */
package com.galrelor.connect.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrelor.connect.fragments.custom.MBFragment;
import com.galrelor.domain.Location;
import com.galrelor.views.MapBusinessHeaderRow;

/**
 * One business card of the map's business pager: the business's header row, whose tap goes to
 * the listener the pager adapter registers.
 */
public class BusinessHeaderFragment extends MBFragment {

    private static final String KEY_BUNDLE_LOCATION = "KEY_BUNDLE_LOCATION";

    private Location business;
    private View.OnClickListener headerClickListener;

    public static BusinessHeaderFragment getInstance(Location business) {
        BusinessHeaderFragment fragment = new BusinessHeaderFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_BUNDLE_LOCATION, business);
        fragment.setArguments(args);
        // The field is set directly as well, so getBusiness answers before onCreate runs.
        fragment.business = business;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fragment with no business yet reads the arguments, which is the case after the
        // system rebuilds it.
        if (business == null && getArguments() != null) {
            business = getArguments().getParcelable(KEY_BUNDLE_LOCATION);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MapBusinessHeaderRow headerRow = new MapBusinessHeaderRow(inflater.getContext());
        if (business != null) {
            headerRow.setBusiness(business);
        }
        // The listener is looked up on each tap, so one registered after the view exists still
        // works; with none, taps do nothing.
        headerRow.setOnClickListener(view -> {
            if (headerClickListener != null) {
                headerClickListener.onClick(view);
            }
        });
        return headerRow;
    }

    public void registerHeaderClickListener(View.OnClickListener listener) {
        this.headerClickListener = listener;
    }

    public Location getBusiness() {
        return business;
    }
}
