/*
 * Keeps app-wide mutable state in static fields: current selections, widget visits and locations,
 * referral and deep-link data, and refresh flags for visits and passes. clear resets the selection
 * fields and the past class ID list and raises both refresh flags, while the other fields keep
 * their values. buildClassDescriptionIDList fills the past class ID list from the cache for the
 * signed-in user. A lock-guarded pair of methods hands one UserActionContext from a producer to
 * one subscriber, whichever side arrives first.
 */
package com.galrelor.data;

import android.net.Uri;
import android.util.SparseArray;

import com.galrelor.android.api.sales.model.pos.cart.CartItem;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.common.repository.dto.PassInformation;
import com.galrelor.connect.profile.schedule.ScheduleFragment;
import com.galrelor.connect.utils.api.APIWorkflowUtil;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.MbCacheService;
import com.galrelor.domain.AppointmentBookabilityStatus;
import com.galrelor.domain.AppointmentStaffItem;
import com.galrelor.domain.AppointmentType;
import com.galrelor.domain.BaseVisit;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.ClassTypeVisit;
import com.galrelor.domain.GeofenceViewModel;
import com.galrelor.domain.LiabilityRelease;
import com.galrelor.domain.Location;
import com.galrelor.domain.apiModels.StaffForAppointmentResponse;
import com.galrelor.domain.user.action.UserActionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class StaticInstance {
    public static List<BaseVisit> widgetVisits = new ArrayList<>();
    /**
     * Both flags start true, so the first check after launch sees a refresh as needed.
     */
    public static boolean refreshVisits = true;
    public static boolean refreshPasses = true;
    public static boolean firstTimeUse;
    public static String referralChannel;
    public static String referralFeature;
    public static String referralCampaign;
    public static GeofenceViewModel geofenceViewModel;
    public static boolean shownMapServicesDialog = false;
    public static Object MEMORY_DESTROYED_IF_NULL;
    public static Location[] widgetLocations;
    public static CatalogItem selectedCatalogItem;
    public static AppointmentBookabilityStatus appointmentBookabilityStatus;
    public static HashMap<String, List<Integer>> availabilitiesMap;
    public static boolean businessDetailsInBackstack;
    public static Uri deepLinkedData;
    public static LiabilityRelease liabilityRelease;
    public static APIWorkflowUtil.RequiredFieldsStatus requiredFieldsStatus;
    public static ScheduleFragment.ScheduleType scheduleType;
    public static AppointmentType selectedAppointmentType;
    public static List<AppointmentType> selectedAppointmentTypes;
    public static CartItem selectedCartItem;
    public static ClassTypeObject selectedClassTypeObject;
    public static String selectedFragment;
    public static Boolean selectedFragmentShowSecondTab;
    public static Integer selectedFragmentTabIndex;
    public static PassInformation selectedSession;
    public static ArrayList<AppointmentStaffItem> selectedStaffInfo;
    public static Collection<ClassTypeObject> selectedUpcomingClasses;
    public static StaffForAppointmentResponse staffForSelectedAppointment;
    public static SparseArray<AppointmentStaffItem> staffMap;
    /**
     * Together with userActionContext this forms a one-slot handoff: at most one of the two is
     * non-null at any time, and every read or write of either happens under userActionContextLock.
     */
    private static TaskCallback<UserActionContext> userActionContextTaskCallback;
    private static final Object userActionContextLock = new Object();
    private static UserActionContext userActionContext = null;
    /**
     * Holds location_classType keys without duplicates; buildClassDescriptionIDList rebuilds it
     * and clear empties it.
     */
    private static List<String> pastClassDescriptionIDs = new ArrayList<>();
    public static boolean applicationFirstLaunch = true;
    public static String sourceType = "Other";

    public static void clear() {
        pastClassDescriptionIDs.clear();
        refreshDataAfterBooking();
        selectedCatalogItem = null;
        selectedClassTypeObject = null;
        selectedAppointmentType = null;
        selectedCartItem = null;
        selectedFragment = null;
        selectedFragmentShowSecondTab = null;
        selectedFragmentTabIndex = null;
        selectedUpcomingClasses = null;
        selectedSession = null;
    }

    public static void refreshDataAfterBooking() {
        refreshVisits = true;
        refreshPasses = true;
    }

    public static void buildClassDescriptionIDList() {
        // With no signed-in user the list is left untouched, keeping whatever an earlier call
        // stored.
        if (MBAuth.getUser() == null) {
            return;
        }
        List<ClassTypeVisit> classVisits = MbCacheService.get().getClassVisits(MBAuth.getUser().getId());
        // A null result from the cache also keeps the previous list; only a non-null result, even
        // an empty one, replaces it.
        if (classVisits != null) {
            pastClassDescriptionIDs.clear();
            for (ClassTypeVisit visit : classVisits) {
                String uniqueId = craftUniqueId(visit.MasterLocationID, visit.ClassTypeId);
                // contains scans the whole list, so dropping duplicates costs time linear in the
                // list's length for each visit.
                if (!pastClassDescriptionIDs.contains(uniqueId)) {
                    pastClassDescriptionIDs.add(uniqueId);
                }
            }
        }
    }

    private static String craftUniqueId(int masterLocationId, int classTypeId) {
        // For location 12 and class type 7 this gives "12_7"; the underscore keeps 1 and 23
        // ("1_23") apart from 12 and 3 ("12_3").
        return masterLocationId + "_" + classTypeId;
    }

    /**
     * Delivers a pending user action context right away, or keeps the callback until one is set.
     */
    public static void subscribeToUserActionContext(TaskCallback<UserActionContext> userActionContextTaskCallback) {
        UserActionContext userActionContext;
        synchronized (userActionContextLock) {
            userActionContext = StaticInstance.userActionContext;
            if (userActionContext != null) {
                // Takes the pending context and empties the slot, so it is delivered only once.
                StaticInstance.userActionContext = null;
            } else {
                // Replaces any callback already waiting, so only the latest subscriber is
                // notified.
                StaticInstance.userActionContextTaskCallback = userActionContextTaskCallback;
                userActionContext = null;
            }
        }
        // The callback runs after the lock is released, so its work does not hold the lock against
        // other threads.
        if (userActionContext != null) {
            userActionContextTaskCallback.onTaskComplete(userActionContext);
        }
    }

    /**
     * Hands the context to a waiting subscriber, or keeps it until one subscribes.
     */
    public static void setUserActionContext(UserActionContext userActionContext) {
        TaskCallback<UserActionContext> userActionContextTaskCallback;
        synchronized (userActionContextLock) {
            userActionContextTaskCallback = StaticInstance.userActionContextTaskCallback;
            if (userActionContextTaskCallback != null) {
                StaticInstance.userActionContextTaskCallback = null;
            } else {
                // Replaces any pending context not yet delivered; a null argument just leaves the
                // slot empty.
                StaticInstance.userActionContext = userActionContext;
                userActionContextTaskCallback = null;
            }
        }
        if (userActionContextTaskCallback != null) {
            // The argument goes straight to the waiting subscriber and is not stored.
            userActionContextTaskCallback.onTaskComplete(userActionContext);
        }
    }

    public static Uri getDeepLinkedData() {
        return deepLinkedData;
    }

    public static void setDeepLinkedData(Uri deepLinkedData) {
        StaticInstance.deepLinkedData = deepLinkedData;
    }

    public static void setSelectedFragment(String selectedFragment) {
        StaticInstance.selectedFragment = selectedFragment;
    }

    public static void setSelectedFragmentTabIndex(Integer selectedFragmentTabIndex) {
        StaticInstance.selectedFragmentTabIndex = selectedFragmentTabIndex;
    }

    public static void setScheduleType(ScheduleFragment.ScheduleType scheduleType) {
        StaticInstance.scheduleType = scheduleType;
    }
}
