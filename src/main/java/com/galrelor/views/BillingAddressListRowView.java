/*
 * Shows one billing address as three text lines beside a checkbox image, for lists where the user
 * picks an address. setText finds the country whose code matches the item's country in the cached
 * country list. It then passes the address parts to AddressUtil.getAddressLines and copies the
 * first three resulting lines into the text views. The checked state is held only in the checkbox
 * image's activated flag, which all three Checkable methods read or write.
 */
package com.galrelor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelor.android.api.sales.model.payments.BillingInfoItem;
import com.galrelor.connect.R;
import com.galrelor.connect.common.utilities.AddressUtil;
import com.galrelor.data.services.MbCacheService;
import com.galrelor.domain.WorldRegionCountry;

import java.util.List;

import kotlin.collections.CollectionsKt;

public class BillingAddressListRowView extends LinearLayout implements Checkable {
    private TextView mStreetAddressTextView;
    private TextView mCityStateZipTextView;
    private TextView mCountryTextView;
    private ImageView mCheckbox;

    public BillingAddressListRowView(Context context) {
        this(context, null);
    }

    public BillingAddressListRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so this is the one place that inflates the layout and
     * caches the views.
     */
    public BillingAddressListRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.view_billing_address_listrow, this, true);
        mCheckbox = findViewById(R.id.select_billing_address_checkbox);
        mStreetAddressTextView = findViewById(R.id.street_address);
        mCityStateZipTextView = findViewById(R.id.city_state_zip);
        mCountryTextView = findViewById(R.id.country);
    }

    public void setText(BillingInfoItem billingInfoItem) {
        // The country is matched by code equality; when no cached country matches, null is passed
        // in place of a country name.
        WorldRegionCountry country = CollectionsKt.firstOrNull(MbCacheService.get().getCachedCountries(), place -> place.getCode().equals(billingInfoItem.getCountry()));
        List<String> addressLines = AddressUtil.getAddressLines(
                getResources(),
                billingInfoItem.getStreetAddress(),
                billingInfoItem.getCity(),
                billingInfoItem.getState(),
                billingInfoItem.getPostalCode(),
                (country != null ? country.toString() : null));

        // Indexes 0, 1 and 2 are read directly, so this depends on getAddressLines returning at
        // least three lines.
        mStreetAddressTextView.setText(addressLines.get(0));
        mCityStateZipTextView.setText(addressLines.get(1));
        mCountryTextView.setText(addressLines.get(2));
    }

    @Override
    public void setChecked(boolean isChecked) {
        // There is no separate field for the checked state; isChecked reads the activated flag
        // back, so the two cannot drift apart.
        mCheckbox.setActivated(isChecked);
    }

    @Override
    public boolean isChecked() {
        return mCheckbox.isActivated();
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}
