/*
 * Keeps a single shared list of in-app notification ids, a subset of them marked pending, and a
 * pending count, and passes changes on to callbacks. sync rebuilds the lists: the Fitbit notice is
 * pending until the user has seen it, is left out once a Fitbit token exists, and the welcome
 * notice is always added as non-pending. Expanded and dismissed callbacks are kept per id and run
 * once: each trigger calls them with null and then clears them. Pending-count callbacks are kept
 * permanently and receive the current numPending.
 */
package com.galrelor.data.services;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.FitBitAPI;
import com.galrelor.views.taco.NotificationId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MBNotificationService {
    /**
     * Kept equal to the size of the pending list by addPendingNotification,
     * removePendingNotification and clearNotifications.
     */
    public int numPending = 0;

    private List<NotificationId> pendingNotifications;
    private List<NotificationId> allNotifications;
    private Map<NotificationId, List<TaskCallback<Integer>>> notificationIdExpandedTaskCallbackMap;
    private Map<NotificationId, List<TaskCallback<Integer>>> notificationIdDismissTaskCallbackMap;

    private List<TaskCallback<Integer>> pendingCountChangedCallbacks;

    private static MBNotificationService _instance;

    /**
     * Creates the single instance on first call; later calls return that same object.
     */
    public static MBNotificationService get() {
        if (_instance==null)
            _instance=new MBNotificationService();
        return _instance;
    }

    public static void sync(TaskCallback<Integer> addedCallback) {
        get().clearNotifications();

        // A Fitbit token marks the notice as seen, so on later syncs without a token it comes back
        // only as a non-pending notification.
        if (FitBitAPI.hasToken()) {
            SharedPreferencesUtils.setUserSeenFitbitNotif(true);
        } else {
            if (!SharedPreferencesUtils.userSeenFitbitNotification()) {
                get().addPendingNotification(NotificationId.FITBIT);
            } else {
                get().addNotification(NotificationId.FITBIT);
            }
        }

        get().addNotification(NotificationId.WELCOME);

        if (addedCallback != null) {
            // Receives the count after the rebuild, for example 1 when the Fitbit notice was
            // unseen and 0 otherwise; count listeners already heard that 1 from
            // addPendingNotification and hear it again below.
            addedCallback.onTaskComplete(get().numPending);
        }
        get().triggerPendingCountChanged();

    }

    /**
     * Resets only the id lists and the count; registered callbacks of every kind survive a sync.
     */
    private void clearNotifications() {
        numPending=0;
        getAllNotifications().clear();
        getAllPendingNotifications().clear();
    }

    public List<NotificationId> getAllNotifications() {
        // The live list is returned, so callers that add or remove through it change nothing in
        // numPending.
        if (allNotifications==null)
            allNotifications=new ArrayList<NotificationId>();
        return allNotifications;
    }

    public List<NotificationId> getAllPendingNotifications() {
        if (pendingNotifications==null)
            pendingNotifications=new ArrayList<NotificationId>();
        return pendingNotifications;
    }

    /**
     * No duplicate check here; sync avoids repeats by clearing the lists first.
     */
    public void addNotification(NotificationId id) {
        getAllNotifications().add(id);
    }

    public void addPendingNotification(NotificationId id) {

        // Adding an id that is already pending does nothing; a new pending id also goes into the
        // full list, where it stays after it stops being pending.
        if (!getAllPendingNotifications().contains(id)) {
            numPending++;
            getAllPendingNotifications().add(id);
            getAllNotifications().add(id);
            get().triggerPendingCountChanged();
        }
    }

    public void removePendingNotification(NotificationId id) {
        // remove returns false for an id that isn't pending, so the count is only lowered for a
        // real removal.
        if (getAllPendingNotifications().remove(id)) {
            numPending--;
            get().triggerPendingCountChanged();
        }
    }

    public boolean isNotificationShown(NotificationId id) {
        // "Shown" here means still pending, not merely present in the full list.
        return (getAllPendingNotifications().contains(id));
    }

    public void addNotificationExpandedCallback(NotificationId id, TaskCallback<Integer> callback) {

        List<TaskCallback<Integer>> existingCallbacks = getExpandedTaskCallbackMap().get(id);

        // The list for an id is created on its first registration and stays in the map after it is
        // emptied.
        if (existingCallbacks==null) {
            existingCallbacks=new ArrayList<TaskCallback<Integer>>();
            getExpandedTaskCallbackMap().put(id, existingCallbacks);
        }

        existingCallbacks.add(callback);

    }

    public void addNotificationDismissedCallback(NotificationId id, TaskCallback<Integer> callback) {

        List<TaskCallback<Integer>> existingCallbacks = getDismissedTaskCallbackMap().get(id);

        if (existingCallbacks==null) {
            existingCallbacks=new ArrayList<TaskCallback<Integer>>();
            getDismissedTaskCallbackMap().put(id, existingCallbacks);
        }

        existingCallbacks.add(callback);

    }

    public void triggerNotificationExpanded(NotificationId id) {

        List<TaskCallback<Integer>> existingCallbacks = getExpandedTaskCallbackMap().get(id);
        if (existingCallbacks==null)
            return;

        // Callbacks get null rather than a count, and clearing afterwards means each registration
        // fires at most once.
        for (TaskCallback<Integer> callback : existingCallbacks) {
            callback.onTaskComplete(null);
        }
        existingCallbacks.clear();
    }


    public void triggerNotificationDismissed(NotificationId id) {

        List<TaskCallback<Integer>> existingCallbacks = getDismissedTaskCallbackMap().get(id);
        if (existingCallbacks==null)
            return;

        for (TaskCallback<Integer> callback : existingCallbacks) {
            callback.onTaskComplete(null);
        }
        existingCallbacks.clear();
    }

    public Map<NotificationId, List<TaskCallback<Integer>>> getExpandedTaskCallbackMap() {

        if (this.notificationIdExpandedTaskCallbackMap==null)
            this.notificationIdExpandedTaskCallbackMap = new HashMap<>();

        return notificationIdExpandedTaskCallbackMap;
    }

    public Map<NotificationId, List<TaskCallback<Integer>>> getDismissedTaskCallbackMap() {

        if (this.notificationIdDismissTaskCallbackMap==null)
            this.notificationIdDismissTaskCallbackMap = new HashMap<>();

        return notificationIdDismissTaskCallbackMap;
    }

    public void addPendingCountChangedCallback(TaskCallback<Integer> callback) {
        getPendingCountChangedCallbacks().add(callback);
    }


    public List<TaskCallback<Integer>> getPendingCountChangedCallbacks() {

        if (this.pendingCountChangedCallbacks==null)
            this.pendingCountChangedCallbacks = new ArrayList<>();

        return pendingCountChangedCallbacks;
    }

    public void triggerPendingCountChanged() {

        for (TaskCallback<Integer> callback : getPendingCountChangedCallbacks()) {
            callback.onTaskComplete(numPending);
        }
    }

    public void dismissAllPending() {
        // Only fires dismissed callbacks; the ids stay pending and numPending is unchanged.
        for (NotificationId noteId : getAllPendingNotifications()) {
            triggerNotificationDismissed(noteId);
        }
    }

    public void removeAllPending() {

        // Copied to an array first because removePendingNotification changes the list, and looping
        // over the list itself while it changes would throw ConcurrentModificationException.
        NotificationId[] pendingIds =  getAllPendingNotifications().toArray(new NotificationId[getAllPendingNotifications().size()]);
        for (NotificationId noteId : pendingIds) {
            removePendingNotification(noteId);
            triggerNotificationDismissed(noteId);
        }

        // Fires once more after the per-id changes, and still fires with 0 when nothing was
        // pending.
        triggerPendingCountChanged();
    }

}
