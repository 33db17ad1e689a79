/*
 * Shows a fixed dialog about the pay feature: the first button closes it and the second opens the
 * matching help-center article. Registering the second button's callback also starts help-center
 * initialization. If the button is tapped before the help center reports itself initialized, the
 * waiting flag defers opening the article until the init success callback runs. An init failure
 * shows a server-error toast instead.
 */
package com.galrelor.views.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.utils.SourceUtils;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.framework.helpcenter.HelpCenterArticle;
import com.galrelor.framework.helpcenter.MbHelpCenter;

public class MBPayDialog extends GradientTitleDialog {
    /**
     * Set when the learn-more button was tapped before the help center was initialized; read by
     * the init success callback.
     */
    private boolean waiting;

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        setTextValues(R.string.mb_pay_dialog_title, R.string.mb_pay_dialog_message_appt, R.string.ok_button_text, R.string.learn_more);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setButton1Callback(new TaskCallback() {
            @Override
            public void onTaskComplete(final Object param) {
                dismiss();
            }
        });

        setButton2Callback(new TaskCallback() {
            @Override
            public void onTaskComplete(final Object param) {
                if (MbHelpCenter.getInstance().isInitialized()) {
                    startArticleActivity(HelpCenterArticle.MB_PAY);
                } else {
                    waiting = true;
                }
            }
        });
    }

    @Override
    public void setButton2Callback(final TaskCallback button2) {
        // Every call of this override, including the one from onActivityCreated, starts init with
        // the current context.
        super.setButton2Callback(button2);
        MbHelpCenter.getInstance().init(getContext(), new TaskCallback<Void>() {
            @Override
            public void onTaskComplete(final Void param) {
                if (waiting) {
                    startArticleActivity(HelpCenterArticle.MB_PAY);
                }
            }
        }, new TaskCallback<String>() {
            @Override
            public void onTaskComplete(final String param) {
                ToastUtils.showServerErrorToast(SourceUtils.source(MBPayDialog.class, "init"));
            }
        });
    }

    /**
     * Closes this dialog once the article has been requested.
     */
    private void startArticleActivity(final HelpCenterArticle articleId) {
        MbHelpCenter.getInstance().showArticle(getContext(), articleId);
        dismiss();
    }
}
