/*
 * Uploads a user's finished classes to Strava as activities and records each class's sync state in
 * a local cache, so a class ends up in a final state of Synced or Ignore. runStravaSyncAPI loads
 * or creates a SyncItem keyed "classID:siteID", fetches the class, and hands it to
 * evaluateAndUploadClass. For a signed-in class, checkActivitiesResponseAndUpload checks Strava
 * for an existing activity in the class's time window, and creates one plus a category photo if
 * none is found. Unsigned classes are scheduled for Retry with an alarm or marked Ignore. One
 * SyncItem instance is mutated across the callbacks, and its database writes are submitted to the
 * shared executor.
 */
package com.galrelor.connect.utils.api.strava

import com.android.volley.Response
import com.galrelor.ConnectApp
import com.galrelor.android.util.api.request.MBRequest
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.utils.AlarmUtils
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.CalendarUtils
import com.galrelor.connect.utils.FileUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.strava.model.DetailedActivity
import com.galrelor.connect.utils.api.strava.model.SummaryActivity
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.MbCacheService
import com.galrelor.data.services.http.MbDataService
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.FavoriteClass
import com.galrelor.domain.dataModels.SyncItem
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

class StravaRepository(
    private val stravaApiService: StravaAPI,
    private val dataService: MbDataService,
    private val db: MbCacheService,
    private val executorService: ExecutorService
) {

    /**
     * Builds the activity from a string-resource title (class name, staff display name and studio
     * name), the mapped Strava type and indoor flag, and the class length in seconds, then returns
     * the request created by stravaApiService.
     */
    fun createActivity(classObject: ClassTypeObject, successListener: Response.Listener<DetailedActivity?>, errorListener: Response.ErrorListener?): MBRequest<*>? {

        val activity = classObject.category
        val activityName = ConnectApp.getInstance().getString(R.string.strava_upload_title_format, classObject.name, classObject.staff.displayName, classObject.location.studioName)
        val activityDesc = ConnectApp.getInstance().getString(R.string.strava_upload_description)
        val activityType = toActivityType(activity)
        val startDate = classObject.startDate
        val elapsedTime = durationInSeconds(classObject)
        val isIndoors = isIndoors(activity)

        return stravaApiService.createActivity(
            activityName,
            activityType,
            startDate,
            elapsedTime,
            activityDesc,
            isIndoors,
            successListener,
            errorListener)
    }

    /**
     * Targets the upload at the first photo_metadata uri of the newly created activity; with no
     * metadata the uri is an empty string.
     */
    fun uploadPhoto(activity: DetailedActivity, classTypeObject: ClassTypeObject, successListener: Response.Listener<Void?>, errorListener: Response.ErrorListener?): MBRequest<*>? {
        val photoBytes = getPhotoForClassCategory(classTypeObject.category)
        val uri = activity.photo_metadata?.firstOrNull()?.uri ?: ""
        // The pattern is the six literal characters backslash-u-0026 rather than an ampersand, so
        // an escaped form left in the uri text is turned back into a real "&".
        val uriWithAmpersand = uri.replace("\\u0026", "&")
        return stravaApiService.uploadPhoto(uriWithAmpersand, photoBytes, successListener, errorListener)
    }

    /**
     * Matching ignores case through Locale.ROOT lowercasing, so "Yoga" and "YOGA" both pick
     * Yoga.jpg; a null or unlisted category falls back to Default.jpg.
     */
    private fun getPhotoForClassCategory(category: String?): ByteArray {
        val filename = when (category?.lowercase(Locale.ROOT)) {
            "weight training" -> "Weight-Training.jpg"
            "pilates" -> "Pilates.jpg"
            "rock climbing" -> "Rock-Climbing.jpg"
            "gymnastics" -> "Gymnastics.jpg"
            "yoga" -> "Yoga.jpg"
            "circuit training" -> "Circuit-Training.jpg"
            "barre" -> "Barre.jpg"
            "cycle", "cycling" -> "Cycling.jpg"
            "dance" -> "Dance.jpg"
            "martial arts" -> "Martial-Art.jpg"
            "pole fitness" -> "Pole-Fitness.jpg"
            "bootcamp" -> "Bootcamp.jpg"
            "crossfit" -> "CrossFit.jpg"
            "boxing / kickboxing" -> "Boxing.jpg"
            "gym classes" -> "Gym-Classes.jpg"
            "outdoor" -> "Outdoor.jpg"
            "aerial" -> "Aerial.jpg"
            "tai chi" -> "Tai-Chi.jpg"
            "interval training" -> "Interval-Training.jpg"
            "personal training" -> "Personal-Training.jpg"
            "sports" -> "Sports.jpg"
            else -> "Default.jpg"
        }
        // The image is read from the app's strava asset folder; AssetManager.open throws if the
        // named file is absent there.
        return FileUtils.toByteArray(ConnectApp.getInstance().assets.open("strava/" + filename))
    }

    /**
     * Only five categories get a specific Strava type, and "Cycle" and "cycling" both become
     * "Ride"; null and everything else become "Workout".
     */
    private fun toActivityType(name: String?): String = when (name?.lowercase(Locale.ROOT)) {
        "weight training" -> "WeightTraining"
        "rock climbing" -> "RockClimbing"
        "yoga" -> "Yoga"
        "cycle", "cycling" -> "Ride"
        "crossfit" -> "Crossfit"
        else -> "Workout"
    }

    /**
     * Only "adventure" and "outdoor" (any case) count as outdoors; null or any other category is
     * reported as indoors.
     */
    private fun isIndoors(activity: String?): Boolean {
        return when(activity?.lowercase(Locale.ROOT)) {
            "adventure", "outdoor" -> false
            else -> true
        }
    }

    /**
     * Integer division truncates partial seconds: a class from 10:00:00 to 10:45:00 gives
     * 2,700,000 ms and so 2700 seconds.
     */
    private fun durationInSeconds(visit: ClassTypeObject) =
        ((visit.endDate.time - visit.startDate.time) / 1000).toInt()

    fun runStravaSyncAPI(classID: Long, siteID: Int) {
        // All of the evaluation runs on the executor, so the caller returns at once.
        executorService.submit {
            val externalId = getExternalId(classID, siteID)
            // With no cached record a fresh SyncItem with id 0 is used; it is only stored once a
            // status is written.
            val syncItem = db.getSyncItem(externalId, "Strava") ?: SyncItem(0, externalId, "Strava")

            // Synced and Ignore are final states; a class in either is never evaluated again.
            val alreadyEvaluated = listOf("Synced", "Ignore").contains(syncItem.syncStatus)
            // The day is counted from syncTime, which setForRetry sets on the first retry only. A
            // Retry first recorded 25 hours ago gives 1500 minutes, which is not under 1440, so
            // this is false.
            val retriedWithinDay = syncItem.syncStatus == "Retry" && syncItem.syncTime?.let {
                CalendarUtils.minutesBetween(Date(it), Date()) < TimeUnit.DAYS.toMinutes(1)
            } == true

            // New or non-final items proceed, and Retry items proceed only inside their one-day
            // window; an expired Retry drops to the else-if branch.
            if (!alreadyEvaluated && (syncItem.syncStatus != "Retry" || retriedWithinDay)) {
                val apiErrorListener = Response.ErrorListener { error ->
                    val statusCode = error?.networkResponse?.statusCode ?: 0

                    // Any 400 to 499 response is final and marks the class Ignore. A missing
                    // network response yields 0, which like 5xx goes to the retry path.
                    if (statusCode / 100 == 4) {
                        logStrava(success = false, failureReason = "API error")
                        executorService.submit {
                            syncItem.syncStatus = "Ignore"
                            db.addUpdateSyncItem(syncItem)
                            MBLog.d(
                                TAG,
                                "Marking class $classID:$siteID for IGNORE (network error ${error?.networkResponse?.statusCode})"
                            )
                        }
                    } else {
                        // Transient failures are retried an hour from now through a background
                        // alarm.
                        setForRetry(
                            System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1),
                            syncItem,
                            classID,
                            siteID
                        )
                        MBLog.d(
                            TAG,
                            "Marking class $classID:$siteID for RETRY (network error ${error?.networkResponse?.statusCode})"
                        )
                    }
                }

                // Both the lookup failure and any later Strava failure passed this listener go
                // through the same Ignore-or-Retry rule.
                dataService.setDontCancel().loadClassService().getClassInformation(classID, siteID, { cto ->
                    evaluateAndUploadClass(cto!!, syncItem, apiErrorListener, classID, siteID)
                }, apiErrorListener)
            } else if (syncItem.syncStatus == "Retry") {
                // The retry window has passed, so the class is given up on.
                syncItem.syncStatus = "Ignore"
                db.addUpdateSyncItem(syncItem)
                MBLog.d(
                    TAG,
                    "Marking class $classID:$siteID for IGNORE (occurred too long ago)"
                )
                logStrava(success = false, failureReason = "User not signed in")
            }
        }
    }

    /**
     * Only the first class in the array is used; an empty array is treated the same as a null
     * result and marked Ignore.
     */
    private fun evaluateAndUploadClass(cto: Array<FavoriteClass>, syncItem: SyncItem, apiErrorListener: Response.ErrorListener, classID: Long, siteID: Int) {
        cto.firstOrNull()?.let { classTypeObject ->
            if (classTypeObject.isSignedIn) {
                MBLog.d(
                    TAG,
                    "Creating Strava activity for class with id ${classTypeObject.id}, '${classTypeObject.name}'"
                )

                // Asks Strava for the athlete's activities between the class start and end to
                // avoid creating a duplicate.
                stravaApiService.getLoggedInAthleteActivities(
                    classTypeObject.startDate,
                    classTypeObject.endDate,
                    { activities ->
                        checkActivitiesResponseAndUpload(
                            activities,
                            syncItem,
                            classTypeObject,
                            apiErrorListener
                        )
                    },
                    { error ->
                        // Log error, just continue
                        checkActivitiesResponseAndUpload(
                            null,
                            syncItem,
                            classTypeObject,
                            apiErrorListener
                        )
                        // A failed query is passed on as null, which is handled like "no
                        // activities" and leads to creating one.
                        MBLog.d(TAG, "Error querying for logged in activities, continuing anyway")
                    }
                )

            } else {
                // The one-day cutoff is measured from the class end time, not from the first
                // retry.
                MBLog.d(TAG, "Class with id ${classTypeObject.id} has not been signed in")
                
                // the user may not have gotten around to signing in yet
                if (CalendarUtils.minutesBetween(
                        classTypeObject.endDate,
                        Date()
                    ) < TimeUnit.DAYS.toMinutes(1)
                ) {
                    // The retry delay grows with how long ago the class ended; see
                    // getReasonableRetryTime.
                    setForRetry(getReasonableRetryTime(classTypeObject), syncItem, classID, siteID)
                    MBLog.d(
                        TAG,
                        "Marking class $classID:$siteID for RETRY (user not signed in yet)"
                    )
                }

                // user missed this class and it ended more than a day ago, we mark for IGNORE
                else {
                    // Past a day since the class ended, the class is treated as missed and logged
                    // as a failure.
                    logStrava(success = false, failureReason = "User not signed in")
                    executorService.submit {
                        syncItem.syncStatus = "Ignore"
                        db.addUpdateSyncItem(syncItem)

                        MBLog.d(
                            TAG,
                            "Marking class $classID:$siteID for IGNORE (class ended more than 1 day ago)"
                        )
                    }
                }
            }
        } ?: executorService.submit {
            // null CTO from API, we just ignore it
            syncItem.syncStatus = "Ignore"
            db.addUpdateSyncItem(syncItem)
            MBLog.d(
                TAG,
                "Marking class $classID:$siteID for IGNORE (null ClassTypeObject from API)"
            )
        }
    }

    /**
     * The status write runs later on the executor while the alarm is scheduled right away, so the
     * alarm exists before the Retry state is stored.
     */
    private fun setForRetry(
        retryTime: Long,
        syncItem: SyncItem,
        classID: Long,
        siteID: Int
    ) {
        executorService.submit {
            syncItem.syncStatus = "Retry"
            // The first retry time is kept, so repeated retries don't extend the one-day window
            // checked in runStravaSyncAPI.
            syncItem.syncTime = syncItem.syncTime ?: System.currentTimeMillis()
            db.addUpdateSyncItem(syncItem)
        }
        AlarmUtils.addStravaBackgroundSyncAlarm(classID, siteID, retryTime)
    }

    // if we got results back from the API that means that the athlete has a matching activity, we count that as
    // synced OR if we found no matching activity and we created an activity then it is synced. Either way
    // we now know that the activity doesn't need attention so we mark it as synced
    private fun checkActivitiesResponseAndUpload(
        activities: Array<SummaryActivity>?,
        syncItem: SyncItem,
        classTypeObject: FavoriteClass,
        apiErrorListener: Response.ErrorListener
    ) {
        executorService.submit {
            // A null array (failed query) and an empty one both lead to creating an activity.
            if (activities != null && activities.isNotEmpty()) {
                MBLog.d(
                    TAG,
                    "Found activity in this class's time slot, marking as synced"
                )

                syncItem.syncStatus = "Synced"
                syncItem.syncTime = System.currentTimeMillis()
                db.addUpdateSyncItem(syncItem)
            } else {
                // Creation failures go to apiErrorListener, so a 4xx marks the class Ignore and
                // any other error schedules a retry.
                createActivity(classTypeObject,
                    Response.Listener {
                        MBLog.d(
                            TAG,
                            "Strava activity for class with id ${classTypeObject.id} created, '${classTypeObject.name}'"
                        )

                        // the activity was created, so from the Strava API's standpoint, the class is synced
                        // if the photo upload fails then the activity (at least as far as Strava is concerned) still exists
                        logStrava()
                        // Synced is stored before the photo upload starts, so the photo's outcome
                        // never changes the sync status.
                        executorService.submit {
                            syncItem.syncStatus = "Synced"
                            syncItem.syncTime = System.currentTimeMillis()
                            db.addUpdateSyncItem(syncItem)
                        }

                        // The photo upload passes no error listener, so a failed photo upload has
                        // no handling in this class.
                        uploadPhoto(it!!, classTypeObject, Response.Listener {
                            MBLog.d(
                                TAG,
                                "Photo uploaded for class with id ${classTypeObject.id}, '${classTypeObject.name}'"
                            )
                        }, null)

                    },
                    apiErrorListener
                )
            }
        }
    }

    /**
     * Called with no arguments, it records a successful upload with the reason "N/A".
     */
    private fun logStrava(success: Boolean = true, failureReason: String = "N/A") {
        AnalyticsUtils.logEvent("(Strava) | Upload Activity", "Successful upload", success, "Failure reason", failureReason)
    }

    /**
     * Class 123 at site 45 gives "123:45", the key for the cached SyncItem.
     */
    private fun getExternalId(classID: Long, siteID: Int) = "$classID:$siteID"

    /**
     * Class ended 30 minutes ago gives now + 1 hour; 2 hours ago gives now + 2 hours; 5 hours ago
     * gives now + 6 hours.
     */
    private fun getReasonableRetryTime(classTypeObject: FavoriteClass): Long {
        val minutesEnded = CalendarUtils.minutesBetween(classTypeObject.endDate, Date())
        val retryDelay = when {
            minutesEnded < TimeUnit.HOURS.toMinutes(1) -> TimeUnit.HOURS.toMillis(1)
            minutesEnded < TimeUnit.HOURS.toMinutes(3) -> TimeUnit.HOURS.toMillis(2)
            else -> TimeUnit.HOURS.toMillis(6)
        }
        return System.currentTimeMillis() + retryDelay
    }

    /**
     * With no signed-in user nothing is scheduled.
     */
    fun syncLastVisitsFromHistory() {
        val user = MBAuth.getUser() ?: return
        executorService.submit {
            // Reads at most NUM_PAST_VISITS_TO_SYNC (10) cached visits for the user.
            val classVisits = db.getClassVisits(user.id, NUM_PAST_VISITS_TO_SYNC)
            val connectedStravaTime = SharedPreferencesUtils.getConnectedStravaTime()
            // Without a stored Strava connection time no visit is synced.
            connectedStravaTime?.let {
                classVisits.forEach { visit ->
                    if (visit.startCal.after(it)) {
                        runStravaSyncAPI(visit.ClassInstanceId, visit.SiteID)
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "StravaRepository"
        private const val NUM_PAST_VISITS_TO_SYNC = 10L
    }
}
