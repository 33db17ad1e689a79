/*
 * Builds the string URLs of the legacy REST API through a few shared helpers that add the api/v1
 * prefix, path segments and query parameters. The endpoint is a volatile static that setEndpoint
 * replaces and announces to the listeners added with addChangeEndpointListener, so URLs built
 * after a switch point at the new server set. Optional parameters are left out when null, and
 * array or list values repeat the parameter name once per value.
 */
package com.galrelor.connect.utils.api;

import android.net.Uri;

import com.galrelor.connect.utils.Endpoint;
import com.galrelor.data.services.http.MbDataService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The selected server set and the URLs of the legacy REST API that MbDataService calls. Every URL
 * is built on the selected endpoint's connect host.
 */
public class ApiCallUtils {

    /**
     * Sent on requests made without a user token: the API client id identifies the app.
     */
    public static final Map<String, String> DEFAULT_AUTHORIZATION_HEADER =
            Collections.singletonMap(MbDataService.API_CLIENT_HEADER_KEY, MbDataService.API_CLIENT_ID);

    /**
     * Appended as already encoded, so its slash separates two path segments instead of being
     * escaped.
     */
    private static final String API_PATH = "api/v1";

    /**
     * volatile, so a switch made on one thread is seen by URL builders on other threads; starts at
     * PRODUCTION.
     */
    private static volatile Endpoint endpoint = Endpoint.PRODUCTION;

    /**
     * Copy-on-write, so listeners can be added while setEndpoint is iterating without a
     * ConcurrentModificationException.
     */
    private static final List<Runnable> changeEndpointListeners = new CopyOnWriteArrayList<>();

    public static Endpoint getEndpoint() {
        return endpoint;
    }

    /**
     * Selects the server set and tells every registered listener.
     */
    public static void setEndpoint(Endpoint newEndpoint) {
        // Null, or the endpoint already selected, changes nothing and notifies no one.
        if (newEndpoint == null || newEndpoint == endpoint) return;
        endpoint = newEndpoint;
        // Listeners run synchronously on the calling thread, in the order added, after the new
        // endpoint is visible.
        for (Runnable listener : changeEndpointListeners) {
            listener.run();
        }
    }

    public static void addChangeEndpointListener(Runnable listener) {
        // No method here removes a listener, and adding the same one twice makes it run twice.
        changeEndpointListeners.add(listener);
    }

    private static Uri.Builder api(String... segments) {
        Uri.Builder builder = Uri.parse(endpoint.connect).buildUpon().appendEncodedPath(API_PATH);
        for (String segment : segments) {
            builder.appendPath(segment);
        }
        return builder;
    }

    private static Uri.Builder user(int userId, String... segments) {
        // The int userId becomes the segment after users, so user(7, "sync") ends in
        // /api/v1/users/7/sync.
        Uri.Builder builder = api("users", String.valueOf(userId));
        for (String segment : segments) {
            builder.appendPath(segment);
        }
        return builder;
    }

    private static String formatDate(Calendar calendar) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe;
        // Locale.US keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        // The output has no zone offset, so it is the wall-clock time in the calendar's own zone,
        // not the device's.
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    private static void appendDate(Uri.Builder builder, String name, Calendar calendar) {
        // A null calendar leaves the parameter out.
        if (calendar != null) builder.appendQueryParameter(name, formatDate(calendar));
    }

    private static void appendIfPresent(Uri.Builder builder, String name, Object value) {
        // A null value skips the parameter; any other value is sent in its String.valueOf form.
        if (value != null) builder.appendQueryParameter(name, String.valueOf(value));
    }

    private static void appendAll(Uri.Builder builder, String name, int[] values) {
        if (values == null) return;
        // Each value repeats the name, e.g. programIds with {3, 7} gives
        // programIds=3&programIds=7; a null or empty array adds nothing.
        for (int value : values) {
            builder.appendQueryParameter(name, String.valueOf(value));
        }
    }

    /* App */

