/*
 * Dialog that collects a number typed on an on-screen number pad and hands the text to a submit
 * callback. Each setter stores its value in a field and, when the view already exists, also
 * applies it, and onActivityCreated applies all stored values once the views are found. Pad
 * presses and backspace reach the EditText as synthetic key events, so the EditText itself edits
 * at the cursor. Keys hidden before the pad exists wait in a queue until onActivityCreated.
 */
package com.galrelor.views.dialog.lib;

import android.os.Bundle;
import android.text.InputType;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.fragments.custom.MBDialogFragment;
import com.galrelor.views.lib.NumberEntryView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NumberEntryDialog extends MBDialogFragment {
    private TaskCallback<String> successCallback;


    private String headerText;
    private String subHeaderText;
    private String successButtonText;
    private String cancelButtonText;
    private String numberFieldPrependedText;
    /**
     * Null means no length limit.
     */
    private Integer maxChars;

    private NumberEntryView vw_numEntry;
    private TextView headerTextView;
    private TextView subHeaderTextView;
    private TextView currencyTextView;
    private EditText et_number;
    private View btn_backSpace;
    private TextView btn_enter;
    private TextView btn_cancel;

    /**
     * Key codes to hide, queued while the number pad does not exist yet.
     */
    private List<Integer> keyCodesToHide = new ArrayList<>();
    private View vw_loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =
                inflater.inflate(R.layout.dialog_number_entry, container, false);

        headerTextView = (TextView) rootView.findViewById(R.id.dialog_number_entry_header);
        subHeaderTextView = (TextView) rootView.findViewById(R.id.dialog_number_entry_subheader);
        currencyTextView = (TextView) rootView.findViewById(R.id.dialog_number_entry_currency_symbol);
        et_number = (EditText) rootView.findViewById(R.id.dialog_number_entry_edittext);
        et_number.setRawInputType(InputType.TYPE_CLASS_TEXT);
        et_number.setTextIsSelectable(true);
        vw_numEntry = (NumberEntryView) rootView.findViewById(R.id.dialog_number_entry_digits);
        btn_backSpace = rootView.findViewById(R.id.dialog_number_entry_backspace);

        btn_enter = (TextView) rootView.findViewById(R.id.dialog_number_entry_enter);
        btn_cancel = (TextView) rootView.findViewById(R.id.dialog_number_entry_cancel);
        vw_loading = rootView.findViewById(R.id.dialog_number_entry_loading);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Re-applies values set before the views existed; a null header or subheader hides its
        // view.
        setHeaderText(headerText);
        setSubHeaderText(subHeaderText);

        if(numberFieldPrependedText != null) {
            currencyTextView.setText(numberFieldPrependedText);
            currencyTextView.setVisibility(View.VISIBLE);
        }

        vw_numEntry.setNumberPressedCallback(new TaskCallback<Integer>() {
            @Override
            public void onTaskComplete(Integer id) {
                // With maxChars 4, text "123" (length 3) takes one more digit, while "1234"
                // ignores the press.
                if (maxChars == null || et_number.getText().length() < maxChars) {
                    // A down and an up event make a full key press, so the EditText inserts the
                    // digit for key code id.
                    et_number.dispatchKeyEvent(new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, id, 0));
                    et_number.dispatchKeyEvent(new KeyEvent(0L, 0L, KeyEvent.ACTION_UP, id, 0));
                    vw_numEntry.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                }
            }
        });

        btn_backSpace.setOnClickListener(v -> {
            // KEYCODE_DEL removes one character, as a hardware delete key would.
            et_number.dispatchKeyEvent(new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0));
            et_number.dispatchKeyEvent(new KeyEvent(0L, 0L, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL, 0));
            btn_backSpace.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        });

        btn_backSpace.setOnLongClickListener(v -> {
            // A long press clears the whole field.
            et_number.setText("");
            btn_backSpace.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            return true;
        });

        if(cancelButtonText != null) {
            btn_cancel.setText(cancelButtonText);
        }

        if(successButtonText != null) {
            // Applied through the setter, so the stored value and the button text stay the same.
            setSuccessButtonText(successButtonText);
        }

        btn_cancel.setOnClickListener(v -> dismiss());
        btn_enter.setOnClickListener(v -> {
            // Enter marks the dialog as not cancelled and passes the current text on, but does not
            // dismiss; the callback owner decides when to close.
            setNotCancelled(true);
            if(successCallback != null) {
                successCallback.onTaskComplete(et_number.getText().toString());
            }
        });

        // Hides every key queued by showHideKey before the pad existed.
        for(int code : keyCodesToHide) {
            vw_numEntry.showHideView(code, false);
        }
    }

    public void setSubmitCallback(TaskCallback<String> submitCallback) {
        this.successCallback = submitCallback;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
        if(this.headerTextView != null) {
            this.headerTextView.setText(headerText);
            this.headerTextView.setVisibility(headerText == null ? View.GONE : View.VISIBLE);
        }
    }

    public void setSubHeaderText(String subHeaderText) {
        this.subHeaderText = subHeaderText;
        if(this.subHeaderTextView != null) {
            this.subHeaderTextView.setText(subHeaderText);
            this.subHeaderTextView.setVisibility(subHeaderText == null ? View.GONE : View.VISIBLE);
        }

    }

    public void setSuccessButtonText(String successButtonText) {
        this.successButtonText = successButtonText;
        if(this.btn_enter != null) {
            this.btn_enter.setText(successButtonText);
        }
    }

    /**
     * Only stored; the cancel button reads it in onActivityCreated, so set it before then.
     */
    public void setCancelButtonText(String cancelButtonText) {
        this.cancelButtonText = cancelButtonText;
    }

    /**
     * Only stored; shown before the number field in onActivityCreated, so set it before then.
     */
    public void setNumberFieldPrependedText(String numberFieldPrependedText) {
        this.numberFieldPrependedText = numberFieldPrependedText;
    }

    /**
     * Before the number pad exists, a key to hide is queued in keyCodesToHide; showing it dequeues it.
     */
    public void showHideKey(int key, boolean show) {
        if(vw_numEntry != null) {
            vw_numEntry.showHideView(key, show);
        } else if(show) {
            // Passing a collection removes every queued copy of the key code, whereas
            // List.remove(int) would remove by index; a queue of [7, 7, 9] becomes [9] for key 7.
            keyCodesToHide.removeAll(Collections.singletonList(key));
        } else {
            keyCodesToHide.add(key);
        }
    }

    /**
     * Does nothing before the views exist, since the state is not stored. INVISIBLE keeps the
     * loading view's layout space, and Enter is disabled while loading.
     */
    public void setLoading(boolean loading) {
        if(vw_loading != null) {
            vw_loading.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        }

        if(btn_enter != null) {
            btn_enter.setEnabled(!loading);
        }
    }

    public void setMaxChars(int maxChars) {
        this.maxChars = maxChars;
    }
}
