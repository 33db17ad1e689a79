/*
 * Turns app content into shareable short links. getShareLink picks a helper by the object's
 * runtime type, and each helper builds an app deep-link URI and chooses a tag for it.
 * createBranchLinkWithUri then wraps that URI, with a title, description and image, into a
 * BranchUniversalObject and asks the Branch SDK for a short URL. The result comes back through the
 * TaskCallback, with the fixed MB_SHORTLINK in its place whenever link creation reports an error.
 */
package com.galrelor.connect.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.galrelor.android.api.sales.model.pos.deals.Deal;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.profile.dashboard.ActivityDashboardFragment;
import com.galrelor.connect.utils.api.ApiCallUtils;
import com.galrelor.connect.utils.api.connv3.model.FavoriteStaff;
import com.galrelor.domain.AppointmentType;
import com.galrelor.domain.AppointmentTypeVisit;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.Enrollment;
import com.galrelor.domain.Location;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

public class BranchLinkUtils {

    public static final String LINK_ENDPOINT = "http://get.mndbdy.ly/";

    public static final String MB_SHORTLINK = "http://mndbdy.ly";

    public static final String GET_THE_APP_WEB_LINK = "https://www.galrelor.com/get-the-app";

    /**
     * Control parameter whose value is the URI's host plus path, for example location/42/deal.
     */
    public static final String DEEP_LINK_PATH_KEY = "$deeplink_path";

    /**
     * Tags label the kind of link: the details tag when an id is given, and the schedule or search
     * tag when the id is null.
     */
    private static final String TAG_CLASS_DETAILS = "Class Details";

    private static final String TAG_CLASS_SCHEDULE = "Class Schedule";

    private static final String TAG_EVENT_DETAILS = "Event Details";

    private static final String TAG_EVENT_SCHEDULE = "Event Schedule";

    private static final String TAG_APPT_TYPE_DETAILS = "Appointment Type Details";

    private static final String TAG_APPT_SCHEDULE = "Appointment Schedule";

    private static final String TAG_LOC_DETAILS = "Location Details";

    private static final String TAG_DEAL_DETAILS = "Deal Details";

    private static final String TAG_DEAL_SEARCH = "Deal Search";

    private static final String TAG_STAFF_DETAILS = "Staff Details";

    private static final String SHARE_IMAGE_URL = "https://www.galrelor.com/sites/default/files/LORRENOR_app_icon.png";

    private static final String SHARE_CHANNEL = "Android MB App";

    private static final String SHARE_FEATURE = "In-app share";

    private static final String LOCATION_PATH = "location";

    private static final String EVENT_PATH = "event";

    private static final String DEAL_PATH = "deal";

    /**
     * A null classId gives the schedule tag and any id gives the details tag; the URI itself comes
     * from DeepLinkUtils.
     */
    private static void getClassShareLink(Context context, int siteId, Integer classId, String title, String description, TaskCallback<String> callback) {
        Uri deepLinkUrl = DeepLinkUtils.getClassUri(siteId, classId);

        createBranchLinkWithUri(context, deepLinkUrl, title, description, new String[]{ classId == null ? TAG_CLASS_SCHEDULE : TAG_CLASS_DETAILS }, callback);

    }

    private static void getEventShareLink(Context context, int siteId, Integer eventId, String title, String description, TaskCallback<String> callback) {
        Uri.Builder uriBuilder = Uri.parse("mindbodyconnect://location").buildUpon();
        // siteId 42 with eventId 7 gives the path location/42/event/7; with a null id the path
        // stops at location/42/event.
        uriBuilder.appendPath((siteId + "")).appendPath(EVENT_PATH);
        if (eventId != null) {
            uriBuilder.appendPath(eventId + "");
        }

        createBranchLinkWithUri(context, uriBuilder.build(), title, description, new String[]{ eventId == null ? TAG_EVENT_SCHEDULE : TAG_EVENT_DETAILS }, callback);

    }

    private static void getApptShareLink(Context context, int siteId, Integer appointmentId, String inventorySource, String title, String description, TaskCallback<String> callback) {
        Uri appointmentUri = DeepLinkUtils.getAppointmentShareUri(siteId, appointmentId, inventorySource);
        // The inventory source is passed through to DeepLinkUtils, and the tag follows the same
        // null-id rule as the other helpers.
        createBranchLinkWithUri(context, appointmentUri, title, description, new String[]{ appointmentId == null ? TAG_APPT_SCHEDULE : TAG_APPT_TYPE_DETAILS }, callback);

    }

