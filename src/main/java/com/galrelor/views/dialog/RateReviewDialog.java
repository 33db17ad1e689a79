/*
 * Shows a dialog where the signed-in user rates a visit with stars and optional text, either
 * creating a review or editing or deleting one already held in the static rating cache. The visit
 * is supplied through setVisit, which may run before the views exist. onActivityCreated calls it
 * again to fill the views and then wires the buttons, so a dialog with no visit or no user
 * dismisses itself at once. Saves and deletes go through RateReviewViewModel, whose success
 * observer records the submitted review and closes the dialog. On every dismiss, visitReview is
 * handed to the success callback, so callers get the final review, or null after a delete.
 */
package com.galrelor.views.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.util.api.model.ProgramType;
import com.galrelor.connect.R;
import com.galrelor.connect.fragments.custom.MBDialogFragment;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.ExtensionFunctionsKt;
import com.galrelor.connect.utils.KeyboardUtils;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.SourceUtils;
import com.galrelor.connect.utils.TimeUtils;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.MBStaticCache;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.BaseVisit;
import com.galrelor.domain.Rating;
import com.galrelor.domain.User;
import com.galrelor.domain.apiModels.VisitReview;
import com.galrelor.views.CustomRatingBar;
import com.galrelor.views.dialog.viewmodels.RateReviewViewModel;
import com.galrelor.views.dialog.viewmodels.RateReviewViewModelFactory;
import com.squareup.picasso.Picasso;

public class RateReviewDialog extends MBDialogFragment {

    public static final String REVIEW_DIALOG_TAG = "ReviewDialog";

    /**
     * Window in milliseconds handed to the submit button's debounce click listener.
     */
    private static final long REVIEW_SUBMIT_DEBOUNCE_TIME = 1500;
    private static final String DELETE_DIALOG_TAG = "DELETE REVIEW DIALOG";
    private static final float MAX_DIMEN_RATIO = .92f;
    /**
     * Used only for the remaining-characters label; nothing in this class trims the text to it.
     */
    private static final int MAX_CHARS = 500;

    private EditText et_message;
    private TextView tv_header;
    private TextView tv_reviewName;
    private TextView tv_locationName;
    private TextView tv_dateStaff;
    private TextView tv_userName;
    private ImageView img_userImage;
    private CustomRatingBar vw_ratingBar;
    private TextView tv_remainingChars;
    private TextView tv_ratingCaption;

    //buttons
    private View btn_submit;
    private View btn_cancel;
    private View btn_delete;

    private CheckBox askCheckbox;
    /**
     * Set only by getInstance; while false, the checkbox views stay null and are skipped by the
     * null checks in expandDialog, onActivityCreated and onDismiss.
     */
    private boolean showAskContainer = false;
    private View checkboxContainer;

    /**
     * Views shown or hidden together by expandDialog; the checkboxContainer slot is null unless
     * the ask container was requested.
     */
    private View[] expandableViews;
    private BaseVisit visit;
    /**
     * Review already cached for this visit; when it is non-null, submit updates instead of adding,
     * and delete asks for confirmation before calling the view model.
     */
    private Rating rating;

    //allows external entities to subscribe to what the user did
    private TaskCallback<VisitReview> successCallback;
    /**
     * Review reported to successCallback on dismiss: set from the cached rating in setVisit,
     * replaced by pendingReview after a successful save, and cleared to null by a delete.
     */
    private VisitReview visitReview;
    /**
     * Review built on the latest submit, held until the view model reports success.
     */
    private VisitReview pendingReview;

    private RateReviewViewModel viewModel;

    public static RateReviewDialog getInstance(boolean showAskContainer) {
        RateReviewDialog rateReviewDialog = new RateReviewDialog();
        rateReviewDialog.showAskContainer = showAskContainer;
        return rateReviewDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The window resizes when the soft keyboard opens instead of being covered by it.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_rate_review, container, false);

        RateReviewViewModelFactory rateReviewViewModelFactory = new RateReviewViewModelFactory(ServiceLocator.getUserRepository(), this, null);
        // Scoped to this fragment through ViewModelProvider; the error observer shows a
        // server-error toast and the success observer passes the result to displayAndDismiss.
        viewModel = new ViewModelProvider(this, rateReviewViewModelFactory).get(RateReviewViewModel.class);
        viewModel.getError().observe(this, anyErrorOccurred -> ToastUtils.showServerErrorToast(SourceUtils.source(RateReviewDialog.class, "getError")));
        viewModel.getSuccess().observe(this, this::displayAndDismiss);

        tv_header = v.findViewById(R.id.dialog_rate_review_header);
        tv_reviewName = v.findViewById(R.id.dialog_review_name);
        tv_locationName = v.findViewById(R.id.dialog_review_location);
        tv_dateStaff = v.findViewById(R.id.dialog_review_date_staff);
        tv_userName = v.findViewById(R.id.dialog_review_user_name);
        img_userImage = v.findViewById(R.id.dialog_review_user_profile_image);
        vw_ratingBar = v.findViewById(R.id.dialog_review_rating);
        et_message = v.findViewById(R.id.dialog_review_text);
        tv_ratingCaption = v.findViewById(R.id.selected_rating_caption);
        tv_remainingChars = v.findViewById(R.id.dialog_review_remaining_characters);

