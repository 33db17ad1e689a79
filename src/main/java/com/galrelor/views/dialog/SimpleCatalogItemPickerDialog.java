/*
 * Shows catalog items sorted by lowest price in a full-screen dialog and hands the picked option
 * to a callback before dismissing. Callers store data first with setCatalogItems,
 * setGiftCardTotal, setUseGiftCardChecked and optionally disableGiftCard. onCreateView binds the
 * views, and onActivityCreated builds the adapter from that stored state. A toggle button decides
 * whether the gift card balance goes to the adapter as an amount to apply. updateViews pushes the
 * balance and toggle state into the adapter whenever either changes.
 */
package com.galrelor.views.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.adapters.SimpleCatalogItemRecyclerAdapter;
import com.galrelor.connect.adapters.models.CatalogItemOrPassWrapper;
import com.galrelor.connect.fragments.custom.MBDialogFragment;
import com.galrelor.connect.utils.FamilyAccountsUtilsKt;
import com.galrelor.connect.utils.PaymentUtils;
import com.galrelor.connect.utils.Utils;
import com.galrelor.connect.utils.comparators.CatalogItemLowestPriceComparator;
import com.galrelor.domain.Location;
import com.galrelor.domain.PaymentOptions;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SimpleCatalogItemPickerDialog extends MBDialogFragment {
    private SimpleCatalogItemRecyclerAdapter pricingOptionsListAdapter;
    private View applyGCButton;
    private TextView tv_gcBalance;
    private RecyclerView pricingOptionsRecyclerView;
    private CatalogItem[] _catalogItems;
    private TaskCallback<CatalogItemOrPassWrapper> _callback;
    /**
     * Only seeds the button's initial activated state; once the view exists, updateViews reads the
     * button itself rather than this field.
     */
    private boolean useGiftCardTotal = true;
    private double giftCardTotal;
    private CatalogItemOrPassWrapper currentPassPriceOption;
    private PaymentOptions passOptions;
    private Locale locale;
    private Location location;

    /**
     * Set only by disableGiftCard; it hides the gift card button in onActivityCreated and in
     * updateViews.
     */
    private boolean isGiftCardDisabled = false;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_pricing_options, container, false);

        applyGCButton = rootView.findViewById(R.id.catalog_view_apply_gc_button_container);
        tv_gcBalance = (TextView) rootView.findViewById(R.id.catalog_view_apply_gc_subtext_balance);

        pricingOptionsRecyclerView = rootView.findViewById(R.id.catalog_dialog_recycler);
        pricingOptionsRecyclerView.addItemDecoration(
            new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL)
        );

        // Hidden when the balance is zero or negative or a dependent user is selected;
        // isGiftCardDisabled is applied later, in onActivityCreated.
        applyGCButton.setVisibility((giftCardTotal <= 0 || FamilyAccountsUtilsKt.isDependentUserSelected()) ? View.GONE : View.VISIBLE);

        rootView.findViewById(R.id.close).setOnClickListener(view -> dismiss());

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SimpleCatalogItemRecyclerAdapter.SimpleCatalogItemRecyclerAdapterListener listener =
                this::handleItemClicked;

        pricingOptionsListAdapter = new SimpleCatalogItemRecyclerAdapter(listener);
        // setCatalogItems must run before the dialog reaches this point, because location is
        // dereferenced here.
        pricingOptionsListAdapter.setData(_catalogItems, location.getLocale(), passOptions, getContext());

        // Initial amount comes from the field; later changes are taken from the button state in
        // updateViews.
        pricingOptionsListAdapter.setGiftCardAmount(useGiftCardTotal ? giftCardTotal : 0);

        pricingOptionsListAdapter.setCurrentSelection(currentPassPriceOption);
        pricingOptionsRecyclerView.setAdapter(pricingOptionsListAdapter);

        applyGCButton.setActivated(useGiftCardTotal);
        applyGCButton.setOnClickListener(view -> {
            // Flips the toggle, then updateViews recomputes the amount, e.g. a 25.00 balance
            // toggled off sends 0 to the adapter.
            applyGCButton.setActivated(!applyGCButton.isActivated());
            updateViews();
        });

        // The balance text uses the locale given to setGiftCardTotal, while the adapter uses the
        // location's locale.
        tv_gcBalance.setText(PaymentUtils.getFormattedCurrency(giftCardTotal, locale));
        setDialogWidthHeightRatios(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        
        if(isGiftCardDisabled){
        	applyGCButton.setVisibility(View.GONE);
        }
    }

    private void handleItemClicked(CatalogItemOrPassWrapper priceOption) {
        if (_callback != null) {
            _callback.onTaskComplete(priceOption);
        }

        // Marks this dismissal as a completed choice rather than a cancel.
        setNotCancelled(true);
        dismiss();
    }

    public void setCatalogItems(List<CatalogItem> catalogItems, Location location, PaymentOptions passOptions, CatalogItemOrPassWrapper currentPassPriceOption) {
        // Sorts the caller's list in place; an empty list leaves _catalogItems as it was.
        Collections.sort(catalogItems, new CatalogItemLowestPriceComparator());

        if (!catalogItems.isEmpty()) {
            this._catalogItems = catalogItems.toArray(new CatalogItem[catalogItems.size()]);
        }

        this.currentPassPriceOption = currentPassPriceOption;
        this.passOptions = passOptions;
        this.location = location;
    }

    public void setItemSelectedCallback(TaskCallback<CatalogItemOrPassWrapper> callback) {
        _callback = callback;
    }

    public void setGiftCardTotal(BigDecimal giftCardTotal, Locale locale) {
        // Stores values only when called before the adapter exists, since updateViews does nothing
        // until then.
        this.giftCardTotal = Utils.safeDouble(giftCardTotal);
        this.locale = locale;
        updateViews();
    }

    public void setUseGiftCardChecked(boolean useGiftCardTotal) {
        this.useGiftCardTotal = useGiftCardTotal;
        // The button is null until onCreateView runs, so only the field is kept in that case.
        if (applyGCButton != null) {
            applyGCButton.setActivated(useGiftCardTotal);
        }
    }

    private void updateViews() {
        // The adapter exists only after onActivityCreated, so this guard also ensures the views
        // are bound.
        if (pricingOptionsListAdapter != null) {
            // Unlike the check in onCreateView, this one also honours isGiftCardDisabled.
            applyGCButton.setVisibility((giftCardTotal <= 0 || isGiftCardDisabled || FamilyAccountsUtilsKt.isDependentUserSelected()) ? View.GONE : View.VISIBLE);

            tv_gcBalance.setText(PaymentUtils.getFormattedCurrency(giftCardTotal, locale));
            pricingOptionsListAdapter.setGiftCardAmount(useGiftCardButtonChecked() ? giftCardTotal : 0);
            pricingOptionsListAdapter.notifyDataSetChanged();
        }
    }

    public boolean useGiftCardButtonChecked() {
        // A hidden button counts as unchecked even while activated, so a zero balance always
        // yields an amount of 0.
        return (applyGCButton.getVisibility() == View.VISIBLE) && applyGCButton.isActivated();
    }

    public void disableGiftCard(){
    	this.isGiftCardDisabled=true;
    }
    
}