    /**
     * Booker locations get a "b_" prefix on the site id in the path.
     */
    private static void getLocationShareLink(Context context, int siteId, String inventorySource, String title, String description, TaskCallback<String> callback) {
        Uri.Builder uriBuilder;
        // The match ignores case, and a null source takes the plain branch, so siteId 42 gives
        // path segment 42, or b_42 for a Booker source.
        if ("BOOKER".equalsIgnoreCase(inventorySource)){
            uriBuilder = Uri.parse("mindbodyconnect://location").buildUpon();
            uriBuilder.appendPath("b_" + siteId);
        } else {
            uriBuilder = Uri.parse("mindbodyconnect://location").buildUpon();
            uriBuilder.appendPath((siteId + ""));
        }

        createBranchLinkWithUri(context, uriBuilder.build(), title, description, new String[]{ TAG_LOC_DETAILS }, callback);
    }

    private static void getDealShareLink(Context context, int siteId, Integer dealId, String title, String description, TaskCallback<String> callback) {
        Uri.Builder uriBuilder = Uri.parse("mindbodyconnect://location").buildUpon();
        // siteId 42 with dealId 9 gives location/42/deal/9; without an id the link is tagged as a
        // deal search.
        uriBuilder.appendPath("" + siteId).appendPath(DEAL_PATH);
        if (dealId != null) {
            uriBuilder.appendPath("" + dealId);
        }

        createBranchLinkWithUri(context, uriBuilder.build(), title, description, new String[]{ dealId == null ? TAG_DEAL_SEARCH : TAG_DEAL_DETAILS }, callback);
    }

    private static void getActivityDashboardShareLink(Context context, TaskCallback<String> callback) {
        final String title = context.getString(R.string.share_activity_dashboard_title);
        final Uri deepLinkUrl = DeepLinkUtils.getActivityDashboardDeepLink();

        // With no description and no tags, createBranchLinkWithUri falls back to the default share
        // description.
        createBranchLinkWithUri(context, deepLinkUrl, title, null, null, callback);
    }

    private static void getStaffShareLink(Context context, long masterLocationId, long staffId, String title, String description, TaskCallback<String> callback) {
        Uri staffDetailsUri = DeepLinkUtils.getStaffDetailsUri(masterLocationId, staffId);

        // Staff links are keyed by master location id and staff id rather than by site id.
        createBranchLinkWithUri(context, staffDetailsUri, title, description, new String[]{ TAG_STAFF_DETAILS }, callback);

    }

