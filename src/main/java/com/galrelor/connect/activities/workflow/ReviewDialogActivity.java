package com.galrelor.connect.activities.workflow;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;

import com.galrelor.connect.R;
import com.galrelor.connect.activities.TourActivity;
import com.galrelor.connect.activities.custom.MBCompatActivity;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.MBAuth;
import com.galrelor.domain.ClassTypeVisit;
import com.galrelor.domain.User;
import com.galrelor.views.dialog.EnhanceRateReviewDialog;

/**
 * Hosts the rating dialog for one visit inside a transparent, full-width window, usually opened
 * from a notification.
 */
public class ReviewDialogActivity extends MBCompatActivity {
    private static final String TAG = ReviewDialogActivity.class.getName();

    private ClassTypeVisit visit;
    private int siteID;
    private long visitID;
    private String visitProgramType;
    private String className;
    private String staffName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //StaticInstance.MEMORY_DESTROYED_IF_NULL is used to determine if the app was killed
        StaticInstance.MEMORY_DESTROYED_IF_NULL = new Object();
        super.onCreate(savedInstanceState);
        //If the user logged out, send them to TourActivity
        if (!MBAuth.isLoggedIn()) {
            ToastUtils.show(getString(R.string.review_login_request));
            Intent intent = new Intent(this, TourActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("hasJustLoggedOut", true);
            startActivity(intent);
            return;
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Intent intent = getIntent();

        // With no extras at all, siteID and visitID stay 0. The -1 defaults apply only when a
        // bundle exists but lacks the key. A reminder re-armed after boot carries no program type:
        // its visit is a class's, as the visit built below.
        if (intent != null && intent.getExtras() != null) {
            siteID = intent
                    .getExtras()
                    .getInt("KEY_BUNDLE_SITEID2", -1);

            visitID = intent
                    .getExtras()
                    .getLong("KEY_BUNDLE_VISITID2", -1);

            visitProgramType = intent
                    .getExtras()
                    .getString("KEY_VISIT_PROGRAM_TYPE", ClassTypeVisit.PROGRAM_TYPE_CLASS);

            className = intent
                    .getExtras()
                    .getString("KEY_CLASS_NAME");

            staffName = intent
                    .getExtras()
                    .getString("staffname");
        }

        visit = new ClassTypeVisit(siteID, visitID, className, visitProgramType, staffName);
        // Cancels the visit's notification by its ID cast to int. The cast keeps only the low 32
        // bits of the long.
        notificationManager.cancel((int) visit.SiteVisitID);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Full width with wrap-content height lets the dialog sit over the transparent background.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        User u = MBAuth.getUser();
        if (u == null) {
            //The user logged out, finish this activity
            finish();
        } else {
            // Shown on resume unless already showing. Only a successful review closes the activity.
            boolean shown = getSupportFragmentManager().findFragmentByTag(TAG) instanceof EnhanceRateReviewDialog;
            EnhanceRateReviewDialog dialog = shown
                    ? (EnhanceRateReviewDialog) getSupportFragmentManager().findFragmentByTag(TAG)
                    : EnhanceRateReviewDialog.Companion.newInstance(true);
            dialog.setVisit(visit);
            dialog.setSuccessCallback(review -> finish());
            if (!shown) {
                dialog.show(getSupportFragmentManager(), TAG);
            }
        }
    }
}
