/*
 * Shows one review on its own screen: star rating, reviewer, visit and staff line, helpful-vote
 * counts, written date and an optional business response. onCreate picks one of three sources, in
 * order: a JSON-encoded RatingCardViewModel, which gives a read-only layout with the vote controls
 * hidden; a Parcelable Rating, which is rendered at once; or a review id in the intent, which is
 * fetched after the studio's location is loaded. Once a Rating is shown, the user's vote relation
 * is loaded. Voting updates the controls right away, then refetches the review and stores it in
 * the result intent under RATING_KEY.
 */
package com.galrelor.connect.activities.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.custom.MBCompatActivity;
import com.galrelor.connect.common.components.RatingCardViewModel;
import com.galrelor.connect.common.components.TextCard;
import com.galrelor.connect.common.components.TextCardViewModel;
import com.galrelor.connect.common.repository.LocationRepository;
import com.galrelor.connect.login.AccountWorkflow;
import com.galrelor.connect.utils.DeepLinkUtils;
import com.galrelor.connect.utils.SourceUtils;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.connect.utils.api.gateway.SwamisAPI;
import com.galrelor.connect.utils.span.ReviewClickableSpan;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.MBStaticCache;
import com.galrelor.data.services.http.MbDataService;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.Rating;
import com.galrelor.domain.UserRelationToReview;
import com.galrelor.views.ExperienceRatingCard;
import com.galrelor.views.LoadingOverlayWhite;
import com.galrelor.views.dialog.MaterialOptionDialog;

import java.util.Date;

import kotlin.Unit;

public class ReviewDetailsActivity extends MBCompatActivity implements View.OnClickListener {
    /**
     * Holds the Parcelable Rating in both the launch intent and the result intent, so
     * fetchUpdatedRatingFromIntent reads either one.
     */
    private static final String RATING_KEY = "RATING";
    /**
     * Holds the RatingCardViewModel as a JSON string written by SafeGson, not as a Parcelable.
     */
    private static final String ENHANCE_REVIEW_RATING_KEY = "ENHANCE REVIEW RATING";
    /**
     * Resolved once, when the class loads, and shared by every instance of this screen.
     */
    private static LocationRepository locationRepository = ServiceLocator.getLocationRepository();

    public static final String TAG = "ReviewDetailActivity";
    public static final String DELETED_REVIEW_KEY = "deletedReview";
    public static final int REVIEW_DETAILS_REQUEST_CODE = 135;

    private Rating rating;
    /**
     * Set from the intent's review id on the deep-link path, otherwise from the shown review or
     * view model; the report-abuse request sends this id.
     */
    private long ratingId;
    private RatingBar ratingRatingBar;
    private TextView raterNameTextView;
    private TextView visitInfoTextView;
    private TextView helpfulReviewsTextView;
    private TextView reviewTextView;
    private TextView writtenDateTextView;
    private TextView helpfulLabelTextView;
    private ImageView upvoteImageView;
    private ImageView downvoteImageView;
    private ProgressBar progressBar;
    private TextCard responseCard;
    private UserRelationToReview relation;
    /**
     * The helpful label and both vote buttons, shown or hidden as one group by setRelation and
     * setEnhanceRating.
     */
    private View[] relationViews;
    private LoadingOverlayWhite loadingOverlay;

    private ExperienceRatingCard reviewExperienceRatingView;

    //location name may not exist
    private String studioName;

    /**
     * Builds the launch intent. The caller passes a Rating, a view model, or both; when the view
     * model is non-null, onCreate shows it and ignores the Rating.
     */
    public static Intent newIntent(Context activityContext, Rating review, RatingCardViewModel ratingCardViewModel) {
        Intent intent = new Intent(activityContext, ReviewDetailsActivity.class);
        intent.putExtra(RATING_KEY, review);
        intent.putExtra(ENHANCE_REVIEW_RATING_KEY, SafeGson.toJson(ratingCardViewModel));
        return intent;
    }

