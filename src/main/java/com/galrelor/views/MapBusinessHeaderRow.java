/*
 * Fills a header shown over a map with one location's data: logo, business name, location label
 * and distance, a rating bar with a count, and an exchange-card notice. All the work is done in
 * setBusiness, which loads the logo asynchronously. It then decides each row's visibility from the
 * location's fields and from the signed-in user, and requests a new layout. getBusiness returns
 * the last location applied.
 */
package com.galrelor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelor.android.api.sales.model.search.DistanceUnit;
import com.galrelor.connect.R;
import com.galrelor.connect.utils.GeoLocationUtils;
import com.galrelor.data.services.MBAuth;
import com.galrelor.domain.Location;
import com.galrelor.domain.User;
import com.galrelor.domain.dataModels.SubscriptionLevel;
import com.squareup.picasso.Picasso;

/**
 * A view which is displayed on top of a map.  It contains the business's name, distance, social ratings.
 */
public class MapBusinessHeaderRow extends RelativeLayout {
    private ImageView studioLogo;
    private TextView mHeaderTitle;
    private TextView studioNameAndDistance;
    private TextView mbCardAcceptedText;
    private RatingBar mAggregateRatingBar;
    private TextView mRatingTextView;
    private Location business;

    public MapBusinessHeaderRow(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        init();
    }

    public MapBusinessHeaderRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapBusinessHeaderRow(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.business_header_view, this, true);

        studioLogo = (ImageView) findViewById(R.id.studio_logo);
        mHeaderTitle = (TextView)findViewById(R.id.business_name_header);
        studioNameAndDistance = (TextView) findViewById(R.id.studio_name_and_distance);
        mbCardAcceptedText = (TextView) findViewById(R.id.business_accepted_MB_card);
        mAggregateRatingBar = (RatingBar) findViewById(R.id.business_header_rating_bar);
        mRatingTextView = (TextView) findViewById(R.id.business_header_rating_bar_text);

        if(business != null)
            setBusiness(business);
    }

    public void setBusiness(Location business) {
        // A null location is ignored, so the header keeps showing the previous business.
        if(business == null)
            return;

        this.business = business;

        // Picasso loads the logo in the background; the no-logo drawable covers both the wait and
        // a failed load.
        Picasso.get()
                .load(this.business.getStudioImageUrl())
                .placeholder(R.drawable.no_biz_logo)
                .error(R.drawable.no_biz_logo)
                .centerInside()
                .fit()
                .into(studioLogo);

        String businessName = this.business.getStudioName();
        mHeaderTitle.setText(businessName != null ? businessName.trim() : "");

        String locationLabel = this.business.getName();
        String distanceString = null;

        // A distance of zero or less is treated as unknown and is left out of the line below.
        if(this.business.getDistanceInMiles() > 0)
            distanceString = GeoLocationUtils.getNumDistanceString(DistanceUnit.MILES, business.getDistanceInMiles());

        studioNameAndDistance.setVisibility(View.VISIBLE);
        // Four cases: label and distance use the combined format string, either one alone is shown
        // as is, and with neither the line is hidden.
        if (locationLabel != null && distanceString != null)
            studioNameAndDistance.setText(getResources().getString(R.string.location_name_and_distance, locationLabel, distanceString));
        else if (locationLabel != null)
            studioNameAndDistance.setText(locationLabel);
        else if (distanceString != null)
            studioNameAndDistance.setText(distanceString);
        else
            studioNameAndDistance.setVisibility(View.GONE);

        // Ratings are hidden for ConnectListing subscriptions or when there are no ratings;
        // otherwise the bar shows the average and the text shows the total count.
        if(business.getSubscriptionLevel() == SubscriptionLevel.ConnectListing || business.getTotalConnectRatings() <= 0) {
            mAggregateRatingBar.setVisibility(View.GONE);
            mRatingTextView.setVisibility(View.GONE);
        } else {
            mAggregateRatingBar.setVisibility(View.VISIBLE);
            mAggregateRatingBar.setRating(business.getAverageConnectRating());
            mRatingTextView.setText(getResources().getString(R.string.business_detail_listrow_rating, this.business.getTotalConnectRatings()));
            mRatingTextView.setVisibility(View.VISIBLE);
        }

        User user = MBAuth.getUser();
        // The notice needs a signed-in exchange user and an exchange-approved location; with no
        // user it stays hidden.
        if(user != null && user.isExchangeUser() && this.business.isExchangeApproved())
            mbCardAcceptedText.setVisibility(View.VISIBLE);
        else
            mbCardAcceptedText.setVisibility(View.GONE);

        // Row visibilities may have changed between GONE and VISIBLE, so the header is measured
        // again.
        requestLayout();
    }

    public Location getBusiness() { return business; }
}
