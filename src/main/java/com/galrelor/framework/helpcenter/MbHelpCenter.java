/*
 * Defines help-center operations behind one process-wide instance. getInstance returns null until
 * a subclass is installed with setFramework, and a later call replaces the earlier instance.
 */
package com.galrelor.framework.helpcenter;

import android.app.Activity;
import android.content.Context;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.domain.User;

public abstract class MbHelpCenter {
    private static MbHelpCenter INSTANCE;

    public static MbHelpCenter getInstance() {
        return INSTANCE;
    }

    public static void setFramework(MbHelpCenter helpCenter) {
        MbHelpCenter.INSTANCE = helpCenter;
    }

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    MbHelpCenter() {}

    public abstract void init(Context context, TaskCallback<Void> successCallback, TaskCallback<String> errorCallback);

    public abstract void start(Context context);

    public abstract void setUser(Context context, User user);

    public abstract void clearUser();

    public abstract void showArticle(Context context, HelpCenterArticle article);

    public abstract void showTicketing(Activity activity);

    public abstract boolean isInitialized();
}
