/*
 * Base activity that wires up the toolbar, the current-activity registration, deep links and
 * dialogs for the screens built on it. Each setContentView overload calls setUpToolbar, so any
 * layout whose R.id.toolbar is a Toolbar gets it as the support action bar. onCreate and onResume
 * register this activity with MbDataService, and onDestroy removes it again before the base class
 * tears down. Dialogs shown through safeShowDialogFragment are held while the fragment manager's
 * state is saved and shown at the next onResume. API errors are moved to the UI thread and shown
 * in one error dialog found by its tag.
 */
package com.galrelor.connect.activities.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.TourActivity;
import com.galrelor.connect.common.utilities.ContextUtilKt;
import com.galrelor.connect.utils.DeepLinkUtils;
import com.galrelor.connect.utils.SessionUtils;
import com.galrelor.connect.utils.api.common.GlobalApiErrorEvent;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.http.MbDataService;
import com.galrelor.domain.Error;
import com.galrelor.views.dialog.MaterialOptionDialog;

/**
 * Base of the app's activities. It sets the layout's R.id.toolbar as the support action bar,
 * registers itself as the current activity for MbDataService and the global API error handler,
 * acts on a pending deep link once a user is signed in, and shows dialogs only while the state
 * can still change.
 */
public abstract class MBCompatActivity extends AppCompatActivity {

    private static final String TAG = MBCompatActivity.class.getSimpleName();
    private static final String GLOBAL_API_ERROR_DIALOG_TAG = "GlobalApiErrorDialog";

    /**
     * Stays null until a setContentView call finds a Toolbar with the id toolbar.
     */
    @Nullable
    private Toolbar toolbar;

