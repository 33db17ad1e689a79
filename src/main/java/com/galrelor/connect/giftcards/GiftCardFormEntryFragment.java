/*
 * Collects a gift card recipient's full name, email (typed twice), subject and personal message,
 * and hands them to the flow contract once validateForm passes. onViewCreated requires a contract
 * and takes the business location from it. It then sets the screen title, binds the views, fills
 * the business header and attaches error-clearing listeners to each input layout. The next button
 * validates every field. On success it logs an analytics event and passes the trimmed name, email
 * and subject, plus the untrimmed message, to onGiftCardFormData. The confirm address is used only
 * for checking.
 */
package com.galrelor.connect.giftcards;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.galrelor.android.util.ValidationUtils;
import com.galrelor.connect.R;
import com.galrelor.connect.addpayment.CenterTextListener;
import com.galrelor.connect.fragments.ActivityContractFragment;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.ViewUtils;
import com.galrelor.data.services.MBAuth;
import com.galrelor.domain.Location;
import com.galrelor.domain.User;
import com.squareup.picasso.Picasso;

public class GiftCardFormEntryFragment extends ActivityContractFragment<GiftCardSelectionFlowContract> {

    public static GiftCardFormEntryFragment newInstance() {
        return new GiftCardFormEntryFragment();
    }

    /**
     * Taken from the contract in onViewCreated; getViews reads it to fill the header, so it must
     * be set before getViews runs.
     */
    private Location location;

    private TextInputLayout fullNameLayout;
    private TextInputLayout emailAddressLayout;
    private TextInputLayout confirmEmailAddressLayout;
    private TextInputLayout subjectLayout;
    private TextInputLayout personalMessageLayout;

    private EditText fullName;
    private EditText emailAddress;
    private EditText confirmEmailAddress;
    private EditText subject;
    private EditText personalMessage;

    /**
     * Loaded once and passed along with every validation error.
     */
    private Drawable hazardIcon;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_gift_card_form_entry, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fails fast, because the header fill, the title and the next button all read the
        // contract.
        if (getContract() == null) {
            throw new IllegalStateException("Cannot connect to null contract");

        }

        hazardIcon = ContextCompat.getDrawable(view.getContext(), R.drawable.hazard);

        location = getContract().getBusiness();

        getContract().setTitle(getString(R.string.recipient_info), false);

        getViews(view);

        // All five input layouts get the same error-clearing watcher and CenterTextListener.
        setupCustomEditText(fullNameLayout);
        setupCustomEditText(emailAddressLayout);
        setupCustomEditText(confirmEmailAddressLayout);
        setupCustomEditText(subjectLayout);
        setupCustomEditText(personalMessageLayout);