    public static String getMobileAppVersionsUrl() {
        // The platform parameter is always android.
        return api("mobile_app_versions").appendQueryParameter("platform", "android").build().toString();
    }

    public static String connectEventURL() {
        return api("events").build().toString();
    }

    public static String getConsumerAgreementUrl() {
        return api("consumer_agreement").build().toString();
    }

    public static String postAgreementSessionStateUrl() {
        return api("consumer_agreement", "session_state").build().toString();
    }

    /* Users */

    public static String doesUserExistUrl(String username) {
        // The builder query-encodes the username.
        return api("users").appendQueryParameter("username", username).build().toString();
    }

    public static String requestPasswordChange() {
        return api("users", "password_reset").build().toString();
    }

    public static String getSyncUserURL(int userId) {
        return user(userId, "sync").build().toString();
    }

    public static String resendUserVerificationEmailURL(int userId) {
        return user(userId, "verification_email").build().toString();
    }

    public static String getProfileImageUrl(int userId) {
        return user(userId, "profile_image").build().toString();
    }

    public static String getBillingInfoUrl(int userId) {
        return user(userId, "billing_info").build().toString();
    }

    public static String removeBillingInfoUrl(int userId, long billingId) {
        // The billing id follows billing_info as its own segment.
        return user(userId, "billing_info", String.valueOf(billingId)).build().toString();
    }

    public static String getUserSitesUrl(int userId) {
        return user(userId, "sites").build().toString();
    }

    public static String postUserSiteUrl(String userGuid) {
        // Uses the user's GUID string, not the int id that user() takes.
        return api("users", userGuid, "site_links").build().toString();
    }

    public static String getUserActionLinkUrl(String userActionContextToken) {
        // The token is sent as one encoded segment.
        return api("user_actions", userActionContextToken).build().toString();
    }

    /* Locations and staff */

    /**
     * The site is sent in the request headers.
     */
    public static String getAllLocationsForStudio() {
        return api("locations").build().toString();
    }

    /**
     * The caller passes the staff member's id; the site is sent in the request headers.
     */
    public static String getStaffForSiteUrl(long staffId) {
        return api("staff", String.valueOf(staffId)).build().toString();
    }

    /* Classes */

    public static String getBusinessClassesUrl(int locationId, Integer userId, Calendar startDate, Calendar endDate,
                                               int count, int[] classScheduleIds) {
        // Only a count above zero is sent; zero or a negative count leaves it out.
        Uri.Builder builder = api("locations", String.valueOf(locationId), "classes");
        appendIfPresent(builder, "userId", userId);
        appendDate(builder, "startDate", startDate);
        appendDate(builder, "endDate", endDate);
        if (count > 0) builder.appendQueryParameter("count", String.valueOf(count));
        // Schedule ids repeat as classScheduleIds, one per value.
        appendAll(builder, "classScheduleIds", classScheduleIds);
        return builder.build().toString();
    }

    public static String getQualifiedClassesUrl(int siteLocationId, Integer programId, int[] classScheduleIdsToRemove,
                                                Integer staffId, Calendar startDate, Calendar endDate, Integer userId) {
        Uri.Builder builder = api("locations", String.valueOf(siteLocationId), "classes");
        appendIfPresent(builder, "programId", programId);
        // The callers pass the service category (program) ids the classes are to be of here.
        appendAll(builder, "programIds", classScheduleIdsToRemove);
        appendIfPresent(builder, "staffId", staffId);
        appendDate(builder, "startDate", startDate);
        appendDate(builder, "endDate", endDate);
        appendIfPresent(builder, "userId", userId);
        return builder.build().toString();
    }

    /**
     * The class id is a long segment, and userId is added only when it is not null.
     */
    public static String getClassInformationUrl(long classId, Integer userId) {
        Uri.Builder builder = api("classes", String.valueOf(classId));
        appendIfPresent(builder, "userId", userId);
        return builder.build().toString();
    }