    /**
     * A dialog asked for after the state was saved; shown by showPendingDialogFragment.
     */
    @Nullable
    private DialogFragment pendingDialogFragment;
    /**
     * Set and cleared together with pendingDialogFragment, so the held dialog keeps its tag.
     */
    @Nullable
    private String pendingDialogFragmentTag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and again in onResume, since another activity may register itself while
        // this one is in the background.
        MbDataService.setCurrentActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setUpToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setUpToolbar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setUpToolbar();
    }

    /**
     * If the id is missing or the view is not a Toolbar, the toolbar field keeps its old value and
     * no action bar is set.
     */
    private void setUpToolbar() {
        View view = findViewById(R.id.toolbar);
        if (view instanceof Toolbar) {
            toolbar = (Toolbar) view;
            try {
                // setSupportActionBar throws IllegalStateException when the theme already gives
                // the window an action bar; the exception is logged and the layout still shows.
                setSupportActionBar(toolbar);
            } catch (IllegalStateException e) {
                MBLog.w(TAG, "The window already supplies an action bar", e);
            }
        }
    }

    @Nullable
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MbDataService.setCurrentActivity(this);
        // After onResume the state no longer counts as saved, so a dialog held while the activity
        // was stopped can be shown now.
        showPendingDialogFragment();

        // The sign-in screen keeps the link for after the login; every other screen acts on it.
        if (StaticInstance.getDeepLinkedData() != null && MBAuth.isLoggedIn() && !(this instanceof TourActivity)) {
            DeepLinkUtils.deepLink(this);
        }
    }

    @Override
    protected void onDestroy() {
        MbDataService.removeIfCurrentContext(this);
        super.onDestroy();
    }

    /**
     * Without a support action bar, for example with no toolbar in the layout and none from the
     * theme, the title goes to the window instead.
     */
    public void setActionBarTitle(@Nullable CharSequence title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        } else {
            setTitle(title);
        }
    }

    /**
     * Keeps the toolbar clear of the status bar when the content is drawn behind it.
     */
    public void moveToolbarBelowStatusBar() {
        // A local copy, so the listener keeps the toolbar that existed when this was called.
        final Toolbar target = toolbar;
        if (target == null) {
            return;
        }
        // The listener returns the insets unchanged so other views still receive them;
        // requestApplyInsets asks for an insets pass now instead of waiting for the next one.
        ViewCompat.setOnApplyWindowInsetsListener(target, (v, insets) -> {
            applyWindowInsetsToToolbar(target, insets);
            return insets;
        });
        ViewCompat.requestApplyInsets(target);
    }

    protected void applyWindowInsetsToToolbar(@Nullable Toolbar toolbar, WindowInsetsCompat insetsCompat) {
        // Toolbars without layout params that support margins are left alone.
        if (toolbar == null || !(toolbar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        // The top margin equals the status bar's top inset, so a 63 px status bar pushes the
        // toolbar down by 63 px.
        params.topMargin = insetsCompat.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        toolbar.setLayoutParams(params);
    }

    /**
     * The action bar's themed context, so colors read from it follow the toolbar's theme and not
     * the window's.
     */
    public Context getActionBarContext() {
        ActionBar actionBar = getSupportActionBar();
        return actionBar != null ? actionBar.getThemedContext() : this;
    }

    public void tintMenu(@Nullable Menu menu) {
        tintMenu(menu, ContextUtilKt.getColorControlNormal(getActionBarContext()));
    }

    /**
     * A null menu is ignored; items without an icon are skipped.
     */
    public void tintMenu(@Nullable Menu menu, @Nullable ColorStateList color) {
        if (menu == null) {
            return;
        }
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable icon = item.getIcon();
            if (icon != null) {
                // mutate before tinting keeps the tint off other drawables loaded from the same
                // resource; a null color clears the tint.
                icon = DrawableCompat.wrap(icon.mutate());
                DrawableCompat.setTintList(icon, color);
                item.setIcon(icon);
            }
        }
    }

    @Nullable
    public Drawable tintDrawable(@DrawableRes int drawableRes, @Nullable ColorStateList color) {
        // Returns null when the resource gives no drawable, so callers must check.
        Drawable drawable = ContextCompat.getDrawable(this, drawableRes);
        if (drawable == null) {
            return null;
        }
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(drawable, color);
        return drawable;
    }

    /**
     * Shows the dialog now, or keeps it for showPendingDialogFragment when the state is already
     * saved (showing it then would throw).
     */
    public void safeShowDialogFragment(@NonNull DialogFragment dialogFragment, @Nullable String tag) {
        // A dialog for a finishing or destroyed activity, or one already added, is dropped rather
        // than held.
        if (isFinishing() || isDestroyed() || dialogFragment.isAdded()) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Only one dialog is held: a second request while the state is saved replaces the first
        // and its tag.
        if (fragmentManager.isStateSaved()) {
            pendingDialogFragment = dialogFragment;
            pendingDialogFragmentTag = tag;
            return;
        }
        dialogFragment.show(fragmentManager, tag);
    }

    public void showPendingDialogFragment() {
        // Does nothing while nothing is held or the state is still saved.
        if (pendingDialogFragment == null || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        DialogFragment dialogFragment = pendingDialogFragment;
        String tag = pendingDialogFragmentTag;
        // The fields are cleared before showing, so the same dialog is not shown again at a later
        // resume, and safeShowDialogFragment can hold it again if it needs to.
        pendingDialogFragment = null;
        pendingDialogFragmentTag = null;
        safeShowDialogFragment(dialogFragment, tag);
    }

    /**
     * Called by GlobalApiErrorHandler for errors every screen handles the same way.
     */
    public void handleGlobalApiError(@NonNull GlobalApiErrorEvent event) {
        // runOnUiThread lets the error handler call this from any thread.
        runOnUiThread(() -> {
            MBLog.d(TAG, "Global API error: " + event.getErrorReason());
            // UNAUTHORIZED opens the session dialog instead of the error dialog; both connection
            // reasons share one message, and any reason without its own case shows the server
            // error.
            switch (event.getErrorReason()) {
                case UNAUTHORIZED:
                    SessionUtils.showSessionErrorDialog(this, "GlobalApiErrorHandler unauthorized");
                    break;
                case NO_CONNECTION:
                case LIMITED_CONNECTION:
                    showGlobalApiErrorDialog(getString(R.string.no_connection_title), getString(R.string.no_connection_message));
                    break;
                case MAINTENANCE:
                    showGlobalApiErrorDialog(getString(R.string.maintenance_dialog_title), getString(R.string.maintenance_dialog_message));
                    break;
                default:
                    showGlobalApiErrorDialog(getString(R.string.server_error_dialog_title), getString(R.string.server_error_dialog_message));
                    break;
            }
        });
    }

    /**
     * Shows the first error of a gateway 400 answer; without one, a generic message.
     */
    public void handleGatewayAPIErrorMessage(@Nullable Error error) {
        runOnUiThread(() -> {
            // Title and detail fall back separately: an error with a title but a blank detail
            // shows its own title above the generic unknown error text.
            String title = error != null && !TextUtils.isEmpty(error.getTitle())
                    ? error.getTitle() : getString(R.string.server_error_dialog_title);
            String message = error != null && !TextUtils.isEmpty(error.getDetail())
                    ? error.getDetail() : getString(R.string.unknown_error_dialog_text);
            showGlobalApiErrorDialog(title, message);
        });
    }

    private void showGlobalApiErrorDialog(String title, String message) {
        // One error dialog at a time: a burst of failing requests reports once.
        if (isFinishing() || isDestroyed()
                || getSupportFragmentManager().findFragmentByTag(GLOBAL_API_ERROR_DIALOG_TAG) != null) {
            return;
        }
        MaterialOptionDialog dialog = new MaterialOptionDialog();
        dialog.setHeaderText(title);
        dialog.setMessageText(message);
        // The only button just dismisses the dialog; it runs no other action.
        dialog.setPositiveButton(getString(R.string.ok_button_text), dialogFragment -> {
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
        });
        dialog.setHorizontalButtonStyle(true);
        safeShowDialogFragment(dialog, GLOBAL_API_ERROR_DIALOG_TAG);
    }
}
