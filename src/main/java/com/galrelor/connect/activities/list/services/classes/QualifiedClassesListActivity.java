/*
 * Lists the classes and enrollments bookable at one location for an intro offer, a pass session or
 * a set of service categories. onCreate reads the title, display mode, category ids and location
 * id from the intent, takes the catalog item and session left in StaticInstance, and loads the
 * location asynchronously. goForthAndInitialize then picks a loading path. Each path asks the
 * class service, then the enrollment service, fills the list and mQualifiedClassesCache, and
 * registers a callback that refreshes items in place. A booking made on the details screen comes
 * back through onActivityResult, which either finishes or confirms and refreshes.
 */
package com.galrelor.connect.activities.list.services.classes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.galrelor.android.api.sales.MBSalesApi;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.details.ClassTypeDetailsActivity;
import com.galrelor.connect.common.repository.LocationRepository;
import com.galrelor.connect.common.repository.dto.PassInformation;
import com.galrelor.connect.utils.DialogUtils;
import com.galrelor.connect.utils.DomainObjectUtils;
import com.galrelor.connect.utils.IntentUtils;
import com.galrelor.connect.utils.MBPhoneUtils;
import com.galrelor.connect.utils.SourceUtils;
import com.galrelor.connect.utils.ToastType;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.connect.utils.ViewUtils;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.http.MbDataService;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.Enrollment;
import com.galrelor.domain.FavoriteClass;
import com.galrelor.domain.Location;
import com.galrelor.domain.user.action.ClassBookingAction;
import com.galrelor.views.DisplayMode;
import com.galrelor.views.NoResultsView;
import com.galrelor.views.ObjectListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;
import kotlin.Unit;

/**
 * Shows a list of all classes available that are of the program type or service category
 * that is associated with the selected list item. Can also be used to show classes available
 * after buying Intro offer.
 */
@AndroidEntryPoint
public class QualifiedClassesListActivity extends Hilt_QualifiedClassesListActivity {
    /**
     * Intent extra holding the action bar title; when it is absent, onCreate falls back to the
     * qualified_classes string.
     */
    public static final String QUALIFIED_CLASSES_LIST_ACTION_BAR_KEY = "QualifiedClassesActionBarTitle";
    /**
     * Intent extra whose text showSessionInfo formats into the prepaid banner.
     */
    public static final String QUALIFIED_CLASSES_LIST_BANNER_KEY = "QualifiedClassesActionBanner";
    public static final String TAG = QualifiedClassesListActivity.class.getName();
    /**
     * Intent extra; when true, a booking result closes this screen with RESULT_OK instead of
     * showing a confirmation dialog.
     */
    public static final String FINISH_ONCE_BOOKED = "FinishOnceBooked";

    /**
     * Shared by all instances and fetched once, when the class is loaded.
     */
    private static LocationRepository locationRepository = ServiceLocator.getLocationRepository();

    /**
     * Intro offer catalog item, taken from StaticInstance in onCreate or fetched by id; it must be
     * null for the pass and service category paths to be chosen.
     */
    private CatalogItem mIntroOffer;
    /**
     * Pass session from StaticInstance; when there is no offer, it selects the pass path in
     * goForthAndInitialize.
     */
    private PassInformation mSession;
    private ObjectListView mQualifiedClassesList;
    private NoResultsView vw_emptyLayout;

    private Location mLocation;
    /**
     * Program or category ids last queried; refreshQualifiedClasses stores them so
     * onActivityResult can repeat the same query.
     */
    private int[] mServiceCategoryIDs;
    private boolean finishOnceBooked;
    /**
     * Product filter last used for enrollments; null when enrollments are not filtered by product.
     */
    private Integer mProductId;
    private TextView mBannerTextView;
    /**
     * Set by setFromServiceCategory and read to choose the coming soon text for the empty view.
     */
    private boolean isFromServiceCategory;

