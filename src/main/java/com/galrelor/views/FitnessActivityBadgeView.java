/*
 * Renders a visit's fitness summary as a badge: a header with location, activity and date, metric
 * bars, and an error panel with one action button. init picks one of two layouts from a styleable
 * flag and caches every child view. Callers then set the visit header, register the dismiss,
 * refresh, tracker-settings and launch callbacks, and push a Result through setData. setData sends
 * errors to showErrorState and successes to setUI, and each of those swaps which of the data and
 * no-data containers is visible. setData then hides the loading view in every branch.
 */
package com.galrelor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.common.Result;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.TimeUtils;
import com.galrelor.connect.utils.api.fitnessactivity.FitnessActivityViewModelError;
import com.galrelor.domain.BaseVisit;
import com.galrelor.domain.connv1.Visit;
import com.galrelor.domain.connv1.extensions.VisitExtensionsKt;
import com.galrelor.domain.dataModels.FitnessActivitySummaryData;
import com.galrelor.domain.dataModels.VisitFitnessData;
import com.galrelor.views.custom.MBFrameLayout;

import java.util.Calendar;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class FitnessActivityBadgeView extends MBFrameLayout {

    public static final String FITBIT_APP_PACKAGENAME = "com.fitbit.FitbitMobile";

    /**
     * Set once in init from the styleable attribute, with false as the default, and it decides
     * which of the two layouts is inflated.
     */
    private boolean showFitbitMyActivityView;

    private TextView tv_calories;
    private TextView tv_activeMins;
    private TextView tv_heartrate;
    private TextView tv_maxHeartrate;

    private View vw_loading;
    private View vw_dataContainer;
    private View vw_noDataContainer;

    private TextView tv_peakHR;
    private TextView tv_cardioHR;
    private TextView tv_fatburnHR;

    private TextView tv_steps;

    private View vw_hrZoneBarHeader;
    private View vw_calorieBarHeader;
    private View vw_averageHRBarHeader;
    private View vw_activeMinBarHeader;

    private View vw_hrZoneBar;
    private View vw_calorieBar;
    private View vw_averageHRBar;
    private View vw_activeMinBar;

    private View vw_hrZoneBarDivider;
    private View vw_calorieBarDivider;
    private View vw_activeMinBarDivider;

    private TextView tv_noDataTitle;
    private TextView tv_noDataMessage;
    private TextView btn_noDataAction;
    private TextView tv_noDataLastSync;

    private TextView tv_locationName;
    private TextView tv_activityName;
    private TextView tv_headerDate;
    private View btn_closeDialog;
    /**
     * Kept in a field so the close button gets it whichever runs first, init or onDismiss.
     */
    private View.OnClickListener onCloseListener;

    private TextView tv_dataSource;

    /**
     * These callbacks are read when the action button is clicked, not when it is wired, so they
     * may be set after an error is shown. The exception is onLaunchFitnessTracker, which must
     * already be set when showErrorState runs for the button to stay visible on other error types.
     */
    private Function0<Unit> onRefreshListener;
    private Function0<Unit> onOpenFitnessTrackerDetails;
    private Function0<Unit> onLaunchFitnessTracker;

    public FitnessActivityBadgeView(final Context context) {
        super(context);
    }

    public FitnessActivityBadgeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FitnessActivityBadgeView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public FitnessActivityBadgeView(final Context context, final AttributeSet attrs, final int defStyle, final int defResStyle) {
        super(context, attrs, defStyle, defResStyle);
    }

    @Override
    protected void init(final LayoutInflater inflater, final AttributeSet attrs, final int defStyle, final int defResStyle) {
        // With null attrs the flag keeps its false default and the bar layout is inflated.
        if (attrs != null) {
            final TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs, R.styleable.FitnessActivityBadgeView, defStyle, defResStyle);
            try {
                // Index into the TypedArray, which holds the attributes of
                // R.styleable.FitnessActivityBadgeView in array order; an unset attribute reads as
                // the false default.
                final int showFitbitActivityFlag = 0;
                showFitbitMyActivityView = a.getBoolean(showFitbitActivityFlag, false);
            } finally {
                // A TypedArray must be recycled after use, and the finally block does this even if
                // reading the value throws.
                a.recycle();
            }
        }

        if (isShowFitbitMyActivityView()) {
            inflater.inflate(R.layout.view_fitbit_activity_alternate, this, true);
        } else {
            inflater.inflate(R.layout.view_fitbit_badge_bar, this, true);
        }

        // Each layout must carry every id looked up below, because findViewById returns null for a
        // missing id and setUI, showErrorState and setVisit use these fields without null checks.
        tv_calories = findViewById(R.id.view_fitbit_badge_calories);
        tv_activeMins = findViewById(R.id.view_fitbit_badge_active_minutes);
        tv_heartrate = findViewById(R.id.view_fitbit_badge_hr);
        tv_maxHeartrate = findViewById(R.id.view_fitbit_badge_max_hr);

        vw_hrZoneBarHeader = findViewById(R.id.header_fitbit_hr_zone_bar);
        vw_calorieBarHeader = findViewById(R.id.header_fitbit_calorie_bar);
        vw_averageHRBarHeader = findViewById(R.id.header_fitbit_average_bpm_bar);
        vw_activeMinBarHeader = findViewById(R.id.header_fitbit_active_minutes_bar);

        vw_hrZoneBar = findViewById(R.id.view_fitbit_hr_zone_bar);
        vw_calorieBar = findViewById(R.id.view_fitbit_calorie_bar);
        vw_averageHRBar = findViewById(R.id.view_fitbit_average_bpm_bar);
        vw_activeMinBar = findViewById(R.id.view_fitbit_active_minutes_bar);

        vw_hrZoneBarDivider = findViewById(R.id.divider_fitbit_hr_zone_bar);
        vw_calorieBarDivider = findViewById(R.id.divider_fitbit_calorie_bar);
        vw_activeMinBarDivider = findViewById(R.id.divider_fitbit_active_minutes_bar);

        tv_peakHR = findViewById(R.id.view_fitbit_badge_peak_hr);
        tv_cardioHR = findViewById(R.id.view_fitbit_badge_cardio_hr);
        tv_fatburnHR = findViewById(R.id.view_fitbit_badge_fatburn_hr);

        vw_loading = findViewById(R.id.fitbit_badge_loading);
        vw_dataContainer = findViewById(R.id.fitbit_badge_data_container);
        vw_noDataContainer = findViewById(R.id.fitbit_badge_no_data_layout);

        tv_noDataTitle = findViewById(R.id.fitbit_badge_no_data_title);
        tv_noDataMessage = findViewById(R.id.fitbit_badge_no_data_message);
        btn_noDataAction = findViewById(R.id.fitbit_badge_no_data_action_button);
        tv_noDataLastSync = findViewById(R.id.fitbit_badge_no_data_last_sync);

        tv_dataSource = findViewById(R.id.data_source);

        tv_locationName = findViewById(R.id.fitbit_badge_location_name);
        tv_activityName = findViewById(R.id.fitbit_badge_activity_name);
        tv_headerDate = findViewById(R.id.fitbit_badge_date_header_text);
        btn_closeDialog = findViewById(R.id.fitbit_cancel);

        tv_steps = findViewById(R.id.view_fitbit_badge_steps);

        // Applies whatever listener onDismiss has stored so far; while it is still null the button
        // has no click handler until onDismiss runs.
        btn_closeDialog.setOnClickListener(onCloseListener);
    }

    /**
     * Fills the no-data panel from the error's string resources, each formatted with the connected
     * tracker name, and binds the single action button to one of the three callbacks according to
     * the error type.
     */
    private void showErrorState(FitnessActivityViewModelError error) {
        // A null error, as passed by setData for unknown failures, becomes a
        // temporarily-unavailable error with a generic tracker name, so the panel still has text
        // and a refresh action.
        if (error == null) {
            error = new FitnessActivityViewModelError.DataTemporarilyUnavailableError(
                getResources().getString(R.string.generic_fitness_activity_tracker),
                null
            );
        }

        vw_dataContainer.setVisibility(View.GONE);
        vw_noDataContainer.setVisibility(View.VISIBLE);

        String actionText = null;
        // With no button resource, actionText stays null, which clears the button text and hides
        // the button below.
        if (error.getButtonRes() != null) {
            actionText = getResources().getString(error.getButtonRes(),
                                                  error.getConnectedTracker());
        }

        tv_noDataTitle.setText(getResources().getString(error.getTitleRes(), error.getConnectedTracker()));
        tv_noDataMessage.setText(getResources().getString(error.getBodyRes(), error.getConnectedTracker()));
        btn_noDataAction.setText(actionText);
        btn_noDataAction.setVisibility(actionText != null ? View.VISIBLE : View.GONE);

        // Temporarily unavailable data maps to refresh, and a disconnected or never-connected
        // tracker maps to the tracker details callback.
        if (error instanceof FitnessActivityViewModelError.DataTemporarilyUnavailableError) {
            btn_noDataAction.setOnClickListener(v -> {
                if (onRefreshListener != null) onRefreshListener.invoke();
            });
        } else if (error instanceof FitnessActivityViewModelError.TrackerDisconnectedError ||
            error instanceof FitnessActivityViewModelError.TrackerNotConnectedError) {
            btn_noDataAction.setOnClickListener(v -> {
                if (onOpenFitnessTrackerDetails != null) onOpenFitnessTrackerDetails.invoke();
            });
        } else if (onLaunchFitnessTracker == null) {
            btn_noDataAction.setVisibility(View.GONE);
        } else {
            btn_noDataAction.setOnClickListener(v -> {
                if (onLaunchFitnessTracker != null) onLaunchFitnessTracker.invoke();
            });
        }

        // Example: a last sync five minutes before now becomes an abbreviated relative phrase such
        // as "5 min. ago", at minute resolution, inserted into last_sync_message.
        if (error.getLastSync() != null) {
            final CharSequence relativeDateTime =
                DateUtils.getRelativeTimeSpanString(error.getLastSync().getTimeInMillis(),
                    Calendar.getInstance().getTimeInMillis(),
                    DateUtils.MINUTE_IN_MILLIS,
                    DateUtils.FORMAT_ABBREV_RELATIVE
                );
            tv_noDataLastSync.setText(getResources().getString(R.string.last_sync_message, relativeDateTime));
            tv_noDataLastSync.setVisibility(View.VISIBLE);
        } else {
            tv_noDataLastSync.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header from a connv1 Visit, reading location and date through the Kotlin extension
     * functions. It does not change which container is visible.
     */
    public void setVisit(Visit visit) {
        tv_locationName.setText(VisitExtensionsKt.getCombinedSiteLocationName(visit));
        tv_activityName.setText(visit.getName());
        tv_headerDate.setText(TimeUtils.FULL_DAY_MONTH_DATE_YEAR_FORMAT.format(VisitExtensionsKt.getAssociatedDate(visit)));
    }

    /**
     * Fills the same header from a BaseVisit, using its own getters for site name, service name
     * and date.
     */
    public void setVisit(BaseVisit visit) {
        tv_locationName.setText(visit.getCombinedSiteLocationName());
        tv_activityName.setText(visit.getServiceName());
        tv_headerDate.setText(TimeUtils.FULL_DAY_MONTH_DATE_YEAR_FORMAT.format(visit.getDateAsCal()));
    }

    /**
     * Turns a Result into either the data panel or the error panel, then hides the loading view
     * whatever the branch.
     */
    public void setData(Result<VisitFitnessData> fitnessDataResult) {
        if (fitnessDataResult instanceof Result.Error) {
            final Throwable throwable = ((Result.Error) fitnessDataResult).getError();
            FitnessActivityViewModelError error = null;

            // Any other Throwable is dropped to null, which showErrorState turns into the generic
            // temporarily-unavailable error.
            if (throwable instanceof FitnessActivityViewModelError) {
                error = (FitnessActivityViewModelError) throwable;
            }

            showErrorState(error);
        } else if (fitnessDataResult instanceof Result.Success) {
            setUI(((Result.Success<VisitFitnessData>) fitnessDataResult).getValue().getSummaryData());
        } else {
            AnalyticsUtils.reportOrThrowException(new NullPointerException("result is null"));
            showErrorState(null);
        }

        vw_loading.setVisibility(View.GONE);
    }

    /**
     * True while loading, after an error, or before any data arrives, since only setUI makes the
     * data container visible.
     */
    public boolean isEmpty() {
        return vw_dataContainer.getVisibility() != View.VISIBLE;
    }

    /**
     * Writes the summary counts and shows the data container. Each metric bar, together with its
     * header and divider, is hidden when its value is zero or below.
     */
    public void setUI(FitnessActivitySummaryData data) {
        // Counts are formatted as plain integers in the default locale.
        tv_calories.setText(String.format(Locale.getDefault(), "%d", data.CaloriesBurned));
        tv_activeMins.setText(String.format(Locale.getDefault(), "%d", data.ActiveMinutes));
        tv_heartrate.setText(String.format(Locale.getDefault(), "%d", data.AvgHeartRate));
        tv_maxHeartrate.setText(String.format(Locale.getDefault(), "%d", data.MaxHeartRate));

        // Zone minutes get an "m" suffix, and a zero or negative value shows "-": MinutesPeak 12
        // gives "12m", and 0 gives "-".
        tv_peakHR.setText(data.MinutesPeak > 0 ? String.format(Locale.getDefault(), "%dm", data.MinutesPeak) : "-");
        tv_cardioHR.setText(data.MinutesCardio > 0 ? String.format(Locale.getDefault(), "%dm", data.MinutesCardio) : "-");
        tv_fatburnHR.setText(data.MinutesFatBurn > 0 ? String.format(Locale.getDefault(), "%dm", data.MinutesFatBurn) : "-");

        tv_steps.setText(data.Steps > 0 ? String.format(Locale.getDefault(), "%d", data.Steps) : "-");

        int visibility = (data.CaloriesBurned > 0) ? View.VISIBLE : View.GONE;
        vw_calorieBar.setVisibility(visibility);
        vw_calorieBarHeader.setVisibility(visibility);
        vw_calorieBarDivider.setVisibility(visibility);

        visibility = (data.ActiveMinutes > 0) ? View.VISIBLE : View.GONE;
        vw_activeMinBar.setVisibility(visibility);
        vw_activeMinBarHeader.setVisibility(visibility);
        vw_activeMinBarDivider.setVisibility(visibility);

        // The average heart-rate bar has no divider view to toggle.
        visibility = (data.AvgHeartRate > 0) ? View.VISIBLE : View.GONE;
        vw_averageHRBar.setVisibility(visibility);
        vw_averageHRBarHeader.setVisibility(visibility);

        // The zone bar shows if the three zone minute counts sum above zero. For example, cardio
        // 0, fat burn 5 and peak 0 sum to 5, so the bar shows.
        visibility = (data.MinutesCardio + data.MinutesFatBurn + data.MinutesPeak > 0) ? View.VISIBLE : View.GONE;
        vw_hrZoneBar.setVisibility(visibility);
        vw_hrZoneBarHeader.setVisibility(visibility);
        vw_hrZoneBarDivider.setVisibility(visibility);

        final int titleResId;
        final int iconResId;
        // A switch on a String throws NullPointerException when Source is null, so a source key
        // must be present.
        switch (data.Source) {
            case "fitbit_":
                titleResId = R.string.pref_title_fitbit;
                iconResId = R.drawable.fitbit_sm;
                break;
            case "google_fit_":
                titleResId = R.string.pref_title_google_fit;
                iconResId = R.drawable.google_fit;
                break;
            // An unrecognised key is reported and falls back to the same title and icon as the
            // first key, so the label still renders.
            default:
                titleResId = R.string.pref_title_fitbit;
                iconResId = R.drawable.fitbit_sm;
                AnalyticsUtils.reportOrThrowException(new IllegalStateException());
                break;
        }

        tv_dataSource.setText(getResources().getString(R.string.fitbit_disclaimer_badge_message, getResources().getString(titleResId)));
        // The icon goes in the end slot (start, top, end, bottom), so it follows the text in the
        // current layout direction.
        tv_dataSource.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), iconResId), null);

        vw_dataContainer.setVisibility(View.VISIBLE);
        vw_noDataContainer.setVisibility(View.GONE);

        vw_loading.setVisibility(View.GONE);
    }

    /**
     * Stores the close listener and attaches it at once if the button already exists; init also
     * attaches the stored listener.
     */
    public void onDismiss(View.OnClickListener onClickListener) {
        onCloseListener = onClickListener;
        if (btn_closeDialog != null) btn_closeDialog.setOnClickListener(onCloseListener);
    }

    protected boolean isShowFitbitMyActivityView() {
        return showFitbitMyActivityView;
    }

    public void setOnRefreshListener(Function0<Unit> onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnOpenFitnessTrackerSettings(Function0<Unit> onOpenFitnessTrackerDetails) {
        this.onOpenFitnessTrackerDetails = onOpenFitnessTrackerDetails;
    }

    public void setOnLaunchFitnessTracker(Function0<Unit> onLaunchFitnessTracker) {
        this.onLaunchFitnessTracker = onLaunchFitnessTracker;
    }

    public void setShareCallback(TaskCallback<Bitmap> callback) {}

    public Bitmap getBitmap() {
        return null;
    }
}
