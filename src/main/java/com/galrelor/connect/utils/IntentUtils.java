/*
 * Turns app data into Android intents and starts them. URLs are normalized before viewing, phone,
 * map and email intents use their URI schemes, and other apps open directly or fall back to their
 * store page. Visit screens are chosen by the visit's runtime type, and class visits store their
 * converted class object in StaticInstance.selectedClassTypeObject before the screen starts. Most
 * share methods store their link object in ShareIntentDialog.shareLinkObject, then show that
 * dialog from a FragmentActivity or the system chooser from any other context. Every share intent
 * comes from one builder.
 */
package com.galrelor.connect.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.details.AppointmentDetailsActivity;
import com.galrelor.connect.activities.details.ClassTypeDetailsActivity;
import com.galrelor.connect.activities.list.services.classes.ClassPricingListActivity;
import com.galrelor.connect.activities.list.services.viewmodels.PricingListViewModel;
import com.galrelor.connect.activities.workflow.booking.FullScreenConfirmationScreenActivity;
import com.galrelor.connect.analytics.OriginComponent;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.common.utilities.IntentUtil;
import com.galrelor.connect.utils.api.connv3.model.FavoriteStaff;
import com.galrelor.connect.utils.api.gateway.model.GatewayClassServiceCategoriesDataSource;
import com.galrelor.connect.utils.api.gateway.model.GatewayClassServiceCategoriesResponse;
import com.galrelor.data.StaticInstance;
import com.galrelor.domain.AppointmentTypeVisit;
import com.galrelor.domain.BaseVisit;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.ClassTypeVisit;
import com.galrelor.domain.Location;
import com.galrelor.domain.ServiceCategory;
import com.galrelor.views.dialog.ShareIntentDialog;

/**
 * Builds and starts the app's outgoing intents: web, phone, email, store and share intents, and
 * the visit and confirmation screens opened from a booked visit.
 */
public class IntentUtils {

    private static final String TAG = IntentUtils.class.getSimpleName();

    /**
     * Fragment tag under which the share dialog is shown.
     */
    private static final String SHARE_DIALOG_TAG = "ShareIntentDialog";

    /* Web */

    public static void launchWebsite(Context context, String url) {
        // Uses newTask false, though the three-argument overload still adds FLAG_ACTIVITY_NEW_TASK
        // for a non-Activity context.
        launchWebsite(context, url, false);
    }