    /**
     * Callers use this on the result intent, which refreshRating fills with the latest Rating
     * after a vote.
     */
    public static Rating fetchUpdatedRatingFromIntent(Intent intent) {
        return intent.getParcelableExtra(RATING_KEY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_review_details);

        initToolbar();
        initViews();

        rating = getIntent().getParcelableExtra(RATING_KEY);
        RatingCardViewModel enhanceReviewRating = SafeGson.fromJson(getIntent().getStringExtra(ENHANCE_REVIEW_RATING_KEY), RatingCardViewModel.class);

        // The view-model path ends here, so the relation lookup and the network fetch never run
        // for it.
        if (enhanceReviewRating != null) {
            setEnhanceRating(enhanceReviewRating);
            return;
        }

        // No Parcelable Rating means a deep-link launch: the overlay stays up until a fetched
        // review reaches setData.
        if(rating == null) {
            loadingOverlay.show();
            // The id is read as an int with -1 as the default, so a missing id fails the check
            // below and closes the screen.
            ratingId = getIntent().getIntExtra("KEY_BUNDLE_REVIEW_ID", -1);
            int locationMasterId = getIntent().getIntExtra("location_master_id", 0);
            if (ratingId < 0) {
                finish();
                return;
            }

            // The studio name is captured first so that the business-response title can use it;
            // the review fetch is nested inside the location callback so that it runs only after
            // the name is known.
            locationRepository.getLocation(locationMasterId, location -> {
                studioName = location.getStudioName();
                // Both a null result and an error show the failure dialog, whose cancel callback
                // closes the screen.
                MbDataService.getServiceInstance().loadReviewsService().getSpecificReviewById((int) ratingId, fetchedRating -> {
                    if (fetchedRating != null) {
                        setRating(fetchedRating);
                    } else {
                        showDeeplinkFailureAndFinish();
                    }
                }, e -> showDeeplinkFailureAndFinish());
                // The callbacks are Kotlin function types, so they must return Unit.INSTANCE.
                return Unit.INSTANCE;
            }, e -> {
                finish();
                return Unit.INSTANCE;
            }, false,false);
        } else {
            if (!setRating(rating)) {
                finish();
            }
        }
    }

    /**
     * The OK button only dismisses the dialog; finish is wired to the cancel callback.
     */
    public void showDeeplinkFailureAndFinish() {
        MaterialOptionDialog materialOptionDialog = new MaterialOptionDialog();
        materialOptionDialog.setText(R.string.deeplink_failure_review_title, R.string.deeplink_failure_review_message, R.string.ok_button_text, 0)
                .setButton1Callback(showMaterialOptionDialog -> materialOptionDialog.dismiss())
                .setCancelCallback(o -> {
                    ReviewDetailsActivity.this.finish();
                })
                .show(getSupportFragmentManager(), "MaterialOptionDialog");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is handled as a back press, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            // Respond to the action bar's Up/Home button
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Guests get a login prompt that links to the review's location, and none of the actions
        // below run.
        if(MBAuth.isGuestUser()) {
            AccountWorkflow.showLoginRequiredDialog(this, DeepLinkUtils.
                    getLocationShareUri(rating.getMasterLocationId(),
                            "MB"),
                    "Review screen");
            return;
        }
        switch(v.getId()) {

            case R.id.rating_detail_helpful_checkbox:
                upvote();
                break;
            case R.id.rating_detail_unhelpful_checkbox:
                downvote();
                break;
            case R.id.report_abuse_tv:
                showReportAbuseDialog();
                break;
        }
    }

