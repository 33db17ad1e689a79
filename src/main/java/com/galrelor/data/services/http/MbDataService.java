/*
 * Builds, authenticates and sends the app's HTTP calls through one shared Volley queue, for
 * appointments, user accounts, locations, classes, reviews and enrollments. Each inner service
 * class turns a call into a URL from ApiCallUtils and a header map. buildRequest then serializes
 * the payload with Gson, wraps the listeners for API logging and tags the request with the current
 * activity so it can be cancelled. Most calls then pass through wrapRequest. With no user token
 * the request fails at once with a 401, while a token refresh runs it waits in queuedRequests, and
 * otherwise getUpdatedToken gives it a current bearer header before it joins the queue. When a
 * refresh ends, setTokenRefreshEnd sends the waiting requests and notifies the registered refresh
 * callbacks.
 */
package com.galrelor.data.services.http;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.galrelor.ConnectApp;
import com.galrelor.android.api.sales.model.payments.BillingInfoItem;
import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.util.api.request.GsonRequest;
import com.galrelor.android.util.api.request.MBRequest;
import com.galrelor.android.util.api.request.multipart.MultipartFormRequest;
import com.galrelor.android.util.api.service.oauth.OAuthAccessToken;
import com.galrelor.android.util.api.service.oauth.TokenRefreshDelegate;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.utils.BreadcrumbsUtils;
import com.galrelor.connect.utils.DeviceUtils;
import com.galrelor.connect.utils.MBVolleyUtils;
import com.galrelor.connect.utils.RecommendedUtilsKt;
import com.galrelor.connect.utils.SessionUtils;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.Switches;
import com.galrelor.connect.utils.api.APILogger;
import com.galrelor.connect.utils.api.ApiCallUtils;
import com.galrelor.connect.utils.api.common.ApiErrorCodes;
import com.galrelor.connect.utils.api.common.GlobalApiErrorHandler;
import com.galrelor.connect.utils.api.common.MBHurlStack;
import com.galrelor.connect.utils.api.identity.IdentityAPI;
import com.galrelor.data.services.MBAuth;
import com.galrelor.domain.AgreementSessionState;
import com.galrelor.domain.AgreementSessionStateResponse;
import com.galrelor.domain.AppointmentVisit;
import com.galrelor.domain.ClassPaymentStatus;
import com.galrelor.domain.ClassTypeVisit;
import com.galrelor.domain.ClassesVisitResponse;
import com.galrelor.domain.ConnectEventName;
import com.galrelor.domain.ConsumerAgreement;
import com.galrelor.domain.Enrollment;
import com.galrelor.domain.FavoriteClass;
import com.galrelor.domain.FullStaff;
import com.galrelor.domain.Location;
import com.galrelor.domain.PaymentOptions;
import com.galrelor.domain.Rating;
import com.galrelor.domain.Token;
import com.galrelor.domain.User;
import com.galrelor.domain.UserRelationToReview;
import com.galrelor.domain.UserSession;
import com.galrelor.domain.UserSite;
import com.galrelor.domain.Visit;
import com.galrelor.domain.apiModels.AddClientToClassModel;
import com.galrelor.domain.apiModels.AppointmentBookedResponse;
import com.galrelor.domain.apiModels.BookAppointmentModel;
import com.galrelor.domain.apiModels.ConnectEvent;
import com.galrelor.domain.apiModels.VisitReview;
import com.galrelor.domain.user.action.UserActionContext;
import com.galrelor.domain.user.action.UserActionErrorResponse;
import com.newrelic.agent.android.NewRelic;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

/**
 * Serves as the token refresh delegate through shouldQueueRequests, getUpdatedToken and
 * addTokenRefreshCompleteCallback. The constructor is private, so the only instance is the one
 * getServiceInstance creates.
 */
public class MbDataService implements TokenRefreshDelegate
{
    //A very rudimentary and inaccurate "guid" to uniquely identify any given request stack.
    private static int searchId = -1;
    /**
     * wrapRequest resets this to false each time it gets a token and adds its request to the
     * queue. Apart from that it changes only through setSearchIdActive.
     */
    private static boolean searchIdActive = false;

    public static void setSearchId(int searchId) {
        MbDataService.searchId = searchId;
    }

    public static int getSearchId() {
        return searchId;
    }

    public static boolean isSearchIdActive() {
        return searchIdActive;
    }

    public static void setSearchIdActive(boolean searchIdActive) {
        MbDataService.searchIdActive = searchIdActive;
    }

    /**
     * Held statically, outside any activity lifecycle. getCurrentTag uses it for request tags, the
     * profile image upload uses it as its tag, and the session error dialog falls back to it when
     * wrapRequest was not given an activity.
     */
    private static FragmentActivity currentActivity;

    public static void setCurrentActivity(FragmentActivity currentActivity){
        MbDataService.currentActivity = currentActivity;
    }

    public static FragmentActivity getCurrentActivity(){
        return MbDataService.currentActivity;
    }

    //this will remove the reference not the MbDataService item itself which there should only be one of at a time
    public static void removeIfCurrentContext(FragmentActivity currentCtx)
    {
        // Compares by identity, so only the activity that is stored can clear itself. If A is set,
        // then B is set, and A later calls this with A, B stays stored.
        if (currentActivity != null && currentActivity == currentCtx) {
            currentActivity = null;
        }
    }

    /// Header keys
    public static final String CONTENT_TYPE_HEADER_KEY = "Content-Type";
    public static final String AUTHORIZATION_HEADER_KEY = "Authorization";
    public static final String SITE_ID_HEADER_KEY       = "SiteID";

    /// Header values
    public static final String JSON_CONTENT_TYPE       = "application/json";
    public static final String BEARER_TOKEN_PREFIX     = "Bearer ";

    /**
     * Sent only when MBAuth reports a guest user, by getMbApiHeaders and getBaseHeadersWithToken.
     */
    public static final String    GUEST_USER_ID_HEADER_KEY = "X-MB-GUEST-USER-ID";
    public static final String    API_CLIENT_HEADER_KEY    = "Mb-Api-Client-Id";
    /**
     * Sent under API_CLIENT_HEADER_KEY only by getMbApiHeaders, which builds the headers for the
     * password change call.
     */
    public static final String    API_CLIENT_ID            = "androidconnect";
    private static final String   EXTERNAL_HEADER_KEY      = "connect-string";
    private static final String   EXTERNAL_HEADER_VALUE    = "Y29ubmVjdA==";

    /**
     * One-shot flag. buildRequest reads it and resets it after every build, so setDontCancel must
     * come directly before the build it is meant for on the same shared instance.
     */
    private boolean dontCancel;

    public static final String NO_DATA_CONNECTION_ERROR_DIALOG = "NoDataConnectionErrorDialog";


    /// headers shared by more than one request
    private static final String APP_PLATFORM_HEADER_KEY = "X-MB-APP-NAME";
    private static final String APP_VERSION_HEADER_KEY = "X-MB-APP-VERSION";
    private static final String APP_BUILD_HEADER_KEY = "X-MB-APP-BUILD";

    /**
     * 300000 ms is five minutes. Only the booking requests use it, together with zero retries.
     */
    private static final int MAX_TIMEOUT_MS = 300000;

    /**
     * Created by the constructor. Most methods use this field directly rather than
     * getRequestQueue, so replacing it through setRequestQueue also redirects them.
     */
    private RequestQueue           requestQueue;
    /**
     * Holds requests that wrapRequest set aside while a token refresh was running.
     * executePendingRequests drains it, and both methods are synchronized on this instance.
     */
    private ArrayList<MBRequest>   queuedRequests           = new ArrayList<>();
    /**
     * True from the moment getUpdatedToken starts a refresh until setTokenRefreshEnd.
     * shouldQueueRequests reads it.
     */
    private AtomicBoolean          refreshTokenInProgress   = new AtomicBoolean(false);
    /**
     * Filled without duplicates and never emptied here. Each callback therefore runs on every
     * drain that finds a token, not just once.
     */
    private List<TaskCallback<OAuthAccessToken>> refreshTokenCompleteCallbacks = new ArrayList<>();
    public static final String TAG = "MBDataService";

    /// Class Globals
    private static final Context _context = ConnectApp.getInstance();

    /// Vars
    private static MbDataService serviceInstance;

    /**
     * One Gson instance reused to serialize every payload built by buildRequest.
     */
    private Gson thisGson = new Gson();

