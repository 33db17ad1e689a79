/*
 * Shows a verified user the remaining sessions of each Connect-enabled site, grouped by site in an
 * expandable list, and shows unverified users a verification prompt instead. onResume calls
 * makeApiCall on every visit. makeApiCall clears cacheSessions, fetches the user's sites, then
 * sends one sessions request per opted-in site. A shared AtomicInteger counts down every site,
 * whether skipped, loaded or failed, and whichever site brings it to zero calls setItems and hides
 * the overlay. setItems refreshes the adapter, expands all groups, and switches between the list
 * with its help footer and the empty layout with its own help link.
 */
package com.galrelor.connect.activities.list.services;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.custom.MBCompatActivity;
import com.galrelor.connect.activities.list.search.BusinessListActivity;
import com.galrelor.connect.adapters.SessionExpandableListAdapter;
import com.galrelor.connect.utils.CalendarUtils;
import com.galrelor.connect.utils.IntentUtils;
import com.galrelor.connect.utils.Utils;
import com.galrelor.connect.utils.ViewUtils;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.http.MbDataService;
import com.galrelor.domain.User;
import com.galrelor.domain.UserSession;
import com.galrelor.domain.UserSite;
import com.galrelor.views.ExpandedListView;
import com.galrelor.views.LoadingOverlayWhite;
import com.galrelor.views.dialog.GenericErrorDialog;
import com.galrelor.views.dialog.MaterialOptionDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Responsible for showing a list of users active sessions and allowing them
 * to click on one to open the business list for its site.
 */