    /**
     * Button 1 sends the abuse report for ratingId and dismisses the dialog; it passes null for
     * both callbacks, so the result is not observed.
     */
    private void showReportAbuseDialog() {
        MaterialOptionDialog dialog = new MaterialOptionDialog();
        dialog.setText(R.string.flag_as_inappropriate, 0, R.string.report_abuse, R.string.close);
        dialog.setButton1Callback(d -> {
            SwamisAPI.getInstance().reviewReportAbuse(ratingId, null, null);
            dialog.dismiss();
        });
        dialog.setButton2Callback(d -> dialog.dismiss());
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Stores the review, renders it, then resolves the vote controls: guests get the default
     * relation layout at once, while signed-in users wait for the network lookup. The return value
     * tells onCreate whether to close the screen.
     */
    private boolean setRating(Rating rating) {
        this.rating = rating;
        ratingId = this.rating.getId();

        if (this.rating == null) {
            ToastUtils.showServerErrorToast(SourceUtils.source(ReviewDetailsActivity.class, "setRating"));
            return false;
        }
        // A name found by the location lookup wins over the intent extra.
        if (studioName == null) studioName = getIntent().getStringExtra("locationStudioName");
        setData();

        // Passing null selects the "None" status branch in setRelation, which shows the vote
        // controls with no vote marked.
        if(MBAuth.isGuestUser()) setRelation(null);
        else getRelationToReview();
        return true;
    }

    /**
     * Renders the read-only layout from the view model, without any network call. The vote group
     * and progress bar are hidden, no business response is shown, and the experience card is
     * filled only when the model has one.
     */
    private void setEnhanceRating(RatingCardViewModel ratingCardViewModel) {
        ratingId = ratingCardViewModel.getId();

        if (studioName == null) studioName = getIntent().getStringExtra("locationStudioName");

        setVisibility(relationViews, View.GONE);
        ratingRatingBar.setRating(ratingCardViewModel.getRating());
        raterNameTextView.setText(getString(R.string.by_user_phrase, ratingCardViewModel.getUserFirstName()));
        setEnhanceVisitInfoData(ratingCardViewModel);
        reviewTextView.setText(ratingCardViewModel.getReview());
        setEnhanceReviewDate(ratingCardViewModel);
        // With false, no Rating is read, so this is safe here even though this.rating may be null.
        showBusinessResponseLayout(false);
        if (ratingCardViewModel.getExperienceModel() != null) reviewExperienceRatingView.setExperienceRatingData(ratingCardViewModel.getExperienceModel());
        progressBar.setVisibility(View.GONE);
        loadingOverlay.hide();
    }

    private void initToolbar() {
        ActionBar actionBar = getSupportActionBar();
        // Without an action bar there is no Up button or title to configure.
        if (actionBar == null) return;
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        setActionBarTitle(getString(R.string.featured_review_title));
    }

    /**
     * Get the views and register the click listener.
     */
    private void initViews() {
        ratingRatingBar = findViewById(R.id.rating_detail_rating_bar);
        raterNameTextView = findViewById(R.id.rating_detail_user_name);
        visitInfoTextView = findViewById(R.id.rating_detail_visit_info_text_view);
        helpfulReviewsTextView = findViewById(R.id.rating_helpful_text_view);
        reviewTextView = findViewById(R.id.rating_detail_review_text_view);
        writtenDateTextView = findViewById(R.id.rating_detail_written_date);
        progressBar = findViewById(R.id.rating_detail_relation_progress_bar);
        helpfulLabelTextView = findViewById(R.id.rating_detail_helpful_review_label);
        upvoteImageView = findViewById(R.id.rating_detail_helpful_checkbox);
        downvoteImageView = findViewById(R.id.rating_detail_unhelpful_checkbox);
        responseCard = findViewById(R.id.business_response);
        loadingOverlay = findViewById(R.id.rating_detail_loading_overlay);
        reviewExperienceRatingView = findViewById(R.id.review_experience_rating);
        TextView reportAbuse = findViewById(R.id.report_abuse_tv);

        // Guests never see the report link; onClick also blocks guests, which covers the vote
        // buttons that stay visible.
        if(MBAuth.isGuestUser()) {
            reportAbuse.setVisibility(View.GONE);
        }

        relationViews = new View[]{
                helpfulLabelTextView,
                upvoteImageView,
                downvoteImageView
        };

        // All three listeners go to onClick, which dispatches on the view id.
        upvoteImageView.setOnClickListener(this);
        downvoteImageView.setOnClickListener(this);
        reportAbuse.setOnClickListener(this);
    }

    /**
     * Sets all the data for this review.
     */
    private void setData() {
        //set the star rating
        ratingRatingBar.setRating(rating.getRating());
        setClientNameData();
        setVisitInfoData();
        // The second argument is the total vote count; for example, 3 upvotes and 1 downvote give
        // the message the values 3 and 4.
        setHelpfulReviewsData(rating.getUpVotes(), rating.getUpVotes() + rating.getDownVotes());
        reviewTextView.setText(rating.getReviewText());
        setWrittenText();
        showBusinessResponseLayout(rating.getReviewResponse() != null);
        // The experience card is only used by the view-model path, so it is hidden whenever a
        // Rating is rendered.
        reviewExperienceRatingView.setVisibility(View.GONE);
        // Also hides the overlay shown on the deep-link path, once the fetched review has been
        // drawn.
        loadingOverlay.hide();
    }

    /**
     * Generate the SpannableString using the clients name.
     */
    private void setClientNameData() {
        // The result is "by_phrase", a space, then the name; no spans are attached to either part.
        SpannableStringBuilder builder = new SpannableStringBuilder();

        SpannableString byPhraseSpan = new SpannableString(getString(R.string.by_phrase));
        builder.append(byPhraseSpan);
        builder.append(" ");

        SpannableString clientNameSpan = new SpannableString(rating.getUserFirstNameLastInitial());
        builder.append(clientNameSpan);

        raterNameTextView.setText(builder);
    }

    /**
     * Generate the SpannableString using the visit type.
     */
    private void setVisitInfoData() {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // Both spans get callbacks that do nothing, so tapping the visit or staff name has no
        // effect beyond what ReviewClickableSpan itself does.
        ReviewClickableSpan profileSpan = new ReviewClickableSpan(this, () -> Unit.INSTANCE);

        ReviewClickableSpan visitSpan = new ReviewClickableSpan(this, () -> Unit.INSTANCE);

        // Append visit type name. for e.g. Private Yoga.
        if (!TextUtils.isEmpty(rating.getVisitName())) {
            SpannableString spannableVisitType = new SpannableString(rating.getVisitName());
            spannableVisitType.setSpan(visitSpan, 0, spannableVisitType.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableVisitType);
        }
        builder.append(getString(R.string.with_label));

        // Append staffName
        SpannableString spannableStaffName = new SpannableString(rating.getStaffName());
        spannableStaffName.setSpan(profileSpan, 0, rating.getStaffName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableStaffName);

        // Without LinkMovementMethod, the TextView would not pass taps on to the spans.
        visitInfoTextView.setMovementMethod(LinkMovementMethod.getInstance());

        visitInfoTextView.setText(builder);
    }

    /**
     * Generate the SpannableString using the visit type.
     */
    private void setEnhanceVisitInfoData(RatingCardViewModel ratingCardViewModel) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        ReviewClickableSpan profileSpan = new ReviewClickableSpan(this, () -> Unit.INSTANCE);

        ReviewClickableSpan visitSpan = new ReviewClickableSpan(this, () -> Unit.INSTANCE);

        // Append visit type name. for e.g. Private Yoga.
        if (!TextUtils.isEmpty(ratingCardViewModel.getVisitName())) {
            SpannableString spannableVisitType = new SpannableString(ratingCardViewModel.getVisitName());
            spannableVisitType.setSpan(visitSpan, 0, spannableVisitType.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableVisitType);
        }
        builder.append(getString(R.string.with_label));

        // Append staffName
        SpannableString spannableStaffName = new SpannableString(ratingCardViewModel.getStaffName());
        spannableStaffName.setSpan(profileSpan, 0, ratingCardViewModel.getStaffName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableStaffName);

        visitInfoTextView.setMovementMethod(LinkMovementMethod.getInstance());

        visitInfoTextView.setText(builder);
    }