        // The message's character counter shows only while that field has focus.
        personalMessage.setOnFocusChangeListener((v, hasFocus) -> {
            personalMessageLayout.setCounterEnabled(hasFocus);
        });
    }

    /**
     * Binds each layout and its EditText, wires the next button and fills the reused business
     * header. Every id looked up here must exist in the inflated layout.
     */
    private void getViews(View view) {

        fullNameLayout = view.findViewById(R.id.gift_card_recipient_full_name);
        fullName = fullNameLayout.getEditText();

        emailAddressLayout = view.findViewById(R.id.gift_card_recipient_email_address);
        emailAddress = emailAddressLayout.getEditText();

        confirmEmailAddressLayout = view.findViewById(R.id.gift_card_recipient_confirm_email_address);
        confirmEmailAddress = confirmEmailAddressLayout.getEditText();

        subjectLayout = view.findViewById(R.id.gift_card_recipient_subject);
        subject = subjectLayout.getEditText();

        personalMessageLayout = view.findViewById(R.id.gift_card_personal_message);
        personalMessage = personalMessageLayout.getEditText();

        view.findViewById(R.id.gift_card_form_next_button).setOnClickListener(v -> {

            // validateForm marks every failing field at once, and nothing is sent unless all
            // checks pass.
            if (validateForm()) {
                AnalyticsUtils.logEvent("(Giftcards) | Entered recipient info");
                // Name, email and subject are trimmed, while the message keeps its whitespace.
                getContract().onGiftCardFormData(
                        fullName.getText().toString().trim(),
                        emailAddress.getText().toString().trim(),
                        subject.getText().toString().trim(),
                        personalMessage.getText().toString()
                );
            }
        });

        // hack to reuse location header
        View locationHeader = view.findViewById(R.id.new_checkout_business_header);
        // Only the header's name, address and logo are used here, so its schedule, drag and
        // more-options controls are hidden.
        locationHeader.findViewById(R.id.schedule_button).setVisibility(View.GONE);
        locationHeader.findViewById(R.id.drag_anchor).setVisibility(View.GONE);
        locationHeader.findViewById(R.id.more_options_button).setVisibility(View.GONE);

        ((TextView) locationHeader.findViewById(R.id.business_title))
                .setText(location.getStudioName());

        ((TextView) locationHeader.findViewById(R.id.business_address))
                .setText(location.getAddress());

        // Picasso shows no_biz_logo while loading and when the URL fails; fit() waits until the
        // ImageView has been measured.
        Picasso.get()
                .load(location.getStudioImageUrl())
                .fit()
                .centerInside()
                .placeholder(R.drawable.no_biz_logo)
                .error(R.drawable.no_biz_logo)
                .into(((ImageView) locationHeader.findViewById(R.id.business_image)));
    }

    /**
     * Puts the username into both email fields so they pass the match check. Returns silently when
     * MBAuth has no user.
     */
    private void prefillFromUser(View view) {
        User user = MBAuth.getUser();

        if (user == null) {
            return;
        }

        fullName.setText(user.getFullName());
        emailAddress.setText(user.getUsername());
        confirmEmailAddress.setText(user.getUsername());
        subject.setText("Generated message");
    }

    /**
     * The layout is captured by the watcher, so any text change clears that layout's error. A
     * layout without an EditText is left untouched.
     */
    private static void setupCustomEditText(TextInputLayout layout) {
        EditText editText = layout.getEditText();

        if (editText == null) {
            return;
        }

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing into a field removes the error validateForm put on it.
                ViewUtils.clearTextLayout(layout);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        CenterTextListener ctl = new CenterTextListener(layout, editText);
        ctl.startListening();
    }

    /**
     * Runs every check without stopping, so all failing fields show errors together. Each failure
     * calls requestFocus, so the last failing check keeps focus. Checks run from subject first to
     * full name last, so an empty full name always takes focus.
     */
    public boolean validateForm() {

        boolean isValid = true;

        if (TextUtils.isEmpty(subject.getText())) {
            ViewUtils.showTextLayoutError(subjectLayout, getString(R.string.error_field_required), hazardIcon);
            subject.requestFocus();
            isValid = false;
        }

        // Make sure email text field contains a valid email, and matches what's in the confirm box.
        if (!ValidationUtils.isValidEmail(confirmEmailAddress.getText().toString())) {
            ViewUtils.showTextLayoutError(confirmEmailAddressLayout, getString(R.string.error_invalid_email), hazardIcon);
            confirmEmailAddress.requestFocus();
            isValid = false;
        }

        // Both sides are trimmed and compared ignoring case, so a trailing space or different
        // letter case does not count as a mismatch.
        if (!emailAddress.getText().toString().trim().equalsIgnoreCase(confirmEmailAddress.getText().toString().trim())) {
            ViewUtils.showTextLayoutError(confirmEmailAddressLayout, getString(R.string.error_emails_do_not_match), hazardIcon);
            confirmEmailAddress.requestFocus();
            isValid = false;
        }

        if (!ValidationUtils.isValidEmail(confirmEmailAddress.getText().toString())) {
            ViewUtils.showTextLayoutError(confirmEmailAddressLayout, getString(R.string.error_invalid_email), hazardIcon);
            confirmEmailAddress.requestFocus();
            isValid = false;
        }

        // Several checks write to the confirm layout; for an empty confirm field this required
        // message is written last.
        if (TextUtils.isEmpty(confirmEmailAddress.getText())) {
            ViewUtils.showTextLayoutError(confirmEmailAddressLayout, getString(R.string.error_field_required), hazardIcon);
            confirmEmailAddress.requestFocus();
            isValid = false;
        }

        // The address is trimmed before this check, unlike the confirm-address checks above.
        if (!ValidationUtils.isValidEmail(emailAddress.getText().toString().trim())) {
            ViewUtils.showTextLayoutError(emailAddressLayout, getString(R.string.error_invalid_email), hazardIcon);
            emailAddress.requestFocus();
            isValid = false;
        }

        if (TextUtils.isEmpty(emailAddress.getText().toString().trim())) {
            ViewUtils.showTextLayoutError(emailAddressLayout, getString(R.string.error_field_required), hazardIcon);
            emailAddress.requestFocus();
            isValid = false;
        }

        if (TextUtils.isEmpty(fullName.getText().toString().trim())) {
            ViewUtils.showTextLayoutError(fullNameLayout, getString(R.string.error_field_required), hazardIcon);
            fullName.requestFocus();
            isValid = false;
        }

        return isValid;
    }
}
