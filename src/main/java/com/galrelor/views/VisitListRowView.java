/*
 * Renders one row of a visit list: name, location, time and staff, a booking status for upcoming
 * visits, and review, rebook and fitness actions for passed ones. init inflates the layout, caches
 * the child views and attaches click listeners once. Those listeners, like shouldShowRateReview,
 * read the visit field, so setVisit must run before any tap. setVisit sets the text and toggles
 * visibility from the visit's type, whether it has passed, its cached rating and the chosen
 * fitness tracker. The fitness and review dialogs call setVisit again with the same visit to
 * re-bind the row after they close.
 */
package com.galrelor.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.galrelor.connect.R;
import com.galrelor.connect.common.utilities.ContextUtilKt;
import com.galrelor.connect.common.utilities.IntentUtil;
import com.galrelor.connect.common.utilities.ModelViewUtilKt;
import com.galrelor.connect.common.utilities.ViewUtilKt;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.FitBitAPI;
import com.galrelor.connect.utils.api.fitnessactivity.googlefit.GoogleFitAPI;
import com.galrelor.data.services.MBStaticCache;
import com.galrelor.data.services.MbCacheService;
import com.galrelor.domain.AppointmentTypeVisit;
import com.galrelor.domain.BaseVisit;
import com.galrelor.domain.ClassTypeVisit;
import com.galrelor.domain.Rating;
import com.galrelor.domain.dataModels.FitnessActivitySummaryData;
import com.galrelor.views.dialog.EnhanceRateReviewDialog;
import com.galrelor.views.dialog.FitnessBadgeDialog;

public class VisitListRowView extends ConstraintLayout {
    private TextView tv_locationName;
    private TextView tv_timeAndInstructor;
    private View editReviewContainer;
    private TextView writeReview;
    private RatingBar vw_ratingBar;
    private TextView btn_rebook;
    private TextView btn_fitness;
    private View btn_myActivity;
    private TextView tv_visitName;
    public TextView tv_status;
    private View bottomDivider;
    /**
     * Null until setVisit runs. Every listener and shouldShowRateReview dereference or pass this
     * value, so a tap before binding would act on null.
     */
    private BaseVisit visit;
    /**
     * Views that apply only to passed visits; setVisit hides all four for upcoming visits. For
     * passed visits, setVisit shows index 0 and btn_rebook directly and leaves the two review
     * views as the rating logic set them. Index 0 is read by position, so the order matters.
     */
    private View[] passedVisitViews;

    public VisitListRowView(Context context) {
        super(context);
        init();
    }