    /**
     * Items loaded on the current path; refreshQualifiedClasses swaps in fresh objects that equal
     * cached ones, and goForthAndInitialize redisplays it directly when it is not empty.
     */
    private List<ClassTypeObject> mQualifiedClassesCache = new ArrayList<>();

    public static Intent newIntent(Context context, Location location) {
        // The location id travels under location_master_id, which onCreate reads back with a
        // default of 0.
        return new Intent(context, QualifiedClassesListActivity.class).putExtra("location_master_id", location.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_offer_qualified_classes_list);

        String actionBarTitle = getIntent().getStringExtra(QUALIFIED_CLASSES_LIST_ACTION_BAR_KEY);
        if(actionBarTitle != null) {
            initializeActionbar(actionBarTitle);
        }else{
            initializeActionbar(getString(R.string.qualified_classes));
        }
        moveToolbarBelowStatusBar();
        // The selected catalog item and session are handed over through StaticInstance; take them and clear them
        mIntroOffer = StaticInstance.selectedCatalogItem;
        mSession = StaticInstance.selectedSession;
        // Once cleared, later readers of StaticInstance no longer see these values until something
        // sets them again.
        StaticInstance.selectedCatalogItem = null;
        StaticInstance.selectedSession = null;

        mQualifiedClassesList = findViewById(R.id.intro_offer_qualified_classes_list);
        mQualifiedClassesList.showSeeMore(false);
        mQualifiedClassesList.setOriginLocationForAnalytics("Passes");
        DisplayMode displayMode = DisplayMode.QUALIFIED_CLASSES_FROM_PASS;
        // The display mode defaults to QUALIFIED_CLASSES_FROM_PASS unless the extras carry a
        // serializable KEY_BUNDLE_DISPLAY_MODE.
        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getSerializable("KEY_BUNDLE_DISPLAY_MODE") != null) {
            displayMode = (DisplayMode)getIntent().getExtras().getSerializable("KEY_BUNDLE_DISPLAY_MODE");
        }
        mQualifiedClassesList.setDisplayMode(displayMode);
        mQualifiedClassesList.setDivider(ContextCompat.getDrawable(this,R.drawable.list_divider),3);

        vw_emptyLayout = findViewById(R.id.activity_class_sc_empty_layout);
        mBannerTextView = findViewById(R.id.banner);

        // May be null; goForthAndInitialize treats non-null ids with no offer as the service
        // category path.
        mServiceCategoryIDs = getIntent().getIntArrayExtra("KEY_BUNDLE_SERVICE_CATEGORY_IDS");
        int locationId = getIntent().getIntExtra("location_master_id", 0);
        // Everything that needs mLocation runs inside this callback; the lambdas return
        // Unit.INSTANCE because the repository takes Kotlin functions.
        locationRepository.getLocation(locationId, location -> {
            QualifiedClassesListActivity.this.mLocation = location;
            // A catalog item id in the intent replaces any offer taken from StaticInstance;
            // initialization waits for the fetch, and a failed fetch shows a toast and finishes
            // the activity.
            if (getIntent().hasExtra("KEY_BUNDLE_CATALOG_ITEM_ID")) {
                MBSalesApi.getCatalogItemById(QualifiedClassesListActivity.this.mLocation.getSiteId(),
                        getIntent().getIntExtra("KEY_BUNDLE_CATALOG_ITEM_ID", 0),
                        (catalogItem) -> {
                            QualifiedClassesListActivity.this.mIntroOffer = catalogItem;
                            mQualifiedClassesList.setLogItemTap("Deal Details | Qualified schedule item tapped", "Program type",
                                    QualifiedClassesListActivity.this.mIntroOffer.getProgramTypeEnum().getName());
                            QualifiedClassesListActivity.this.goForthAndInitialize();
                        }, (error) -> {
                            ToastUtils.showAndTrack(getString(R.string.no_catalog_item_found), ToastType.SERVER,
                                    SourceUtils.source(QualifiedClassesListActivity.class, "getCatalogItemById"), error);
                            finish();
                        });
            } else {
                QualifiedClassesListActivity.this.goForthAndInitialize();
            }
            // The call button shows only when the location has a non-empty phone number that the
            // device can dial.
            vw_emptyLayout.setButtonVisibility(!TextUtils.isEmpty(mLocation.getPhone())
                    && IntentUtils.canCallNumber(this, mLocation.getPhone()));
            vw_emptyLayout.setButtonAction(getString(R.string.call_business), new TaskCallback() {
                @Override
                public void onTaskComplete(Object result) {
                    if (mLocation != null) {
                        startActivity(MBPhoneUtils.getInternationalCallIntent(mLocation, ServiceLocator.getDeviceRepository().getNetworkCountryCode(false)));
                    }
                }
            });
            return Unit.INSTANCE;
        }, (e) -> {
            ToastUtils.showServerErrorToast(SourceUtils.source(QualifiedClassesListActivity.class, "getLocation"));
            return Unit.INSTANCE;
        }, false, false);
        if (getIntent().hasExtra(FINISH_ONCE_BOOKED)) {
            // Stays false when the extra is missing.
            finishOnceBooked = getIntent().getBooleanExtra(FINISH_ONCE_BOOKED, false);
        }