        //buttons
        btn_submit = v.findViewById(R.id.dialog_review_submit_button);
        btn_cancel = v.findViewById(R.id.dialog_review_cancel_delete_button);
        btn_delete = v.findViewById(R.id.dialog_review_delete_button);

        // The checkbox row is only looked up and made visible when getInstance asked for it.
        if (showAskContainer) {
            checkboxContainer = v.findViewById(R.id.review_ask_each_time);
            checkboxContainer.setVisibility(View.VISIBLE);
            askCheckbox = v.findViewById(R.id.review_ask_each_time_checkbox);
        }

        // expandDialog walks this array in this order; the checkboxContainer entry may be null.
        expandableViews = new View[] {
                v.findViewById(R.id.dialog_review_review_title),
                et_message,
                tv_remainingChars,
                checkboxContainer,
                btn_submit,
                btn_delete
        };

        return v;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a signed-in user there is no name or avatar to show, so the dialog closes before
        // any wiring.
        User user = MBAuth.getUser();
        if (user == null) {
            dismiss();
            return;
        }

        // An empty profile URL is passed to Picasso as null, which leaves the default avatar
        // placeholder in place.
        Picasso.get()
                .load(!TextUtils.isEmpty(user.getProfileImageUrl()) ? user.getProfileImageUrl() : null)
                .fit().centerCrop()
                .placeholder(R.drawable.ic_default_users)
                .error(R.drawable.ic_default_users)
                .config(Bitmap.Config.RGB_565)
                .into(img_userImage);

        tv_userName.setText(user.getFullName());

        // Starts at the full count, e.g. 500 of 500 for an empty field.
        tv_remainingChars.setText(getString(R.string.rate_characters_left_format, MAX_CHARS, MAX_CHARS));
        et_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed on every edit: with 120 characters typed, the label shows 380 of 500.
                tv_remainingChars.setText(getString(R.string.rate_characters_left_format, MAX_CHARS - s.length(), MAX_CHARS));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        // The visit must be set before this point; setVisit runs again here because a call made
        // before the view existed only stored the visit.
        if (visit != null) {
            setVisit(visit);

            // Builds a fresh review from the current stars and text and keeps it in pendingReview
            // for displayAndDismiss, then adds or updates it.
            ExtensionFunctionsKt.setDebounceClickListener(btn_submit, REVIEW_SUBMIT_DEBOUNCE_TIME, v -> {
                KeyboardUtils.hideKeyboard(requireActivity(), v);
                pendingReview = getVisitReview();
                updateReview(pendingReview);
            });

            btn_cancel.setOnClickListener(v -> dismiss());

            // With an existing rating, a confirmation dialog runs the delete; with none, nothing
            // is stored yet, so the dialog just closes and reports null.
            btn_delete.setOnClickListener(v -> {
                if (rating != null) {
                    MaterialOptionDialog optionDialog = new MaterialOptionDialog()
                            .setText(-1, R.string.remove_review_message, R.string.delete_caps, R.string.action_cancel_caps)
                            .setHorizontalButtonStyle(true)
                            .setButton1Callback(new TaskCallback<DialogFragment>() {
                                @Override
                                public void onTaskComplete(DialogFragment fragment) {
                                    // Clearing both means neither the success handler nor the
                                    // dismiss callback can report the deleted review.
                                    visitReview = pendingReview = null;
                                    // getVisitReview is used here only for its visit id, which it
                                    // derives from the visit rather than from the cleared fields.
                                    viewModel.deleteReview(getVisitReview().getVisitId(), rating.getId());
                                    fragment.dismiss();
                                }
                            });
                    optionDialog.show(getFragmentManager(), DELETE_DIALOG_TAG);
                } else {
                    visitReview = null;
                    dismiss();
                }
            });

            // Reveals the text field and buttons once a rating above zero is chosen, and hides
            // them again at zero.
            vw_ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> expandDialog(rating > 0));

            if (checkboxContainer != null) {
                // Tapping anywhere on the row toggles the checkbox.
                checkboxContainer.setOnClickListener(v -> askCheckbox.setChecked(!askCheckbox.isChecked()));
            }
            if (askCheckbox != null) {
                // Starts from the saved preference, so the box shows the user's last choice.
                askCheckbox.setChecked(SharedPreferencesUtils.getAskForReview());
            }