    public static String getClassPassOptionsUrl(long classId) {
        // pass_options sits under the class id.
        return api("classes", String.valueOf(classId), "pass_options").build().toString();
    }

    public static String getClassPaymentStatusUrl(int classId, Integer userId) {
        // classId is an int here, while the other class URLs take a long.
        Uri.Builder builder = api("classes", String.valueOf(classId), "payment_status");
        appendIfPresent(builder, "userId", userId);
        return builder.build().toString();
    }

    public static String getRemainingClientSeriesUrl(int clientSeriesId) {
        return api("client_series", String.valueOf(clientSeriesId), "remaining_sessions").build().toString();
    }

    /* Enrollments */

    public static String getEnrollmentsUrl(Integer userId, List<Integer> programSessionTypeIds, Long staffId,
                                           Calendar startDate, Calendar endDate, int scheduleId, Integer enrollmentId) {
        // The callers pass the site location's id as scheduleId and the most enrollments to list as enrollmentId.
        Uri.Builder builder = api("locations", String.valueOf(scheduleId), "enrollments");
        appendIfPresent(builder, "userId", userId);
        if (programSessionTypeIds != null) {
            for (Integer id : programSessionTypeIds) {
                // Null entries in the list are skipped one by one.
                appendIfPresent(builder, "sessionTypeIds", id);
            }
        }
        appendIfPresent(builder, "staffId", staffId);
        appendDate(builder, "startDate", startDate);
        appendDate(builder, "endDate", endDate);
        // The count parameter takes enrollmentId's value and is left out when that is null.
        appendIfPresent(builder, "count", enrollmentId);
        return builder.build().toString();
    }

    public static String getQualifiedEnrollmentsUrl(int siteLocationId, Integer programId, int[] locationsToRemove,
                                                    Integer[] staffIds, Integer spaceId, Calendar startDate,
                                                    Calendar endDate, Integer userId) {
        Uri.Builder builder = api("locations", String.valueOf(siteLocationId), "enrollments");
        // programId is a single value, while programIds below may repeat.
        appendIfPresent(builder, "programId", programId);
        // The callers pass the service category (program) ids the enrollments are to be of here.
        appendAll(builder, "programIds", locationsToRemove);
        if (staffIds != null) {
            for (Integer staffId : staffIds) {
                // Each non-null staff id repeats staffIds.
                appendIfPresent(builder, "staffIds", staffId);
            }
        }
        appendIfPresent(builder, "spaceId", spaceId);
        appendDate(builder, "startDate", startDate);
        appendDate(builder, "endDate", endDate);
        appendIfPresent(builder, "userId", userId);
        return builder.build().toString();
    }

    /* Bookings and visits */

    public static String addClientToClassUrl(int userId) {
        // Booking and sign-in share the user's classes path; sign_in is one segment deeper.
        return user(userId, "classes").build().toString();
    }

    public static String signClientIntoClassUrl(int userId) {
        return user(userId, "classes", "sign_in").build().toString();
    }

    public static String addClientToWaitlistUrl(int userId) {
        return user(userId, "waitlist").build().toString();
    }

    public static String removeClientFromWaitlistUrl(int userId, int waitlistId) {
        // Removal puts the waitlist entry's id under the same path that adding uses.
        return user(userId, "waitlist", String.valueOf(waitlistId)).build().toString();
    }

    /**
     * The user's class visits counted by kind (past, cancelled, upcoming, no-show).
     */
    public static String addClientToVisitsUrl(int userId, boolean includeClassesFromPast, boolean includeCancelledClasses,
                                              boolean includeUpcomingClasses, boolean includeNoShowClasses, Calendar startDate) {
        // All four include flags are always sent as true or false; only startDate is optional.
        Uri.Builder builder = user(userId, "visits", "count")
                .appendQueryParameter("includePast", String.valueOf(includeClassesFromPast))
                .appendQueryParameter("includeCancelled", String.valueOf(includeCancelledClasses))
                .appendQueryParameter("includeUpcoming", String.valueOf(includeUpcomingClasses))
                .appendQueryParameter("includeNoShow", String.valueOf(includeNoShowClasses));
        appendDate(builder, "startDate", startDate);
        return builder.build().toString();
    }

