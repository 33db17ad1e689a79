/*
 * Wraps the Fitbit Web API for the app. Each call builds a REST path under the Fitbit OAuth2 API
 * base URL and wraps it in a Volley GsonRequest with a response type. Every request is handed to
 * the single OAuthDataService instance for the Fitbit OAuth2 params, which also stores, checks and
 * deletes the token. The intraday calls round their Calendar arguments in place with setToClosest
 * before formatting the path. buildFitbitCache starts four intraday requests whose callbacks fill
 * one shared summary and count down an AtomicInteger; the last one to finish saves the summary to
 * MbCacheService and reports it. fitbitDisconnected reads a Volley error to decide whether the
 * Fitbit authorization has been lost.
 */
package com.galrelor.connect.utils.api.fitnessactivity.fitbit;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galrelor.ConnectApp;
import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.util.api.request.GsonRequest;
import com.galrelor.android.util.api.request.MBRequest;
import com.galrelor.android.util.api.service.oauth.OAuthAccessToken;
import com.galrelor.android.util.api.service.oauth.OAuthDataService;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.android.util.time.FastDateFormat;
import com.galrelor.connect.utils.CalendarUtils;
import com.galrelor.connect.utils.Utils;
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.model.FitbitActivityTimeSeriesResponse;
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.model.FitbitDevice;
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.model.FitbitError;
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.model.FitbitErrorResponse;
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.model.FitbitHeartRateTimeSeriesResponse;
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.model.FitbitHeartRateZone;
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.model.FitbitIntradayCaloriesResponse;
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.model.FitbitIntradayDatasetEntry;
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.model.FitbitIntradayHeartResponse;
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.model.FitbitIntradayMinutesSedentaryResponse;
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.model.FitbitIntradayStepsResponse;
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.model.FitbitUserResponse;
import com.galrelor.data.services.MbCacheService;
import com.galrelor.data.services.OAuth2Params;
import com.galrelor.domain.dataModels.FitnessActivityHRTimeDatapoint;
import com.galrelor.domain.dataModels.FitnessActivitySummaryData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class is a wrapper around the Fitbit API for the most common calls, including the oauth operations.
 * <p>
 * Use the getAccessToken wrapper to convert the "code" to an Access Token and Refresh Token.
 * Optionally you can use the getUserInfo wrapper to make an API call to return information about the user.
 * <p>
 * You can check to see if a token has already been approved by the user by calling hasToken.
 * <p>
 * Use deleteToken to remove the current token.
 */
public class FitBitAPI {
    /**
     * Source tag stamped on every FitnessActivitySummaryData and FitnessActivityHRTimeDatapoint
     * this class creates, so rows written here can be told apart from other sources.
     */
    public static final String DATABASE_SOURCE_NAME = "fitbit_";
    /**
     * Trades an authorization code for a token by POSTing to the token server. The header map
     * comes from OAuth2Params and is edited in place before the request is built. Failures go
     * straight to errorCallback, and nothing is stored in that case.
     */
    public static void getAccessToken(String exchangeCode, final Response.Listener<OAuthAccessToken> callback, Response.ErrorListener errorCallback) {
        final Map<String, String> headers = OAuth2Params.FITBIT_OAUTH2.getRetrieveTokenHeaders();
        //Remove the content type header to override the default and set the content type for url encoding.
        headers.remove("Content-Type");
        GsonRequest<OAuthAccessToken> gsonRequest = new GsonRequest<OAuthAccessToken>(
                Request.Method.POST,
                OAuth2Params.FITBIT_OAUTH2.getTokenServerUrl(),
                OAuthAccessToken.class,
                headers,
                OAuth2Params.FITBIT_OAUTH2.getRetrieveTokenBody(exchangeCode),
                token ->
                {
                    // The token is stored before the caller is notified, so hasToken() already
                    // returns the new state inside the callback.
                    getDataService().setToken(token);
                    callback.onResponse(token);
                }, errorCallback) {
            // Supplies the form-encoded content type in place of the Content-Type header removed
            // above, so the server parses the body as form fields.
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };

        getDataService().wrapAndSendRequest(gsonRequest);
    }

    /**
     * Looked up on every call rather than cached. Token operations and all API requests therefore
     * go through the same OAuthDataService instance for the Fitbit params.
     */
    private static OAuthDataService getDataService() {
        return OAuthDataService.getInstance(OAuth2Params.FITBIT_OAUTH2, ConnectApp.getInstance());
    }

