/*
 * Shows a confirmation dialog after a booking or purchase: an image, a header text, and share and
 * call-to-action buttons whose visibility and behavior depend on the mode. Callers set the mode,
 * or use setBasicData, and the object setters before the dialog's activity is created, because
 * onActivityCreated wires the buttons and then runs createHUD, which reads that state once. Share
 * opens a share intent for the class or appointment. The call-to-action either restarts
 * MainActivity after storing a passes deep link in StaticInstance or opens the qualified classes
 * list for the purchased catalog item. A permission result with request code 65 adds the booked
 * class or appointment to the device calendar.
 */
package com.galrelor.views.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.MainActivity;
import com.galrelor.connect.activities.list.services.classes.QualifiedClassesListActivity;
import com.galrelor.connect.common.repository.dto.PassInformation;
import com.galrelor.connect.fragments.custom.MBDialogFragment;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.CalendarUtils;
import com.galrelor.connect.utils.DeepLinkUtils;
import com.galrelor.connect.utils.IntentUtils;
import com.galrelor.data.StaticInstance;
import com.galrelor.domain.AppointmentTypeVisit;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.Location;

import java.util.Calendar;

public class ConfirmationHUD extends MBDialogFragment {

    /**
     * Values read by createHUD and both button listeners; a value without its own case in
     * createHUD, including the initial 0 and APPT_PAY_NOW, falls to the basic layout there.
     */
    public static final int CLASSES_MODE      = 1;
    public static final int WAITLIST_MODE     = 2;
    public static final int A_LA_CARTE_MODE   = 3;
    public static final int EVENT_MODE        = 4;
    public static final int DEAL_MODE         = 5;
    public static final int APPT_MODE         = 6;
    public static final int APPT_REQUEST_MODE = 7;
    public static final int CONTRACT_MODE     = 8;
    public static final int BASIC_MODE        = 9;
    public static final int APPT_PAY_NOW      = 10;

    private int mode = 0;

    private ImageView iv_image;
    private TextView  tv_header;
    private View      btn_share;
    private TextView  btn_cta;
    private View      btn_close;

    private Location      mLocation;
    private CatalogItem   mCatalogItem;
    private ClassTypeObject  mClassTypeObject;
    private AppointmentTypeVisit mApptTypeObject;