public class SessionListActivity extends MBCompatActivity {
    private final String TAG = SessionListActivity.class.getName();
    private ExpandedListView mSessionListView;
    private LoadingOverlayWhite loadingOverlay;
    private LinearLayout emptyLayout;
    private TextView emptyButton;
    private SessionExpandableListAdapter _listAdapter;
    /**
     * Keyed by site and passed straight to the adapter; only sites whose response had sessions are
     * stored, though the stored list can still be empty once expired sessions are filtered out.
     */
    private HashMap<UserSite, List<UserSession>> cacheSessions = new HashMap<>();
    /**
     * Number of sites not yet resolved in the current makeApiCall; a new counter replaces it on
     * each call.
     */
    private AtomicInteger sites;
    private View listHelperLink;
    private View emptyHelperLink;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_session_list);

        // Configure the action bar with a back button and title.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        setActionBarTitle(getString(R.string.session_list_title));

        // Get a reference to our list view.
        mSessionListView = findViewById(R.id.activity_session_list_view);
        emptyLayout = findViewById(R.id.no_sessions_container);
        emptyButton = emptyLayout.findViewById(R.id.no_items_error_button);
        loadingOverlay = findViewById(R.id.activity_session_list_loader);

        // Only the group's site id is used, so every session row under a site opens the same
        // business list; returning true consumes the click.
        mSessionListView.setOnChildClickListener((expandableListView, view, groupPosition, childPosition, id) -> {
            int siteId = _listAdapter.getGroup(groupPosition).getSiteId();
            Intent intent = new Intent(SessionListActivity.this, BusinessListActivity.class);
            intent.putExtra("KEY_SITE_ID", siteId);
            startActivity(intent);
            return true;
        });

        // Two separate help views are built because a view can have only one parent: this one
        // becomes the list footer, the other sits inside the empty layout.
        listHelperLink = createHelpLink();
        listHelperLink.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_8));
        listHelperLink.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        mSessionListView.addFooterView(listHelperLink);

        emptyHelperLink = createHelpLink();
        emptyHelperLink.setBackgroundColor(ContextCompat.getColor(this, R.color.white_1));
        emptyHelperLink.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        emptyLayout.addView(emptyHelperLink);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Stores the Explore fragment name in the shared StaticInstance field, then closes this
        // screen.
        emptyButton.setOnClickListener(v -> {
            StaticInstance.selectedFragment = "com.galrelor.connect.fragments.ExploreFragment";
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        final User user = MBAuth.getUser();
        // Sessions are reloaded on every resume, so the list is refreshed when the user comes back
        // from another screen.
        if (user != null && user.isVerified()) {
            makeApiCall();
        } else {
            // After its first inflate the stub leaves the hierarchy and findViewById returns null,
            // so this check stops a second inflate on later resumes.
            ViewStub stub = findViewById(R.id.stub);
            if (stub != null) {
                View inflated = stub.inflate();
                inflated.setVisibility(View.VISIBLE);
            }
            final View resendActivationEmail = findViewById(R.id.resend_activation_email);
            RelativeLayout layout = findViewById(R.id.verify_account_view);
            layout.setVisibility(View.VISIBLE);
            layout.bringToFront();
            resendActivationEmail.setOnClickListener(view -> {
                // Disabled to stop repeat sends; it is enabled again when the confirmation dialog
                // is cancelled or the send fails.
                resendActivationEmail.setEnabled(false);
                MbDataService.getServiceInstance().loadUserService().resendUserVerificationEmail(v -> {
                    // The message is filled in with the current user's username.
                    String message = String.format(getResources().getString(com.galrelor.connect.R.string.activation_email_sent_message), MBAuth.getUser().getUsername());
                    GenericErrorDialog dialog = GenericErrorDialog.getInstance(getString(R.string.verify_account_header),
                            message, getResources().getString(R.string.check_email_button_text_fragment), getResources().getString(R.string.later_button_text));
                    dialog.setFinishedCallback(new TaskCallback() {
                        @Override
                        public void onTaskComplete(Object response) {
                            // Confirming opens the user's email app.
                            IntentUtils.emailIntent(SessionListActivity.this);
                        }
                    });
                    dialog.setCancelledCallback(new TaskCallback() {
                        @Override
                        public void onTaskComplete(Object response) {
                            resendActivationEmail.setEnabled(true);
                        }
                    });
                    dialog.show(getSupportFragmentManager(), GenericErrorDialog.class.getName());
                }, error -> {
                    resendActivationEmail.setEnabled(true);
                });
            });

            findViewById(R.id.verify_feedback_link).setOnClickListener(v -> IntentUtils.feedbackIntent(SessionListActivity.this));
        }

    }

    public void makeApiCall() {
        // Cleared first so that sites which no longer have sessions do not carry over from the
        // previous load.
        cacheSessions.clear();
        loadingOverlay.show();
        MbDataService.getServiceInstance().loadUserService().getUserSites(result -> {
            // An empty site list and a failed request both end in setItems(null), which leaves the
            // empty layout showing.
            if (Utils.isEmpty(result)) {
                setItems(null);
                loadingOverlay.hide();
            } else {
                // Example: with 3 sites, one of them not opted in, the loop drops the counter to 2
                // at once and the two callbacks take it to 1 and then 0, so whichever response
                // arrives last renders the list. If no site is opted in, the last skip renders
                // during the loop itself.
                sites = new AtomicInteger(result.length);
                for (UserSite site : result) {
                    if (!site.isOptedIntoConnect()) {
                        if (sites.decrementAndGet() < 1) {
                            setItems(cacheSessions);
                            loadingOverlay.hide();
                        }
                        continue;
                    }

                    MbDataService.getServiceInstance().loadClassService().getRemainingSessions(site.getSiteId(), site.getSiteClientId(), sessions -> {
                        if (sessions != null && sessions.length != 0) {
                            // Only sessions expiring today or later are kept.
                            cacheSessions.put(site, Arrays.asList(filterOutExpiredSessions(sessions)));
                        }

                        if (sites.decrementAndGet() < 1) {
                            setItems(cacheSessions);
                            loadingOverlay.hide();
                        }
                    }, error -> {
                        if (sites.decrementAndGet() < 1) {
                            setItems(cacheSessions);
                            loadingOverlay.hide();
                        }
                    });
                }
            }
        }, error -> {
            setItems(null);
            loadingOverlay.hide();
        });
    }

    private void setItems(Map<UserSite, List<UserSession>> result) {
        // The first call creates and attaches the adapter; later calls reuse it and notify it of
        // the new map.
        if(_listAdapter==null){
            _listAdapter = new SessionExpandableListAdapter();
            _listAdapter.setList(result);
            mSessionListView.setAdapter(_listAdapter);
        }else{
            _listAdapter.setList(result);
            _listAdapter.notifyDataSetChanged();
        }
        // Every group is expanded after each update so that sessions are visible without tapping a
        // site header.
        for(int i=0;i<_listAdapter.getGroupCount();i++){
            mSessionListView.expandGroup(i);
        }
        // Emptiness is decided by the adapter, not by the map, so a site whose list is empty after
        // filtering is handled by how the adapter counts it.
        showEmpty(_listAdapter.isEmpty());
    }

    private void showEmpty(boolean isListEmpty) {
        emptyLayout.setVisibility(isListEmpty ? View.VISIBLE : View.GONE);
        // The list footer is hidden when the list is empty, because the empty layout already
        // carries its own help link.
        listHelperLink.setVisibility(isListEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // After finishing, the item is still passed to the superclass.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared selected session when this screen is destroyed.
        StaticInstance.selectedSession = null;
    }

    private UserSession[] filterOutExpiredSessions(UserSession[] result) {
        Calendar today = Calendar.getInstance();
        // The comparison point is today's midnight, so a session that expires at or after the
        // start of today is kept. Example: an expiration of yesterday 23:59 is before midnight and
        // is dropped, while one exactly at today's midnight passes the equals check.
        CalendarUtils.setToMidnight(today);
        List<UserSession> filteredSessions = new ArrayList<>();

        for (UserSession session : result) {
            if (today.before(session.getExpirationDateAsCalendar()) || today.equals(session.getExpirationDateAsCalendar())) {
                filteredSessions.add(session);
            }
        }
        return filteredSessions.toArray(new UserSession[filteredSessions.size()]);
    }

    private View createHelpLink(){
        FrameLayout frameLayout = new FrameLayout(this);
        TextView textView = new AppCompatTextView(this);
        textView.setGravity(Gravity.CENTER);

        textView.setText(getResources().getString(R.string.no_sessions_error_help));
        textView.setTextSize(14);
        textView.setTextColor(ContextCompat.getColor(this, R.color.black_4));
        // Sizes are given in dp and converted to pixels for this display; the bottom padding is
        // larger, at 40dp instead of 16dp.
        int padding = ViewUtils.dpToPx(16, this);
        int bottomPadding = ViewUtils.dpToPx(40, this);
        int drawablePadding = ViewUtils.dpToPx(8, this);
        textView.setPadding(padding, padding, padding, bottomPadding);
        textView.setCompoundDrawablePadding(drawablePadding);
        // The support icon is placed to the right of the text, 8dp away.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.support_icon_gray, 0);
        textView.setBackgroundResource(R.drawable.transparent_light_gray_selector);

        textView.setOnClickListener(v -> {
            new MaterialOptionDialog()
                    .setText(0, R.string.missing_passes_message, R.string.pref_title_sync, 0)
                    .setButton1Callback(new TaskCallback<DialogFragment>() {
                        @Override
                        public void onTaskComplete(DialogFragment input) {
                            // The sync is started with no callbacks, and the dialog closes right
                            // away without waiting for the sync to finish.
                            MbDataService.getServiceInstance().loadUserService().syncUserData(null, null);
                            input.dismiss();
                        }
                    })
                    .show(getSupportFragmentManager(), null);
        });

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The text is centred horizontally inside a full-width frame, so only the text area
        // responds to taps, not the whole row.
        frameParams.gravity = Gravity.CENTER_HORIZONTAL;
        textView.setLayoutParams(frameParams);

        frameLayout.addView(textView);
        return frameLayout;
    }


}
