/*
 * Hides, shows and toggles the soft keyboard through InputMethodManager. The Activity and Window
 * overloads find the focused view, or fall back to the decor view, and pass it to the Context and
 * View overload, which hides by that view's window token.
 */
package com.galrelor.connect.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view's token still identifies the activity's window.
        hideKeyboard(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(Window window) {
        if (window == null) return;
        View focus = window.getCurrentFocus();
        hideKeyboard(window.getContext(), focus != null ? focus : window.getDecorView());
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Only the view's window token is used; with flags 0 the hide is not limited to a
            // keyboard that was shown implicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the view and opens the keyboard for it.
     */
    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) return;
        // Focus is requested first because showSoftInput acts on the view that has input focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void toggleKeyboard(Context context) {
        // Unlike the other methods, this one does not check context for null.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
