/*
 * Shows one visit's name, location and start time, duration and date above a tabbed pager with one
 * badge page per fitness source in pageTitlesToSource. onCreate gets one view model per listed
 * class, in list order, so a page position indexes both lists. onViewCreated builds the pager,
 * tabs and header views, picks the first tab from a stored preference, and applies any visit given
 * before the view existed. setVisit fills the header and asks every view model to refresh for that
 * visit. An OK result from a tracker settings screen started from a page re-applies the stored
 * visit.
 */
package com.galrelor.views.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galrelor.connect.R;
import com.galrelor.connect.fragments.custom.MBDialogFragment;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.IntentUtils;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.api.fitnessactivity.FitnessActivityViewModel;
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.FitbitViewModel;
import com.galrelor.connect.utils.api.fitnessactivity.googlefit.GoogleFitViewModel;
import com.galrelor.domain.BaseVisit;
import com.galrelor.views.FitnessActivityBadgeView;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public class FitnessBadgeDialog extends MBDialogFragment {
    /**
     * Request code used when a page opens its tracker's settings screen; that screen's result
     * returns through onActivityResult.
     */
    private static final int REQUEST_CODE_RECONNECT = 9815;

    /**
     * Tab indices must match positions in pageTitlesToSource: index 0 is the first pair and index
     * 1 the second.
     */
    private static final int TAB_FITBIT = 0;
    private static final int TAB_GOOGLE_FIT = 1;

    /**
     * Each pair holds a tab-title string resource and the view-model class for that page; this
     * order sets page positions, the order of viewModels and the meaning of the TAB_ constants.
     */
    private static final List<Pair<Integer, Class<? extends FitnessActivityViewModel>>> pageTitlesToSource =
        Arrays.asList(
            new Pair<>(R.string.pref_title_fitbit, FitbitViewModel.class),
            new Pair<>(R.string.pref_title_google_fit, GoogleFitViewModel.class)
        );

    /**
     * Kept so that a visit set before the view exists can be applied in onViewCreated and to pages
     * made later, and so button callbacks read the current visit when tapped.
     */
    private BaseVisit _visit;

    private TextView activityName;
    private TextView activityLocation;
    private TextView activityDateTime;

    /**
     * Also tells setVisit whether the views exist yet; it stays null until onViewCreated.
     */
    private ViewPager fitnessTrackerTabContent;

    /**
     * One entry per pageTitlesToSource pair, at the same index, so instantiateItem can look up a
     * page's view model by position.
     */
    private List<FitnessActivityViewModel> viewModels;

    @Override
    public void onCreate(@Nullable Bundle b) {
        super.onCreate(b);

        // A ViewModelProvider on this fragment returns the instance already in the fragment's
        // ViewModelStore for each class, so the same view models are reused each time onCreate
        // runs for that store.
        viewModels = CollectionsKt.map(
            pageTitlesToSource,
            tab -> new ViewModelProvider(FitnessBadgeDialog.this)
                .get(tab.getSecond())
        );

    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_tabbed_fitness_activity, container, false);
    }

    @Override
    public void onViewCreated(@Nullable  View v, @Nullable Bundle savedInstanceState){
        activityName = v.findViewById(R.id.fitness_activity_name);
        activityLocation = v.findViewById(R.id.fitness_activity_location_name);
        activityDateTime = v.findViewById(R.id.fitness_activity_date_time);

        fitnessTrackerTabContent = v.findViewById(R.id.fitness_activity_tab_content);

        v.findViewById(R.id.close).setOnClickListener(view -> dismiss());

        // Pages are built on demand, and each page's view is also its key object, so
        // isViewFromObject compares by identity.
        fitnessTrackerTabContent.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageTitlesToSource.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container,  int position) {
                FitnessActivityBadgeView view = new FitnessActivityBadgeView(container.getContext());

                setUpViewWithViewModel(viewModels.get(position), view);
                // The container passed to instantiateItem is this same pager, so adding the view
                // to the field adds it to the container.
                fitnessTrackerTabContent.addView(view);

                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object item) {
              fitnessTrackerTabContent.removeView((View) item);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Resolves the title string resource from the first element of the page's pair.
                return fitnessTrackerTabContent.getContext().getString(pageTitlesToSource.get(position).getFirst());
            }

        });

        TabLayout tabs = v.findViewById(R.id.fitness_activity_tabs);
        tabs.setupWithViewPager(fitnessTrackerTabContent);

        // Any stored value other than "google_fit_" selects TAB_FITBIT, including an empty value
        // or another tracker's name; only an exact match selects TAB_GOOGLE_FIT.
        int currentTracker =
            SharedPreferencesUtils.getCurrentFitnessTracker().equals("google_fit_")
                ? TAB_GOOGLE_FIT
                : TAB_FITBIT;
        fitnessTrackerTabContent.setCurrentItem(currentTracker);

        // Replays a visit passed to setVisit earlier, which was only stored then because
        // fitnessTrackerTabContent was still null.
        if (_visit != null) {
            setVisit(_visit);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Width is 95% of the ratio base, and the height wraps the content.
        setDialogWidthHeightRatios(0.95f, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On an OK result, setVisit refills the header and refreshes each view model for the
        // stored visit, and the loop then refreshes each one again.
        if (resultCode == Activity.RESULT_OK) {
            setVisit(_visit);
            for (FitnessActivityViewModel vm : viewModels) {
                vm.refreshData(_visit);
            }
        }
    }

    /**
     * Binds one page to its view model: the data is observed with this fragment as lifecycle
     * owner, and every callback reads _visit when it fires, not when it is set up.
     */
    private void setUpViewWithViewModel(FitnessActivityViewModel vm, FitnessActivityBadgeView view) {

        vm.getAllFitnessData().observe(FitnessBadgeDialog.this, view::setData);

        if (_visit != null) {
            view.setVisit(_visit);
        }

        // The view takes Kotlin function types, so each Java lambda must return Unit.INSTANCE.
        view.setOnRefreshListener(() -> {
            vm.refreshData(_visit);
            return Unit.INSTANCE;
        });

        view.setOnLaunchFitnessTracker(() -> {

            IntentUtils.launchAppIntent(getContext(), vm.getTrackerAppPackageName());
            return Unit.INSTANCE;
        });
        view.setOnOpenFitnessTrackerSettings(() -> {
            Intent launchIntent = new Intent(getContext(), vm.getTrackerSettingsActivity());
            launchIntent.putExtra("KEY_BUNDLE_SKIP_PROMPT", true);
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult.
            startActivityForResult(launchIntent, REQUEST_CODE_RECONNECT);
            return Unit.INSTANCE;
        });
        view.onDismiss(_v -> dismiss());
        // Logs the share with the visit's program type and then passes the page's bitmap and the
        // visit on, so a visit must already be set when the share button is tapped.
        view.setShareCallback(bitmap -> {
            AnalyticsUtils.startLogShare(
                String.format("(%s Activity Details) | Button tapped", "Fitbit"),
                "Button tapped",
                "share",
                "Program type",
                _visit.ProgramType_2
            );
            IntentUtils.shareFitbitData(getActivity(), _visit, bitmap);
        });
    }

    /**
     * Safe to call before the view exists: it then only stores the visit. Once the view exists it
     * fills the three header fields and refreshes every view model.
     */
    public void setVisit(BaseVisit visit) {
        _visit = visit;

        if (fitnessTrackerTabContent == null) return;

        activityName.setText(visit.getVisitName());
        activityLocation.setText(_visit.getLocationName());
        // The duration is the difference of end and start in whole minutes. For example, 17:00 to
        // 18:15 gives 4,500,000 ms, which is 75 minutes. The date part shows the weekday and the
        // date.
        activityDateTime.setText(activityDateTime.getContext().getString(R.string.schedule_item_time_duration_date_format,
            formatStartTime(activityDateTime.getContext(), _visit),
            TimeUnit.MILLISECONDS.toMinutes(_visit.getEndCal().getTimeInMillis() - _visit.getStartCal().getTimeInMillis()),
            DateUtils.formatDateTime(activityDateTime.getContext(), _visit.getStartCal().getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY)));

        for (FitnessActivityViewModel vm : viewModels) {
            vm.refreshData(visit);
        }
    }

    /**
     * Returns the short to-be-determined string when start and end are equal, and otherwise the
     * compacted start time.
     */
    private static String formatStartTime(Context ctx, BaseVisit visit) {
           if (visit.StartTime.equals(visit.EndTime)) {
               return ctx.getString(R.string.to_be_determined_short);
           }
            // Drops ":00" and the space before the am/pm marker, e.g. "5:00 PM" -> "5pm"
            return DateUtils.formatDateTime(ctx, visit.getStartCal().getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME)
                    .replace(":00", "")
                    .toLowerCase()
                    .replaceAll(" ([ap])", "$1");
    }
}