        // The load callbacks stop this spinner, on success and on error alike.
        mQualifiedClassesList.startLoading(false);
        // Tapping an item leaves the current offer in StaticInstance for the screen that handles
        // the tap.
        mQualifiedClassesList.addItemClickListener(result -> StaticInstance.selectedCatalogItem = mIntroOffer);

        mQualifiedClassesList.addItemActionClickListener(new TaskCallback<ClassBookingAction>() {
            @Override
            public void onTaskComplete(ClassBookingAction result) {
                // Only bookable or waitlistable actions pass the offer on; other statuses leave
                // StaticInstance.selectedCatalogItem unchanged.
                if (result != null && result.getClassStatus() != null) {
                    ClassTypeObject.ClassStatus classStatus = result.getClassStatus();
                    if (classStatus == ClassTypeObject.ClassStatus.BOOKABLE || classStatus == ClassTypeObject.ClassStatus.WAITLISTABLE) {
                        StaticInstance.selectedCatalogItem = QualifiedClassesListActivity.this.mIntroOffer;
                    }
                }
            }
        });
    }

    /**
     * Chooses the data path from the state onCreate left behind. With no offer and a session, it
     * loads pass classes for the session's program and product. With no offer and category ids, it
     * loads those categories under a banner. Otherwise it uses the offer's program id as the
     * single category, or redisplays the cache if it already holds items. It then sets the empty
     * view text: coming soon for categories or no offer, otherwise a currently unavailable message
     * worded by the offer's program type.
     */
    private void goForthAndInitialize() {
        if (mIntroOffer == null && mSession != null) {
            showSessionInfo();
            getQualifiedBookableClasses(mLocation, mSession.getProgramId(), mSession.getProductId());
        } else {
            if (mServiceCategoryIDs != null && mIntroOffer == null) {
                getQualifiedClasses(mLocation, mServiceCategoryIDs);
                setFromServiceCategory();
            } else {
                mQualifiedClassesList.setFromIntroOffer(true);
                if (mQualifiedClassesCache.isEmpty()) {
                    // With no offer the ids become null, and getQualifiedClasses then only clears
                    // the cache and sends no request.
                    mServiceCategoryIDs = mIntroOffer == null ? null : new int[]{mIntroOffer.getProgramId()};
                    getQualifiedClasses(mLocation, mServiceCategoryIDs);
                } else {
                    setQualifiedClassListWithCache(mQualifiedClassesCache);
                }
            }

        }

        if (isFromServiceCategory || mIntroOffer == null) {
            vw_emptyLayout.setText(0,
                    getString(R.string.coming_soon),
                    getString(R.string.call_business_coming_soon_message, mLocation.getStudioName()));
        } else {        // Coming from intro offer
            String classOrEvent = "";
            String classOrEventLower = "";

            // ENROLLMENT and APPOINTMENT get their own wording; every other program type is
            // described as a class.
            switch (mIntroOffer.getProgramTypeEnum()) {
                case ENROLLMENT:
                    classOrEvent = getString(R.string.banner_enrollments);
                    classOrEventLower = getString(R.string.event);
                    break;
                case APPOINTMENT:
                    classOrEvent = getString(R.string.banner_appointments);
                    classOrEventLower = getString(R.string.appointment);
                    break;
                default:
                    classOrEvent = getString(R.string.banner_classes);
                    classOrEventLower = getString(R.string.visit_class_type_string);
                    break;
            }
            vw_emptyLayout.setText(0,
                    getString(R.string.currently_unavailable, classOrEvent),
                    getString(R.string.call_business_to_book_and_buy, mLocation.getStudioName(), classOrEventLower));
        }
    }

    /**
     * Reuses the banner from the layout or, if none was found, attaches one above the list, then
     * marks the category path.
     */
    private void setFromServiceCategory() {
        if (mBannerTextView == null) {
            mBannerTextView = ViewUtils.attachBannerHeaderToListView(this, mQualifiedClassesList);
        }

        mBannerTextView.setText(R.string.banner_classes_service_category_only);
        isFromServiceCategory = true;
    }

    /**
     * Clears the cache, loads classes for the given ids and keeps those whose status id is in a
     * fixed set, then loads enrollments for the same ids. No request is made if the location or
     * the ids are null. Zero results show the empty view. Exactly one result also opens its
     * details screen with request code 1337, and the list is still filled. Example: two filtered
     * classes and one enrollment give three items, with the classes added to the list first.
     */
    public void getQualifiedClasses(final Location location, final int[] categoryNumbers) {
        mQualifiedClassesCache.clear();
        if (location != null && categoryNumbers != null) {
            MbDataService.getServiceInstance().loadClassService().getClassesBasedOnProgramId(location, null, categoryNumbers, null, classObjects -> {
                DomainObjectUtils.assignLocationToClassTypeObjects(location, classObjects);
                // Only classes are filtered by these status ids; enrollments are not filtered by
                // status.
                FavoriteClass[] filteredClasses = filterClassesByAppopriateType(classObjects, new int[]{1, 6, 8, 17, 18, 20});
                MbDataService.getServiceInstance().loadEnrollmentService().getEnrollmentsBasedOnProgramId(location, null, categoryNumbers, null, null,
                        enrollmentObjects -> {
                            if (filteredClasses.length + enrollmentObjects.length == 0) {
                                vw_emptyLayout.setVisibility(View.VISIBLE);
                                mQualifiedClassesList.stopLoading();
                                return;
                            } else if (filteredClasses.length + enrollmentObjects.length == 1) {
                                // navigate to class details if only one class is available
                                StaticInstance.selectedClassTypeObject = filteredClasses.length == 0 ? enrollmentObjects[0] : filteredClasses[0];
                                StaticInstance.selectedCatalogItem = mIntroOffer;
                                // Request code 1337 is the one onActivityResult checks before
                                // reacting to a booking.
                                startActivityForResult(new Intent(QualifiedClassesListActivity.this, ClassTypeDetailsActivity.class), 1337);
                            }
                            // The cache stores enrollments first, while the list receives classes
                            // first.
                            mQualifiedClassesCache.addAll(Arrays.asList(enrollmentObjects));
                            mQualifiedClassesCache.addAll(Arrays.asList(filteredClasses));
                            mQualifiedClassesList.addItems(filteredClasses);
                            mQualifiedClassesList.addItems(enrollmentObjects);
                            mQualifiedClassesList.stopLoading();
                            // When an item reports an update, the same ids are reloaded with no
                            // product filter.
                            mQualifiedClassesList.setItemUpdatedCallback(new TaskCallback() {
                                @Override
                                public void onTaskComplete(Object obj) {
                                    refreshQualifiedClasses(location, categoryNumbers, null);
                                }
                            });
                        }, (error) -> {
                            MBLog.e(TAG, "Failed to get qualified intro offer classes from network.");
                            mQualifiedClassesList.stopLoading();
                        });
            }, (error) -> {
                MBLog.e(TAG, "Failed to get qualified intro offer classes from network.");
                mQualifiedClassesList.stopLoading();
            });
        }
    }

    /**
     * Reloads classes, then enrollments, optionally filtering enrollments by product, and records
     * the ids and product for onActivityResult. Fresh objects replace the cached entries they
     * equal, found through indexOf. Objects not already cached are not added, and the list view
     * updates from both arrays. Example: cache [A, B] and response [B', C], with B' equal to B,
     * give cache [A, B'], and C appears only in the updateItems call.
     */
    private void refreshQualifiedClasses(final Location location, final int[] serviceCategoryIDs, final Integer productId) {
        mServiceCategoryIDs = serviceCategoryIDs;
        mProductId = productId;
        mQualifiedClassesList.startLoading(true);

        MbDataService.getServiceInstance().loadClassService().getClassesBasedOnProgramId(location, null, serviceCategoryIDs, null, classObjects -> {
            MbDataService.getServiceInstance().loadEnrollmentService().getEnrollmentsBasedOnProgramId(location, null,
                    serviceCategoryIDs, productId == null ? null : new Integer[]{productId}, null, enrollmentObjects -> {

                        DomainObjectUtils.assignLocationToClassTypeObjects(location, classObjects);
                        DomainObjectUtils.assignLocationToClassTypeObjects(location, enrollmentObjects);

                        for (FavoriteClass c : classObjects) {
                            int index = mQualifiedClassesCache.indexOf(c);
                            if (index >= 0) {
                                mQualifiedClassesCache.set(index, c);
                            }
                        }

                        for (Enrollment c : enrollmentObjects) {
                            int index = mQualifiedClassesCache.indexOf(c);
                            if (index >= 0) {
                                mQualifiedClassesCache.set(index, c);
                            }
                        }

                        mQualifiedClassesList.updateItems(classObjects);
                        mQualifiedClassesList.updateItems(enrollmentObjects);
                        mQualifiedClassesList.stopLoading();
                    }, (error) -> {
                        MBLog.e(TAG, "Failed to get qualified intro offer classes from network.");
                        mQualifiedClassesList.stopLoading();
                    });
        }, (error) -> {
            MBLog.e(TAG, "Failed to get qualified intro offer classes from network.");
            mQualifiedClassesList.stopLoading();
        });
    }

    /**
     * Retrieves the list of specific classes for a pass.  This does not search for classes by
     * service category.  The pass product must be set in the session and this product must
     * apply to the classes returned.
     */
    @SuppressWarnings("ConstantConditions")
    public void getQualifiedBookableClasses(final Location location, final int programId, final int productId) {
        // Unlike getQualifiedClasses, this does not filter classes by status or clear the cache
        // first, and it restricts enrollments to the session's product.
        MbDataService.getServiceInstance().loadClassService().getClassesBasedOnProgramId(location, null,
                new int[]{programId}, null, classObjects -> {
                    MbDataService.getServiceInstance().loadEnrollmentService().getEnrollmentsBasedOnProgramId(location, null,
                            new int[]{programId}, new Integer[]{productId},
                            null, enrollmentObjects -> {
                                // No classes and no enrollments show the empty view; a single
                                // result does not open a details screen on this path.
                                if (classObjects.length == 0 && enrollmentObjects.length == 0) {
                                    vw_emptyLayout.setVisibility(View.VISIBLE);
                                    mQualifiedClassesList.stopLoading();
                                } else {
                                    DomainObjectUtils.assignLocationToClassTypeObjects(location, classObjects);
                                    DomainObjectUtils.assignLocationToClassTypeObjects(location, enrollmentObjects);
                                    mQualifiedClassesCache.addAll(Arrays.asList(enrollmentObjects));
                                    mQualifiedClassesCache.addAll(Arrays.asList(classObjects));

                                    mQualifiedClassesList.addItems(classObjects);
                                    mQualifiedClassesList.addItems(enrollmentObjects);
                                    mQualifiedClassesList.stopLoading();
                                    mQualifiedClassesList.setItemUpdatedCallback(new TaskCallback() {
                                        @Override
                                        public void onTaskComplete(Object obj) {
                                            // After an update, the list is refreshed with the same
                                            // program and product, and the banner is redrawn from
                                            // whatever session StaticInstance holds at that
                                            // moment.
                                            refreshQualifiedClasses(location, new int[]{programId}, productId);
                                            mSession = StaticInstance.selectedSession;
                                            showSessionInfo();
                                        }
                                    });
                                }
                            }, (error) -> {
                                MBLog.e(TAG, "Failed to get qualified intro offer classes from network.");
                                mQualifiedClassesList.stopLoading();
                            });
                }, (error) -> {
                    MBLog.e(TAG, "Failed to get qualified intro offer classes from network.");
                    mQualifiedClassesList.stopLoading();
                });

    }


    /**
     * Keeps each class whose status id equals any id in filterStati, in the original order; a null
     * or empty array is returned unchanged. Example: classes with status ids 1, 2 and 6 checked
     * against {1, 6} keep the first and third.
     */
    private FavoriteClass[] filterClassesByAppopriateType(FavoriteClass[] classes, int[] filterStati) {
        if (classes != null && classes.length != 0) {
            List<FavoriteClass> filteredClassesList = new ArrayList<FavoriteClass>(classes.length);

            for (FavoriteClass curClass : classes) {
                for (int status : filterStati) {
                    if (curClass.getStatus().getId() == status) {
                        filteredClassesList.add(curClass);
                        break;
                    }
                }
            }

            classes = new FavoriteClass[filteredClassesList.size()];
            filteredClassesList.toArray(classes);
        }
        return classes;
    }

    public void setQualifiedClassListWithCache(List<ClassTypeObject> cachedQualifiedClassList) {
        // Shows the cached items without a network request, then stops the spinner.
        mQualifiedClassesList.addItems(cachedQualifiedClassList.toArray(new ClassTypeObject[cachedQualifiedClassList.size()]));
        mQualifiedClassesList.stopLoading();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button behaves like back; the event is still passed on to the superclass.
        if(item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initializeActionbar(String title) {
        ActionBar actionbar = getSupportActionBar();
        // Without an action bar, no title or up button is set.
        if (actionbar != null) {
            setActionBarTitle(title);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setHomeButtonEnabled(true);
        }
    }

    public void showSessionInfo() {
        // Makes the banner visible and fills the prepaid text with the
        // QUALIFIED_CLASSES_LIST_BANNER_KEY extra.
        mBannerTextView.setVisibility(View.VISIBLE);
        mBannerTextView.setText(String.format(getString(R.string.prepaid_classes_banner), getIntent().getStringExtra(QUALIFIED_CLASSES_LIST_BANNER_KEY)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the details screen started with 1337, and to any result except cancel.
        if(requestCode == 1337 && resultCode != RESULT_CANCELED) {
            if (finishOnceBooked) {
                // Clears the shared selection, refreshes, and returns RESULT_OK to the caller
                // before closing.
                StaticInstance.selectedClassTypeObject = null;
                refreshQualifiedClasses(mLocation, mServiceCategoryIDs, mProductId);
                setResult(RESULT_OK);
                finish();
            } else {
                // The dialog reads selectedClassTypeObject, so it is shown before the field is
                // cleared; resultCode is passed through to the dialog.
                DialogUtils.showClassOrEventConfirmationDialog(this, StaticInstance.selectedClassTypeObject, null, null, null, mLocation, resultCode, false, 0L, null, null);
                StaticInstance.selectedClassTypeObject = null;
                // Refresh because information may have changed regarding what's bookable
                refreshQualifiedClasses(mLocation, mServiceCategoryIDs, mProductId);
            }
        }
    }
}
