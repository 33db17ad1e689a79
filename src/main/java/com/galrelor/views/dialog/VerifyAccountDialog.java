/*
 * Shows a dialog that lets a user resend the account verification email or open a feedback screen.
 * A resend click shows the loading overlay and asks the nested DomainModel to call the user
 * service. DomainModel passes the outcome to the callback registered in onStart, or holds it while
 * no callback is registered, such as between onPause and the next onStart. Either outcome ends
 * with this dialog dismissed, after showing a confirmation dialog or an error toast.
 */
package com.galrelor.views.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.fragments.custom.MBDialogFragment;
import com.galrelor.connect.utils.IntentUtils;
import com.galrelor.connect.utils.SourceUtils;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.http.MbDataService;
import com.galrelor.views.LoadingOverlayWhite;

public class VerifyAccountDialog extends MBDialogFragment {

    private DomainModel domain;

    private View btn_resend;
    private View btn_questions;
    private LoadingOverlayWhite vw_overlay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup contaienr, Bundle savedInstanceState) {
        View rootView =
                inflater.inflate(R.layout.dialog_verify_account, contaienr, false);

        btn_resend = rootView.findViewById(R.id.verification_dialog_resend);
        btn_questions = rootView.findViewById(R.id.verification_dialog_questions);
        vw_overlay = (LoadingOverlayWhite) rootView.findViewById(R.id.verification_dialog_overlay);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The listener reads domain only at click time, so it uses the model that onStart creates.
        btn_resend.setOnClickListener(v -> {
            vw_overlay.show();
            domain.resendVerification();
        });

        btn_questions.setOnClickListener(v -> IntentUtils.feedbackIntent(getActivity()));
    }

    @Override
    public void onStart() {
        super.onStart();

        // The model is created once per fragment instance, so a request sent before a stop and
        // restart still reports to the same model.
        if(this.domain == null) {
            this.domain = new DomainModel(MbDataService.getServiceInstance().loadUserService());
        }

        // Registering here delivers any result that arrived while no callback was registered, and
        // then the dialog is dismissed at once.
        domain.register(result -> {
            // Guards the Boolean against null before unboxing; only true counts as success.
            if (result != null && result) {
                String message = String.format(getActivity().getString(R.string.activation_email_sent_message), MBAuth.getUser().getUsername());

                GenericErrorDialog dialog = GenericErrorDialog.getInstance(
                        getResources().getString(R.string.verify_account_header),
                        message,
                        getResources().getString(R.string.check_email_button_text_fragment),
                        getContext().getString(R.string.later_button_text)
                );
                // Finishing the follow-up dialog opens an email intent so the user can check for
                // the message.
                dialog.setFinishedCallback(o -> IntentUtils.emailIntent(dialog.getActivity()));
                dialog.show(getActivity().getSupportFragmentManager(), GenericErrorDialog.class.getName());
            } else {
                ToastUtils.showServerErrorToast(SourceUtils.source(VerifyAccountDialog.class, "onStart"));

            }
            dismiss();
        });
    }

    @Override
    public void onPause() {
        // Clearing the callback makes results that arrive while paused wait in sentVerification
        // until onStart registers again.
        domain.register(null);
        super.onPause();
    }



    /**
     * Holds the result of a verification request until a callback is registered to receive it.
     */
    static class DomainModel {
        /**
         * Service used to send the resend-verification request.
         */
        private final MbDataService.UserService service;

        private TaskCallback<Boolean> callback;
        /**
         * Pending result; null means nothing is waiting to be delivered.
         */
        private Boolean sentVerification;

        DomainModel(MbDataService.UserService service) {
            this.service = service;
        }

        void register(TaskCallback<Boolean> callback) {
            this.callback = callback;
            // A pending result goes to the new callback, and the slot is then cleared.
            if(sentVerification != null) {
                sendResult(sentVerification);
                sentVerification = null;
            }
        }

        void resendVerification() {
            // The success handler reports true and the failure handler reports false.
            service.resendUserVerificationEmail(v -> sendResult(true), e -> sendResult(false));
        }

        private void sendResult(boolean result) {
            if(this.callback == null) {
                this.sentVerification = result;
            } else {
                this.callback.onTaskComplete(result);
            }
        }
    }
}