    /**
     * A new map is built for each request, so headers added by one request never leak into
     * another.
     */
    private static Map<String, String> getBaseHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept-Language", "en_US");

        return headers;
    }

    //region User Endpoints
    public static void getUserInfo(Response.Listener<FitbitUserResponse> callback, Response.ErrorListener errorCallback) {
        // Fetches the profile of the user who owns the stored token, parsed into
        // FitbitUserResponse.
        Uri uri = Uri.withAppendedPath(Uri.parse(OAuth2Params.FITBIT_OAUTH2.getApiUrl()), "1/user/-/profile.json");

        GsonRequest<FitbitUserResponse> gsonRequest = new GsonRequest<FitbitUserResponse>(
                Request.Method.GET,
                uri.toString(),
                FitbitUserResponse.class,
                getBaseHeaders(),
                callback, errorCallback);

        getDataService().wrapAndSendRequest(gsonRequest);
    }

    /**
     * Fetches the user's devices; the JSON array maps straight to FitbitDevice[].
     */
    public static void getUserDeviceInfo(Response.Listener<FitbitDevice[]> callback, Response.ErrorListener errorCallback) {
        Uri uri = Uri.withAppendedPath(Uri.parse(OAuth2Params.FITBIT_OAUTH2.getApiUrl()), "1/user/-/devices.json");

        GsonRequest<FitbitDevice[]> gsonRequest = new GsonRequest<FitbitDevice[]>(
                Request.Method.GET,
                uri.toString(),
                FitbitDevice[].class,
                getBaseHeaders(),
                callback, errorCallback);

        getDataService().wrapAndSendRequest(gsonRequest);
    }
    //endregion

    //region Intraday Endpoints
    public static MBRequest getIntradayCalories(Calendar startDatetime, Calendar endDatetime, IntradayDetailLevel interval, Response.Listener<FitbitIntradayCaloriesResponse> callback, Response.ErrorListener errorCallback) {
        // constructIntradayUrl rounds startDatetime and endDatetime in place, so the caller's
        // Calendars are changed by this call.
        String url = constructIntradayUrl(startDatetime, endDatetime, interval, ActivityType.Calories);

        Uri uri = Uri.withAppendedPath(Uri.parse(OAuth2Params.FITBIT_OAUTH2.getApiUrl()), url);

        GsonRequest<FitbitIntradayCaloriesResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET,
                uri.toString(),
                FitbitIntradayCaloriesResponse.class,
                getBaseHeaders(),
                callback, errorCallback);

        getDataService().wrapAndSendRequest(gsonRequest);
        // The request is returned after it is queued, so a caller such as buildFitbitCache can
        // keep hold of it.
        return gsonRequest;
    }

    /**
     * Same shape as getIntradayCalories, but for the heart activity type, parsed into
     * FitbitIntradayHeartResponse.
     */
    public static MBRequest getIntradayHeartrate(Calendar startDatetime, Calendar endDatetime, IntradayDetailLevel interval, Response.Listener<FitbitIntradayHeartResponse> callback, Response.ErrorListener errorCallback) {
        String url = constructIntradayUrl(startDatetime, endDatetime, interval, ActivityType.Heart);

        Uri uri = Uri.withAppendedPath(Uri.parse(OAuth2Params.FITBIT_OAUTH2.getApiUrl()), url);

        GsonRequest<FitbitIntradayHeartResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET,
                uri.toString(),
                FitbitIntradayHeartResponse.class,
                getBaseHeaders(),
                callback, errorCallback);

        getDataService().wrapAndSendRequest(gsonRequest);
        return gsonRequest;
    }

    /**
     * When period is set it wins, and endDate is ignored. When period is null, endDate is
     * formatted and must be non-null. For example, baseDate 2020-07-01 with SEVEN_DAYS ends in
     * heart/date/2020-07-01/7d.json.
     */
    public static MBRequest getHeartrateTimeSeries(Date baseDate,
                                                   Date endDate,
                                                   Period period,
                                                   Response.Listener<FitbitHeartRateTimeSeriesResponse> listener,
                                                   Response.ErrorListener errorListener) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. It formats
        // in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Uri.Builder uriBuilder = Uri.withAppendedPath(
                Uri.parse(OAuth2Params.FITBIT_OAUTH2.getApiUrl()),
                "1/user/-/activities/heart/date").buildUpon();

        // Dates hold only digits and dashes, so they are appended without escaping. Period
        // segments go through appendPath, which escapes.
        uriBuilder.appendEncodedPath(simpleDateFormat.format(baseDate));
        if (period != null) {
            uriBuilder.appendPath(period.getApiPathSegment());
        } else {
            uriBuilder.appendEncodedPath(simpleDateFormat.format(endDate));
        }
        // Example path: 1/user/-/activities/heart/date/2020-07-01/2020-07-02.json

        GsonRequest<FitbitHeartRateTimeSeriesResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET,
                String.format("%s.json", uriBuilder.toString()),
                FitbitHeartRateTimeSeriesResponse.class,
                getBaseHeaders(),
                listener, errorListener);

        getDataService().wrapAndSendRequest(gsonRequest);

        return gsonRequest;
    }

    /**
     * The precedence is the reverse of getHeartrateTimeSeries: endDate wins over period here. If
     * both are null, the path ends at the base date, for example .../date/2020-07-01.json.
     */
    public static MBRequest getActivityTimeSeries(Date baseDate,
                                                  Date endDate,
                                                  ActivityType activityType,
                                                  Period period,
                                                  Response.Listener<FitbitActivityTimeSeriesResponse> listener,
                                                  Response.ErrorListener errorListener) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The base path ends in a slash; each appendPath below adds a separate segment after it.
        Uri.Builder uriBuilder = Uri.withAppendedPath(
                Uri.parse(OAuth2Params.FITBIT_OAUTH2.getApiUrl()),
                "1/user/-/activities/").buildUpon();

        // Example path: 1/user/-/activities/steps/date/2020-07-01/1w.json

        uriBuilder.appendPath(Utils.setFirstCharLowercase(activityType.name()));
        uriBuilder.appendPath("date");

        uriBuilder.appendEncodedPath(simpleDateFormat.format(baseDate));

        if (endDate != null) {
            uriBuilder.appendEncodedPath(simpleDateFormat.format(endDate));
        } else {
            // Reached only when endDate is null. The period segment is optional here, unlike in
            // getHeartrateTimeSeries.
            if (period != null) {
                uriBuilder.appendPath(period.getApiPathSegment());
            }
        }

        GsonRequest<FitbitActivityTimeSeriesResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET,
                String.format(
                        "%s.json",
                        uriBuilder.toString()),
                FitbitActivityTimeSeriesResponse.class,
                getBaseHeaders(),
                listener, errorListener);

        getDataService().wrapAndSendRequest(gsonRequest);

        return gsonRequest;
    }

    /**
     * Queues the intraday request for the MinutesSedentary activity type. It rounds the caller's
     * Calendars like the other intraday calls.
     */
    public static MBRequest getIntradaySedentaryMinutes(Calendar startDatetime, Calendar endDatetime, IntradayDetailLevel interval, Response.Listener<FitbitIntradayMinutesSedentaryResponse> callback, Response.ErrorListener errorCallback) {
        String url = constructIntradayUrl(startDatetime, endDatetime, interval, ActivityType.MinutesSedentary);

        Uri uri = Uri.withAppendedPath(Uri.parse(OAuth2Params.FITBIT_OAUTH2.getApiUrl()), url);

        GsonRequest<FitbitIntradayMinutesSedentaryResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET,
                uri.toString(),
                FitbitIntradayMinutesSedentaryResponse.class,
                getBaseHeaders(),
                callback, errorCallback);

        getDataService().wrapAndSendRequest(gsonRequest);
        return gsonRequest;
    }

    /**
     * Queues the intraday request for the Steps activity type. It rounds the caller's Calendars
     * like the other intraday calls.
     */
    public static MBRequest getIntradaySteps(Calendar startDatetime, Calendar endDatetime, IntradayDetailLevel interval, Response.Listener<FitbitIntradayStepsResponse> callback, Response.ErrorListener errorCallback) {
        String url = constructIntradayUrl(startDatetime, endDatetime, interval, ActivityType.Steps);

        Uri uri = Uri.withAppendedPath(Uri.parse(OAuth2Params.FITBIT_OAUTH2.getApiUrl()), url);

        GsonRequest<FitbitIntradayStepsResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET,
                uri.toString(),
                FitbitIntradayStepsResponse.class,
                getBaseHeaders(),
                callback, errorCallback);

        getDataService().wrapAndSendRequest(gsonRequest);
        return gsonRequest;
    }

    /**
     * Rounds both Calendars to the detail level, then fills the template. Only the date of
     * startDatetime is used, so the range always lies within one day with a 1d span. For example,
     * with FIFTEEN_MIN, a start of 2020-07-01 10:02 and an end of 10:55 produce
     * .../date/2020-07-01/1d/15min/time/10%3A00/11%3A00.json, because URLEncoder escapes the
     * colons.
     */
    private static String constructIntradayUrl(Calendar startDatetime, Calendar endDatetime, IntradayDetailLevel interval, ActivityType activityType) {
        setToClosest(startDatetime, interval);
        setToClosest(endDatetime, interval);

        // Placeholders in order: activity segment, start date, detail level, start time, end time.
        final String datePath = "1/user/-/activities/%s/date/%s/1d/%s/time/%s/%s.json";
        FastDateFormat dSDF = FastDateFormat.getInstance("yyyy-MM-dd");
        FastDateFormat tSDF = FastDateFormat.getInstance("HH:mm");
        try {
            return String.format(
                    Locale.US,
                    datePath,
                    Utils.setFirstCharLowercase(activityType.name()),
                    URLEncoder.encode(dSDF.format(startDatetime), "UTF-8"),
                    interval.getApiPathSegment(),
                    URLEncoder.encode(tSDF.format(startDatetime), "UTF-8"),
                    URLEncoder.encode(tSDF.format(endDatetime), "UTF-8"));

        } catch (UnsupportedEncodingException e) {
        }
        // UTF-8 is a charset every Java platform must support, so this fallback is not reached in
        // practice.
        return "";
    }
    //endregion

    //region Utility Methods
    public static void deleteToken() {
        // Delegates to the shared data service. Requests queued afterwards go out without a stored
        // token.
        getDataService().deleteToken();
    }

    public static boolean hasToken() {
        // Reports whether the shared data service currently holds a Fitbit token.
        return getDataService().hasToken();
    }
    //endregion

    //region Enums for Parameters
    public enum ActivityType {
        /**
         * Each constant name is passed through Utils.setFirstCharLowercase to become a URL path
         * segment. Renaming a constant changes the endpoint it calls.
         */
        Calories,
        CaloriesBMR,
        Steps,
        Distance,
        Floors,
        Elevation,
        MinutesSedentary,
        MinutesLightlyActive,
        MinutesFairlyActive,
        MinutesVeryActive,
        Heart,
        ActivityCalories
    }

    /**
     * Range segments for the time-series endpoints, appended in place of an end date.
     */
    public enum Period {
        ONE_DAY("1d"),
        SEVEN_DAYS("7d"),
        THIRTY_DAYS("30d"),
        ONE_WEEK("1w"),
        ONE_MONTH("1m");

        private String apiPathSegment;

        Period(String val) {
            apiPathSegment = val;
        }

        public String getApiPathSegment() {
            return apiPathSegment;
        }
    }

    /**
     * Sample spacing for the intraday endpoints. It also selects the rounding that setToClosest
     * applies to the start and end times.
     */
    public enum IntradayDetailLevel {
        FIFTEEN_MIN("15min"),
        ONE_MIN("1min"),
        ONE_SECOND("1sec");

        private String apiPathSegment;


        IntradayDetailLevel(String pathString) {
            apiPathSegment = pathString;
        }


        public String getApiPathSegment() {
            return apiPathSegment;
        }

    }


    //endregion

    //region Cache population
    /**
     * Populates FitnessActivityHRTimeDatapoints and FitnessActivitySummaryData tables for the given date range.
     *
     * @param intervalStart
     * @param intervalEnd
     */
    @Deprecated
    public static List<MBRequest> buildFitbitCache(Calendar intervalStart, Calendar intervalEnd, String userId, TaskCallback<FitnessActivitySummaryData> callback, Response.ErrorListener errorListener) {
        // One summary object is written by all four response callbacks. It is saved only once
        // every one of them has run.
        final FitnessActivitySummaryData summary = new FitnessActivitySummaryData(userId, DATABASE_SOURCE_NAME);
        // The count matches the four requests started below: calories, heart rate, sedentary
        // minutes and steps. Adding or removing a request means changing this number.
        final AtomicInteger remainingOperations = new AtomicInteger(4); //We use this as a latch to determine finish time for population of data.
        // Only the callback that brings the count to zero saves and reports the summary. Errors go
        // to errorListener without decrementing, so if any request fails, callback is never
        // called.
        TaskCallback innerCallback = new TaskCallback() {
            @Override
            public void onTaskComplete(Object data) {
                if (remainingOperations.decrementAndGet() == 0) {
                    MbCacheService.get().addUpdateFitnessActivitySummaryData(summary);
                    callback.onTaskComplete(summary);
                }
            }
        };
        final List<MBRequest> outstandingRequests = new ArrayList<>();
        calCall:
        {
            // The same intervalStart and intervalEnd objects are passed to every request and
            // rounded each time. ONE_MIN rounding is idempotent, so repeated rounding does not
            // shift the range.
            MBRequest calRequest = getIntradayCalories(
                    intervalStart,
                    intervalEnd,
                    IntradayDetailLevel.ONE_MIN,
                    response -> {
                        // When the response has no valid data, calories are recorded as 0 rather
                        // than left at their previous value.
                        summary.CaloriesBurned = response.hasValidData() ? Math.round(response.getCalories()) : 0;
                        MBLog.d("buildFitbitCache", "Calories burned: " + summary.CaloriesBurned);
                        innerCallback.onTaskComplete();
                    },
                    errorListener);
            outstandingRequests.add(calRequest);
        }

        // Adds the heart-rate request to the same list and counts down the same latch with the
        // same summary.
        buildFitbitCacheHRDataOnly(intervalStart, intervalEnd, userId, errorListener, summary, innerCallback, outstandingRequests);

        minSedCall:
        {
            MBRequest minutesSedentaryRequest = getIntradaySedentaryMinutes(intervalStart, intervalEnd,
                    IntradayDetailLevel.ONE_MIN,
                    response -> {
                        // ActiveMinutes is taken from the sedentary-minutes response through its
                        // getMinutesActive().
                        summary.ActiveMinutes = Math.round(response.getMinutesActive());
                        MBLog.d("buildFitbitCache", "ActiveMinutes: " + summary.ActiveMinutes);
                        innerCallback.onTaskComplete();
                    }, errorListener);
            outstandingRequests.add(minutesSedentaryRequest);
        }

        stepsCall:
        {
            MBRequest stepsRequest = getIntradaySteps(intervalStart, intervalEnd, IntradayDetailLevel.ONE_MIN,
                    response -> {
                        summary.Steps = Math.round(response.getSteps());
                        MBLog.d("buildFitbitCache", "Steps: " + summary.Steps);
                        innerCallback.onTaskComplete();
                    }, errorListener);
            outstandingRequests.add(stepsRequest);
        }
        // Returned as soon as all four requests are queued, before any response arrives.
        return outstandingRequests;
    }

    /**
     * Queues the intraday heart-rate request. It writes per-minute datapoints to the cache and,
     * when summary is non-null, the heart-rate fields of the summary.
     */
    private static void buildFitbitCacheHRDataOnly(Calendar intervalStart, Calendar intervalEnd, String userId, Response.ErrorListener errorListener, FitnessActivitySummaryData summary, TaskCallback innerCallback, List<MBRequest> outstandingRequests) {
        hrCall:
        {
            MBRequest hrRequest = getIntradayHeartrate(
                    intervalStart,
                    intervalEnd,
                    IntradayDetailLevel.ONE_MIN,
                    response -> {
                        // The cache write runs on a new thread, not the response thread. The latch
                        // is decremented only after the datapoints are saved, so the final summary
                        // save always comes after the heart-rate rows are written.
                        new Thread(() -> {
                            //Add hr datapoints.
                            MbCacheService.get().addUpdateHrTimeDatapoints(toDatapoints(
                                    userId,
                                    response));

                            // A null summary is tolerated. In that case only the datapoints are
                            // stored before the latch is counted down.
                            if (summary != null) {
                                summary.AvgHeartRate = Math.round(response.getAverageHeartRate());
                                summary.MaxHeartRate = Math.round(response.getMaxHeartRate());
                                summary.MinutesPeak = response.getMinutesInRange(FitbitHeartRateZone.HeartRateZone.Peak);
                                summary.MinutesCardio = response.getMinutesInRange(FitbitHeartRateZone.HeartRateZone.Cardio);
                                summary.MinutesFatBurn = response.getMinutesInRange(FitbitHeartRateZone.HeartRateZone.FatBurn);
                                MBLog.d("buildFitbitCache", "AvgHeartRate: " + summary.AvgHeartRate);
                            }

                            innerCallback.onTaskComplete();
                        }).start();
                    },
                    errorListener);
            outstandingRequests.add(hrRequest);
        }
    }

    /**
     * Turns each "HH:mm:ss" dataset entry into a datapoint keyed by its second of the day. A null
     * response or missing dataset yields an empty list, and entries whose time fails to parse are
     * skipped without error.
     */
    private static List<FitnessActivityHRTimeDatapoint> toDatapoints(String userId, FitbitIntradayHeartResponse response) {

        List<FitnessActivityHRTimeDatapoint> hrDatapoints = new ArrayList<>();
        if (response == null || response.dataset == null || response.dataset.dataset == null) {
            return hrDatapoints;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        // A single Calendar is reused for every entry; setTime replaces its fields on each pass.
        Calendar calendar = Calendar.getInstance();
        for (FitbitIntradayDatasetEntry datasetEntry : response.dataset.dataset) {
            try {
                calendar.setTime(simpleDateFormat.parse(datasetEntry.time));
                long secondOfDay = CalendarUtils.getSecondOfDay(calendar);
                FitnessActivityHRTimeDatapoint hrDatapoint = new FitnessActivityHRTimeDatapoint(userId, DATABASE_SOURCE_NAME);
                hrDatapoint.setSecondOfDay(secondOfDay);
                hrDatapoint.setValue(datasetEntry.value);
                hrDatapoints.add(hrDatapoint);
            } catch (ParseException ex) {

            }

        }
        return hrDatapoints;

    }
    //endregion

    /**
     * Rounds the given time to the nearest time that is supported by the API endpoint for the given detail level.
     * For example, with fifteen minute increments a time of 10:02 becomes 10:00:00.000, a time of 10:55 becomes 11:00,
     * and a time of 10:50 becomes 10:45.
     *
     * @param cal
     * @param intradayDetailLevel
     */
    public static void setToClosest(Calendar cal, IntradayDetailLevel intradayDetailLevel) {
        // Changes cal in place, and the date may change too. For example, FIFTEEN_MIN turns 23:53
        // into 00:00 of the next day, because Calendar.add carries over.
        switch (intradayDetailLevel) {
            case FIFTEEN_MIN: {
                int min = cal.get(Calendar.MINUTE);
                int diffTo15 = min % 15;
                // Remainders 0 to 7 round down and 8 to 14 round up. For example, 10:07 becomes
                // 10:00, while 10:08 becomes 10:15.
                final int slop = 8;//generous 7 minute margin
                if (diffTo15 < slop) {
                    cal.add(Calendar.MINUTE, -diffTo15);
                    // The unary minus binds before %, so this subtracts the current seconds (0 to
                    // 59) and leaves seconds at zero.
                    cal.add(Calendar.SECOND, -cal.get(Calendar.SECOND) % 60);
                } else {
                    cal.add(Calendar.MINUTE, 15 - diffTo15);
                    cal.add(Calendar.SECOND, -cal.get(Calendar.SECOND) % 60);
                }
                break;
            }
            case ONE_MIN: {
                cal.add(Calendar.SECOND, -cal.get(Calendar.SECOND) % 60);
                break;
            }
            // Only the milliseconds are cleared, by the shared step after the switch.
            case ONE_SECOND:
                break;
            // All three constants have cases, so this branch never runs now. If it were reached,
            // it would skip the millisecond clearing.
            default:
                return;

        }

        // Runs after every case above, so the result always has zero milliseconds.
        cal.add(Calendar.MILLISECOND, -cal.get(Calendar.MILLISECOND) % 1000);
    }

    /**
     * Returns true for HTTP 401, or for an error body listing an errorType of invalid_grant. It
     * returns false when there is no network response, when there is no body, or when parsing
     * gives null or no errors list. The body is decoded with the platform default charset.
     */
    public static boolean fitbitDisconnected(final VolleyError volleyError) {
        boolean disconnected = false;
        if (volleyError.networkResponse != null) {
            if (volleyError.networkResponse.statusCode == 401) {
                return true; //Authorization is no longer valid.
            }
            if (volleyError.networkResponse.data != null) {
                FitbitErrorResponse response = SafeGson.fromJson(new String(volleyError.networkResponse.data), FitbitErrorResponse.class);
                if (response == null || response.errors == null) {
                    return false;
                }

                for (FitbitError error : response.errors) {
                    if ("invalid_grant".equals(error.errorType)) {
                        return true;
                    }
                }


            }

        }
        // disconnected is never reassigned, so falling through to here always returns false.
        return disconnected;
    }
}