    /**
     * Opens the url in the browser. With newTask the browser gets its own task, so the caller may
     * finish right away.
     */
    public static void launchWebsite(Context context, String url, boolean newTask) {
        // A null context, or a null or empty url, is ignored without logging.
        if (context == null || TextUtils.isEmpty(url)) return;
        Intent intent = getUriIntent(url);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, so such contexts get it even when newTask is false.
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // With no app to view the URI, startActivity throws ActivityNotFoundException; it is
        // logged and the call returns normally.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MBLog.e(TAG, "No activity found to open " + url, e);
        }
    }

    public static Intent getUriIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(ensureCorrectFormatUrl(url)));
    }

    /**
     * Adds "http://" to a url that has no scheme, e.g. "www.example.com".
     */
    public static String ensureCorrectFormatUrl(String url) {
        // Null passes through as null.
        if (url == null) return null;
        String trimmed = url.trim();
        String lower = trimmed.toLowerCase();
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            return "http://" + trimmed;
        }
        return trimmed;
    }

    public static boolean isClientFormsUrl(Uri uri) {
        if (uri == null || uri.getPath() == null) return false;
        // A case-insensitive substring match on the path alone, so /Account/ClientForms/5 matches
        // while a query string containing clientforms does not.
        return uri.getPath().toLowerCase().contains("clientforms");
    }

    public static boolean intentActivityExists(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the
        // ones startActivity can resolve for an implicit intent.
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /* Phone */

    @Nullable
    public static Intent getCallIntent(Context context, String phoneNumber) {
        // A null or empty number gives no intent, so callers must check for null.
        if (TextUtils.isEmpty(phoneNumber)) return null;
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call;
        // Uri.encode escapes spaces and plus signs, so "+1 555" becomes tel:%2B1%20555.
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phoneNumber)));
    }

    public static boolean canCallNumber(Context context, String phoneNumber) {
        Intent intent = getCallIntent(context, phoneNumber);
        // True only when the number is non-empty and some activity can handle the dial intent.
        return intent != null && intentActivityExists(context, intent);
    }

    public static void copyToClipboard(Context context, String text) {
        // A null context or null text is ignored; an empty string is still copied.
        if (context == null || text == null) return;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clip's label is the text itself.
            clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        }
    }

    /* Maps */

    @Nullable
    public static Intent getNavigationIntent(Context context, Location location) {
        if (location == null) return null;
        // The URL-encoded name is appended in parentheses as the pin label; a null name adds no
        // label.
        String label = location.getName() == null ? "" : "(" + Uri.encode(location.getName()) + ")";
        // The 0,0 centre with coordinates in q asks the map app to search for that point, e.g.
        // latitude 40.5, longitude -73.9 and name Gym give geo:0,0?q=40.5,-73.9(Gym).
        Uri uri = Uri.parse("geo:0,0?q=" + location.getLatitude() + "," + location.getLongitude() + label);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Returns null when no installed app can show the location, so callers can hide the
        // action.
        return intentActivityExists(context, intent) ? intent : null;
    }

    /* Email */

    public static void sendEmail(Context context, String recipient, String subject, String body) {
        // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps; recipient,
        // subject and body travel as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // EXTRA_EMAIL takes an array, here of one recipient.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // context must not be null; a missing email app is logged, not thrown.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MBLog.e(TAG, "No email app found", e);
        }
    }

    /**
     * Opens the user's email app, e.g. to read an activation email.
     */
    public static void emailIntent(Context context) {
        // Opens the main screen of the app that handles CATEGORY_APP_EMAIL, not a compose screen.
        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL);
        // The flag lets this be called from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MBLog.e(TAG, "No email app found", e);
        }
    }

    public static void feedbackIntent(Context context) {
        // Recipient and subject come from string resources, and the body starts empty.
        sendEmail(context, context.getString(R.string.support_email_recipient),
                context.getString(R.string.support_email_subject), "");
    }

    /* Other apps */

    public static void launchAppIntent(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) return;
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity; the store page is shown instead.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        } else {
            launchStorePage(context, packageName);
        }
    }

    public static void launchAppInstallIntent(Context context) {
        // Points at the store page of this app's own package.
        launchStorePage(context, context.getPackageName());
    }

    private static void launchStorePage(Context context, String packageName) {
        try {
            // The market: scheme needs a store app; without one, the ActivityNotFoundException
            // falls back to the store's web page in the browser.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            launchWebsite(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    /**
     * Ends the process and starts the launcher activity again shortly after.
     */
    public static void restartApplication(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // CLEAR_TASK together with NEW_TASK starts the relaunch in a fresh task.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // FLAG_CANCEL_CURRENT drops any matching pending intent made earlier with request code
            // 0, so the alarm carries a fresh one; the flags are combined with the value from
            // IntentUtil.getFlagImmutableOrZero.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_CANCEL_CURRENT | IntentUtil.getFlagImmutableOrZero());
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                // The alarm is held by the system, so it fires about 100 ms later on the wall
                // clock, after this process has exited.
                alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
            }
        }
        // The exit happens whether or not an alarm was scheduled, so with no launch intent or
        // alarm service the app just stops.
        System.exit(0);
    }

    /* Screens */

    public static void launchServiceCategoryPricingIntent(Context context, Location location, ServiceCategory category, @Nullable String classPricingOptionsJson) {
        // The category's id, name and readable type travel as extras under fixed string keys.
        Intent intent = ClassPricingListActivity.newIntent(context, location)
                .putExtra("KEY_BUNDLE_SERVICE_CATEGORY_ID", category.getId())
                .putExtra("KEY_BUNDLE_SERVICE_CATEGORY_NAME", category.getName())
                .putExtra("KEY_BUNDLE_SERVICE_CATEGORY_PROGRAM_TYPE", category.getReadableType());
        // Without options handed in, the category's options come from the pricing screen's last load of this location's categories.
        GatewayClassServiceCategoriesResponse cached = PricingListViewModel.getCachedClassServiceCategories(PricingListViewModel.getClassServiceCategoriesCacheKey(location));
        // Options passed in by the caller always win; the cache is read only when none were passed
        // and this location has a cache entry.
        if (classPricingOptionsJson == null && cached != null) {
            // The loop does not stop at the first match, so when several entries share the
            // category id, the last one's options are kept.
            for (GatewayClassServiceCategoriesDataSource item : cached.getData()) {
                // Entries with a null id are skipped before the comparison.
                if (item.getAttributes().getId() != null && item.getAttributes().getId() == category.getId()) {
                    // The matched pricing options are serialized to JSON with SafeGson.
                    classPricingOptionsJson = SafeGson.toJson(item.getAttributes().getPricingOptions());
                }
            }
        }
        // With no options from either source, the extra is left out entirely.
        if (classPricingOptionsJson != null) {
            intent.putExtra("KEY_BUNDLE_CLASS_PRICING_OPTIONS_JSON", classPricingOptionsJson);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the details of a booked visit: the appointment details for an appointment, the class
     * details for a class or event.
     */
    public static void launchVisitIntent(Context context, BaseVisit visit, boolean fromSchedule, String userId,
                                         @Nullable OriginView originView, @Nullable OriginComponent originComponent) {
        // A null context or visit opens nothing.
        if (context == null || visit == null) return;
        Intent intent;
        // Any visit that is not an AppointmentTypeVisit must be a ClassTypeVisit, because the
        // other branch casts to it.
        if (visit instanceof AppointmentTypeVisit) {
            intent = AppointmentDetailsActivity.newInstance(context, visit.BookingRefJson);
            // For appointments the origin extras hold the OriginView and OriginComponent objects
            // themselves, while the class branch stores only their names under the same keys.
            if (originView != null) intent.putExtra("key_bundle_origin_view", originView);
            if (originComponent != null) intent.putExtra("key_bundle_origin_component", originComponent);
        } else {
            ClassTypeVisit classTypeVisit = (ClassTypeVisit) visit;
            // The converted class object replaces any earlier
            // StaticInstance.selectedClassTypeObject before the screen starts; the intent itself
            // carries just the site visit id.
            StaticInstance.selectedClassTypeObject = DomainObjectUtils.convertVisitToClassTypeObject(classTypeVisit);
            intent = new Intent(context, ClassTypeDetailsActivity.class);
            intent.putExtra("KEY_BUNDLE_CLASS_INSTANCE_ID", classTypeVisit.getSiteVisitId());
            if (originView != null) intent.putExtra("key_bundle_origin_view", originView.getViewName());
            if (originComponent != null) intent.putExtra("key_bundle_origin_component", originComponent.getComponentName());
        }
        // fromSchedule is set for both kinds of visit.
        intent.putExtra("KEY_BUNDLE_FROM_SCHEDULE", fromSchedule);
        // An empty or null userId leaves KEY_USER_ID out.
        if (!TextUtils.isEmpty(userId)) intent.putExtra("KEY_USER_ID", userId);
        context.startActivity(intent);
    }

    /**
     * The full-screen confirmation for an upcoming class or event, or null where the visit has no
     * such screen (appointments), in which case callers open the visit instead.
     */
    @Nullable
    public static Intent getConfirmationScreenIntent(Context context, BaseVisit visit,
                                                     OriginView originView, @Nullable OriginComponent originComponent) {
        // A null context, or a visit that is null or not a ClassTypeVisit, gives null.
        if (context == null || !(visit instanceof ClassTypeVisit)) return null;
        ClassTypeObject classTypeObject = DomainObjectUtils.convertVisitToClassTypeObject((ClassTypeVisit) visit);
        // The static selection is set even if the caller never starts the returned intent.
        StaticInstance.selectedClassTypeObject = classTypeObject;
        // Only the class object and its location are passed; the other arguments are null, false
        // and 0L.
        Intent intent = FullScreenConfirmationScreenActivity.newCTOIntent(context, classTypeObject, null, null, null,
                classTypeObject.getLocation(), false, 0L, null, null);
        intent.putExtra("KEY_BUNDLE_IS_UPCOMING", true);
        // originView must not be null, since its view name is read without a check.
        intent.putExtra("key_bundle_origin_view", originView.getViewName());
        if (originComponent != null) {
            intent.putExtra("key_bundle_origin_component", originComponent.getComponentName());
        }
        return intent;
    }

    public static void navigateToConfirmationScreen(Context context, BaseVisit visit,
                                                    OriginView originView, @Nullable OriginComponent originComponent) {
        // Class visits get the confirmation screen. Any other visit gets a null intent and falls
        // back to launchVisitIntent with fromSchedule false and an empty userId, so no user id
        // extra is added.
        Intent intent = getConfirmationScreenIntent(context, visit, originView, originComponent);
        if (intent != null) {
            context.startActivity(intent);
        } else {
            launchVisitIntent(context, visit, false, "", originView, originComponent);
        }
    }

    /* Share */

    public static void shareClassBookingIntent(Context context, ClassTypeObject classTypeObject) {
        if (classTypeObject == null) return;
        // Set statically before the dialog shows, replacing whatever object an earlier share left
        // there.
        ShareIntentDialog.shareLinkObject = classTypeObject;
        // A class without a location is shared with an empty site name.
        String siteName = classTypeObject.getLocation() == null ? "" : classTypeObject.getLocation().getCombinedSiteLocationName();
        showShareDialog(context, context.getString(R.string.combined_class_share_title, classTypeObject.getName(), siteName), null);
    }

    public static void shareAppointmentBookingIntent(Context context, AppointmentTypeVisit visit) {
        if (visit == null) return;
        ShareIntentDialog.shareLinkObject = visit;
        // The title is filled from the visit's Name field and its combined site location name.
        showShareDialog(context, context.getString(R.string.combined_appt_share_title, visit.Name, visit.getCombinedSiteLocationName()), null);
    }

    /**
     * The share link object must already be set in ShareIntentDialog.shareLinkObject.
     */
    public static void shareBookingIntent(Context context, String name, String siteName, boolean isAppointment,
                                          boolean booked, @Nullable TaskCallback<ResolveInfo> callback,
                                          boolean fromAppointmentBookingFlow) {
        // Only the title resource depends on isAppointment.
        int titleRes = isAppointment ? R.string.combined_appt_share_title : R.string.combined_class_share_title;
        showShareDialog(context, context.getString(titleRes, name, siteName), callback);
    }

    public static void shareBusinessIntent(Context context, Location location) {
        if (location == null) return;
        ShareIntentDialog.shareLinkObject = location;
        // The business share uses the combined site location name as its whole title, with no
        // string resource.
        showShareDialog(context, location.getCombinedSiteLocationName(), null);
    }

    public static void shareStaffIntent(Context context, FavoriteStaff staff, @Nullable TaskCallback<ResolveInfo> callback) {
        if (staff == null) return;
        ShareIntentDialog.shareLinkObject = staff;
        // The staff member's first name and subscriber name fill the staff share title.
        showShareDialog(context, context.getString(R.string.combined_staff_share_title, staff.getFirstName(), staff.getSubscriberName()), callback);
    }

    /**
     * Shares the dashboard screenshot; shareLinkObject picks the link that is appended.
     */
    public static void shareActivityDashboardBookingIntent(Context context, Object shareLinkObject, @Nullable Uri screenshotUri) {
        if (context == null) return;
        ShareIntentDialog.shareLinkObject = shareLinkObject;
        String title = context.getString(R.string.share_activity_dashboard_title);
        // This builds the intent with the screenshot attached, so the dialog shares an image; a
        // null uri gives a text-only share.
        showShareDialog(context, buildShareIntent(title, screenshotUri), null);
    }

    public static void shareFitbitData(Context context, BaseVisit visit, Bitmap bitmap) {
        if (context == null || bitmap == null) return;
        // The timestamp makes each stored image's title distinct; if storing fails, the null uri
        // turns this into a plain text share.
        Uri uri = createScreenshotUriFromBitmap(context, "fitness_activity_" + System.currentTimeMillis(), bitmap);
        // A null visit gives an empty title.
        Intent intent = buildShareIntent(visit == null ? "" : visit.getVisitName(), uri);
        // Uses the system chooser rather than ShareIntentDialog and sets no shareLinkObject.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    /**
     * Stores the bitmap in the media store and returns its uri, or null if it could not be stored.
     */
    @Nullable
    public static Uri createScreenshotUriFromBitmap(Context context, String filename, Bitmap bitmap) {
        try {
            // insertImage returns the new image's content URI as a string, or null when the insert
            // fails; any exception is logged and also yields null.
            String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, filename, null);
            return path == null ? null : Uri.parse(path);
        } catch (Exception e) {
            MBLog.e(TAG, "Could not store screenshot " + filename, e);
            return null;
        }
    }

    private static Intent buildShareIntent(String title, @Nullable Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The title serves as the subject and as the start of the text, e.g. title T gives the
        // text "T " followed by the short link.
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // ShareIntentDialog swaps the short link for the branch link of shareLinkObject.
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + BranchLinkUtils.MB_SHORTLINK);
        if (imageUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Without an image the intent carries plain text only.
            intent.setType("text/plain");
        }
        return intent;
    }

    private static void showShareDialog(Context context, String title, @Nullable TaskCallback<ResolveInfo> callback) {
        // Shares that have only a title build a text intent.
        showShareDialog(context, buildShareIntent(title, null), callback);
    }

    private static void showShareDialog(Context context, Intent shareIntent, @Nullable TaskCallback<ResolveInfo> callback) {
        // A context that is not a FragmentActivity cannot host the dialog, so shareLinkObject is
        // cleared and the system chooser sends the text as it was built.
        if (!(context instanceof FragmentActivity)) {
            ShareIntentDialog.shareLinkObject = null;
            Intent chooser = Intent.createChooser(shareIntent, context.getString(R.string.share));
            // NEW_TASK is added because the context need not be an Activity.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        // The dialog gets the share intent, and its click listener starts a copy of that intent
        // aimed at the chosen app.
        ShareIntentDialog.getInstance(activity, activity.getString(R.string.share), shareIntent)
                .setClickListener(info -> {
                    if (info != null && info.activityInfo != null) {
                        // The copy leaves the dialog's shareIntent unchanged, so the explicit
                        // component set on target does not carry over to it.
                        Intent target = new Intent(shareIntent);
                        target.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                        activity.startActivity(target);
                    }
                    // The callback runs after the chosen app starts, and also when info is null or
                    // has no activityInfo.
                    if (callback != null) {
                        callback.onTaskComplete(info);
                    }
                })
                .show(activity.getSupportFragmentManager(), SHARE_DIALOG_TAG);
    }
}
