/*
 * Shows a notice about a location's subscription level. The overridden init inflates the layout
 * into this view and caches the header and message text views. setLocation then fills them based
 * on the location's subscription level. Only the ConnectListing level changes anything: it sets
 * the message and shows a call-to-book header when the location has a phone number.
 */
package com.galrelor.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrelor.connect.R;
import com.galrelor.domain.Location;
import com.galrelor.views.custom.MBFrameLayout;

public class SubscriptionLevelView extends MBFrameLayout {

	private TextView tv_header;
	private TextView tv_message;

	private Location _location;

	public SubscriptionLevelView(Context context) {
		super(context);
	}

	public SubscriptionLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SubscriptionLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SubscriptionLevelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void init(LayoutInflater inflater, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		inflater.inflate(R.layout.view_subscription_level, this, true);

		tv_header = (TextView) findViewById(R.id.view_subscription_level_header);
		tv_message = (TextView) findViewById(R.id.view_subscription_level_message);
	}

	/**
	 * Relies on tv_header and tv_message having been found by init. For any level other than
	 * ConnectListing, both views keep whatever text and visibility they already had.
	 */
	public void setLocation(Location location) {
		_location = location;

		switch (location.getSubscriptionLevel()) {
			case ConnectListing:
				tv_message.setText(R.string.subscription_level_message_connectlisting);
				setActionCall(location);
				break;
			default:
				break;
		}
	}

	private void setActionCall(Location location) {
		// TextUtils.isEmpty is true for both null and zero-length strings, so a location with no
		// phone hides the header.
		tv_header.setVisibility(TextUtils.isEmpty(location.getPhone()) ? View.GONE : View.VISIBLE);
		tv_header.setText(R.string.call_to_book_message);
	}
}
