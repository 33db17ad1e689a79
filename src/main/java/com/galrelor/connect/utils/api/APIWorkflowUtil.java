package com.galrelor.connect.utils.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrelor.android.api.sales.MBSalesApi;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.api.sales.model.pos.catalog.FeedReference;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.utils.FamilyAccountsUtilsKt;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.Utils;
import com.galrelor.connect.utils.api.gateway.SwamisAPI;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.MbCacheService;
import com.galrelor.data.services.http.BackOffPolicy;
import com.galrelor.data.services.http.MbDataService;
import com.galrelor.domain.LiabilityRelease;
import com.galrelor.domain.Location;
import com.galrelor.domain.User;
import com.galrelor.domain.UserSite;
import com.galrelor.domain.pos.util.CartItemUtil;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.ArraysKt;

/**
 * Works out what a user must supply before a workflow at a site, and loads a site's gift cards.
 * Every callback here is called exactly once on each path.
 */
public class APIWorkflowUtil {
    /**
     * Only the first page (offset 0) of catalog results is requested, so at most 40 items are
     * considered.
     */
    private static final int NUM_RESULTS_PER_PAGE = 40;

    /** A bundle of both data needed for a workflow, phone # state and liability release,
     * and whether or not those fields are required. **/
    public static class RequiredFieldsStatus {
        @Nullable
        public LiabilityRelease liabilityRelease;
        public boolean cantSkipPhoneNumber;
        public boolean requiresLiability; // True if the liability release is required in consumer mode
        public boolean requiresPhone; // True if current user does not have a phone number in their profile

        public void setLiabilityRelease(@Nullable LiabilityRelease liabilityRelease) {
            this.liabilityRelease = liabilityRelease;

            // Make it easier so that we don't have to check if liabilityRelease is null in the rest of the code
            requiresLiability = liabilityRelease != null && liabilityRelease.isRequireInConsumerMode();
        }

        /** Returns true if the phone number or the liability release is required. **/
        public boolean requiresSomething() {
            return requiresPhone || requiresLiability;
        }

        public void clear() {
            requiresPhone = requiresLiability = false;
            liabilityRelease = null;
        }
    }

    /**
     * With no user, completes with nothing required. A user who already belongs to siteId and has
     * a mobile phone completes at once without the liability lookup. Every other case goes on to
     * checkLiabilityStatus.
     */
    public static void getRequiredFieldsStatus(int siteId, @NonNull TaskCallback<RequiredFieldsStatus> callback) {
        RequiredFieldsStatus requiredFieldsStatus = new RequiredFieldsStatus();
        User user = MBAuth.getUser();

        if(user == null) {
            callback.onTaskComplete(requiredFieldsStatus);
        } else {
            List<UserSite> sites = MbCacheService.get().getUserSites();
            if (!Utils.isEmpty(sites)) {
                requiredFieldsStatus.requiresPhone = TextUtils.isEmpty(user.getMobilePhone());
                // With a dependent user selected, the membership short-circuit is skipped and
                // liability is always checked.
                if (!FamilyAccountsUtilsKt.isDependentUserSelected()) {
                    for (UserSite site : sites) {
                        if (site.getSiteId() == siteId) {
                            // User already belongs to this site and has a phone number
                            if(!requiredFieldsStatus.requiresPhone) {
                                callback.onTaskComplete(requiredFieldsStatus);
                                return; // Short-circuit the optional check
                            }
                        }
                    }
                }

                // Reached when the user is not in this site, has no phone, or a dependent is
                // selected.
                checkLiabilityStatus(siteId, callback, requiredFieldsStatus);
            } else { // If sites not known yet, get and parse them like normal
                // Unlike the cached path, this path does not check for a dependent user. If the
                // load fails, the status goes back with requiresPhone still false.
                MbDataService.getServiceInstance().loadUserService().getUserSites(sites1 -> {
                    requiredFieldsStatus.requiresPhone = TextUtils.isEmpty(user.getMobilePhone());
                    if (!Utils.isEmpty(sites1)) {
                        for (UserSite site : sites1) {
                            if (site.getSiteId() == siteId) {
                                // User already belongs to this site and has a phone number
                                if (!requiredFieldsStatus.requiresPhone) {
                                    callback.onTaskComplete(requiredFieldsStatus);
                                    return; // Short-circuit the optional check
                                }
                            }
                        }
                    }
                    checkLiabilityStatus(siteId, callback, requiredFieldsStatus);
                }, e -> callback.onTaskComplete(requiredFieldsStatus));
            }
        }
    }

    private static void checkLiabilityStatus(int siteId, @NonNull TaskCallback<RequiredFieldsStatus> callback,
                                             RequiredFieldsStatus requiredFieldsStatus) {
        if(!SharedPreferencesUtils.getIgnoreLiability()) { // Only check liability if it isn't being ignored
            SwamisAPI.getInstance().getLiabilityRelease(siteId, "MB", o -> {
                // A missing or partial response leaves liabilityRelease null, so requiresLiability
                // stays false. A failed request also completes without it.
                if(o != null && o.getData() != null && o.getData().getAttributes() != null)
                    requiredFieldsStatus.setLiabilityRelease(ModelTranslationKt.toDomainModel(o.getData().getAttributes()));

                callback.onTaskComplete(requiredFieldsStatus);
                return Unit.INSTANCE;
            }, e -> {
                callback.onTaskComplete(requiredFieldsStatus);
                return Unit.INSTANCE;
            });
        } else { // Send back blank required fields status
            callback.onTaskComplete(requiredFieldsStatus);
        }
    }

    public static void getGiftCardsForSite(Location location, @NonNull TaskCallback<CatalogItem[]> callback) {
        // The callback gets null if feed creation fails or returns no reference.
        MBSalesApi.createGiftcardCatalogFeed(location.getSiteId(), feedReference -> {
            if (feedReference != null) {
                BackOffPolicy backoff = new BackOffPolicy();
                // The query is posted to the back-off policy, so while the feed is still pending
                // it is re-run through backoff.retry().
                backoff.post(() -> {
                    queryGiftCards(location, backoff, feedReference, callback);
                });
                backoff.start();
            } else {
                callback.onTaskComplete(null);
            }
        }, e -> {
            callback.onTaskComplete(null);
        });
    }

    private static void queryGiftCards(Location location, BackOffPolicy backoff, FeedReference feedReference, @NonNull TaskCallback<CatalogItem[]> callback) {
        MBSalesApi.runCatalogSearch(location.getSiteId(), feedReference.getRequestId(), 0, NUM_RESULTS_PER_PAGE, response -> {
            if (response.requestPending()) {
                backoff.retry();
            } else {
                CatalogItem[] items = null;

                if (response.getItems() != null && response.getItems().length > 0) {
                    // Only items whose type is "GiftCard" (any case) are kept.
                    List<CatalogItem> filteredItems = ArraysKt.filter(response.getItems(), item -> item.getType().equalsIgnoreCase("GiftCard"));
                    items = filteredItems.toArray(new CatalogItem[filteredItems.size()]);

                    // Only return gift cards when this location has any configured
                    if (!CartItemUtil.doesLocationHaveGiftCards(items, location.getSiteLocationId())) {
                        // The callback gets null, not an empty array, when nothing matches or the
                        // search returns no items.
                        items = null;
                    }
                }

                callback.onTaskComplete(items);
            }
        }, e -> {
            callback.onTaskComplete(null);
        });
    }
}
