/*
 * Shows an error or message dialog with an optional title, a message, an OK button and an optional
 * cancel button, with texts passed through arguments by the getInstance factories. fetchArguments
 * reads them in onCreateView, and onActivityCreated fills the views and wires the buttons. OK
 * marks positiveButtonClicked, runs finishedCallback and dismisses. onDismiss runs cancelCallback
 * for any other dismissal, but only when cancel text was given. The shown flag, set after a
 * successful show and cleared on dismiss, makes repeated show calls do nothing while the dialog is
 * up.
 */
package com.galrelor.views.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;
import com.galrelor.connect.fragments.custom.MBDialogFragment;

public class GenericErrorDialog extends MBDialogFragment {
    /**
     * The defaults are replaced by fetchArguments, and the title may become null there, which
     * hides the title view.
     */
    private String                  titleString     = "";
    private String                  messageString   = "";

    private TextView vw_dialogTitle;
    private TextView vw_dialogMessage;
    private TextView okButton;
    private TextView cancelButton;

    private TaskCallback            finishedCallback;
    private TaskCallback            cancelCallback;
    /**
     * Lets onDismiss tell a dismissal through OK apart from every other kind of dismissal.
     */
    private boolean                 positiveButtonClicked;

    /**
     * Set only after super.show returns without throwing, and cleared in onDismiss.
     */
    private boolean                 shown           = false;

    private static final String     TAG             = "MBDialog";
    private static final String     TITLE_KEY       = "TITLE";
    private static final String     MESSAGE_KEY     = "MESSAGE";
    private static final String     BUTTON_OK_KEY   = "BUTTON_OK";
    private static final String     BUTTON_CANCEL_KEY   = "BUTTON_CANCEL";

    private String                  buttonOKText;
    private String                  buttonCancelText;

    public static GenericErrorDialog getInstance(String title, String message) {
        // Both button texts are null here, so the dialog shows the default OK label and no cancel
        // button, and it cannot be cancelled.
        return getInstance(title, message, null, null);
    }

    public static GenericErrorDialog getInstance(String title, String message, String buttonOK, String buttonCancel) {
        GenericErrorDialog dialog = new GenericErrorDialog();
        Bundle b = new Bundle();

        b.putString(TITLE_KEY, title);
        b.putString(MESSAGE_KEY, message);
        b.putString(BUTTON_OK_KEY, buttonOK);
        b.putString(BUTTON_CANCEL_KEY, buttonCancel);

        dialog.setArguments(b);
        return dialog;
    }


    public static GenericErrorDialog getInstance(String message, String buttonOK, String buttonCancel) {
        // A null title makes onActivityCreated hide the title view.
        return getInstance(null, message, buttonOK, buttonCancel);
    }

    @Override
    public void show(FragmentManager mgr, String tag) {
        if (shown) return;

        try {
            super.show(mgr, tag);
            shown = true;
        } catch (Exception e) {
            MBLog.e(TAG, "Dialog exception caught.  Message: " + messageString);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Covers the cancel button, the back key and an outside touch, that is, every dismissal
        // except through OK. Without cancel text the callback never runs.
        if (!positiveButtonClicked && buttonCancelText != null) {
            cancelIfListenerAvailable();
        }
        shown = false;
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reading arguments here means a non-null OK text from them replaces any text set earlier
        // through setPositiveButtonText.
        fetchArguments();

        View v = inflater.inflate(R.layout.dialog_generic_error, container, false);

        vw_dialogTitle      = (TextView) v.findViewById(R.id.dialog_generic_title);
        vw_dialogMessage    = (TextView) v.findViewById(R.id.dialog_generic_message);
        okButton            = (TextView) v.findViewById(R.id.generic_dialog_ok_message);
        cancelButton        = (TextView) v.findViewById(R.id.generic_dialog_cancel_message);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The height argument -2 equals the value of WindowManager.LayoutParams.WRAP_CONTENT.
        setDialogWidthHeightRatios(0.8f, -2.0f);

        if (titleString != null) {
            vw_dialogTitle.setText(titleString);
        } else {
            vw_dialogTitle.setVisibility(View.GONE);
        }

        vw_dialogMessage.setText(messageString);
        // A null OK text falls back to the default OK string resource.
        okButton.setText((buttonOKText == null) ? getString(R.string.ok_button_text) : buttonOKText);
        okButton.setOnClickListener(v -> {
                // Set before dismiss so that onDismiss does not also run the cancel callback.
                positiveButtonClicked = true;
                if (finishedCallback != null) {
                    finishedCallback.onTaskComplete();
                }
            dismiss();
        });

        // Cancel text decides both whether the cancel button shows and whether the dialog can be
        // cancelled; without it, the back key and outside touches do not close the dialog.
        if (buttonCancelText != null) {
            setCancelable(true);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(buttonCancelText);
            cancelButton.setOnClickListener(v -> {
                // Only dismisses; the cancel callback runs from onDismiss.
                dismiss();
            });

        } else {
            setCancelable(false);
        }
    }

    private void cancelIfListenerAvailable() {
        if (cancelCallback != null) {
            cancelCallback.onTaskComplete();
        }
    }

    public void setFinishedCallback(TaskCallback finishedCallback) {
        this.finishedCallback = finishedCallback;
    }

    public void setCancelledCallback(TaskCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    /**
     * Must be called before onCreateView to take effect; onActivityCreated reads the field.
     */
    public void setPositiveButtonText(String text) {
        buttonOKText = text;
    }

    private void fetchArguments() {
        Bundle b = getArguments();
        if (b != null) {
            titleString = b.getString(TITLE_KEY);
            messageString = b.getString(MESSAGE_KEY);
            // Bundle.getString with a default returns that default when the key is missing or
            // holds null, so a null OK text from a factory keeps the text set through
            // setPositiveButtonText.
            buttonOKText = b.getString(BUTTON_OK_KEY, buttonOKText);
            buttonCancelText = b.getString(BUTTON_CANCEL_KEY);
        }
    }
}