    /**
     * The user's visits, at most count of them.
     */
    public static String getClassVisits(int userId, int count, boolean includeClassesFromPast, Calendar startDate,
                                        boolean includeCancelledClasses, boolean includeUpcomingClasses) {
        Uri.Builder builder = user(userId, "visits")
                .appendQueryParameter("includePast", String.valueOf(includeClassesFromPast))
                .appendQueryParameter("includeCancelled", String.valueOf(includeCancelledClasses))
                .appendQueryParameter("includeUpcoming", String.valueOf(includeUpcomingClasses));
        // count is sent only when above zero, while getAppointmentVisits always sends it.
        if (count > 0) builder.appendQueryParameter("count", String.valueOf(count));
        appendDate(builder, "startDate", startDate);
        return builder.build().toString();
    }

    public static String getAppointmentVisits(int userId, int count, boolean includeCanceled, Calendar startDate) {
        // count and includeCancelled are always sent here, even a count of zero.
        Uri.Builder builder = user(userId, "appointments")
                .appendQueryParameter("count", String.valueOf(count))
                .appendQueryParameter("includeCancelled", String.valueOf(includeCanceled));
        appendDate(builder, "startDate", startDate);
        return builder.build().toString();
    }

    public static String getBookAppointmentUrl(int siteLocationId) {
        // Same path as the overload below, without its query parameters.
        return api("locations", String.valueOf(siteLocationId), "appointments").build().toString();
    }

    public static String getBookAppointmentUrl(int siteLocationId, boolean useConsumerUpcomingAppointmentsValidation,
                                               String availabilityIdToValidate) {
        Uri.Builder builder = api("locations", String.valueOf(siteLocationId), "appointments")
                .appendQueryParameter("validateUpcomingAppointments", String.valueOf(useConsumerUpcomingAppointmentsValidation));
        appendIfPresent(builder, "availabilityId", availabilityIdToValidate);
        return builder.build().toString();
    }

    /* Reviews */

    public static String postReviewUrl() {
        return api("reviews").build().toString();
    }

    public static String getReviewsBySpecificIdUrl(long reviewId) {
        return api("reviews", String.valueOf(reviewId)).build().toString();
    }

    public static String deleteReviewUrl(long reviewId) {
        // Returns the same URL as getReviewsBySpecificIdUrl.
        return getReviewsBySpecificIdUrl(reviewId);
    }

    public static String upvoteSpecificReviewUrl(long reviewId) {
        // Votes sit under the review id as sub-paths.
        return api("reviews", String.valueOf(reviewId), "upvote").build().toString();
    }

    public static String downvoteSpecificReviewUrl(long reviewId) {
        return api("reviews", String.valueOf(reviewId), "downvote").build().toString();
    }

    public static String getUsersRelationToReviewUrl(long reviewId) {
        return api("reviews", String.valueOf(reviewId), "user_relation").build().toString();
    }

    /**
     * Reviews of a site filtered by two ids (location and location set, or instructor and
     * class); skipDtos and skipDetailDtos list what the reply may leave out.
     */
    public static String getReviewByLocationSetUrl(int siteId, int firstId, int secondId, int[] skipDtos, int[] skipDetailDtos) {
        // firstId and secondId are sent as id1 and id2; which pair they hold depends on the
        // caller.
        Uri.Builder builder = api("sites", String.valueOf(siteId), "reviews")
                .appendQueryParameter("id1", String.valueOf(firstId))
                .appendQueryParameter("id2", String.valueOf(secondId));
        // The skip lists repeat their names per value and add nothing when null or empty.
        appendAll(builder, "skipDtos", skipDtos);
        appendAll(builder, "skipDetailDtos", skipDetailDtos);
        return builder.build().toString();
    }
}
