/*
 * Shows a paged list of ratings for one location, with a footer that loads further pages on
 * demand. onCreate reads the launch extras, builds the view model and attaches observers. When the
 * view model's location arrives, the first page is fetched. Each page result is appended to the
 * adapter and decides whether the footer's View More button stays visible. Clicking that button
 * fetches the next page using the shared pageIndex and stored location. Tapping a row opens the
 * details screen for a result, and the returned data removes or updates that rating in the
 * adapter.
 */
package com.galrelor.connect.activities.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.galrelor.connect.R
import com.galrelor.connect.activities.custom.MBCompatActivity
import com.galrelor.connect.activities.details.ReviewDetailsActivity
import com.galrelor.connect.activities.list.services.viewmodels.ReviewListViewModel
import com.galrelor.connect.activities.list.services.viewmodels.ReviewListViewModelFactory
import com.galrelor.connect.adapters.RatingsAdapter
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ActivityReviewListBinding
import com.galrelor.connect.utils.BusinessDetailsCardUtils
import com.galrelor.connect.utils.SourceUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.data.services.http.MbDataService
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import com.galrelor.domain.Rating

class ReviewListActivity : MBCompatActivity(), View.OnClickListener {
    private lateinit var binding: ActivityReviewListBinding
    private lateinit var viewModel: ReviewListViewModel
    private lateinit var ratingsAdapter: RatingsAdapter
    /**
     * Next page number to request. Every fetch passes the current value and then increments it, so
     * the first fetch asks for page 1 and the first View More click asks for page 2.
     */
    private var pageIndex: Int = 1
    private var location: Location? = null
    private var classDescriptionIds: IntArray? = null
    private var footerProgressBar: ProgressBar? = null
    private var viewMoreButton: AppCompatTextView? = null
    /**
     * Stays true until the first result from either list observer arrives, so the list view is
     * made visible only once.
     */
    private var firstLoading: Boolean = true
    /**
     * Read in onCreate, defaulting to 0 when the extra is absent.
     */
    private var totalReviewCount: Int? = null

    companion object {
        @JvmStatic
        fun newIntent(
            context: Context,
            masterLocationId: Int,
            classDescriptionIds: IntArray?,
            totalReview: Int? = null
        ): Intent {

            // These extra keys must match the ones read in onCreate.
            return Intent(context, ReviewListActivity::class.java).apply {
                putExtra("location_master_id", masterLocationId)
                putExtra("key_total_reviews", totalReview)
                // The class ID array is put only when non-null, so getIntArrayExtra in onCreate
                // then returns null.
                classDescriptionIds?.let {
                    putExtra("KEY_BUNDLE_CLASS_INSTANCE_ID", it)
                }
            }
        }

        /**
         * Page size, and also the test for further pages: a page of 7 results is taken as the last
         * one and hides View More, while a full page of 10 keeps it shown.
         */
        private const val REVIEWS_PER_PAGE = 10
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must be inflated and set as content before any method below touches its
        // views.
        binding = ActivityReviewListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        classDescriptionIds =
            this.intent?.getIntArrayExtra("KEY_BUNDLE_CLASS_INSTANCE_ID")
        totalReviewCount = this.intent?.getIntExtra("key_total_reviews", 0)
        // The factory also receives the launch extras. ViewModelProvider returns the existing
        // instance on a configuration change, so loaded state is reused.
        viewModel = ViewModelProvider(
            this, ReviewListViewModelFactory(
                ServiceLocator.locationRepository,
                reviewsService = MbDataService.getServiceInstance().loadReviewsService(),
                swamisApiDataSource = SwamisAPI.getInstance() as SwamiApiDataSource,
                owner = this,
                intent.extras
            )
        ).get(ReviewListViewModel::class.java)

        // Observers are attached before initViews assigns ratingsAdapter. This works because
        // LiveData delivers values only once the activity is started, which is after onCreate
        // returns.
        subscribeViewModels()
        initToolBar()
        initViews()
    }

