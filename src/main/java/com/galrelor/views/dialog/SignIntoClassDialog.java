/*
 * Signs the client into a class at the given site behind a loading overlay, and cannot be
 * cancelled until the request returns. On success it shows a confirmation, logs an analytics
 * event, marks favorites as changed, hides the overlay and closes itself three seconds later. On
 * failure it shows a server error toast and closes at once.
 */
package com.galrelor.views.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrelor.connect.R;
import com.galrelor.connect.fragments.custom.MBDialogFragment;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.SourceUtils;
import com.galrelor.connect.utils.ToastType;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.data.services.MBStaticCache;
import com.galrelor.data.services.http.MbDataService;
import com.galrelor.views.LoadingOverlayWhite;

public class SignIntoClassDialog extends MBDialogFragment {

    private LoadingOverlayWhite vw_loading;
    private TextView tv_mainSuccess;

    /**
     * Arguments go into the fragment's Bundle, so they are still present if the dialog is
     * recreated.
     */
    public static SignIntoClassDialog newInstance(int siteId, String className) {
        SignIntoClassDialog dialog = new SignIntoClassDialog();
        Bundle args = new Bundle();
        args.putInt("KEY_SITE_ID", siteId);
        args.putString("KEY_CLASS_NAME", className);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_sign_into_class, container, false);
        vw_loading = (LoadingOverlayWhite) v.findViewById(R.id.dialog_sign_into_class_loading);
        tv_mainSuccess = (TextView) v.findViewById(R.id.dialog_sign_into_class_oktext);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setCancelable(false);
        final int siteId = getArguments().getInt("KEY_SITE_ID");
        final String className = getArguments().getString("KEY_CLASS_NAME", "");
        MbDataService.getServiceInstance().loadClassService().signClientIntoClass(siteId, results -> {
            // More than one result is reported as the class plus extra ones: 3 results give a
            // quantity and count of 2. Fewer results, or null, show the single sign-in text.
            if (results != null && results.length > 1) {
                tv_mainSuccess.setText(tv_mainSuccess.getResources().getQuantityString(R.plurals.you_are_signed_in_multiple, results.length - 1, className, results.length - 1));
            } else {
                tv_mainSuccess.setText(R.string.signed_in_text_dialog);
            }

            AnalyticsUtils.logEvent("User signed in to classes", "Site ID", siteId, "Multiple", results != null && results.length > 1);

            MBStaticCache.getInstance().setFavoritesChanged(true);
            // Cancelling is allowed again only once the request has finished.
            setCancelable(true);
            vw_loading.setVisibility(View.GONE);
            // After the delay, the fragment manager check skips the dismiss if the fragment has
            // been detached in the meantime, and the state-loss variant still closes the dialog
            // after its state has been saved.
            tv_mainSuccess.postDelayed(() -> {
                if (getFragmentManager() != null) {
                    dismissAllowingStateLoss();
                }
            }, 3000L);
        }, volleyError -> {
            ToastUtils.showAndTrack(vw_loading.getResources().getString(R.string.error_signing_into_class), ToastType.SERVER, SourceUtils.source(SignIntoClassDialog.class, "signClientIntoClass"), volleyError);
            if (getFragmentManager() != null) {
                dismissAllowingStateLoss();
            }
        });

    }
}