    private Gson getGsonInstance() {
        return thisGson;
    }

    ///Services 
    private AppointmentService       appointmentService;
    private UserService              userService;
    private LocationService          locationService;
    private ClassService             classService;
    private ReviewsService           reviewsService;
    private EnrollmentService        enrollmentService;

    //region Request Queue Functions
    public RequestQueue getRequestQueue()
    {
        // Rebuilds the queue if it was set to null through setRequestQueue.
        if (requestQueue == null)
        {
           initializeVolleyRequestQueueWithContext(_context);
        }
        return requestQueue;
    }

    /**
     * Matches by URL alone. Every queued request with the same URL is cancelled, not just this
     * object, so two GETs for one URL are both dropped. A null argument does nothing.
     */
    public void cancelRequest(GsonRequest request)
    {
        if(request == null) return;
        RequestQueue.RequestFilter filter = new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> other) {
                return (other.getUrl().equals(request.getUrl()));

            }
        };

        requestQueue.cancelAll(filter);
    }

    /**
     * Compares each request's tag, as a string, with the tag computed for ctx. Requests built by
     * buildRequest carry getCurrentTag, so those built while ctx was the current activity are
     * cancelled.
     */
    public void cancelRequests(Activity ctx)
    {
        RequestQueue.RequestFilter filter;
        filter =
                new RequestQueue.RequestFilter()
                {
                    @Override
                    public boolean apply (Request < ? > request)
                    {
                        return String.valueOf(request.getTag()).equals(MBVolleyUtils.getUniqueRequestTag(ctx, MbDataService.this));
                    }
                };
        requestQueue.cancelAll(filter);
    }

    public void initializeVolleyRequestQueueWithContext(Context ctx)
    {
        // Volley.newRequestQueue creates the queue and starts it. The HTTP stack is given null as
        // its first argument and the socket factory from MBVolleyUtils.
        requestQueue = Volley.newRequestQueue(ctx, new MBHurlStack(null, MBVolleyUtils.getMboSslSocketFactory()));
    }

    public void setRequestQueue(RequestQueue requestQueue)
    {
        this.requestQueue = requestQueue;
    }

    public synchronized void clearCache()
    {
        // Empties Volley's response cache. Booking requests turn caching off, so they never have
        // an entry here.
        requestQueue.getCache().clear();
    }

    public void clearRequests()
    {
        // Cancels everything in the Volley queue. Requests held in queuedRequests are not in it
        // yet, so they are still sent when the current refresh ends.
        requestQueue.cancelAll(request -> true);
    }

    //the next built request will not be tagged with the current activity
    public MbDataService setDontCancel()
    {
        dontCancel = true;
        return this;
    }

    //endregion

    //region Public Class singleton instance

    public static synchronized MbDataService getServiceInstance()
    {
        // Lazy singleton. Synchronized so that two threads calling this for the first time get the
        // same instance.
        return serviceInstance == null ? serviceInstance = new MbDataService() : serviceInstance;
    }
    //endregion

    //region Private Class Construction

    private MbDataService()
    {
        // The queue exists from construction on, so request methods can use the field without
        // checking for null.
        initializeVolleyRequestQueueWithContext(_context);
    }

    private User getUser()
    {
        // When nobody is signed in this returns a fresh User instead of null. URL builders that
        // call getId() then get that object's default id rather than throwing.
        User user = MBAuth.getUser();

        if (user == null)
            user = new User();

        return user;
    }

    //endregion

    //region Services

    public synchronized AppointmentService loadAppointmentService()
    {
        // Each load method creates its service on first use and then returns the same one. They
        // are synchronized on the singleton, and the services are inner classes, so every service
        // calls back into this instance.
        if (appointmentService == null)
            appointmentService = new AppointmentService();

        return appointmentService;
    }

    public synchronized UserService loadUserService()
    {
        if (userService == null)
            userService = new UserService();

        return userService;
    }

    public synchronized LocationService loadLocationService()
    {
        if (locationService == null)
            locationService = new LocationService();

        return locationService;
    }

    public synchronized ClassService loadClassService()
    {
        if (classService == null)
            classService = new ClassService();

        return classService;
    }

    public synchronized ReviewsService loadReviewsService()
    {
        if (reviewsService == null)
        {
            reviewsService = new ReviewsService();
        }
        return reviewsService;
    }

    public synchronized EnrollmentService loadEnrollmentService()
    {
        if (enrollmentService == null)
            enrollmentService = new EnrollmentService();

        return enrollmentService;
    }



    //endregion

    //region Classes

    class VolleyErrorListener<T> implements Response.ErrorListener
    {
        /**
         * The caller's listener. When it is null, errors are only recorded and never handed on.
         */
        private Response.ErrorListener listener;
        private Context errorContext;
        /**
         * Set by buildRequest through setRequest. Requests made without buildRequest, such as the
         * multipart upload, leave it null, which skips the cancelled check and records an empty
         * URL.
         */
        private MBRequest<T> request;

        public VolleyErrorListener(Context errorContext, Response.ErrorListener listener)
        {
            this.listener = listener;
            this.errorContext = errorContext;
        }

        @Override
        public void onErrorResponse(VolleyError error)
        {
            // A cancelled request gets no callback at all: no breadcrumb and no listener call.
            if (request != null && request.isCanceled())
                return;
                
            // Records the error with the request URL, or an empty string when no request is
            // pinned.
            BreadcrumbsUtils.INSTANCE.breadcrumbTriggerVolleyError(error, request == null ? "" : request.getUrl());

            //see if a global handler takes the error; if so, only notify the listener and stop
            if (GlobalApiErrorHandler.INSTANCE.checkForGlobalHandledError(error, request))
            {
                //even if an error is handled by the application we should still allow the
                //listener to receive the error chance to react to it
                if(listener != null) listener.onErrorResponse(error);
                // When the global handler takes the error, the listener is still told, but the
                // guest logging below is skipped.
                return;
            }

            // Dividing the status code by 100 picks the 4xx range. For example, 404 / 100 = 4 is
            // logged, while 500 / 100 = 5 is not. This only logs and does not change delivery.
            if (Switches.ALLOW_GUEST_ACCESS && MBAuth.isGuestUser() && error.networkResponse != null && (error.networkResponse.statusCode / 100) == 4)
                MBLog.d("MBDRegistrationWall", error.networkResponse.statusCode + " :: URL: " + (request == null ? null : request.getUrl()));


            if (listener != null)
                listener.onErrorResponse(error);
        }

        /**
         * Called by buildRequest right after the request is built and before it can be queued, so
         * errors can be matched to their URL.
         */
        public void setRequest(MBRequest<T> request)
        {
            this.request = request;
        }
    }

    public class AppointmentService
    {
        /**
         * Posts the array of booking models as a JSON array to the location's booking URL, with
         * the location's site id in the SiteID header.
         */
        public void bookAppointment(BookAppointmentModel[] bookAppointmentsModel, Location location, Response.Listener<AppointmentBookedResponse> listener, Response.ErrorListener errorListener)
        {

            GsonRequest<AppointmentBookedResponse> bookAppointmentRequest = buildRequest(MBRequest.Method.POST,
                    ApiCallUtils.getBookAppointmentUrl(location.getSiteLocationId()),
                    AppointmentBookedResponse.class,
                    getSiteIdHeaders(location),
                    bookAppointmentsModel,
                    listener,
                    toVolleyErrorListener(errorListener));

            // Turns caching off and sets a five-minute timeout with no retries, so the POST is
            // never sent twice. Both must be set before wrapRequest, because wrapRequest can add
            // the request to the queue right away.
            bookAppointmentRequest.setShouldCache(false);
            bookAppointmentRequest.setRetryPolicy(new DefaultRetryPolicy(MAX_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            wrapRequest(bookAppointmentRequest, _context);
        }

        /**
         * Same as the other overload, but passes the validation flag and availability id into the
         * booking URL.
         */
        public void bookAppointment(BookAppointmentModel[] bookAppointmentsModel, Location location, boolean useConsumerUpcomingAppointmentsValidation, String availabilityIdToValidate, Response.Listener<AppointmentBookedResponse> listener, Response.ErrorListener errorListener)
        {

            GsonRequest<AppointmentBookedResponse> bookAppointmentRequest = buildRequest(MBRequest.Method.POST,
                    ApiCallUtils.getBookAppointmentUrl(location.getSiteLocationId(), useConsumerUpcomingAppointmentsValidation, availabilityIdToValidate),
                    AppointmentBookedResponse.class,
                    getSiteIdHeaders(location),
                    bookAppointmentsModel,
                    listener,
                    toVolleyErrorListener(errorListener));

            bookAppointmentRequest.setShouldCache(false);
            bookAppointmentRequest.setRetryPolicy(new DefaultRetryPolicy(MAX_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            wrapRequest(bookAppointmentRequest, _context);
        }

        @Deprecated
        public void getAppointmentVisits(int siteId, boolean includeCanceled, Calendar startDate, Response.Listener<AppointmentVisit[]> successListener, Response.ErrorListener errorListener)
        {
            // Uses getUser's id. For a signed-out user that is the default id of an empty User.
            wrapAsRequest(MBRequest.Method.GET, ApiCallUtils.getAppointmentVisits(getUser().getId(), siteId, includeCanceled, startDate), AppointmentVisit[].class, getBaseHeadersWithToken(), successListener, toVolleyErrorListener(errorListener));
        }
    }

    public class UserService
    {
        /**
         * Links the user to a site through a deep-link guid saved in shared preferences. This runs
         * only for a verified user whose first name matches the saved validation name.
         */
        public void postUserSiteLink(final User user)
        {
            String userGuid = SharedPreferencesUtils.getDeeplinkGuid();
            String guidValidationFirstName = SharedPreferencesUtils.getGuidValidationFirstName();

            // Only the first three characters are compared. A saved "Alexandra" becomes "Ale", so
            // a user named "Alex" matches. A saved value of three characters or fewer is used
            // whole, and an empty one matches any non-null first name.
            if (guidValidationFirstName.length() > 3)
                guidValidationFirstName = guidValidationFirstName.substring(0, 3);

            // A null user or null first name counts as no match.
            boolean firstNamesMatch = (user != null && user.getFirstName() != null) && user.getFirstName().startsWith(guidValidationFirstName);

            if (user != null && user.isVerified()
                    && !TextUtils.isEmpty(userGuid)
                    && firstNamesMatch)
                MbDataService.getServiceInstance().loadUserService().postUserSiteLink(userGuid, response -> SharedPreferencesUtils.setDeeplinkGuid(""), error -> {
                    // Without a response body, the saved guid is kept, so a later call can try
                    // again.
                    if (error.networkResponse == null || error.networkResponse.data == null)
                        return;

                    // Parses the error body as UserActionErrorResponse. A body that does not parse
                    // gives null and leaves the guid in place.
                    UserActionErrorResponse userActionErrorResponse = SafeGson.fromJson(new String(error.networkResponse.data), UserActionErrorResponse.class);

                    if (userActionErrorResponse == null)
                        return;

                    // Error codes 1 through 5 clear the saved guid, the same as a success does.
                    // Any other code keeps it for another attempt.
                    switch (userActionErrorResponse.ErrorCode)
                    {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            SharedPreferencesUtils.setDeeplinkGuid("");
                            break;
                    }
                });
        }

        /**
         * Posts with no payload, so buildRequest sends an empty body. The response is read as
         * Void.
         */
        public void syncUserData(Response.Listener successListener, Response.ErrorListener errorListener)
        {
            wrapAsRequest(MBRequest.Method.POST, ApiCallUtils.getSyncUserURL(getUser().getId()), Void.class,
                    getBaseHeadersWithToken(), successListener,
                    toVolleyErrorListener(errorListener));
        }

        public void resendUserVerificationEmail(Response.Listener<Void> successListener, Response.ErrorListener errorListener)
        {
            wrapAsRequest(MBRequest.Method.POST, ApiCallUtils.resendUserVerificationEmailURL(getUser().getId()), Void.class,
                    getBaseHeadersWithToken(), successListener,
                    toVolleyErrorListener(errorListener));
        }

        /**
         * Reads the signed-in user's stored billing entries as an array.
         */
        public void getBillingInfo(final Response.Listener<BillingInfoItem[]> successListener, Response.ErrorListener errorListener)
        {
            wrapAsRequest(MBRequest.Method.GET, ApiCallUtils.getBillingInfoUrl(getUser().getId()), BillingInfoItem[].class,
                    getBaseHeadersWithToken(),
                    successListener,
                    toVolleyErrorListener(errorListener));
        }

        /**
         * Posts billingInfo serialized as JSON to the same URL that getBillingInfo reads from.
         */
        public void addBillingInfo(BillingInfoItem billingInfo, final Response.Listener<Void> successListener, Response.ErrorListener errorListener)
        {
            wrapAsRequest(MBRequest.Method.POST, ApiCallUtils.getBillingInfoUrl(getUser().getId()), Void.class,
                    getBaseHeadersWithToken(),
                    billingInfo,
                    successListener,
                    toVolleyErrorListener(errorListener));
        }

        /**
         * DELETE with no payload, so buildRequest gives it a null body.
         */
        public void removeBillingInfo(long billingId, final Response.Listener<Void> successListener, Response.ErrorListener errorListener)
        {
            wrapAsRequest(MBRequest.Method.DELETE, ApiCallUtils.removeBillingInfoUrl(getUser().getId(), billingId), Void.class,
                    getBaseHeadersWithToken(),
                    successListener,
                    toVolleyErrorListener(errorListener));
        }

        /**
         * convertFileToByteArray sizes its array with an int, so larger files are refused here. In
         * that case the method only logs and returns, and neither listener is called.
         */
        public void setUserProfileImage(File profileImage, Response.Listener<Void> successListener, Response.ErrorListener errorListener)
        {
            if (profileImage.length() > Integer.MAX_VALUE)
            {
                MBLog.e(TAG, "File too big to set as user profile image");
                return;
            }

            byte[] data = convertFileToByteArray(profileImage);
            // A file that cannot be read gives null. That failure goes to the caller's raw
            // errorListener, not the wrapped listener used by the upload.
            if (data == null)
            {
                MBLog.e(TAG, "Could not read user profile image file");
                deliverFailureCallback(errorListener, new VolleyError("Could not read user profile image file"), null, "Could not read user profile image file");
                return;
            }
            setUserProfileImage(profileImage.getName(), data, successListener, errorListener);
        }
        /**
         * Sends a multipart POST with a single part named "Data", carrying the given file name and
         * bytes. Its headers hold the bearer token without the JSON Content-Type.
         */
        public void setUserProfileImage(String name, byte[] data, Response.Listener<Void> successListener, Response.ErrorListener errorListener)
        {
            MBLog.d(TAG, "Uploading user profile image...");

            HashMap<String, String> headers = getBaseHeadersWithTokenNoContentType();
            String profileImageUrl = ApiCallUtils.getProfileImageUrl(getUser().getId());
            // This wrapped listener never receives setRequest, so its cancelled check and URL
            // breadcrumb work without a request.
            Response.ErrorListener mboVolleyListener = toVolleyErrorListener(errorListener);

            MBRequest multipartRequest =
                    new MultipartFormRequest<>(
                            MBRequest.Method.POST,
                            profileImageUrl,
                            Void.class,
                            headers,
                            successListener,
                            mboVolleyListener,
                            new String[] { "Data" },
                            new String[] { name },
                            new byte[][] { data });
            // Tagged with the activity object rather than getCurrentTag's string. cancelRequests
            // matches it only if String.valueOf of that activity equals the tag computed for it.
            multipartRequest.setTag(getCurrentActivity());
            wrapRequest(multipartRequest, _context);
        }

        /**
         * Added straight to the queue: no token check and no wait for a refresh, and its headers
         * carry no Authorization. Gson serializes the userId string as a quoted JSON string, so
         * abc goes out as "abc".
         */
        public void requestPasswordChange(final String userId, final Response.Listener<Void> successListener, Response.ErrorListener errorListener)
        {
            queueAsRequest(MBRequest.Method.POST, ApiCallUtils.requestPasswordChange(), Void.class,
                    getMbApiHeaders(), userId,
                    successListener,
                    toVolleyErrorListener(errorListener));
        }

        /**
         * Added straight to the queue. The header holds overrideToken's bearer when one is given,
         * and ApiCallUtils' default authorization header when it is null.
         */
        public void doesUserExist(String username, Token overrideToken, final Response.Listener<User> successListener, Response.ErrorListener errorListener)
        {
            queueAsRequest(GsonRequest.Method.GET, ApiCallUtils.doesUserExistUrl(username), User.class,
                    getBaseHeaders(overrideToken), successListener, toVolleyErrorListener(errorListener));
        }

        /**
         * Returns the request so the caller can cancel it, whether it was queued, held back or
         * already failed.
         */
        public GsonRequest getUserSites(Response.Listener<UserSite[]> successListener, Response.ErrorListener errorListener)
        {
            return wrapAsRequest(MBRequest.Method.GET, ApiCallUtils.getUserSitesUrl(getUser().getId()), UserSite[].class,
                    getBaseHeadersWithToken(),
                    successListener,
                    toVolleyErrorListener(errorListener));
        }

        /**
         * Builds the URL from the site-location id and puts the plain site id in the SiteID
         * header.
         */
        public GsonRequest getStaffForSite(long siteLocationId, int siteId, Response.Listener<FullStaff[]> successListener, Response.ErrorListener errorListener)
        {
            return wrapAsRequest(MBRequest.Method.GET, ApiCallUtils.getStaffForSiteUrl(siteLocationId), FullStaff[].class,
                    getSiteIdHeaders(siteId),
                    successListener,
                    toVolleyErrorListener(errorListener));
        }

        /**
         * Built and queued by hand, so it misses buildRequest's API logging and setRequest, and
         * ignores dontCancel. It still gets the current activity tag.
         */
        public void getUserActionContext(Token overrideToken, String userActionContextToken, final Response.Listener<UserActionContext> successListener, Response.ErrorListener errorListener)
        {
            GsonRequest<UserActionContext> userActionRequest = new GsonRequest<>(MBRequest.Method.GET, ApiCallUtils.getUserActionLinkUrl(userActionContextToken), UserActionContext.class,
                    getBaseHeaders(overrideToken), successListener, toVolleyErrorListener(errorListener));

            userActionRequest.setTag(getCurrentTag());
            requestQueue.add(userActionRequest);

        }

        /**
         * Posts an empty body, skips wrapRequest and is not tagged. The errorListener is used as
         * passed, without the breadcrumb and global handling of VolleyErrorListener.
         */
        public void postUserSiteLink(String userGuid, final Response.Listener<UserActionContext> successListener, Response.ErrorListener errorListener)
        {
            GsonRequest<UserActionContext> userRequest = new GsonRequest<>(MBRequest.Method.POST, ApiCallUtils.postUserSiteUrl(userGuid), UserActionContext.class,
                    getBaseHeadersWithToken(), "", successListener, errorListener);
            requestQueue.add(userRequest);
        }

        public void getConsumerAgreement(final Response.Listener<ConsumerAgreement> successListener, Response.ErrorListener errorListener)
        {
            // This overload wraps the listener itself. The Token overload passes its listener on
            // unchanged, so callers who use it directly get the raw listener.
            getConsumerAgreement(MBAuth.getUserToken(), successListener, toVolleyErrorListener(errorListener));
        }

        public void getConsumerAgreement(Token token, final Response.Listener<ConsumerAgreement> successListener, Response.ErrorListener errorListener)
        {
            queueAsRequest(MBRequest.Method.GET, ApiCallUtils.getConsumerAgreementUrl(), ConsumerAgreement.class, getBaseHeaders(token),
                    successListener, errorListener);
        }

        /**
         * Serializes with SafeGson instead of buildRequest and adds the request straight to the
         * queue, so the token check, waiting and tagging do not apply.
         */
        public void postUserAgreementSessionState(AgreementSessionState data, final Response.Listener<AgreementSessionStateResponse> successListener, Response.ErrorListener errorListener)
        {
            GsonRequest<AgreementSessionStateResponse> request;

            request = new GsonRequest<>(GsonRequest.Method.POST, ApiCallUtils.postAgreementSessionStateUrl(), AgreementSessionStateResponse.class,
                    getBaseHeadersWithToken(), SafeGson.toJson(data), successListener, toVolleyErrorListener(errorListener));

            requestQueue.add(request);
        }
    }

    public class LocationService
    {

        /**
         * Guests send null in place of the user id, so the class URL is built without a user.
         */
        public GsonRequest getClassesForSpecificLocation(int siteId, int locationId, int id, Calendar startDate, Calendar endDate, int[] classScheduleIds, Response.Listener<FavoriteClass[]> successListener, Response.ErrorListener errorListener)
        {
            return wrapAsRequest(MBRequest.Method.GET,
                    ApiCallUtils.getBusinessClassesUrl(locationId, MBAuth.isGuestUser() ? null : getUser().getId(), startDate, endDate, id, classScheduleIds),
                    FavoriteClass[].class,
                    getSiteIdHeaders(siteId),
                    successListener,
                    toVolleyErrorListener(errorListener));
        }

        @Deprecated()
        public GsonRequest<Location[]> getAllLocationsForStudio(int siteId, final Response.Listener<Location[]> successListener, Response.ErrorListener errorListener)
        {
            return wrapAsRequest(MBRequest.Method.GET, ApiCallUtils.getAllLocationsForStudio(), Location[].class,
                    getSiteIdHeaders(siteId), successListener, toVolleyErrorListener(errorListener));
        }

        /**
         * Posts the whole events array as one JSON array in a single request. ctx is not passed
         * on.
         */
        public void logConnectEvents(Context ctx, ConnectEvent[] events, final Response.Listener<Void> successListener, Response.ErrorListener errorListener)
        {
            wrapAsRequest(GsonRequest.Method.POST, ApiCallUtils.connectEventURL(), Void.class,
                    getBaseHeadersWithToken(), events, successListener, toVolleyErrorListener(errorListener));
        }

        /**
         * Wraps one event in a one-element array so it shares the batch endpoint.
         */
        public void logConnectEvent(Context ctx, int siteId, ConnectEventName eventName, final Response.Listener<Void> successListener, Response.ErrorListener errorListener)
        {
            logConnectEvents(ctx, new ConnectEvent[]{new ConnectEvent(siteId, eventName)}, successListener, errorListener);
        }
    }

    public class ClassService
    {

        /**
         * Fetches the sessions left in a client series, with the site id in the header.
         */
        public GsonRequest getRemainingSessions(int siteId, int clientSeriesId, Response.Listener<UserSession[]> sessionsReceivedListener, Response.ErrorListener errorListener)
        {

            return wrapAsRequest(MBRequest.Method.GET, ApiCallUtils.getRemainingClientSeriesUrl(clientSeriesId), UserSession[].class,
                    getSiteIdHeaders(siteId), sessionsReceivedListener, toVolleyErrorListener(errorListener));
        }

        @Deprecated
        public void getClassInformation(long classId, int siteId, final Response.Listener<FavoriteClass[]> successListener, Response.ErrorListener errorListener)
        {
            // Guests send null in place of the user id, as the other class lookups do.
            wrapAsRequest(MBRequest.Method.GET, ApiCallUtils.getClassInformationUrl(classId, MBAuth.isGuestUser() ? null : getUser().getId()), FavoriteClass[].class,
                    getSiteIdHeaders(siteId),
                    successListener,
                    toVolleyErrorListener(errorListener));
        }

        public MBRequest getClassPassOptions(long classId, int siteId, final Response.Listener<PaymentOptions> successListener, Response.ErrorListener errorListener)
        {
            return wrapAsRequest(MBRequest.Method.GET, ApiCallUtils.getClassPassOptionsUrl(classId), PaymentOptions.class,
                    getSiteIdHeaders(siteId),
                    successListener,
                    toVolleyErrorListener(errorListener));
        }

        /**
         * Posts clientModel as JSON for the signed-in user's id, with the site id in the header.
         */
        public MBRequest addClientToClass(int siteId, AddClientToClassModel clientModel, final Response.Listener<Void> successListener, Response.ErrorListener errorListener)
        {
            return wrapAsRequest(MBRequest.Method.POST, ApiCallUtils.addClientToClassUrl(getUser().getId()), Void.class,
                    getSiteIdHeaders(siteId),
                    clientModel,
                    successListener,
                    toVolleyErrorListener(errorListener));
        }

        /**
         * Fetches the signed-in user's visits as a ClassesVisitResponse. The four flags and
         * startDate decide which past, cancelled, upcoming and no-show classes are included.
         */
        public MBRequest getUserClassesCount(boolean includeClassesFromPast, boolean includeCancelledClasses, boolean includeUpcomingClasses, boolean includeNoShowClasses, Calendar startDate, final Response.Listener<ClassesVisitResponse> successListener, Response.ErrorListener errorListener)
        {
            return wrapAsRequest(MBRequest.Method.GET, ApiCallUtils.addClientToVisitsUrl(getUser().getId(), includeClassesFromPast, includeCancelledClasses, includeUpcomingClasses, includeNoShowClasses, startDate), ClassesVisitResponse.class,
                    getBaseHeadersWithToken(),
                    successListener,
                    toVolleyErrorListener(errorListener));
        }

        /**
         * Posts the waitlist model for the current user, with the SiteID header taken from
         * location.
         */
        public MBRequest addClientToWaitlist(Location location, AddClientToClassModel data, final Response.Listener<Void> successListener, Response.ErrorListener errorListener)
        {
            return wrapAsRequest(MBRequest.Method.POST, ApiCallUtils.addClientToWaitlistUrl(getUser().getId()),
                    Void.class,
                    getSiteIdHeaders(location),
                    data,
                    successListener,
                    toVolleyErrorListener(errorListener));
        }

        /**
         * DELETE without a body, which removes waitlist entry id for the current user.
         */
        public void removeClientFromWaitlist(int id, int siteId, final Response.Listener<Void> successListener, Response.ErrorListener errorListener)
        {
            wrapAsRequest(MBRequest.Method.DELETE, ApiCallUtils.removeClientFromWaitlistUrl(getUser().getId(), id),
                    Void.class,
                    getSiteIdHeaders(siteId),
                    successListener,
                    toVolleyErrorListener(errorListener));
        }

        /**
         * Calls the same URL builder as getClassVisits but reads the response as ClassTypeVisit[].
         * The argument order differs from the URL builder's, with startDate in fourth place.
         */
        public GsonRequest<ClassTypeVisit[]> getClassTypeVisits(int id, boolean includeClassesFromPast, Calendar startDate, boolean includeCancelledClasses, boolean includeUpcomingClasses, Response.Listener<ClassTypeVisit[]> successListener, Response.ErrorListener errorListener)
        {

            return wrapAsRequest(MBRequest.Method.GET, ApiCallUtils.getClassVisits(getUser().getId(), id, includeClassesFromPast, startDate, includeCancelledClasses, includeUpcomingClasses), ClassTypeVisit[].class,
                    getBaseHeadersWithToken(),
                    successListener,
                    toVolleyErrorListener(errorListener));
        }

        @Deprecated
        public void getClassVisits(int id, boolean includeClassesFromPast, Calendar startDate, boolean includeCancelledClasses, boolean includeUpcomingClasses, Response.Listener<Visit[]> successListener, Response.ErrorListener errorListener)
        {
            wrapAsRequest(MBRequest.Method.GET, ApiCallUtils.getClassVisits(getUser().getId(), id, includeClassesFromPast, startDate, includeCancelledClasses, includeUpcomingClasses), Visit[].class,
                    getBaseHeadersWithToken(),
                    successListener,
                    toVolleyErrorListener(errorListener));
        }

        /**
         * POST with no payload, so an empty body. The response is read as an int array.
         */
        public void signClientIntoClass(int siteId, Response.Listener<int[]> successListener, Response.ErrorListener errorListener)
        {
            wrapAsRequest(MBRequest.Method.POST, ApiCallUtils.signClientIntoClassUrl(getUser().getId()), int[].class, getSiteIdHeaders(siteId), successListener, toVolleyErrorListener(errorListener));
        }

        @Deprecated
        public GsonRequest<ClassPaymentStatus> getPaymentStatus(int classId, int siteId, Response.Listener<ClassPaymentStatus> successListener, Response.ErrorListener errorListener)
        {
            return wrapAsRequest(MBRequest.Method.GET, ApiCallUtils.getClassPaymentStatusUrl(classId, MBAuth.isGuestUser() ? null : getUser().getId()), ClassPaymentStatus.class
                    , getSiteIdHeaders(siteId), successListener, toVolleyErrorListener(errorListener));
        }

        /**
         * The range starts now, taken from Calendar.getInstance() when the call is made, and has
         * no end date. The URL uses the location's site-location id.
         */
        public GsonRequest getClassesBasedOnProgramId(Location location, Integer programId, int[] locationsToRemove, Integer staffId, Response.Listener<FavoriteClass[]> successListener, Response.ErrorListener errorListener)
        {
            String endpoint =
                    ApiCallUtils.getQualifiedClassesUrl(location.getSiteLocationId(),
                            programId,
                            locationsToRemove,
                            staffId,
                            Calendar.getInstance(),
                            null,
                            MBAuth.isGuestUser() ? null : getUser().getId());

            return wrapAsRequest(MBRequest.Method.GET, endpoint, FavoriteClass[].class, getSiteIdHeaders(location), successListener, toVolleyErrorListener(errorListener));
        }

        /**
         * Takes an explicit date range and passes null for program and staff. The plain locationId
         * goes where the other overload passes a site-location id.
         */
        public GsonRequest getClassesBasedOnProgramId(int siteId, int locationId, Calendar startDate, Calendar endDate, int[] classScheduleIdsToRemove, Response.Listener<FavoriteClass[]> successListener, Response.ErrorListener errorListener)
        {

            String endpoint =
                    ApiCallUtils.getQualifiedClassesUrl(locationId,
                            null,
                            classScheduleIdsToRemove,
                            null,
                            startDate,
                            endDate,
                            MBAuth.isGuestUser() ? null : getUser().getId());

            return wrapAsRequest(MBRequest.Method.GET, endpoint, FavoriteClass[].class, getSiteIdHeaders(siteId), successListener, toVolleyErrorListener(errorListener));
        }
    }

    public class ReviewsService
    {
        /**
         * Every review call uses toReviewsErrorListener, so maintenance responses from the reviews
         * endpoint never reach the caller.
         */
        public void getSpecificReviewById(Rating rating, final Response.Listener<Rating> successListener, Response.ErrorListener errorListener)
        {
            wrapAsRequest(MBRequest.Method.GET, ApiCallUtils.getReviewsBySpecificIdUrl(rating.getId()), Rating.class,
                    getBaseHeadersWithToken(),
                    successListener,
                    toReviewsErrorListener(errorListener));
        }

        public void getSpecificReviewById(int reviewId, final Response.Listener<Rating> successListener, Response.ErrorListener errorListener)
        {
            wrapAsRequest(MBRequest.Method.GET, ApiCallUtils.getReviewsBySpecificIdUrl(reviewId), Rating.class,
                    getBaseHeadersWithToken(),
                    successListener,
                    toReviewsErrorListener(errorListener));
        }

        /**
         * Passes the location and location-set ids, and null for both skip arrays.
         */
        public void getReviewByLocationSet(int siteId, int locationId, int locationSetId, final Response.Listener<Rating[]> successListener, Response.ErrorListener errorListener)
        {
            wrapAsRequest(MBRequest.Method.GET, ApiCallUtils.getReviewByLocationSetUrl(siteId, locationId, locationSetId, null, null), Rating[].class,
                    getBaseHeadersWithToken(),
                    successListener,
                    toReviewsErrorListener(errorListener));
        }

        /**
         * Fills the same URL slots with instructor and class ids, plus the two skip arrays.
         */
        public void getReviewByLocationSet(int siteId, int instructorId, int classId, int[] skipDtos, int[] skipDetailDtos, final Response.Listener<Rating[]> successListener, Response.ErrorListener errorListener)
        {
            wrapAsRequest(MBRequest.Method.GET, ApiCallUtils.getReviewByLocationSetUrl(siteId, instructorId, classId, skipDtos, skipDetailDtos), Rating[].class,
                    getBaseHeadersWithToken(),
                    successListener,
                    toReviewsErrorListener(errorListener));
        }

        public void upvoteSpecificReview(Rating rating, final Response.Listener<Void> successListener, Response.ErrorListener errorListener)
        {
            wrapAsRequest(MBRequest.Method.POST,
                    ApiCallUtils.upvoteSpecificReviewUrl(rating.getId()),
                    Void.class,
                    getBaseHeadersWithToken(),
                    successListener,
                    toReviewsErrorListener(errorListener));
        }

        public void downvoteSpecificReview(Rating rating, final Response.Listener<Void> successListener, Response.ErrorListener errorListener)
        {
            wrapAsRequest(MBRequest.Method.POST,
                    ApiCallUtils.downvoteSpecificReviewUrl(rating.getId()),
                    Void.class,
                    getBaseHeadersWithToken(),
                    successListener,
                    toReviewsErrorListener(errorListener));
        }

        public void deleteReview(int reviewId, final Response.Listener<Void> successListener, Response.ErrorListener errorListener)
        {
            wrapAsRequest(MBRequest.Method.DELETE,
                    ApiCallUtils.deleteReviewUrl(reviewId),
                    Void.class,
                    getBaseHeadersWithToken(),
                    successListener,
                    toReviewsErrorListener(errorListener));
        }

        public void getUsersRelationToReview(Rating rating, final Response.Listener<UserRelationToReview> successListener, Response.ErrorListener errorListener)
        {
            wrapAsRequest(MBRequest.Method.GET,
                    ApiCallUtils.getUsersRelationToReviewUrl(rating.getId()),
                    UserRelationToReview.class,
                    getBaseHeadersWithToken(),
                    successListener,
                    toReviewsErrorListener(errorListener));
        }

        /**
         * Built and then sent through wrapRequest, which is the same path wrapAsRequest takes for
         * a payload.
         */
        public void postReview(VisitReview review, final Response.Listener<Void> successListener, Response.ErrorListener errorListener)
        {

            GsonRequest postReviewRequest = buildRequest(GsonRequest.Method.POST, ApiCallUtils.postReviewUrl(), Void.class,
                    getBaseHeadersWithToken(),
                    review,
                    successListener,
                    toReviewsErrorListener(errorListener));
            wrapRequest(postReviewRequest, _context);
        }
    }

    /**
     * Adds a maintenance filter in front of VolleyErrorListener's handling.
     */
    private class ReviewsEndpointErrorListener<T> extends VolleyErrorListener<T>
    {
        public ReviewsEndpointErrorListener(Context ctx, Response.ErrorListener l)
        {
            super(ctx, l);
        }

        @Override
        public void onErrorResponse(VolleyError error)
        {
            //errors caused by the reviews server being in maintenance mode are not passed on
            if (error.networkResponse == null || ApiErrorCodes.fromCode(error.networkResponse.statusCode) != ApiErrorCodes.MAINTENANCE)
            {
                // Errors with no network response, or with any status other than maintenance, get
                // the full parent handling. A suppressed maintenance error gets no breadcrumb, no
                // global handling and no listener call.
                super.onErrorResponse(error);
            }

        }
    }

    public class EnrollmentService
    {
        /**
         * Guests send null in place of the user id. programSessionTypeIds, staffId and
         * enrollmentId go into the URL as given, along with the date range and schedule id.
         */
        public GsonRequest<Enrollment[]> getSingleDayEnrollments(int siteId, int scheduleId, List<Integer> programSessionTypeIds, Long staffId, Calendar startDate, Calendar endDate, Integer enrollmentId, Response.Listener<Enrollment[]> successListener, Response.ErrorListener errorListener)
        {
            GsonRequest<Enrollment[]> singleDayEnrollments =
                    wrapAsRequest(MBRequest.Method.GET,
                            ApiCallUtils.getEnrollmentsUrl(MBAuth.isGuestUser() ? null : getUser().getId(), programSessionTypeIds, staffId, startDate, endDate, scheduleId, enrollmentId),
                            Enrollment[].class,
                            getSiteIdHeaders(siteId),
                            successListener, toVolleyErrorListener(errorListener));

            return singleDayEnrollments;
        }

        /**
         * Passes null for both dates and the user id, or null for guests. The SiteID header comes
         * from location.
         */
        public GsonRequest getEnrollmentsBasedOnProgramId(Location location, Integer programId, int[] locationsToRemove, Integer[] staffIds, Integer spaceId, Response.Listener<Enrollment[]> successListener, Response.ErrorListener errorListener)
        {
            String endpoint = ApiCallUtils.getQualifiedEnrollmentsUrl(location.getSiteLocationId(),
                    programId,
                    locationsToRemove,
                    staffIds,
                    spaceId,
                    null,
                    null,
                    MBAuth.isGuestUser() ? null : getUser().getId());

            return wrapAsRequest(MBRequest.Method.GET, endpoint, Enrollment[].class, getSiteIdHeaders(location),
                    successListener,
                    toVolleyErrorListener(errorListener));
        }


    }

    //region Utility Methods

    public synchronized void wrapRequest(MBRequest<?> req, Context ctx)
    {
        // While the app is restarting, the request is dropped with a log line and neither listener
        // is called.
        if (ConnectApp.applicationRestarting) {
            MBLog.d(TAG, "Suppressing request due to application restart: " + req.getUrl());
            return;
        }

        Token userToken = MBAuth.getUserToken();
        // With no token, a 401 is delivered through the request's own error path and the request
        // is never queued or retried.
        if (userToken == null)
        {

            VolleyError networkError = new VolleyError(new NetworkResponse(401, null, null, false));
            req.deliverError(networkError);
            return;//permanently remove it.
        }
        else if (userToken.needsRefresh() && shouldQueueRequests())
        {
            // Only held back when the token is stale and a refresh is already running. A fresh
            // token goes ahead even during a refresh. executePendingRequests later sends it with
            // the new bearer.
            MBLog.d(TAG, "Queueing request: " + req.getUrl());
            queuedRequests.add(req);
            return; //wait for things to settle before allowing more requests
        }

        // Otherwise getUpdatedToken either hands back the current token at once or starts a
        // refresh. The request is added only after that, with its Authorization header replaced,
        // because its headers were built from whatever token existed earlier.
        getUpdatedToken(
                newToken -> {
                    searchIdActive = false;
                    req.updateHeader(AUTHORIZATION_HEADER_KEY, BEARER_TOKEN_PREFIX + newToken.getAccessToken());
                    requestQueue.add(req);
                },
                error -> {
                    // If the refresh failed but a valid token has meanwhile been stored, for
                    // example by another refresh, the request still goes out with that token.
                    Token internalToken = MBAuth.getUserToken();
                    if (internalToken != null && !internalToken.needsRefresh()){
                        req.updateHeader(AUTHORIZATION_HEADER_KEY, BEARER_TOKEN_PREFIX + internalToken.getAccessToken());
                        requestQueue.add(req);
                    } else if (DeviceUtils.dataConnectionAvailable(ctx)
                            && error != null
                            && error.networkResponse != null
                            && (error.networkResponse.statusCode / 100) == 4) {
                        MBLog.d(TAG, "Token received from refresh call is null, user must log out.");
                        if (ctx instanceof FragmentActivity) {
                            SessionUtils.showSessionErrorDialog((FragmentActivity) ctx, "MbDataService getUpdatedToken error code " + error.networkResponse.statusCode);
                        } else {
                            // Every caller in this class passes the application context, so this
                            // branch uses the static currentActivity, which may be null.
                            SessionUtils.showSessionErrorDialog(currentActivity, "MbDataService getUpdatedToken error code " + error.networkResponse.statusCode);
                        }
                        req.deliverError(error);
                    } else {
                        req.deliverError(error);
                    }
                });
    }

    /**
     * Built from the static current activity and this service, so requests built at the same time
     * share a tag that cancelRequests can match.
     */
    public String getCurrentTag()
    {
        return MBVolleyUtils.getUniqueRequestTag(getCurrentActivity(), this);
    }

    @Override
    public boolean shouldQueueRequests()
    {
        // While true, wrapRequest holds back requests whose token is stale instead of starting
        // another refresh.
        return refreshTokenInProgress.get();
    }

    @Override
    public synchronized void getUpdatedToken(Response.Listener<OAuthAccessToken> onSuccess, Response.ErrorListener onError)
    {
        // There are three cases: no token fails with a 401, a stale token triggers a refresh, and
        // a fresh token succeeds at once.
        Token currentToken = MBAuth.getUserToken();
        if (currentToken == null)
        {
            // Records the forced-logout metadata before reporting the synthetic 401, so the
            // failure is traced even when no listener is given.
            HashMap<String, Object> dataResult = new HashMap<>();
            dataResult.put("is_null", true);
            BreadcrumbsUtils.logWithBreadcrumbNewRelicEventForcedLogoutWithMetadata(dataResult, "get_updated_token", 0);
            deliverFailureCallback(onError, new VolleyError(new NetworkResponse(401, null, null, false)), dataResult, "ERROR Refreshing user token: no current token");
        }
        else if (currentToken.needsRefresh())
        {
            // Set before the asynchronous refresh starts, so that requests arriving in the
            // meantime are held back by wrapRequest.
            refreshTokenInProgress.set(true);
            MBLog.d(TAG, "Refreshing " + (MBAuth.isGuestUser() ? "guest " : "") + "user token...");
            HashMap<String, Object> dataResult = new HashMap<>();
            dataResult.put("is_null", false);
            dataResult.put("needs_refresh", true);

            BreadcrumbsUtils.logWithBreadcrumbNewRelicEventForcedLogoutWithMetadata(dataResult, "token_refresh", 0);
            // The callbacks are Kotlin functions, so each one returns Unit.INSTANCE.
            IdentityAPI.getInstance().refreshToken(currentToken,
                    newToken -> {
                        // A response with no token or no access token counts as a failure and is
                        // reported as a 401. The stored token stays as it was.
                        if (newToken == null || newToken.getAccessToken() == null)
                        {
                            //an invalid response is reported as an expired token.
                            MBLog.d(TAG, "ERROR Refreshing user token: invalid response");
                            HashMap<String, Object> dataResult1 = new HashMap<>();
                            dataResult1.put("is_null", true);
                            dataResult1.put("success", true);

                            BreadcrumbsUtils.logWithBreadcrumbNewRelicEventForcedLogoutWithMetadata(dataResult1, "refresh_token_null", 0);
                            deliverFailureCallback(onError, new VolleyError(new NetworkResponse(401, null, null, false)), dataResult1, "ERROR Refreshing user token: invalid response");
                            NewRelic.recordHandledException(new Exception("ERROR Refreshing user token: invalid response"), dataResult1);
                        }
                        else
                        {
                            // The token is stamped before MBAuth stores it and before it is handed
                            // to onSuccess.
                            newToken.timeStamp();
                            MBLog.d(TAG, "SUCCESS Refreshing user token");
                            MBAuth.setToken(newToken);
                            HashMap<String, Object> dataResult1 = new HashMap<>();
                            dataResult1.put("success", true);

                            BreadcrumbsUtils.logWithBreadcrumbNewRelicEventForcedLogoutWithMetadata(dataResult1, "refresh_token_success", 0);
                            // onSuccess runs before setTokenRefreshEnd. The request that started
                            // the refresh is therefore added before any held-back requests.
                            onSuccess.onResponse(newToken);
                        }

                        // Reached after both the invalid-response and success branches, so the
                        // flag always clears once a response arrives.
                        setTokenRefreshEnd();
                        return Unit.INSTANCE;
                    },
                    error -> {
                        MBLog.d(TAG, "ERROR Refreshing user token");
                        HashMap<String, Object> dataResult1 = new HashMap<>();
                        dataResult1.put("is_null", true);
                        dataResult1.put("success", false);
                        dataResult1.put("error", error != null ? error.toString() : "");
                        dataResult1.put("error_code", error != null ? error.getCode() : "NA");
                        BreadcrumbsUtils.logWithBreadcrumbNewRelicEventForcedLogoutWithMetadata(dataResult1, "token_refresh_error", 0);
                        // The identity error's code and title become a Volley NetworkResponse,
                        // with 500 used when the error is null. wrapRequest's 4xx check then sees
                        // the identity status. For example, 400 / 100 = 4 shows the session
                        // dialog.
                        String errorMessage = error != null && error.getTitle() != null ? error.getTitle() : "";
                        int code = error != null ? error.getCode() : 500;
                        deliverFailureCallback(onError, new VolleyError(new NetworkResponse(code, errorMessage.getBytes(), false, 0L, null)), dataResult1, "ERROR Refreshing user token");
                        setTokenRefreshEnd();
                        NewRelic.recordHandledException(new Exception("ERROR Refreshing user token"), dataResult1);
                        return Unit.INSTANCE;
                    });
        }
        else
        {
            // A fresh token skips the refresh entirely and does not touch refreshTokenInProgress.
            onSuccess.onResponse(currentToken);
        }
    }

    @Override
    public void addTokenRefreshCompleteCallback(TaskCallback<OAuthAccessToken> tokenRefreshComplete)
    {
        // contains uses equals, so registering the same callback twice keeps only one entry.
        if (!refreshTokenCompleteCallbacks.contains(tokenRefreshComplete))
        {
            refreshTokenCompleteCallbacks.add(tokenRefreshComplete);
        }
    }

    /**
     * Sends the error to the listener when there is one. Otherwise it only logs the message with a
     * note that no failure callback was given.
     */
    private void deliverFailureCallback(Response.ErrorListener errorListener, VolleyError networkError, Map<String, Object> attributes, String message)
    {
        if (errorListener != null)
        {
            errorListener.onErrorResponse(networkError);
        }
        else
        {
            String formattedMessage = message + ": missing failure callback";
            MBLog.d(TAG, formattedMessage);
        }
    }

    public void setTokenRefreshEnd()
    {
        // The flag is cleared before draining. A wrapRequest call that runs in between with a
        // fresh token goes straight to the queue instead of being held.
        refreshTokenInProgress.set(false);
        executePendingRequests();
    }

    public synchronized void executePendingRequests()
    {
        // With no token, held-back requests stay in the list and no callbacks run. They wait for a
        // later drain that finds a token.
        Token latestToken = MBAuth.getUserToken();
        if (latestToken != null)
        {
            for (MBRequest request : queuedRequests)
            {
                // Overwrites whatever bearer the request was built with using the latest token.
                request.updateHeader(AUTHORIZATION_HEADER_KEY, BEARER_TOKEN_PREFIX + latestToken.getAccessToken());
                requestQueue.add(request);
            }
            // Cleared after the loop, because removing items while iterating over the list would
            // throw.
            queuedRequests.clear();

            for (TaskCallback<OAuthAccessToken> callback : refreshTokenCompleteCallbacks)
            {
                // Each registered callback gets the token that is stored now.
                callback.onTaskComplete(MBAuth.getUserToken());
            }
        }
    }
    /**
     * Reads the whole file into an array sized from f.length() with a single read call. Missing or
     * unreadable files give null. An empty file gives a zero-length array, because a read into an
     * empty array returns 0 rather than -1.
     */
    public static byte[] convertFileToByteArray(File f)
    {
        byte[] byteArray = null;
        FileInputStream inputStream = null;
        try
        {
            inputStream = new FileInputStream(f);
            byteArray = new byte[(int) f.length()];

            // A return of -1 means end of stream before any byte was read, and that result is
            // turned into null.
            if (inputStream.read(byteArray) == -1)
                byteArray = null;
            inputStream.close();
        }
        catch (IOException e)
        {
            byteArray = null;
            if (inputStream != null)
                try
                {
                    inputStream.close();
                }
                catch (IOException e1) {}
        }
        finally
        {
            if (inputStream != null)
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    //NO OP
                }
        }
        return byteArray;
    }

    //convenience method to make custom error listeners to handle API errors with our tracking
    private <T> VolleyErrorListener<T> toVolleyErrorListener(Response.ErrorListener errorListener)
    {
        // The request is pinned to this listener later, when buildRequest sees it is a
        // VolleyErrorListener.
        return new VolleyErrorListener<>(_context, errorListener);
    }

    private <T> ReviewsEndpointErrorListener<T> toReviewsErrorListener(Response.ErrorListener errorListener)
    {
        // Because this is a subclass of VolleyErrorListener, buildRequest also pins requests to
        // it.
        return new ReviewsEndpointErrorListener<>(_context, errorListener);
    }

    //endregion

    //region Request Building

    //region Headers

    private HashMap<String, String> getBaseHeaders(Token overrideToken)
    {
        HashMap<String, String> dictionary = new HashMap<>();

        dictionary.put(CONTENT_TYPE_HEADER_KEY, JSON_CONTENT_TYPE);

        // With no override token, ApiCallUtils' default authorization entries are used instead of
        // a user bearer.
        if (overrideToken == null)
        {
            dictionary.putAll(ApiCallUtils.DEFAULT_AUTHORIZATION_HEADER);
        }
        else
        {
            String bearer = BEARER_TOKEN_PREFIX + overrideToken.getAccessToken();
            dictionary.put(AUTHORIZATION_HEADER_KEY, bearer);
        }

        dictionary.put(USER_AGENT_HEADER_KEY, getUserAgent());

        attachExternalAllowanceHeader(dictionary);
        return dictionary;
    }

    private HashMap<String, String> getMbApiHeaders() {
        // Carries no Authorization header, only the content type, user agent, API client id and,
        // for guests, the guest id.
        HashMap<String, String> dictionary = new HashMap<>();

        dictionary.put(CONTENT_TYPE_HEADER_KEY, JSON_CONTENT_TYPE);
        dictionary.put(USER_AGENT_HEADER_KEY, getUserAgent());
        dictionary.put(API_CLIENT_HEADER_KEY, API_CLIENT_ID);

        if (MBAuth.isGuestUser())
            dictionary.put(GUEST_USER_ID_HEADER_KEY, RecommendedUtilsKt.getGuestUserId());

        attachExternalAllowanceHeader(dictionary);

        return dictionary;
    }

    private static final String USER_AGENT_HEADER_KEY = "User-Agent";
    public static final String USER_AGENT_HEADER_VALUE = "Connect-Android";

    /**
     * Builds the standard authenticated headers: JSON Content-Type, bearer token, user agent, app
     * name and app version, plus the guest id for guests.
     */
    private HashMap<String, String> getBaseHeadersWithToken()
    {
        HashMap<String, String> dictionary = new HashMap<>();

        Token userToken = MBAuth.getUserToken();

        // With no token the map comes back empty, without even Content-Type or User-Agent.
        // Requests sent through wrapRequest then fail with a 401 before using it.
        if (userToken != null)
        {
            String bearer = BEARER_TOKEN_PREFIX + userToken.getAccessToken();

            dictionary.put(CONTENT_TYPE_HEADER_KEY, JSON_CONTENT_TYPE);
            dictionary.put(AUTHORIZATION_HEADER_KEY, bearer);
            dictionary.put(USER_AGENT_HEADER_KEY, getUserAgent());
            dictionary.put(APP_PLATFORM_HEADER_KEY, USER_AGENT_HEADER_VALUE);
            dictionary.put(APP_VERSION_HEADER_KEY, "8.13.1");

            if (MBAuth.isGuestUser())
                dictionary.put(GUEST_USER_ID_HEADER_KEY, RecommendedUtilsKt.getGuestUserId());

            attachExternalAllowanceHeader(dictionary);
        }

        return dictionary;
    }

    /**
     * Static and token-free. Unlike the instance header builders, it also sends the build header.
     */
    public static Map<String, String> getBaseHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put(APP_PLATFORM_HEADER_KEY, USER_AGENT_HEADER_VALUE);
        headers.put(APP_VERSION_HEADER_KEY, "8.13.1");
        headers.put(APP_BUILD_HEADER_KEY, String.valueOf(27601));
        return headers;
    }

    /**
     * Appends "/" and the installed versionName to USER_AGENT_HEADER_VALUE. If the package lookup
     * throws, the bare value is used.
     */
    public String getUserAgent() {
        StringBuilder userAgentBuilder = new StringBuilder(USER_AGENT_HEADER_VALUE);
        try {
            PackageInfo packageInfo = ConnectApp.getInstance().getPackageManager().getPackageInfo(ConnectApp.getInstance().getPackageName(), 0);
            userAgentBuilder.append("/").append(packageInfo.versionName);
        } catch (Exception e) {}
        return userAgentBuilder.toString();
    }

    /**
     * Same token handling as getBaseHeadersWithToken but only the Authorization header is set.
     * Without a token the map is empty.
     */
    private HashMap<String, String> getBaseHeadersWithTokenNoContentType()
    {
        HashMap<String, String> dictionary = new HashMap<>();

        Token userToken = MBAuth.getUserToken();

        if (userToken != null)
        {
            String bearer = BEARER_TOKEN_PREFIX + userToken.getAccessToken();

            dictionary.put(AUTHORIZATION_HEADER_KEY, bearer);
            attachExternalAllowanceHeader(dictionary);
        }

        return dictionary;
    }

    private void attachExternalAllowanceHeader(HashMap<String, String> dictionary)
    {
    }

    /**
     * The three overloads narrow a Location to its site id, then to a string, so 42 becomes "42".
     * The SiteID header is added on top of the token headers, so a call with no token still
     * carries SiteID alone.
     */
    private HashMap<String, String> getSiteIdHeaders(Location location)
    {
        return getSiteIdHeaders(location.getSiteId());
    }
    private HashMap<String, String> getSiteIdHeaders(int siteId)
    {
        return getSiteIdHeaders(String.valueOf(siteId));
    }

    private HashMap<String, String> getSiteIdHeaders(String siteId)
    {
        HashMap<String, String> dictionary = getBaseHeadersWithToken();
        dictionary.put(SITE_ID_HEADER_KEY, siteId);

        return dictionary;
    }

    //endregion

    //region
    private <T> GsonRequest<T> wrapAsRequest(int method,
                                             String url,
                                             Class<T> responseClass,
                                             Map<String, String> headers,
                                             Response.Listener<T> responseListener,
                                             Response.ErrorListener errorListener)
    {
        // Passes a null payload, so a POST sends an empty body and other methods send none.
        return wrapAsRequest(method, url, responseClass, headers, null, responseListener, errorListener);
    }

    private <T> GsonRequest<T> queueAsRequest(int method,
                                              String url,
                                              Class<T> responseClass,
                                              Map<String, String> headers,
                                              Response.Listener<T> responseListener,
                                              Response.ErrorListener errorListener)
    {
        // Unlike wrapAsRequest, this skips wrapRequest: there is no restart check, token check,
        // waiting for a refresh or Authorization rewrite.
        return queueAsRequest(method, url, responseClass, headers, null, responseListener, errorListener);
    }

    private <T> GsonRequest<T> wrapAsRequest(int method,
                                             String url,
                                             Class<T> responseClass,
                                             Map<String, String> headers,
                                             Object payload,
                                             Response.Listener<T> responseListener,
                                             Response.ErrorListener errorListener)
    {
        // Build first so the tag and error-listener pin are in place, then let wrapRequest send
        // it, hold it back or fail it.
        GsonRequest<T> req = buildRequest(method, url, responseClass, headers, payload, responseListener, errorListener);
        wrapRequest(req, _context);

        // Returned whatever wrapRequest did, so callers can keep a handle to cancel it.
        return req;
    }

    private <T> GsonRequest<T> queueAsRequest(int method,
                                              String url,
                                              Class<T> responseClass,
                                              Map<String, String> headers,
                                              Object payload,
                                              Response.Listener<T> responseListener,
                                              Response.ErrorListener errorListener)
    {
        GsonRequest<T> req = buildRequest(method, url, responseClass, headers, payload, responseListener, errorListener);
        // Added as built, with the headers exactly as the caller supplied them.
        requestQueue.add(req);

        return req;
    }

    private <T> GsonRequest<T> buildRequest(int method,
                                            String url,
                                            Class<T> responseClass,
                                            Map<String, String> headers,
                                            Object payload,
                                            Response.Listener<T> responseListener,
                                            Response.ErrorListener errorListener)
    {
        // Set the payload schema
        String jsonPayload = null;
        // A missing payload gives POST an empty string body, for example when resending the
        // verification email, and gives GET or DELETE a null body.
        if (payload == null)
        {
            if (method == GsonRequest.Method.POST)
                jsonPayload = "";
        }
        else
        {
            Gson gson = getGsonInstance();
            if (gson instanceof Gson) {
                // Serializes through the monitoring library's Gson wrapper. The JSON is Gson's, so
                // an array of models becomes a JSON array.
                jsonPayload = GsonInstrumentation.toJson(gson, payload);
            } else {
                jsonPayload = gson.toJson(payload);
            }
        }

        // This id ties the start log to the wrapped success and error listeners, so each
        // completion is logged against its own call.
        String loggingId = APILogger.logMethodStart();

        GsonRequest<T> request = GsonRequestBuilder.buildRequest(method, url, responseClass, headers, jsonPayload,
                APILogger.wrapListener(responseListener, loggingId),
                APILogger.wrapErrorListener(errorListener, loggingId));

        // Tags with the current activity unless setDontCancel was called, then resets the flag so
        // only one request is exempt.
        if (!dontCancel)
            request.setTag(getCurrentTag());
        dontCancel = false;
        // The pin uses the original listener rather than the logging wrapper, because only
        // VolleyErrorListener instances can hold a request.
        if (errorListener instanceof VolleyErrorListener<?>)
            ((VolleyErrorListener) errorListener).setRequest(request); //any error listener passed in here we are going to pin the request to so we can handle error response based on request.

        return request;
    }

    //endregion

    //endregion Requests ===================================
}