    private fun initToolBar() {
        setActionBarTitle(getString(R.string.rating_and_reviews_header_text))
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    private fun initViews() {
        // The footer is added before the adapter is attached to the list.
        initListViewFooter()
        ratingsAdapter =
            RatingsAdapter(
                context = this,
                onTitleClickListener = { _, _ ->
                },
                onReportClickListener = {
                    it?.let { reviewId -> viewModel.reportAbuse(reviewId.toLong()) }
                }
            )
        binding.reviewListView.run {
            adapter = ratingsAdapter
            // The list positions include header views, so headerViewsCount is subtracted to get
            // the adapter index. With one header, tapping position 3 opens rating 2.
            setOnItemClickListener { parent, _, position, _ ->
                ratingsAdapter.getRating(
                    position - binding.reviewListView.headerViewsCount
                ).apply {
                    // Started for a result so that onActivityResult can apply a deletion or an
                    // edit made on the details screen.
                    startActivityForResult(
                        ReviewDetailsActivity.newIntent(
                            this@ReviewListActivity,
                            this,
                            ratingsAdapter.getItem(position - binding.reviewListView.headerViewsCount)
                        ).apply {
                            putExtra("locationStudioName", this@ReviewListActivity.location?.studioName)
                            parent.getItemAtPosition(position)
                        },
                        ReviewDetailsActivity.REVIEW_DETAILS_REQUEST_CODE
                    )
                }
            }
        }
        // The loading view stays until the first list result hides it.
        binding.reviewsLoadingView.show()
    }

    private fun initListViewFooter() {
        val layout = RelativeLayout(this)
        initViewMoreButton(layout)
        initProgressBar(layout)
        binding.reviewListView.addFooterView(layout)
    }

    private fun subscribeViewModels() {
        with(viewModel) {
            // A non-null location is kept for later View More clicks and triggers the first page
            // fetch. A null location shows a server error toast and closes the screen.
            location.observe(this@ReviewListActivity, { currentLocation ->
                currentLocation?.let {
                    this@ReviewListActivity.location = it
                    viewModel.fetchEnhanceReviewList(REVIEWS_PER_PAGE, pageIndex++, it, classDescriptionIds)
                    binding.reviewListBanner.setVisible(false)
                } ?: run {
                    ToastUtils.showServerErrorToast(
                        SourceUtils.source(
                            ReviewListActivity::class.java,
                            "subscribeViewModels"
                        )
                    )
                    this@ReviewListActivity.finish()
                }
            })
            // Unlike the enhanced path, this result is an array of Rating that addRatings converts
            // to card models before adding.
            ratingList.observe(this@ReviewListActivity, { listResult ->

                footerProgressBar?.setVisible(false)
                // An empty page hides View More. The no-reviews message appears only if the
                // adapter holds nothing, so an empty later page leaves the earlier items on
                // screen.
                if (listResult == null || listResult.size == 0) {
                    viewMoreButton?.setVisible(false)
                    showNoReviewsMessage(ratingsAdapter.isEmpty)
                } else {
                    addRatings(listResult)
                }
                binding.reviewsLoadingView.hide()
                if (firstLoading) {
                    binding.reviewListView.setVisible(true)
                    firstLoading = false
                }
            })
            // This is the list that onCreate and viewMoreClicked request through
            // fetchEnhanceReviewList. Its items are added to the adapter as they are.
            enhanceReviewRatingList.observe(this@ReviewListActivity, { listResult ->
                footerProgressBar?.setVisible(false)
                if (listResult == null || listResult.isEmpty()) {
                    viewMoreButton?.setVisible(false)
                    showNoReviewsMessage(ratingsAdapter.isEmpty)
                } else {
                    ratingsAdapter.addAll(listResult)
                    // A page of exactly 10 keeps the button shown. If the next page then comes
                    // back empty, the branch above hides it.
                    viewMoreButton?.setVisible(listResult.size >= REVIEWS_PER_PAGE)
                }

                binding.reviewsLoadingView.hide()

                if (firstLoading) {
                    binding.reviewListView.setVisible(true)
                    firstLoading = false
                }
            })
        }
    }

    /**
     * A spinner centred in the footer, hidden until View More is clicked. The list observers hide
     * it again when a result arrives.
     */
    private fun initProgressBar(layout: RelativeLayout) {
        val progressBar = ProgressBar(this)
        val layoutParams = RelativeLayout.LayoutParams(
            AbsListView.LayoutParams.WRAP_CONTENT,
            AbsListView.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        }

        progressBar.layoutParams = layoutParams

        val padding = progressBar.resources.getDimensionPixelSize(R.dimen.padding_eight)
        progressBar.setPadding(padding, padding, padding, padding)
        progressBar.setVisible(false)
        footerProgressBar = progressBar

        layout.addView(progressBar)
    }

    /**
     * Builds a full-width View More control in the footer. It starts hidden and is shown only
     * after a full page arrives.
     */
    private fun initViewMoreButton(layout: RelativeLayout) {
        val button = AppCompatTextView(this)
        button.setBackgroundResource(R.drawable.white_orange_selector)

        val padding = button.resources.getDimensionPixelSize(R.dimen.padding_eight)
        button.setPadding(padding, padding, padding, padding)
        button.layoutParams = AbsListView.LayoutParams(
            AbsListView.LayoutParams.MATCH_PARENT,
            AbsListView.LayoutParams.WRAP_CONTENT
        )
        button.setText(R.string.view_more)
        // The ID lets onClick route this view's clicks to viewMoreClicked.
        button.id = R.id.view_more_button
        button.setOnClickListener(this)
        button.gravity = Gravity.CENTER
        button.setTextColor(
            ContextCompat.getColorStateList(
                this,
                R.color.brand_white_selector
            )
        )
        button.setVisible(false)
        viewMoreButton = button
        layout.addView(button)
    }

    private fun addRatings(ratings: Array<Rating>) {
        ratingsAdapter.addAll(BusinessDetailsCardUtils.getRatingCardModels(ratings))
        viewMoreButton?.setVisible(ratings.size >= REVIEWS_PER_PAGE)
    }

    /**
     * The no-reviews message and the banner with its shadow are always shown in opposite states.
     */
    private fun showNoReviewsMessage(show: Boolean) {
        binding.noReviewsYetMessage.setVisible(show)
        binding.reviewListBanner.setVisible(!show)
        binding.mainElevationShadow.setVisible(!show)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow acts like the back button and consumes the event.
            android.R.id.home -> {
                super.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == ReviewDetailsActivity.REVIEW_DETAILS_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // -1 is the value used when no deletion was reported, so it removes nothing.
            data.getLongExtra("deletedReview", -1).let {
                if (it != -1L) ratingsAdapter.removeRating(it)
            }

            // Handled independently of the deletion check above, so a single result can carry both
            // a removal and an update.
            ReviewDetailsActivity.fetchUpdatedRatingFromIntent(data)?.let {
                ratingsAdapter.updateRating(it)
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.view_more_button -> viewMoreClicked()
        }
    }

    /**
     * The button is swapped for the spinner until the observer receives the page. A fetch is
     * issued only once a location has been stored.
     */
    private fun viewMoreClicked() {
        viewMoreButton?.setVisible(false)
        footerProgressBar?.setVisible(true)
        location?.let {
            viewModel.fetchEnhanceReviewList(REVIEWS_PER_PAGE, pageIndex++, it, classDescriptionIds)
        }
    }
}