    /**
     * Show how many people found the review helpful.
     */
    private void setHelpfulReviewsData(int upvotes, int numberOfPeopleFound) {
        // Made visible again on every call, including after a refresh.
        helpfulReviewsTextView.setVisibility(View.VISIBLE);
        String peopleFoundReview = getString(R.string.people_found_review_helpful_message,
                upvotes, numberOfPeopleFound);
        helpfulReviewsTextView.setText(peopleFoundReview);
    }

    private void setWrittenText() {
        // Formatted as a date with an abbreviated month and the year, with no time of day.
        Date date = rating.getCreatedDate();
        writtenDateTextView.setText(DateUtils.formatDateTime(this, date.getTime(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_YEAR));
    }

    private void setEnhanceReviewDate(RatingCardViewModel ratingCardViewModel) {
        // The view model keeps its date as a Calendar, so its milliseconds come from
        // getTimeInMillis.
        writtenDateTextView.setText(DateUtils.formatDateTime(this, ratingCardViewModel.getCreatedDate().getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_YEAR));
    }

    /**
     * Maps the relation status, compared in lower case, onto the vote controls. For example,
     * "UpVote" becomes "upvote" and marks only the up button as activated. A null relation becomes
     * "None", which matches no case and so falls to default. Every branch hides the progress bar.
     */
    public void setRelation(UserRelationToReview relation) {
        this.relation = relation;
        String status = relation == null ? "None" : relation.getStatus().toLowerCase();

        switch(status) {
            // The default is written first but is chosen only when no case label matches, for
            // example "none" or an unknown status.
            default:
                progressBar.setVisibility(View.GONE);
                setVisibility(relationViews, View.VISIBLE);
                break;
            case "upvote":
                upvoteImageView.setActivated(true);
                downvoteImageView.setActivated(false);
                String thanksForTheFeedback = getString(R.string.thanks_for_your_feedback);
                helpfulLabelTextView.setText(thanksForTheFeedback);
                progressBar.setVisibility(View.GONE);
                setVisibility(relationViews, View.VISIBLE);
                break;
            case "downvote":
                upvoteImageView.setActivated(false);
                downvoteImageView.setActivated(true);
                thanksForTheFeedback = getString(R.string.thanks_for_your_feedback);
                helpfulLabelTextView.setText(thanksForTheFeedback);
                progressBar.setVisibility(View.GONE);
                setVisibility(relationViews, View.VISIBLE);
                break;
            // For the review's author the vote controls are hidden, along with the progress bar.
            case "author":
                progressBar.setVisibility(View.GONE);
                setVisibility(relationViews, View.GONE);
                break;
        }
    }

    /**
     * Shows the business response card view or hides it depending on the value of showCardView boolean.
     */
    private void showBusinessResponseLayout(boolean showCardView) {
        // Only the true branch reads rating.getReviewResponse, so callers pass true only when a
        // response exists.
        if (showCardView) {
            responseCard.setViewModel(new TextCardViewModel(getString(R.string.business_response_title,studioName),
                    rating.getReviewResponse().getResponseText()));
            responseCard.setVisibility(View.VISIBLE);
        } else {
            responseCard.setVisibility(View.GONE);
        }
    }

    /**
     * The controls change at once, before the server answers; only a successful call triggers
     * refreshRating, while a failure is just logged and the activated state stays as it is.
     */
    private void upvote() {
        MbDataService.getServiceInstance().loadReviewsService().upvoteSpecificReview(rating, json -> refreshRating(),
                exeption -> MBLog.e(TAG, "Network error upvoting review: " + exeption.getMessage()));
        // A new relation is built only when none exists; the status is then set in either case, so
        // an existing "downvote" switches to "upvote".
        if(relation == null) relation = new UserRelationToReview("upvote", 0);
        relation.setStatus("upvote");
        setRelation(relation);
    }

    /**
     * Same flow as upvote, mirrored for a downvote.
     */
    private void downvote() {
        MbDataService.getServiceInstance().loadReviewsService().downvoteSpecificReview(rating, json -> refreshRating(),
                exeption -> MBLog.e(TAG,"Network error downvoting review: " + exeption.getMessage()));
        if(relation == null) relation = new UserRelationToReview("downvote", 0);
        relation.setStatus("downvote");
        setRelation(relation);
    }

    private void refreshRating() {
        // The callback parameter hides the field, so this.rating is used to store the new copy.
        MbDataService.getServiceInstance().loadReviewsService().getSpecificReviewById(rating, rating -> {
            this.rating = rating;
            // Puts the updated review into the activity's result, so the caller can read it with
            // fetchUpdatedRatingFromIntent after this screen closes.
            setResult(RESULT_OK, getIntent().putExtra(RATING_KEY, this.rating));
            // Re-renders the counts, text and response from the refreshed review; the vote
            // controls keep their state.
            setData();
        }, e -> {
            MBLog.e(TAG, "Network error getting review: " + e.getMessage());
        });
    }

    private void getRelationToReview() {
        // A null relation is ignored, which leaves the controls in whatever state they were
        // already in.
        MbDataService.getServiceInstance().loadReviewsService().getUsersRelationToReview(rating, relation -> {
            if (relation != null) {
                setRelation(relation);
            }
        }, e -> {
            MBLog.e(TAG, "Network error getting user relation to review: " + e.getMessage());
        });
    }

    private void deleteReview() {
        getIntent().putExtra(DELETED_REVIEW_KEY, rating.getId());
        setResult(RESULT_OK, getIntent());
        finish();
        MBStaticCache.getInstance().removeRating(rating.getVisitId());
        MbDataService.getServiceInstance().loadReviewsService().deleteReview((int) rating.getId(), null,
                (e) -> MBLog.e(TAG, "Network error deleting review: " + e.getMessage()));
    }

    private void showDeleteDialog() {
        final MaterialOptionDialog dialog = new MaterialOptionDialog();
        dialog.setHorizontalButtonStyle(true);
        dialog.setMessageText(getString(R.string.delete_review_title));
        dialog.setPositiveButton(getString(R.string.delete_review), (d) -> {
            deleteReview();
            dialog.dismiss();
        });
        dialog.setNegativeButton(getString(R.string.cancel), d -> {
            dialog.dismiss();
        });
        dialog.show(getSupportFragmentManager(), dialog.getClass().getCanonicalName());
    }

    /**
     * Gives every view in the array the same visibility; the array must not hold nulls.
     */
    private void setVisibility(View[] views, int visibility) {
        for(View view : views) {
            view.setVisibility(visibility);
        }
    }
}
