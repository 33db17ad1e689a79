/*
 * Dialog that shows a message with a call-to-action link and a close control. The message text and
 * action callback are set from outside, and onActivityCreated applies the message to its view and
 * wires both clicks. The action callback runs without closing the dialog; only the close control
 * dismisses it.
 */
package com.galrelor.views.dialog.lib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.fragments.custom.MBDialogFragment;

public class QuickInfoDialog extends MBDialogFragment {
    private TextView tv_message;
    private TextView tv_cta;

    private String _messageText;
    private TaskCallback _ctaOnClick;
    private View close;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup contaienr, Bundle savedInstanceState) {
        View rootView =
                inflater.inflate(R.layout.dialog_quick_info, contaienr, false);

        tv_message = (TextView) rootView.findViewById(R.id.quick_info_message);
        tv_cta = (TextView) rootView.findViewById(R.id.quick_info_cta);
        close = rootView.findViewById(R.id.close);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        fixDialogForWidth();

        tv_cta.setOnClickListener((v) -> {
            if(_ctaOnClick != null) {
                // Called without a result; the dialog stays open.
                _ctaOnClick.onTaskComplete();
            }
        });

        close.setOnClickListener((v) -> dismiss());

        // The message is applied only here, so setMessageText after this point does not change the
        // visible text.
        tv_message.setText(_messageText);
    }

    public void setCTAClickListener(TaskCallback callback) {
        _ctaOnClick = callback;
    }

    public void setMessageText(String message) {
        _messageText = message;
    }
}
