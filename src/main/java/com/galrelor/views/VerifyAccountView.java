/*
 * Shows an account-verification prompt with a button that resends the verification email and a
 * feedback link. Each constructor calls initialize, which inflates the layout, finds the views and
 * wires both click listeners. Tapping resend disables the button and asks the user service to
 * resend the email. On success it shows a dialog whose positive action opens an email app.
 * setVerifyDescriptionText lets the host replace the description at any time after construction.
 */
package com.galrelor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.utils.IntentUtils;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.http.MbDataService;
import com.galrelor.views.dialog.GenericErrorDialog;

public class VerifyAccountView extends RelativeLayout {
    private TextView resendActivationButton;
    private TextView verifyDescription;


    public VerifyAccountView(Context context) {
        super(context);
        initialize(context);
    }

    public VerifyAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public VerifyAccountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * Inflating with attachToRoot set to true makes this view the layout's parent, so the
     * findViewById calls that follow see its children. They must come after the inflate or they
     * return null.
     */
    private void initialize(Context context){
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.view_upcoming_verify_account, this, true);
        resendActivationButton = findViewById(R.id.resend_activation_email);
        verifyDescription = findViewById(R.id.verify_description);
        // The feedback link only needs a listener, so it is held in a local rather than a field.
        View verifyFeedbackLink = findViewById(R.id.verify_feedback_link);

                                 resendActivationButton.setOnClickListener(v -> {
                                     // The button is disabled before the request so repeated taps
                                     // do not queue more emails. Cancelling the confirmation
                                     // dialog or a failed send re-enables it.
                                     resendActivationButton.setEnabled(false);
                                     MbDataService.getServiceInstance().loadUserService().resendUserVerificationEmail(
                                             result -> {
                                                 // The username is read from MBAuth when the success
                                                 // result arrives, not when the button was tapped,
                                                 // and is inserted into the sent-confirmation
                                                 // message.
                                                 String emailSentMessage = getContext().getString(R.string.activation_email_sent_message, MBAuth.getUser().getUsername());
                                                 GenericErrorDialog dialog = GenericErrorDialog.getInstance(getResources().getString(R.string.verify_account_header),
                                                                                                            emailSentMessage,
                                                                                                            getResources().getString(R.string.check_email_button_text_fragment),
                                                                                                            getContext().getString(R.string.later_button_text));
                                                 // The finished callback runs for the dialog's "check
                                                 // email" action and opens an email intent. Nothing
                                                 // on this path re-enables the resend button.
                                                 dialog.setFinishedCallback(new TaskCallback()
                                                 {
                                                     @Override
                                                     public void onTaskComplete(Object text)
                                                     {
                                                         IntentUtils.emailIntent(getContext());
                                                     }
                                                 });
                                                 dialog.setCancelledCallback(new TaskCallback()
                                                 {
                                                     @Override
                                                     public void onTaskComplete(Object result)
                                                     {
                                                         resendActivationButton.setEnabled(true);
                                                     }
                                                 });
                                                 // The dialog is shown through getContext() cast
                                                 // straight to FragmentActivity, so this view must be
                                                 // created with an activity context of that type. A
                                                 // wrapping context would fail the cast when the
                                                 // request succeeds.
                                                 dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), GenericErrorDialog.class.getName());
                                             }, error -> {
                                                 resendActivationButton.setEnabled(true);
                                             });

                                 });
                                 // Opens the feedback intent using this view's own context.
                                 verifyFeedbackLink.setOnClickListener(verifyFeedbackLinkView -> IntentUtils.feedbackIntent(getContext()));
    }
    /**
     * verifyDescription is found during construction, so this can be called as soon as the view
     * exists.
     */
    public void setVerifyDescriptionText(CharSequence textToSet){
        verifyDescription.setText(textToSet);
    }
}
