/*
 * Shows a title, a message and up to two buttons, all given as string resource ids. setTextValues
 * stores the ids and applies them at once if the views exist; onActivityCreated applies the stored
 * ids again, so values set before the view was built still show. A button id of 0 hides that
 * button. A button tap runs its callback, if one is set, and does not dismiss the dialog.
 */
package com.galrelor.views.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.fragments.custom.MBDialogFragment;

public class GradientTitleDialog extends MBDialogFragment {
    private TextView tv_title;
    private TextView tv_message;
    private TextView btn_orange;
    private TextView btn_done;

    /**
     * These hold string resource ids, not text; 0 for a button means that button is hidden.
     */
    private int titleText;
    private int messageText;
    private int button1Text;
    private int button2Text;

    private TaskCallback button1Callback;
    private TaskCallback button2Callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_gradient_title, container, false);

        tv_title    = (TextView) v.findViewById(R.id.dialog_gradient_title);
        tv_message  = (TextView) v.findViewById(R.id.dialog_gradient_message);
        btn_orange  = (TextView) v.findViewById(R.id.dialog_gradient_button_1);
        btn_done    = (TextView) v.findViewById(R.id.dialog_gradient_button_2);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        fixDialogForWidth();

        btn_orange.setOnClickListener(v -> {
            // Tapping a button that has no callback does nothing.
            if (button1Callback != null) {
                button1Callback.onTaskComplete();
            }
        });

        btn_done.setOnClickListener(v -> {
            if (button2Callback != null) {
                button2Callback.onTaskComplete();
            }
        });

        // Applies values stored by an earlier setTextValues call, made before the views existed.
        setTextValues(titleText, messageText, button1Text, button2Text);
    }

    public void setTextValues(int title, int message, int b1, int b2) {
        titleText   = title;
        messageText = message;
        button1Text = b1;
        button2Text = b2;

        // Before onCreateView the ids are only stored; tv_title stands for all four views being
        // ready.
        if (tv_title != null) {
            tv_title.setText(title);
            tv_message.setText(message);

            // For example, setTextValues(t, m, id, 0) shows button 1 with that text and sets
            // button 2 to GONE.
            if (b1 != 0) {
                btn_orange.setText(b1);
            }

            if (b2 != 0) {
                btn_done.setText(b2);
            }

            btn_orange.setVisibility((b1 == 0) ? View.GONE : View.VISIBLE);
            btn_done.setVisibility((b2 == 0) ? View.GONE : View.VISIBLE);
        }
    }

    public void setButton1Callback(TaskCallback cb) {
        button1Callback = cb;
    }

    public void setButton2Callback(TaskCallback cb) {
        button2Callback = cb;
    }
}
