/*
 * A configurable dialog with an optional header, message, up to two buttons, an optional clickable
 * link appended to the message, and a loading overlay. Each text can come from a string resource
 * id or a plain string. Setters called before the views exist only store values, and setText()
 * copies the stored values into the views, from onCreateView and again from onActivityCreated. A
 * resource id greater than zero overrides the stored string, so the string setters reset the id to
 * zero. A button without a callback simply dismisses the dialog.
 */
package com.galrelor.views.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.fragments.custom.MBDialogFragment;
import com.galrelor.views.LoadingOverlayWhite;

public class MaterialOptionDialog extends MBDialogFragment {
    /**
     * Resource ids, where 0 means the matching string field is used instead.
     */
    private int headerRes, messageRes, button1Res, button2Res;
    private String headerString, messageString, button1String, button2String;
    private TaskCallback<DialogFragment> button1Callback, button2Callback;
    /**
     * Invoked from the clickable span at the end of the message.
     */
    private TaskCallback<DialogFragment> clickableLinkCallback;
    private int clickableLinkRes;
    private String clickableLinkString;
    private TextView tv_header, tv_message;
    private View mainContentContainer;
    private LoadingOverlayWhite vw_loading;
    private TextView btn_1, btn_2;
    /**
     * Stored so that a layout choice made before the view exists is applied in onActivityCreated.
     */
    private boolean horizontalStyle;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_material_option, container, false);
        mainContentContainer = view.findViewById(R.id.main_content_container);
        tv_header = view.findViewById(R.id.dialog_material_header);
        tv_message = view.findViewById(R.id.dialog_material_message);
        btn_1 = view.findViewById(R.id.dialog_material_button1);
        btn_2 = view.findViewById(R.id.dialog_material_button2);
        vw_loading = view.findViewById(R.id.dialog_material_loading_container);

        setText(); // call this early, just in case you set the texts before the view got created

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setText(headerRes, messageRes, button1Res, button2Res); // call this again once the view has been fully initialized
        // Without a callback a tap dismisses the dialog; with one, the callback receives this
        // dialog and nothing here dismisses it.
        btn_1.setOnClickListener(v -> {
            if (button1Callback != null) {
                button1Callback.onTaskComplete(MaterialOptionDialog.this);
            } else {
                dismiss();
            }
        });
        btn_2.setOnClickListener(v -> {
            if (button2Callback != null) {
                button2Callback.onTaskComplete(MaterialOptionDialog.this);
            } else {
                dismiss();
            }
        });
        // Reapplies the stored style now that btn_1 and btn_2 are bound.
        setHorizontalButtonStyle(horizontalStyle);
        fixDialogForWidth();
    }

    public MaterialOptionDialog setText(@StringRes int headerRes, @StringRes int messageRes, @StringRes int button1Res, @StringRes int button2Res) {
        this.headerRes = headerRes;
        this.messageRes = messageRes;
        this.button1Res = button1Res;
        this.button2Res = button2Res;

        // tv_header stands in for all the views because onCreateView binds them together, so
        // before that only the fields change.
        if (tv_header != null) {
            setText();
        }
        return this;
    }

    /**
     * Stores the link resource before delegating, because the delegate's setText() reads
     * clickableLinkRes.
     */
    public MaterialOptionDialog setText(@StringRes int headerRes, @StringRes int messageRes, @StringRes int buttonPositiveRes, @StringRes int buttonNegativeRes, @StringRes int clickableLinkRes) {
        this.clickableLinkRes = clickableLinkRes;
        return setText(headerRes, messageRes, buttonPositiveRes, buttonNegativeRes);
    }

    private void setText() {
        // Example: headerRes 0 with headerString "Hi" keeps "Hi", while a headerRes above zero
        // replaces "Hi" with the resolved resource.
        headerString = headerRes > 0 ? getString(headerRes) : headerString;
        messageString = messageRes > 0 ? getString(messageRes) : messageString;
        button1String = button1Res > 0 ? getString(button1Res) : button1String;
        button2String = button2Res > 0 ? getString(button2Res) : button2String;
        clickableLinkString = clickableLinkRes > 0 ? getString(clickableLinkRes) : clickableLinkString;

        // Each text hides its view when null or empty, so a dialog with one button just leaves the
        // other text unset.
        if (TextUtils.isEmpty(headerString)) {
            tv_header.setVisibility(View.GONE);
        } else {
            tv_header.setText(headerString);
            tv_header.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(messageString)) {
            tv_message.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(clickableLinkString)) {
            tv_message.setText(messageString);
            tv_message.setVisibility(View.VISIBLE);
        } else {
            // The link is appended after a space and only that tail is clickable. Message "Terms
            // apply" (11 chars) plus link "Read more" (9 chars) gives 21 chars, so the span covers
            // 12 to 21.
            SpannableString formattedMessageString = new SpannableString(messageString + " " + clickableLinkString);
            formattedMessageString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    clickableLinkCallback.onTaskComplete();
                }
            }, formattedMessageString.length() - clickableLinkString.length(), formattedMessageString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_message.setText(formattedMessageString);
            // LinkMovementMethod lets the span receive taps, and the transparent highlight keeps a
            // colored box from showing on press.
            tv_message.setMovementMethod(LinkMovementMethod.getInstance());
            tv_message.setHighlightColor(Color.TRANSPARENT);
            tv_message.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(button1String)) {
            btn_1.setVisibility(View.GONE);
        } else {
            btn_1.setText(button1String);
            btn_1.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(button2String)) {
            btn_2.setVisibility(View.GONE);
        } else {
            btn_2.setText(button2String);
            btn_2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Before the view exists, the string is stored and headerRes cleared so that setText() uses
     * it. Afterwards the view is updated directly, and an empty value hides it without touching
     * the stored fields.
     */
    public MaterialOptionDialog setHeaderText(String message) {
        if (tv_header == null) {
            headerRes = 0;
            headerString = message;
        } else if (TextUtils.isEmpty(message)) {
            tv_header.setVisibility(View.GONE);
        } else {
            tv_header.setText(message);
        }
        return this;
    }

    /**
     * Same store-or-apply split as setHeaderText, for the message; the live path sets plain text
     * without the clickable link.
     */
    public MaterialOptionDialog setMessageText(String message) {
        if (tv_message == null) {
            messageRes = 0;
            messageString = message;
        } else if (TextUtils.isEmpty(message)) {
            tv_message.setVisibility(View.GONE);
        } else {
            tv_message.setText(message);
        }
        return this;
    }

    /**
     * Maps to btn_2. The callback is replaced even when buttonText is empty. The live path
     * upper-cases the text, while a stored text is later shown as given by setText().
     */
    public MaterialOptionDialog setNegativeButton(String buttonText, TaskCallback<DialogFragment> callback) {
        button2Callback = callback;
        if (btn_2 == null) {
            button2Res = 0;
            button2String = buttonText;
        } else if (!TextUtils.isEmpty(buttonText)) {
            btn_2.setVisibility(View.VISIBLE);
            btn_2.setText(buttonText.toUpperCase());
        } else {
            btn_2.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Maps to btn_1, with the same store-or-apply rules as setNegativeButton.
     */
    public MaterialOptionDialog setPositiveButton(String buttonText, TaskCallback<DialogFragment> callback) {
        button1Callback = callback;
        if (btn_1 == null) {
            button1Res = 0;
            button1String = buttonText;
        } else if (!TextUtils.isEmpty(buttonText)) {
            btn_1.setVisibility(View.VISIBLE);
            btn_1.setText(buttonText.toUpperCase());
        } else {
            btn_1.setVisibility(View.GONE);
        }
        return this;
    }

    public MaterialOptionDialog setButton1Callback(TaskCallback<DialogFragment> callback) {
        button1Callback = callback;
        return this;
    }

    public MaterialOptionDialog setButton2Callback(TaskCallback<DialogFragment> callback) {
        button2Callback = callback;
        return this;
    }

    public MaterialOptionDialog setClickableLinkCallback(TaskCallback<DialogFragment> callback) {
        clickableLinkCallback = callback;
        return this;
    }

    /**
     * Horizontal: both buttons wrap content on one row below the message, with btn_2 left of btn_1
     * and bottom-aligned with it. Vertical: both take full width and btn_2 sits under btn_1. Only
     * the flag is stored while the views are unbound.
     */
    public MaterialOptionDialog setHorizontalButtonStyle(boolean isHorizontal) {
        horizontalStyle = isHorizontal;
        if (btn_1 != null) {
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(isHorizontal ? RelativeLayout.LayoutParams.WRAP_CONTENT : RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.BELOW, R.id.dialog_material_message);
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            btn_1.setLayoutParams(params1);
            btn_1.setGravity(Gravity.RIGHT);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(isHorizontal ? RelativeLayout.LayoutParams.WRAP_CONTENT : RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (isHorizontal) {
                params2.addRule(RelativeLayout.LEFT_OF, R.id.dialog_material_button1);
                params2.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.dialog_material_button1);
                params2.addRule(RelativeLayout.BELOW, R.id.dialog_material_message);
            } else {
                params2.addRule(RelativeLayout.BELOW, R.id.dialog_material_button1);
            }
            btn_2.setLayoutParams(params2);
            btn_2.setGravity(Gravity.RIGHT);
        }
        return this;
    }

    /**
     * Needs bound views; hides the main content so the overlay replaces it until hideLoading()
     * runs.
     */
    public void setLoading(@StringRes final int stringRes) {
        vw_loading.show(stringRes);
        mainContentContainer.setVisibility(View.GONE);
    }

    public void setLoading() {
        vw_loading.show(null);
        mainContentContainer.setVisibility(View.GONE);
    }

    /**
     * Undoes either setLoading variant.
     */
    public void hideLoading() {
        vw_loading.hide();
        mainContentContainer.setVisibility(View.VISIBLE);
    }
}