    private int mImage;
    private String mText;
    /**
     * Cleared once the permission result for request code 65 has been handled.
     */
    public boolean isPerformingLongRunningTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_class_booked_confirmation, container, false);

        iv_image = (ImageView) rootView.findViewById(R.id.dialog_class_header_image);
        tv_header = (TextView) rootView.findViewById(R.id.dialog_class_confirmation_header);
        btn_share = rootView.findViewById(R.id.dialog_class_confirmation_share_button);
        btn_cta = (TextView) rootView.findViewById(R.id.dialog_class_confirmation_view_classes_button);
        btn_close = rootView.findViewById(R.id.close_button);

        btn_close.setOnClickListener(v -> dismiss());

        // Gives the icon-only close button a spoken label for accessibility services.
        btn_close.setContentDescription(getContext().getString(R.string.close_button_ada));

        return rootView;
    }

    public void setMode(int mode){
        this.mode = mode;
    }

    public void setLocation(Location location) {
        this.mLocation = location;
    }
    public void setCatalogItem(CatalogItem item) {
        this.mCatalogItem = item;
    }

    public void setClassTypeObject(ClassTypeObject classTypeObject){
        mClassTypeObject = classTypeObject;
    }

    public void setApptTypeObject(AppointmentTypeVisit apptVisitTypeObject){
        mApptTypeObject = apptVisitTypeObject;
    }

    /**
     * Forces BASIC_MODE even after an earlier setMode; an image resource of 0 makes createHUD show
     * the brand check mark instead.
     */
    public void setBasicData(int imageResource, String headerText){
        this.mode = BASIC_MODE;
        mImage = imageResource;
        mText  = headerText;
    }

    /**
     * Needs the views bound by onCreateView. In the class, event and waitlist modes the share
     * button appears only when a class object is set, and in the two appointment modes only when
     * an appointment object is set, because the share listener passes that object on.
     */
    private void createHUD(){
        switch(mode){
            case CLASSES_MODE:
                if(mClassTypeObject == null) {
                    btn_share.setVisibility(View.GONE);
                } else {
                    btn_share.setVisibility(View.VISIBLE);
                }
                iv_image.setVisibility(View.VISIBLE);
                btn_cta.setVisibility(View.GONE);
                tv_header.setText(R.string.class_signup_success_message);
                break;
            case DEAL_MODE:
                iv_image.setVisibility(View.VISIBLE);
                btn_share.setVisibility(View.GONE);
                // The call-to-action is shown only when both the location and the catalog item are
                // set, because its default branch builds the class-list intent and a session from
                // them.
                btn_cta.setVisibility((mLocation != null && mCatalogItem != null) ? View.VISIBLE : View.GONE);
                tv_header.setText(R.string.deal_purchased_message);
                break;
            case A_LA_CARTE_MODE:
                iv_image.setVisibility(View.VISIBLE);
                btn_share.setVisibility(View.GONE);
                btn_cta.setVisibility((mLocation != null && mCatalogItem != null) ? View.VISIBLE : View.GONE);
                tv_header.setText(R.string.alacarte_purchase_confirmation_header);
                break;
            case EVENT_MODE:
                if(mClassTypeObject == null) {
                    btn_share.setVisibility(View.GONE);
                } else {
                    btn_share.setVisibility(View.VISIBLE);
                }
                iv_image.setVisibility(View.VISIBLE);
                btn_cta.setVisibility(View.GONE);
                tv_header.setText(R.string.event_signup_success_message);
                break;
            case WAITLIST_MODE:
                if(mClassTypeObject == null) {
                    btn_share.setVisibility(View.GONE);
                } else {
                    btn_share.setVisibility(View.VISIBLE);
                }
                iv_image.setVisibility(View.VISIBLE);
                btn_cta.setVisibility(View.GONE);
                // Only the waitlist, request and basic modes replace the image; every other mode
                // keeps the one the layout supplies.
                iv_image.setImageDrawable(ContextCompat.getDrawable(iv_image.getContext(), R.drawable.ic_check_white_64dp));
                tv_header.setText(R.string.added_to_waitlist_confirmation_header);
                break;
            case APPT_MODE:
                if(mApptTypeObject == null) {
                    btn_share.setVisibility(View.GONE);
                } else {
                    btn_share.setVisibility(View.VISIBLE);
                }
                iv_image.setVisibility(View.VISIBLE);
                btn_cta.setVisibility(View.GONE);
                tv_header.setText(R.string.enjoy_your_visit_message);
                break;
            case APPT_REQUEST_MODE:
                if(mApptTypeObject == null) {
                    btn_share.setVisibility(View.GONE);
                } else {
                    btn_share.setVisibility(View.VISIBLE);
                }
                iv_image.setVisibility(View.VISIBLE);
                btn_cta.setVisibility(View.GONE);
                iv_image.setImageDrawable(ContextCompat.getDrawable(iv_image.getContext(), R.drawable.request_sent));
                tv_header.setText(R.string.request_sent_message);
                break;
            case CONTRACT_MODE:
                btn_share.setVisibility(View.GONE);
                btn_cta.setVisibility(View.VISIBLE);
                btn_cta.setText(R.string.view_passes);
                tv_header.setText(R.string.contract_purchase_confirmation_header);
                iv_image.setVisibility(View.VISIBLE);
                break;
            case BASIC_MODE:
            default:
                iv_image.setVisibility(View.VISIBLE);
                btn_share.setVisibility(View.GONE);
                btn_cta.setVisibility(View.GONE);
                // A zero image resource, the default when setBasicData was never called, falls
                // back to the brand check mark.
                iv_image.setImageDrawable(ContextCompat.getDrawable(iv_image.getContext(), mImage == 0 ? R.drawable.ic_check_brand_64dp : mImage));
                tv_header.setText(mText);
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stretches the dialog to the full screen width while keeping its height to the content.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Logs the tap, closes, then shares by mode; a mode with no case here only closes.
        btn_share.setOnClickListener(view -> {
            logButtonTap("Share");

            dismiss();
            switch (mode) {
                case ConfirmationHUD.CLASSES_MODE:
                case WAITLIST_MODE:
                case EVENT_MODE:
                    IntentUtils.shareClassBookingIntent(getActivity(), mClassTypeObject);
                    break;
                case APPT_MODE:
                case APPT_REQUEST_MODE:
                    IntentUtils.shareAppointmentBookingIntent(getActivity(), mApptTypeObject);
                    break;
            }
        });

        // The dialog closes before the next screen starts; the mode is read at tap time.
        btn_cta.setOnClickListener(view -> {
            dismiss();
            Intent intent = null;

            switch (mode) {
                case CONTRACT_MODE : {
                    // FLAG_ACTIVITY_CLEAR_TOP makes Android close any activities above an existing
                    // MainActivity in the task instead of stacking a new one.
                    StaticInstance.setDeepLinkedData(DeepLinkUtils.buildPassesDeepLink());

                    intent = new Intent(requireContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } break;
                default :
                    // Reached from the deal and à la carte modes, the only others that show this
                    // button; the item becomes a PassInformation stored in
                    // StaticInstance.selectedSession before the class list opens for the same
                    // location.
                    StaticInstance.selectedSession = convertToSession(mCatalogItem, mLocation);
                    intent = QualifiedClassesListActivity.newIntent(view.getContext(), mLocation);
                    intent.putExtra("QualifiedClassesActionBanner", getResources().getString(R.string.banner_classes));
                    intent.putExtra("QualifiedClassesActionBarTitle", mCatalogItem.getName());
            }

            if (intent != null) {
                startActivity(intent);
            }
        });
        createHUD();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 65 is the only one acted on: the calendar insert starts, then the
        // long-running flag is cleared.
        if (requestCode == 65) {
            addToCalendar();
			isPerformingLongRunningTask = false;
        }
    }

    private void addToCalendar() {
        // Class, waitlist and event modes add the class, the two appointment modes add the
        // appointment, and any other mode does nothing.
        switch (mode){
            case ConfirmationHUD.CLASSES_MODE:
            case WAITLIST_MODE:
            case EVENT_MODE:
                addClassToCalendar();
                break;
            case APPT_MODE:
            case APPT_REQUEST_MODE:
                addApptToCalendar();
                break;
        }
    }

    private void addClassToCalendar() {
        if (mClassTypeObject != null) {
            // Nothing happens without a class object; otherwise the sync-check helper receives a
            // callback that performs the insert and then closes the dialog.
            CalendarUtils.addClassToCalendarCheckSyncFirst(
                    getActivity(),
                    getChildFragmentManager(),
                    mClassTypeObject,
                    result -> {
                        CalendarUtils.addClassToCalendar(getActivity(), mClassTypeObject);
                        dismiss();
                    });
        }
    }

    private void addApptToCalendar() {
        CalendarUtils.addAppointmentToCalendarCheckSyncFirst(
                getActivity(),
                getChildFragmentManager(),
                mApptTypeObject,
                view -> {
                    // The trailing null fills the helper's optional argument; after the insert the
                    // dialog closes.
                    CalendarUtils.addAppointmentVisitToCalendar(getActivity(), mApptTypeObject, null);
                    dismiss();
                },
                null);
    }

    private PassInformation convertToSession(CatalogItem catalogItem, Location location){
        // A missing catalog item yields no session, which is what the call-to-action stores in
        // that case.
        if(catalogItem == null)  {
            return null;
        }

        // exDate stays at the moment of conversion unless the item carries an expiration date.
        Calendar exDate = Calendar.getInstance();
        if (catalogItem.getExpirationDate() != null) {
            exDate.setTime(catalogItem.getExpirationDate());
        }
        // Both session-count slots get the item's count, and the boolean is true only above 1000,
        // so 1200 gives true and 1000 false. Integer.parseInt throws NumberFormatException when
        // the item id is not a decimal integer, and location must be non-null because its fields
        // are read here.
        PassInformation data = new PassInformation("0", catalogItem.getName(), catalogItem.getSessionCount(),
                catalogItem.getSessionCount(), exDate, catalogItem.getSessionCount() > 1000,
                catalogItem.getServiceCategoryId(), Integer.parseInt(catalogItem.getId()),
                catalogItem.getProgramTypeEnum().getName(), location.getStudioName(),
                location.getSiteId(), new int[0], location.getTimezoneId());

        return data;
    }

    /**
     * Set by setFromQuickbook; while false, logButtonTap records nothing.
     */
    private boolean fromQuickBook;

    private void logButtonTap(String action){
        if(fromQuickBook) {
            AnalyticsUtils.logEvent("(Quickbook) | tap event", "Tap Event", action);
        }
    }

    public void setFromQuickbook(boolean isQuickbook) {
        fromQuickBook = isQuickbook;
    }
}
