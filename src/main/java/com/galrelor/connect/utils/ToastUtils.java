package com.galrelor.connect.utils;

import android.content.Context;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.galrelor.ConnectApp;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.framework.abvariant.DevelopmentFlag;
import com.galrelor.views.custom.CustomTypefaceSpan;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToastUtils
{
	/**
	 * Displays a faux material snack bar using a toast
	 */
	public static void showFauxSnackBar(Context context, String text, String actionText, final TaskCallback<Toast> onActionCallback)
	{
		final Toast toast = new Toast(context);

		LayoutInflater li = LayoutInflater.from(context);

		View view = li.inflate(R.layout.view_faux_snack_bar, null);
		view.setClickable(true);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setEnabled(true);


		TextView snackBarText = (TextView) view.findViewById(R.id.snack_bar_text);
		snackBarText.setText(text);

		TextView snackBarAction = (TextView) view.findViewById(R.id.snack_bar_action);
		snackBarAction.setText(actionText);
		snackBarAction.setOnClickListener(v -> {
			if(onActionCallback != null)
			{
				// The toast is passed to the callback so it can act on it; with a null callback
				// the action button does nothing.
				onActionCallback.onTaskComplete(toast);
			}
		});
		snackBarAction.setFocusable(true);
		snackBarAction.setClickable(true);
		snackBarAction.setFocusableInTouchMode(true);
		snackBarAction.setEnabled(true);

		// Full width at the bottom of the screen, in the style of a snack bar.
		toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);

		toast.setView(view);

		toast.show();
	}

	public static void show(String message)
	{
		showToastBaseMethod(message, Toast.LENGTH_SHORT);
	}

	public static void show(String message, int duration)
	{
		showToastBaseMethod(message, duration);
	}

	private static void showToastBaseMethod(String message, int duration)
	{
		if(message == null)
		{
			// A null message shows nothing; an empty one still shows a toast.
			return;
		}

		ConnectApp app = ConnectApp.getInstance();

		SpannableString spannableString = new SpannableString(message);
		// Uses the application context, so it works without an Activity; the font span covers the
		// whole message.
		spannableString.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(app, R.font.regular)), 0, message.length(), 0);

		Toast.makeText(app, spannableString, duration).show();
	}

	public static void showSnackBar(View view, String message) {
		Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
	}

	public static void showServerErrorToast(String source) {
		showAndTrack(ConnectApp.getInstance().getString(R.string.server_error_dialog_message), ToastType.SERVER, source);
	}

	public static void showServerErrorToast(String source, VolleyError error) {
		String message = getMessageForToast(ConnectApp.getInstance().getString(R.string.server_error_dialog_message), error);
		showAndTrack(message, ToastType.SERVER, source);
	}

	public static void showGenericErrorToast(String source) {
		showAndTrack(ConnectApp.getInstance().getString(R.string.server_error_dialog_message), ToastType.GENERIC, source);
	}

	public static void showAndTrack(String toastMessage, ToastType type, String source) {
		// The tracked text is exactly the text shown.
		trackToast(toastMessage, type, source);
		ToastUtils.showToastBaseMethod(toastMessage, Toast.LENGTH_SHORT);
	}

	/**
	 * Shows the toast message defined in errorMessage string and tracks it along with the caller which trigger it.
	 *
	 * @param errorMessage The String representation of the error.
	 * @param type The type of the toast shown.
	 * @param source The caller which trigger the error.
	 * @param error The instance of the error. It is used to retrieve the server response and display it instead of errorMessage.
	 */
	public static void showAndTrack(String errorMessage, ToastType type, String source, VolleyError error) {
		String toastMessage = getMessageForToast(errorMessage, error);
		trackToast(toastMessage, type, source);
		ToastUtils.showToastBaseMethod(toastMessage, Toast.LENGTH_SHORT);
	}

	private static String getMessageForToast(String errorMessage, VolleyError error) {
		String toastMessage = errorMessage;
		// The server text replaces the localized message only when this flag is on and a non-empty
		// detail was found.
		if (DevelopmentFlag.DEVELOPMENT_SHOW_SERVER_MESSAGE_ON_ERROR_TOAST.isFeatureEnabled()) {
			String serverMessage = extractErrorMessage(error);
			if (serverMessage != null) {
				toastMessage = serverMessage;
			}
		}
		return toastMessage;
	}

    /**
     * Try to extract the validation message from the server response to the given error.
     *
     * @param error The Volley error containing HTTP response headers + body.
     * @return The String extracted from the message body or null if the message is missing.
     */
	public static String extractErrorMessage(VolleyError error) {
		try {
			// A null error, a missing response or a missing body all give null, so callers fall
			// back to their own message.
			if (error == null || error.networkResponse == null || error.networkResponse.data == null) {
				return null;
			}

			// The body is always decoded as UTF-8, whatever charset the response declares.
			String json = new String(error.networkResponse.data, StandardCharsets.UTF_8);
			JSONObject jsonObject = new JSONObject(json);
			// Extract a single error message from the 'errors' array from the server response.
			JSONArray errorsArray = jsonObject.optJSONArray("errors");

			if (errorsArray != null && errorsArray.length() > 0) {
				// Only the first entry's "detail" is used, e.g. {"errors":[{"detail":"Card
				// declined"}]} gives "Card declined".
				JSONObject innerErrorObj = errorsArray.optJSONObject(0);

				if (innerErrorObj != null) {
					String detail = innerErrorObj.optString("detail", null);

					// An empty detail is treated the same as a missing one.
					if (detail != null && !detail.isEmpty()) {
						return detail;
					}
				}
			}
		} catch (Exception ignore) {}

		return null;
	}

	/**
	 * Records the Toast message displayed to the user as a handled exception,
	 * with additional context of the caller which trigger the Toast.
	 *
	 * @param toastMessage The message displayed in the Toast
	 * @param type    The type of toast displayed to the user.
	 * @param source  The caller which trigger the Toast.
	 */
	private static void trackToast(String toastMessage, ToastType type, String source) {
		// The logged-in state is copied into a new map so the added keys do not change the map it
		// came from.
		Map<String, String> toastState = new HashMap<>(LoginTrackingUtils.getLoggedInState());
		if (DevelopmentFlag.DEVELOPMENT_ERROR_TOAST_HANDLING.isFeatureEnabled()) {
			toastState.put("toast_source", source);
			toastState.put("toast_message", toastMessage);
		}
		// This exception is only a label for tracking; its message is type.toString().
		Exception exception = new Exception(type.toString());

		BreadcrumbsUtils.INSTANCE.recordHandledException(exception, toastMessage, toastState);
	}
}
