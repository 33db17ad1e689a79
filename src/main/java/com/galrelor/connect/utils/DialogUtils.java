/*
 * Shows booking and purchase confirmations in two ways. Purchase and class or event confirmations
 * launch FullScreenConfirmationScreenActivity through intents built by that activity's factory
 * methods. Appointment and generic confirmations show a ConfirmationHUD fragment. Every HUD shown
 * through this class goes through startTimer, which may dismiss it after a fixed delay. HUD cancel
 * callbacks forward to an optional TaskCallback, so a null callback is ignored.
 */
package com.galrelor.connect.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.android.api.sales.model.pos.cart.Cart;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.api.sales.model.pos.deals.Deal;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.activities.workflow.booking.FullScreenConfirmationScreenActivity;
import com.galrelor.connect.quickbook.QuickBookContract;
import com.galrelor.domain.AppointmentTypeVisit;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.Location;
import com.galrelor.domain.dataModels.PricingReference;
import com.galrelor.views.dialog.ConfirmationHUD;

public class DialogUtils {
    /** in ms */
    public static final int REQUEST_DIALOG_SHOW_TIME_IN_MS = 5000;
    /**
     * This is the fragment transaction tag for every HUD shown here, so all HUDs from this class
     * share one tag.
     */
    private static String DIALOG_TAG = DialogUtils.class.getSimpleName();

    public static void showItemPurchasedConfirmationDialog(Context context, FragmentManager networkHelper, int mode,
                                                           Location location, CatalogItem catalogItem, PricingReference pricingReference,
                                                           PaymentMethod paymentMethodUsed, Cart shoppingCart, TaskCallback dismissCallback,
                                                           final Boolean donotClear, Long visitIdForPass, Deal deal, Constants.CashlessPaymentType cashlessPaymentType) {

        // The purchase intent is built with null in the argument slot that follows catalogItem.
        // The rest of the purchase details are passed through unchanged.
        Intent intent = FullScreenConfirmationScreenActivity.newPurchaseIntent(context, mode, catalogItem,
                null, location, pricingReference, paymentMethodUsed, shoppingCart,
                donotClear, visitIdForPass, deal, cashlessPaymentType);

        context.startActivity(intent);
    }

    public static void showClassOrEventConfirmationDialog(Context context,
                                                          ClassTypeObject classObject,
                                                          Cart purchasingCart,
                                                          PaymentMethod paymentTendered,
                                                          PricingReference pricingReference,
                                                          Location location,
                                                          int mode,
                                                          Boolean donotClear,
                                                          Long visitIdForPass,
                                                          Constants.CashlessPaymentType cashlessPaymentType,
                                                          QuickBookContract.ViewState viewState) {

        // If mode is 47128 or 0, the method returns without launching anything. Any other mode
        // launches the confirmation screen. The mode is not forwarded to the intent; it only
        // decides whether the screen is shown.
        if (mode == 47128
                || mode == 0) {
            return;
        }

        Intent intent = FullScreenConfirmationScreenActivity.newCTOIntent(context, classObject, purchasingCart, paymentTendered, pricingReference,
                location, donotClear, visitIdForPass, viewState, cashlessPaymentType);
        context.startActivity(intent);
    }

    public static void showAppointmentBookingConfirmationDialog(FragmentManager networkHelper,
                                                                AppointmentTypeVisit appointment,
                                                                boolean isYourVisit,
                                                                TaskCallback dismissCallback) {
        // The HUD is built by getAppointmentBookingConfirmationDialog, so both paths configure it
        // the same way.
        ConfirmationHUD fragment = getAppointmentBookingConfirmationDialog(appointment, isYourVisit, dismissCallback);
        fragment.show(networkHelper, DIALOG_TAG);

        // The timer is started after show() has been requested. When the delay expires,
        // startTimer's guard checks that the fragment is attached before dismissing it.
        startTimer(fragment);
    }

    /**
     * Builds and configures the HUD without showing it, so a caller can show it with its own
     * FragmentManager and tag. The HUD gets mode 7 when isYourVisit is true and mode 6 otherwise.
     */
    public static ConfirmationHUD getAppointmentBookingConfirmationDialog(AppointmentTypeVisit appointment,
                                                                          boolean isYourVisit,
                                                                          TaskCallback dismissCallback) {
        ConfirmationHUD fragment = new ConfirmationHUD();
        fragment.setMode(isYourVisit ? 7 : 6);
        fragment.setApptTypeObject(appointment);
        // The cancel callback wraps dismissCallback with a null check, so callers may pass null.
        fragment.setCancelCallback(dialog -> {
            if (dismissCallback != null) {
                dismissCallback.onTaskComplete();
            }
        });
        return fragment;
    }

    public static void showConfirmationDialog(FragmentManager networkHelper, int imageResource,
                                              String txt, TaskCallback dismissCallback) {
        ConfirmationHUD fragment = new ConfirmationHUD();
        // This HUD shows only the given image resource and text, with no appointment or class
        // data.
        fragment.setBasicData(imageResource, txt);
        fragment.setCancelCallback(dialog -> {
            if (dismissCallback != null) {
                dismissCallback.onTaskComplete();
            }
        });

        fragment.show(networkHelper, DIALOG_TAG);

        startTimer(fragment);
    }

    /**
     * Does nothing when Switches.AUTODISMISS_CONFIRMATION_DIALOG is off. Otherwise it posts one
     * delayed task to the main looper, so dismissal happens on the UI thread.
     */
    private static void startTimer(final ConfirmationHUD fragment) {

        if(Switches.AUTODISMISS_CONFIRMATION_DIALOG) {

            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // Skips dismissal when the fragment is detached, its activity's FragmentManager is
                // destroyed, or isPerformingLongRunningTask is set. The check runs only once, so a
                // HUD that is busy when 5000 ms have passed stays open.
                if(fragment != null
                        && fragment.getActivity() != null
                        && fragment.getActivity().getSupportFragmentManager() != null
                        && !fragment.getActivity().getSupportFragmentManager().isDestroyed()
                        && !fragment.isPerformingLongRunningTask ) {

                    // dismissAllowingStateLoss avoids the exception a normal dismiss throws after
                    // the activity has saved its instance state.
                    fragment.dismissAllowingStateLoss();
                }

            }, REQUEST_DIALOG_SHOW_TIME_IN_MS);

        }
    }

    public static void showSuccessfulClassBookingDialog(FragmentActivity activity,
                                                        ClassTypeObject classTypeObject,
                                                        Cart purchasingCart,
                                                        PaymentMethod paymentTendered,
                                                        PricingReference pricingReference,
                                                        Location location,
                                                        Boolean donotClear,
                                                        Long visitIdForPass,
                                                        Constants.CashlessPaymentType cashlessPaymentType,
                                                        QuickBookContract.ViewState viewState) {

        // A null classTypeObject returns early because the waitlist check below would otherwise
        // dereference it.
        if(classTypeObject == null){
            return;
        }

        // The mode is 47130 when the class is on the waitlist and 47129 otherwise. Neither value
        // is 47128 or 0, so the early return in showClassOrEventConfirmationDialog never blocks
        // this path.
        showClassOrEventConfirmationDialog(activity,
                classTypeObject, purchasingCart,
                paymentTendered, pricingReference, location,
                classTypeObject.onTheWaitlist()
                        ? 47130
                        : 47129,
                donotClear,
                visitIdForPass,
                cashlessPaymentType,
                viewState);
    }

}