            vw_ratingBar.setCaptionTextView(tv_ratingCaption);
            // Math.ceil turns any positive fraction into at least 1, e.g. 0.5 becomes 1.0, so half
            // a star already expands the form.
            vw_ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) ->
                expandDialog(Math.ceil(rating) > 0)
            );
        } else {
            // With no visit there is nothing to rate, so the dialog closes.
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the 0.92 width ratio and a WRAP_CONTENT height to the base class sizing helper
        // each time the dialog resumes.
        setDialogWidthHeightRatios(MAX_DIMEN_RATIO, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts the cursor after any prefilled review text, so typing continues at its end.
        et_message.setSelection(et_message.getText().length());
    }

    /**
     * With a cached rating, the review is updated under that rating's id; otherwise it is added as
     * new. Either way an analytics event records the star count and whether any text was written.
     */
    private void updateReview(@NonNull VisitReview review) {
        if (rating != null) {
            viewModel.updateReview(review.getVisitId(), rating.getId(), review);
        } else {
            viewModel.addReview(review);
        }
        AnalyticsUtils.logVisitEvent("(Review Rating Dialog) | Rating submitted", visit,
                "Rating", review.getRating(),
                "Includes text review", !TextUtils.isEmpty(review.getReviewText()));
    }

    /**
     * Snapshot of the form: the star value is rounded to the nearest whole number (3.5 gives 4,
     * 3.4 gives 3), the text is taken as typed, and the site, type and visit ids come from the
     * visit, which must be non-null.
     */
    private VisitReview getVisitReview() {
        VisitReview review = new VisitReview();

        review.setRating((int) Math.round(vw_ratingBar.getRating()));
        review.setReviewText(et_message.getText().toString());
        review.setSiteId(visit.SiteID);
        review.setReviewTypeId(visit.getVisitTypeId());
        // A visit data id of 0 falls back to SiteVisitID, e.g. data id 0 with SiteVisitID 812
        // gives 812; setVisit uses the same rule for its cache lookup.
        review.setVisitId(visit.getVisitDataId() == 0 ? visit.SiteVisitID : visit.getVisitDataId());

        return review;
    }

    /**
     * Stores the visit and, once the views exist, fills them and loads any cached rating; before
     * onCreateView it only stores the visit, which onActivityCreated relies on.
     */
    public void setVisit(BaseVisit visit) {
        this.visit = visit;
        if (tv_reviewName != null) {
            tv_reviewName.setText(visit.getVisitName());
            tv_dateStaff.setText(getString(R.string.time_with_instructor,
                    getString(R.string.class_time_string,
                            TimeUtils.getTimeFormat(getContext(), false).format(visit.getStartCal()),
                            TimeUtils.getTimeFormat(getContext(), true).format(visit.getEndCal()).toLowerCase()),
                    visit.determineStaffName()));
            tv_locationName.setText(visit.getLocationName());
            // Enrollments use a fixed label; any other program type shows ProgramType_2 in lower
            // case.
            tv_header.setText(getString(R.string.rate_text, visit.getProgramType() == ProgramType.ENROLLMENT
                    ? getString(R.string.visit_enrollment_type_string) : visit.ProgramType_2.toLowerCase()));

            long visitId = visit.getVisitDataId() == 0 ? visit.SiteVisitID : visit.getVisitDataId();

            // Keyed by the same visit id rule as getVisitReview, so lookups and saves refer to the
            // same visit.
            rating = MBStaticCache.getInstance().getRating(visitId);
            if (rating != null) {
                // Prefills the form and shows delete; visitReview is built from the prefilled
                // form, so dismissing without changes reports the existing review.
                et_message.setText(rating.getReviewText());
                vw_ratingBar.setRating(rating.getRating());
                btn_delete.setVisibility(View.VISIBLE);
                visitReview = getVisitReview();
            } else {
                // With no earlier review, the form starts collapsed and delete is disabled.
                expandDialog(false);
                btn_delete.setEnabled(false);
            }
        }
    }

    public void setSuccessCallback(TaskCallback<VisitReview> successCallback) {
        this.successCallback = successCallback;
    }

    /**
     * On success the pending review becomes the reported one and a confirmation is shown; after a
     * delete, pendingReview is null, so visitReview stays null. A false result only closes the
     * dialog.
     */
    private void displayAndDismiss(Boolean success) {
        if(success) {
            if (pendingReview != null) {
                visitReview = pendingReview;
            }
            ToastUtils.showFauxSnackBar(getContext(), getString(R.string.after_review_message), null, null);
        }
        dismiss();
    }

    /**
     * The checkbox choice is saved before the callback runs, and the callback fires on every
     * dismissal, including cancel, with whatever visitReview holds at that point.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface d) {
        if(this.askCheckbox != null) {
            SharedPreferencesUtils.setAskForReview(askCheckbox.isChecked());
        }

        if (successCallback != null) {
            successCallback.onTaskComplete(visitReview);
        }

        super.onDismiss(d);
    }

    /**
     * Expanding shows and animates only views that are not already visible, and one loaded
     * Animation is shared by all of them. Collapsing hides every view in the list, including
     * submit and delete.
     */
    private void expandDialog(boolean expand) {
        if (expand) {
            Animation expandDown = AnimationUtils.loadAnimation(getContext(), R.anim.expand_down);
            for (View vw : expandableViews) {
                if (vw != null && vw.getVisibility() != View.VISIBLE) {
                    vw.setVisibility(View.VISIBLE);
                    vw.startAnimation(expandDown);
                }
            }
            //if a rating was not left previously
            if (visitReview == null) {
                btn_delete.setVisibility(View.GONE);
            }
        } else {
            for (View vw : expandableViews) {
                if (vw != null) {
                    vw.setVisibility(View.GONE);
                }
            }
        }
    }
}
