/*
 * Gates Braze in-app messages on which activity is in front. It implements both the Braze in-app
 * message listener and the activity lifecycle callbacks, and the lifecycle hooks keep
 * _currentActivity pointing at the latest created, started or resumed activity. A message that
 * arrives while the gate is closed is discarded but remembered. The next resume that finds the
 * gate open hands it back to Braze for another display attempt, which passes through
 * beforeInAppMessageDisplayed again.
 */
package com.galrelor.connect.services;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.braze.models.inappmessage.IInAppMessage;
import com.braze.models.inappmessage.MessageButton;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.braze.ui.inappmessage.InAppMessageCloser;
import com.braze.ui.inappmessage.InAppMessageOperation;
import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener;
import com.galrelor.connect.activities.TourActivity;
import com.galrelor.data.services.MBAuth;
import com.galrelor.framework.interfaces.InAppMessageDisplayer;

public class InAppMessageManager implements IInAppMessageManagerListener, Application.ActivityLifecycleCallbacks {

    /**
     * Set on create, start and resume, and cleared on pause, so it is null between one activity
     * pausing and the next being created, started or resumed.
     */
    private Activity _currentActivity;
    /**
     * Holds at most one message; each newly discarded message overwrites the previous one.
     */
    private IInAppMessage lastMessage;

    /**
     * Open for a TourActivity while MBAuth reports no logged-in user, or for any activity
     * implementing InAppMessageDisplayer. A null current activity fails both tests.
     */
    private boolean shouldShowInappMessage(){
        return (_currentActivity != null && _currentActivity instanceof TourActivity && !MBAuth.isLoggedIn())
                || _currentActivity instanceof InAppMessageDisplayer;
    }

    @Override
    public InAppMessageOperation beforeInAppMessageDisplayed(IInAppMessage inAppMessage) {
        if(shouldShowInappMessage()){
            return InAppMessageOperation.DISPLAY_NOW;
        }else{
            lastMessage = inAppMessage;
            return InAppMessageOperation.DISCARD;
        }
    }

    @Override
    public void afterInAppMessageViewOpened(View inAppMessageView, IInAppMessage inAppMessage) {

    }

    @Override
    public void afterInAppMessageViewClosed(IInAppMessage inAppMessage) {

    }

    @Override
    public void beforeInAppMessageViewOpened(View inAppMessageView, IInAppMessage inAppMessage) {

    }

    @Override
    public void beforeInAppMessageViewClosed(View inAppMessageView, IInAppMessage inAppMessage) {

    }

    /**
     * Returning false from this and onInAppMessageClicked leaves clicks to the Braze SDK's default
     * handling.
     */
    @Override
    public boolean onInAppMessageButtonClicked(IInAppMessage inAppMessage, MessageButton button, InAppMessageCloser inAppMessageCloser) {
        return false;
    }

    @Override
    public boolean onInAppMessageClicked(IInAppMessage inAppMessage, InAppMessageCloser inAppMessageCloser) {
        return false;
    }

    @Override
    public void onInAppMessageDismissed(IInAppMessage inAppMessage) {

    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        _currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        _currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // _currentActivity is set to the resumed activity first, so the check
        // applies to the activity being resumed. The held message is queued once and then cleared.
        _currentActivity = activity;
        if(lastMessage != null && shouldShowInappMessage()){
            BrazeInAppMessageManager.getInstance().addInAppMessage(lastMessage);
            lastMessage = null;
        }
        _currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clearing here holds back messages that arrive while no activity is in front, so they
        // wait in lastMessage.
        _currentActivity = null;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
