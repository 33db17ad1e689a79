/*
 * Lets the user pick a design image and a send date for the gift card the flow contract has
 * selected, and shows its credit value in the business's locale. When next is tapped, the choices
 * go to onGiftCardStyleSelected. onViewCreated requires a contract and reads the cart item and
 * location from it. It fills a horizontal image list whose selection listener records the image
 * value and URL, and defaults the send date to tomorrow at midnight. Tapping the date opens a
 * DatePickerDialog bounded to between one day and two years ahead. onDateSet stores the chosen day
 * at midnight, and updateDateString labels it today, tomorrow or a formatted date.
 */
package com.galrelor.connect.giftcards;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrelor.android.api.sales.model.pos.GiftCardImageSize;
import com.galrelor.android.api.sales.model.pos.cart.CartItem;
import com.galrelor.connect.R;
import com.galrelor.connect.adapters.GiftCardImageRecyclerAdapter;
import com.galrelor.connect.fragments.ActivityContractFragment;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.CalendarUtils;
import com.galrelor.connect.utils.PaymentUtils;
import com.galrelor.connect.utils.TimeUtils;
import com.galrelor.domain.Location;
import com.galrelor.domain.pos.util.CartItemUtil;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.List;

public class GiftCardStyleEditorFragment extends ActivityContractFragment<GiftCardSelectionFlowContract> implements DatePickerDialog.OnDateSetListener {

    public static GiftCardStyleEditorFragment newInstance() {
        return new GiftCardStyleEditorFragment();
    }

    /**
     * Upper bound for the date picker, in years from now.
     */
    private static final int MAX_FUTURE_GIFT_CARD_SENDDATE_IN_YEARS = 2;
    private Location location;
    /**
     * Stays 0, with the URL null, until an image is tapped, and next sends those defaults in that
     * case.
     */
    private int selectedGiftCardImageValue;
    private String selectedGiftCardImgUrl;
    /**
     * Always set before updateDateString runs: first to tomorrow in onViewCreated, then by
     * onDateSet.
     */
    private Calendar selectedDate;
    private CartItem cartItem;

    private TextView sendDateText;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_gift_card_style_value, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        GiftCardSelectionFlowContract contract = getContract();

        if (contract == null) {
            throw new IllegalStateException("No valid contract");
        }

        // Later callbacks (date picker, value text, next button) read these, so they are kept in
        // fields.
        cartItem = contract.getSelectedGiftCard();
        location = contract.getBusiness();

        String giftCardTitle = cartItem.getItem().getName();
        contract.setTitle(giftCardTitle, false);

        RecyclerView recyclerList = ((RecyclerView) view.findViewById(R.id.gift_card_image_selector_recycler));
        recyclerList.setHasFixedSize(true);
        // Horizontal, non-reversed list of the cart item's small image URLs.
        recyclerList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        List<String> giftCardList = CartItemUtil.getGiftCardImageUrls(cartItem, GiftCardImageSize.SMALL);

        GiftCardImageRecyclerAdapter adapter = new GiftCardImageRecyclerAdapter(giftCardList);
        recyclerList.setAdapter(adapter);
        adapter.setOnItemSelectedListener((position, imgUrl) -> {
            // The image value is looked up on the cart item by list position, not taken from the
            // URL.
            selectedGiftCardImageValue = CartItemUtil.getGiftCardImageValue(cartItem, position);
            selectedGiftCardImgUrl = imgUrl;
        });

        sendDateText = view.findViewById(R.id.gc_date_text);
        sendDateText.setOnClickListener(v -> showDatePickerDialog());

        // Default send date is now plus one day, passed through setToMidnight, so 15:30 today
        // becomes 00:00 tomorrow.
        Calendar initDate = Calendar.getInstance();
        initDate.add(Calendar.DAY_OF_YEAR, 1);
        CalendarUtils.setToMidnight(initDate);
        selectedDate = initDate;
        updateDateString();

        TextView giftCardValueText = view.findViewById(R.id.gc_value_text);
        // The credit amount is converted to double and formatted as currency for the location's
        // locale.
        giftCardValueText.setText(PaymentUtils.getFormattedCurrency(CartItemUtil.getGiftCardCreditAmount(cartItem.getItem()).doubleValue(), location.getLocale()));