    public VisitListRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VisitListRowView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        inflate(getContext(), R.layout.view_visit_list_row, this);
        setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.white_light_gray_selector, getContext().getTheme()));
        // Blocking descendant focus keeps the child buttons from taking focus, so focus goes to
        // the row itself.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        tv_locationName = findViewById(R.id.location);
        tv_visitName = findViewById(R.id.title);
        tv_timeAndInstructor = findViewById(R.id.time_staff);
        editReviewContainer = findViewById(R.id.edit_review_container);
        writeReview = findViewById(R.id.write_review);
        vw_ratingBar = findViewById(R.id.rating);
        btn_rebook = findViewById(R.id.book_again);
        btn_fitness = findViewById(R.id.calories_burned);
        tv_status = findViewById(R.id.visit_status);
        btn_myActivity = findViewById(R.id.my_activity);
        bottomDivider = findViewById(R.id.bottom_divider);

        passedVisitViews = new View[]{
                findViewById(R.id.bottom_section_divider),
                editReviewContainer,
                writeReview,
                btn_rebook
        };

        // Underlines the write-review label across its whole text, from 0 to its length, keeping
        // the text the layout supplied.
        SpannableString contentUnderline = new SpannableString(writeReview.getText());
        contentUnderline.setSpan(new UnderlineSpan(), 0, contentUnderline.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        writeReview.setText(contentUnderline);
        ViewUtilKt.boldUnderlineText(findViewById(R.id.edit_review_text));

        // Shared by the calories and My Activity buttons. The dialog opens only when the unwrapped
        // context is a FragmentActivity, but the analytics event is logged in either case.
        // Cancelling the dialog calls setVisit again so the row is re-bound.
        final OnClickListener showFitness = v -> {
            Context activity = ContextUtilKt.unwrapToActivity(getContext());
            if (activity instanceof FragmentActivity) {
                FitnessBadgeDialog fitnessDialog = new FitnessBadgeDialog();
                fitnessDialog.setVisit(visit);
                fitnessDialog.setCancelCallback(v1 -> setVisit(visit));
                fitnessDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "FitnessBadgeDialog");
            }
            AnalyticsUtils.logVisitEvent("(My schedule) | Tapped My Fitness", visit);
        };

        btn_fitness.setOnClickListener(showFitness);
        btn_myActivity.setOnClickListener(showFitness);


        btn_rebook.setOnClickListener(v -> {
            IntentUtil.launchRebookActivity(getContext(), visit);
            AnalyticsUtils.logVisitEvent("(My schedule) | Tapped Book again", visit);
        });

        // Opens the review dialog for the current visit. A successful review calls setVisit again,
        // so the rating branch is evaluated anew and can switch from the write-review link to the
        // stars.
        final OnClickListener writeReviewClick = v -> {
            Context activity = ContextUtilKt.unwrapToActivity(getContext());
            if (activity instanceof FragmentActivity) {
                EnhanceRateReviewDialog enhanceRateReviewDialog = EnhanceRateReviewDialog.Companion.newInstance(false);
                enhanceRateReviewDialog.setVisit(visit);
                enhanceRateReviewDialog.setSuccessCallback(object -> setVisit(visit));
                enhanceRateReviewDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "EnhanceReviewDialog");
            }

            AnalyticsUtils.logVisitEvent("(My schedule) | Tapped Rate and Review", visit);
        };
        // Returning true consumes every touch, so the stars never change from touch input. Only a
        // finger lift is forwarded as a click on editReviewContainer, which opens the review
        // dialog.
        vw_ratingBar.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                editReviewContainer.performClick();
            }
            return true;
        });
        editReviewContainer.setOnClickListener(writeReviewClick);
        writeReview.setOnClickListener(writeReviewClick);
    }

    /**
     * Safe to call repeatedly on a reused row: each visibility is set explicitly in every branch.
     * tv_visitName changes only for class or appointment visits. btn_fitness text changes only
     * when a fitness summary exists.
     */
    public void setVisit(BaseVisit baseVisit) {
        this.visit = baseVisit;
        tv_locationName.setText(baseVisit.getCombinedSiteLocationName());

        if (baseVisit.isClassType()) {
            ClassTypeVisit vit = (ClassTypeVisit) baseVisit;
            tv_visitName.setText(vit.ClassName);
        } else if (baseVisit.isAppointmentType()) {
            AppointmentTypeVisit vit = (AppointmentTypeVisit) baseVisit;
            tv_visitName.setText(vit.Name);
        }

        tv_timeAndInstructor.setText(ModelViewUtilKt.getTimeInstructorString(baseVisit, getContext()));

        // With a review allowed and a cached rating, the edit container shows the stars. With a
        // review allowed but no rating, the write-review link shows instead. An appointment that
        // is not completed shows neither.
        Rating rating = MBStaticCache.getInstance().getRating(baseVisit.getVisitDataId());
        boolean canReview = shouldShowRateReview();
        if (canReview && rating != null) {
            editReviewContainer.setVisibility(View.VISIBLE);
            writeReview.setVisibility(View.GONE);
            vw_ratingBar.setRating(rating.getRating());
        } else if (shouldShowRateReview()) {
            editReviewContainer.setVisibility(View.GONE);
            writeReview.setVisibility(View.VISIBLE);
        } else {
            editReviewContainer.setVisibility(View.GONE);
            writeReview.setVisibility(View.GONE);
        }

        // ProgramType_2 must be non-null here. "Enrollment" visits get a browse-events label
        // instead of rebook.
        if (baseVisit.ProgramType_2.equals("Enrollment")) {
            btn_rebook.setText(R.string.browse_events);
        } else {
            btn_rebook.setText(R.string.action_rebook);
        }

        // For upcoming visits, the fitness actions and every passed-only view are hidden,
        // overriding the review visibility set above.
        if (!baseVisit.hasPassed()) {
            btn_fitness.setVisibility(View.GONE);
            btn_myActivity.setVisibility(View.GONE);
            if (baseVisit instanceof ClassTypeVisit) {
                tv_status.setVisibility(View.VISIBLE);
                ClassTypeVisit classTypeVisit = (ClassTypeVisit) baseVisit;
                boolean isWaitListed = classTypeVisit.isWaitlisted();
                boolean isSignedIn = classTypeVisit.SignedIn;
                // Waitlisted takes precedence over signed in, which takes precedence over booked.
                // Yet the status is visible only when the visit is signed in or waitlisted, so an
                // ordinary booked class, with both flags false, shows no status. Waitlisted status
                // is drawn disabled.
                tv_status.setText(isWaitListed ? R.string.waitlisted_text : isSignedIn ? R.string.signed_in_short : R.string.booked_text);
                tv_status.setVisibility(isSignedIn || isWaitListed ? View.VISIBLE : View.GONE);
                tv_status.setEnabled(!isWaitListed);
            } else if (baseVisit instanceof AppointmentTypeVisit) {
                tv_status.setVisibility(View.VISIBLE);
                AppointmentTypeVisit appTypeVisit = (AppointmentTypeVisit) baseVisit;
                // Only requested appointments show a status, and it is drawn disabled. A booked
                // appointment hides the label.
                tv_status.setText(appTypeVisit.isRequested() ? R.string.requested : R.string.booked_text);
                tv_status.setEnabled(!appTypeVisit.isRequested());
                tv_status.setVisibility(appTypeVisit.isRequested() ? View.VISIBLE : View.GONE);
            } else {
                tv_status.setVisibility(View.GONE);
            }

            for (View view : passedVisitViews) {
                view.setVisibility(View.GONE);
            }
        } else {
            tv_status.setVisibility(View.GONE);
            passedVisitViews[0].setVisibility(View.VISIBLE);
            btn_rebook.setVisibility(View.VISIBLE);
            // The cached summary is keyed by the visit's unique ID and the current tracker, so
            // switching trackers can make a cached summary unavailable.
            FitnessActivitySummaryData fitnessVisitData = MbCacheService.get().getFitnessActivitySummaryData(baseVisit.getUniqueID(), SharedPreferencesUtils.getCurrentFitnessTracker());
            boolean summaryAvailable = fitnessVisitData != null;
            boolean fitnessEnabled;
            String currentFitTracker = SharedPreferencesUtils.getCurrentFitnessTracker();
            // Any tracker other than Google Fit is treated as Fitbit
            switch (currentFitTracker) {
                case "fitbit_":
                    summaryAvailable &= FitBitAPI.hasToken();
                    fitnessEnabled = baseVisit.getEndCal().after(SharedPreferencesUtils.getFitbitUserCreationDate());
                    break;
                case "google_fit_":
                    fitnessEnabled = GoogleFitAPI.getInstance().isGoogleFitConnected();
                    break;
                default:
                    summaryAvailable &= FitBitAPI.hasToken();
                    fitnessEnabled = baseVisit.getEndCal().after(SharedPreferencesUtils.getFitbitUserCreationDate());
                    break;
            }

            // For example, under Fitbit with a cached summary and a token, a visit that ended
            // before the Fitbit account was created makes fitnessEnabled false. The calories
            // button is then hidden and My Activity is shown.
            boolean showFitness = fitnessEnabled & summaryAvailable;

            btn_fitness.setVisibility(showFitness ? View.VISIBLE : View.GONE);
            if (fitnessVisitData != null) {
                // The calorie text is filled whenever a summary exists, even if the button stays
                // hidden.
                btn_fitness.setText(getResources().getString(R.string.cal_burned_phrase, fitnessVisitData.CaloriesBurned));
            }

            // My Activity is the inverse of the calories button, so for a passed visit exactly one
            // of the two is visible.
            btn_myActivity.setVisibility(showFitness ? View.GONE : View.VISIBLE);
        }
    }

    public void showBottomDivider(boolean show) {
        bottomDivider.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * True for every visit that is not an appointment. Appointments qualify only once completed.
     * This reads the visit field, so it reflects the visit most recently passed to setVisit.
     */
    private boolean shouldShowRateReview() {
        return !visit.isAppointmentType() || ((AppointmentTypeVisit) visit).isCompleted();
    }
}