    /**
     * Branches are tested in order. An object that matches none of them, null included, gets a
     * link to the app's root URI with the default title and description and no tags.
     */
    public static void getShareLink(Context context, Object obj, final TaskCallback<String> callback) {
        if (obj instanceof ClassTypeObject) {
            ClassTypeObject c = (ClassTypeObject) obj;
            String shareDescription = Utils.unescapeAndStripHtml(c.getDescription());
            // When stripping leaves an empty description, the business description of the class's
            // location is used instead.
            if(TextUtils.isEmpty(shareDescription)){
                shareDescription = c.getLocation().getBusinessDescription();
            }
            // An Enrollment reaching this branch is also a ClassTypeObject; it is shared as an
            // event rather than a class, using the same title format.
            if(obj instanceof Enrollment){
                getEventShareLink(context,
                        c.getLocation().getId(),
                        c.getId(),
                        context.getString(R.string.combined_class_share_title, c.getName(), c.getLocation().getCombinedSiteLocationName()),
                        shareDescription, callback);
            } else {
                getClassShareLink(context,
                        c.getLocation().getId(),
                        c.getId(),
                        context.getString(R.string.combined_class_share_title, c.getName(), c.getLocation().getCombinedSiteLocationName()),
                        shareDescription, callback);
            }
        } else if (obj instanceof AppointmentType) {
            AppointmentType a = (AppointmentType)obj;

            String shareDescription = Utils.unescapeAndStripHtml(a.getDescription());
            if(TextUtils.isEmpty(shareDescription)){
                shareDescription = a.getLocation().getBusinessDescription();
            }

            getApptShareLink(context, a.getLocation().getId(),
                    a.getId(),
                    a.getLocation().getInventorySource(),
                    context.getString(R.string.combined_appt_share_title, a.getName(), a.getLocation().getCombinedSiteLocationName()), shareDescription, callback);
        } else if (obj instanceof AppointmentTypeVisit) {
            AppointmentTypeVisit a = (AppointmentTypeVisit)obj;

            // The visit's own description is used as it is, with no HTML stripping and no
            // fallback.
            getApptShareLink(context, a.MasterLocationID,
                    a.AppointmentTypeID,
                    a.InventorySource,
                    context.getString(R.string.combined_appt_share_title, a.Name, a.getCombinedSiteLocationName()), a.AppointmentTypeDescription, callback);
        } else if (obj instanceof Deal) {
            Deal d = (Deal)obj;

            String shareDescription = Utils.unescapeAndStripHtml(d.getNotes());
            if(TextUtils.isEmpty(shareDescription)){
                shareDescription = d.getSubscriber().getDescription();
            }

            // Deals use the location's master location id in place of a site id and the subscriber
            // product id as the deal id; an empty note falls back to the subscriber description.
            getDealShareLink(context, d.getLocation().getMasterLocationId(),
                    d.getSubscriberProductId(),
                    context.getString(R.string.combined_deal_share_title, d.getName(), d.getCombinedSiteLocationName()), shareDescription, callback);
        } else if (obj instanceof Location) {
            Location loc = (Location) obj;
            getLocationShareLink(context, loc.getId(), loc.getInventorySource(), loc.getCombinedSiteLocationName(), loc.getBusinessDescription(), callback);
        } else if (obj instanceof ActivityDashboardFragment) {
            getActivityDashboardShareLink(context, callback);
        } else if (obj instanceof FavoriteStaff) {
            FavoriteStaff staff = (FavoriteStaff)obj;
            // The title combines the staff member's first name with the subscriber name.
            String staffShareTitle = context.getString(R.string.combined_staff_share_title, staff.getFirstName(), staff.getSubscriberName());
            getStaffShareLink(context, staff.getMasterLocationId(), staff.getStaffId(), staffShareTitle, Utils.unescapeAndStripHtml(staff.getBio()), callback);
        } else {
            final Uri lorrenorUri = Uri.parse("mindbodyconnect://");
            createBranchLinkWithUri(context, lorrenorUri, null, null, null, callback);
        }
    }

    public static void createBranchLinkWithUri(Context context, Uri uri, String title, String description, String[] tags, final TaskCallback<String> callback) {
        // Empty titles and descriptions are replaced with localized defaults, so callers may pass
        // null for either.
        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                .setCanonicalIdentifier(getCanonicalIdentifier(uri))
                .setTitle(TextUtils.isEmpty(title) ? context.getString(R.string.facebook_share_title) : title)
                .setContentDescription(TextUtils.isEmpty(description) ? context.getString(R.string.facebook_share_description) : description)
                .setContentImageUrl(SHARE_IMAGE_URL);
        LinkProperties properties = new LinkProperties()
                .setChannel(SHARE_CHANNEL)
                .setFeature(SHARE_FEATURE)
                .addControlParameter(DEEP_LINK_PATH_KEY, getFullPathIncludeHost(uri))
                .addControlParameter("$desktop_url", GET_THE_APP_WEB_LINK);
        // Tags are added only when Utils.isEmpty reports that the array is not empty.
        if(!Utils.isEmpty(tags)) {
            for (String tag : tags) {
                properties.addTag(tag);
            }
        }
        branchUniversalObject.generateShortUrl(context, properties, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, BranchError error) {
                // Any error swaps the URL for MB_SHORTLINK, so the callback always receives a link
                // string and never the error itself.
                callback.onTaskComplete(error != null ? MB_SHORTLINK : url);
            }
        });
    }

    public static String getFullPathIncludeHost(Uri uri) {
        // Example: a URI with host location and path /42/deal gives location/42/deal.
        return uri.getHost() + uri.getPath();
    }

    /**
     * Get the canonical ID for the uri, prefixed with "dev_" on the development
     * endpoint and "android_" otherwise
     */
    public static String getCanonicalIdentifier(Uri uri) {
        // An empty path adds nothing, so on any non-development endpoint a URI with host location
        // and no path gives android_location, and one with path /42 gives android_location/42.
        return ((ApiCallUtils.getEndpoint() == Endpoint.DEVELOPMENT) ? "dev_" : "android_") + uri.getHost() + (TextUtils.isEmpty(uri.getPath()) ? "" : uri.getPath());
    }
}