        view.findViewById(R.id.gift_card_form_next_button).setOnClickListener(v -> {
            AnalyticsUtils.logEvent("(Giftcards) | Entered recipient info");
            getContract().onGiftCardStyleSelected(
                    selectedDate,
                    selectedGiftCardImageValue,
                    selectedGiftCardImgUrl,
                    cartItem);
        });

        // hack to reuse location header
        View locationHeader = view.findViewById(R.id.new_checkout_business_header);
        locationHeader.findViewById(R.id.schedule_button).setVisibility(View.GONE);
        locationHeader.findViewById(R.id.drag_anchor).setVisibility(View.GONE);
        locationHeader.findViewById(R.id.more_options_button).setVisibility(View.GONE);

        ((TextView) locationHeader.findViewById(R.id.business_title))
                .setText(location.getStudioName());

        ((TextView) locationHeader.findViewById(R.id.business_address))
                .setText(location.getAddress());

        Picasso.get()
                .load(location.getStudioImageUrl())
                .fit()
                .centerInside()
                .placeholder(R.drawable.no_biz_logo)
                .error(R.drawable.no_biz_logo)
                .into(((ImageView) locationHeader.findViewById(R.id.business_image)));
    }

    private void showDatePickerDialog() {

        // The picker opens on today's date, read from a Calendar in the location's locale.
        final Calendar initialCalDate = Calendar.getInstance(location.getLocale());
        DatePickerDialog pickerDialog = new DatePickerDialog(getContext(), this,
                initialCalDate.get(Calendar.YEAR),
                initialCalDate.get(Calendar.MONTH),
                initialCalDate.get(Calendar.DAY_OF_MONTH));

        // The minimum is exactly one day from now, not midnight, so at 15:00 it is 15:00 tomorrow.
        final Calendar minSendDate = Calendar.getInstance(location.getLocale());
        // Min 1 day in future
        minSendDate.add(Calendar.DAY_OF_YEAR, 1);
        pickerDialog.getDatePicker().setMinDate(minSendDate.getTimeInMillis());

        // Max 2 years in future
        final Calendar maxSendDate = Calendar.getInstance();
        // Unlike the minimum, the maximum uses the default locale and is passed through
        // setToMidnight.
        maxSendDate.add(Calendar.YEAR, MAX_FUTURE_GIFT_CARD_SENDDATE_IN_YEARS);
        CalendarUtils.setToMidnight(maxSendDate);
        pickerDialog.getDatePicker().setMaxDate(maxSendDate.getTimeInMillis());
        pickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker ignored, int year, int month, int day) {
        // Starts from now in the location's locale and overwrites the date fields. setToMidnight
        // then clears the time, so the result matches the form of the default date.
        Calendar calendar = Calendar.getInstance(location.getLocale());
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        CalendarUtils.setToMidnight(calendar);
        selectedDate = calendar;
        updateDateString();
    }

    private void updateDateString() {
        String dateText;

        Calendar today = Calendar.getInstance();
        // tomorrow may fall in the next year
        Calendar tomorrow = (Calendar) today.clone();
        // On the last day of a year, tomorrow is day 1 of the next year, and the year comparison
        // still matches it.
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);

        // Day-of-year and year must both match, so the same day number in a later year falls
        // through to the formatted branch.
        if (today.get(Calendar.DAY_OF_YEAR) == selectedDate.get(Calendar.DAY_OF_YEAR) &&
                today.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)) {
            dateText = getContext().getString(R.string.today_text);
        } else if (tomorrow.get(Calendar.DAY_OF_YEAR) == selectedDate.get(Calendar.DAY_OF_YEAR) &&
                tomorrow.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)) {
            dateText = getContext().getString(R.string.tomorrow_text);
        } else {
            // Any other date uses the shared localized format, upper-cased.
            dateText = TimeUtils.LOCALIZED_CALENDAR_DATE_FORMAT.format(selectedDate).toUpperCase();
        }

        sendDateText.setText(dateText);
    }
}
