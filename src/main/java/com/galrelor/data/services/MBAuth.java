/*
 * Keeps the session's token and user profile in static fields, filling them lazily from
 * SharedPreferences and writing them back on each change. Reading the token moves any token still
 * held in the auto-backup preferences into the regular token storage and deletes the backup copy.
 * Setting a token or user stores it and then calls the registered listeners in list order; logout
 * clears both and fires the single logout callback. Each token change also logs a breadcrumb event
 * carrying the caller's stack trace and expiry details.
 */
package com.galrelor.data.services;

import android.app.Application;
import android.content.SharedPreferences;

import com.braze.Braze;
import com.galrelor.ConnectApp;
import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.util.api.service.oauth.OAuthAccessToken;
import com.galrelor.connect.UserLoginType;
import com.galrelor.connect.utils.BreadcrumbsUtils;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.domain.Token;
import com.galrelor.domain.User;
import com.galrelor.framework.abvariant.DevelopmentFlag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides authentication helper methods. Stores and retrieves the current
 * {@link Token }and {@link User}
 */
public class MBAuth {
	/**
	 * Plain lists: the same callback can be added twice and then runs twice, and remove drops only
	 * its first occurrence.
	 */
	private static final List<TaskCallback<Token>> tokenListeners = new ArrayList<>();
	private static final List<TaskCallback<User>> userListeners = new ArrayList<>();
	private static Application appSingleton = null;
	private static Token token = null;
	private static User user = null;
	/**
	 * Only one logout callback is held; setLogoutListener replaces any earlier one.
	 */
	private static TaskCallback logoutCallback;
	private static UserLoginType userLoginType = UserLoginType.EMAIL;

	/**
	 * Must run before getStoredUser can return anything, because that method returns null while
	 * this field is unset.
	 */
	public static void init(Application app) {
		appSingleton = app;
	}

	public synchronized static Token getUserToken() {
		if (token == null) {
			token = getStoredToken();
		}
		return token;
	}

	public synchronized static void setUser(User val) {
		user = val;
		storeUser(user);

		// The size is read again on each pass, so a listener added during notification is also
		// called in the same pass.
		for (int i = 0; i < userListeners.size(); i++) {
			userListeners.get(i).onTaskComplete(user);
		}
	}

	/**
	 * Falls back to the stored user and caches it, so only the first successful call reads
	 * preferences; returns null when nothing is stored.
	 */
	public synchronized static User getUser() {
		if (user != null) {
			return user;
		} else if (getStoredUser() != null) {
			user = getStoredUser();
			return user;
		}
		return user;
	}

	/**
	 * A guest is a session whose token is in the "User" state but that has no user profile.
	 */
	public static boolean isGuestUser() {
		return (getUser() == null && ConnectApp.getInstance() != null && isLoggedIn());
	}

	public static boolean isLoggedIn() {
		if(token == null) {
			token = getStoredToken();
		}
		// setToken stamps every non-null token with the "User" state, so a token that was stored
		// without going through setToken may not count as logged in.
		return token != null && token.getState() != null && token.getState().equals("User");
	}

	public static void logout() {
		// The token is cleared before the user, so token listeners are told first and user
		// listeners then receive null.
		setToken(null);
		setUser(null);

		if (logoutCallback != null) {
			logoutCallback.onTaskComplete();
		}
	}

	private static Token getStoredToken() {
		Token cloudToken = getCloudToken();

		/**
		 * Token is stored in cloud, now this code will take them out of the cloud and into SharedPreferences storage
		 */
		if (cloudToken != null) {
			// The token is written to regular storage before the backup entry is removed, so it is
			// kept in at least one place during the move.
			storeToken(cloudToken);
			removeCloudToken();
			return cloudToken;
		} else {
			String userTokenString = SharedPreferencesUtils.getUserToken();
			return SafeGson.fromJson(userTokenString, Token.class);
		}
	}
	private static void storeToken(Token token) {
		SharedPreferencesUtils.setUserToken(SafeGson.toJson(token));
	}
	/**
	 * Reads a token that is still stored in SharedPreferencesUtils.getAutoBackupPrefs().
	 */
	@Deprecated
	private static Token getCloudToken() {
		SharedPreferences prefs = SharedPreferencesUtils.getAutoBackupPrefs();
		String userTokenString = prefs.getString("token_key", null);
		return SafeGson.fromJson(userTokenString, Token.class);
	}

	/**
	 * Removes the token entry from SharedPreferencesUtils.getAutoBackupPrefs().
	 */
	private static void removeCloudToken() {
		SharedPreferences.Editor editor = SharedPreferencesUtils.getAutoBackupPrefs().edit();
		editor.remove("token_key");
		editor.commit();
	}

	private static void storeUser(User user) {
		SharedPreferences.Editor editor = SharedPreferencesUtils.getAutoBackupPrefs().edit();
		// With no user, an empty id is passed to Braze's changeUser.
		String userId = "";
		if (user != null) {
			userId = String.valueOf(user.getId());
			editor.putString("user_key", SafeGson.toJson(user));
		} else {
			editor.remove("user_key");
		}
		Braze.getInstance(ConnectApp.getInstance()).changeUser(userId);
		editor.commit();
	}

	private static User getStoredUser() {
		try{
			if (appSingleton == null)
				return null;

			SharedPreferences prefs = SharedPreferencesUtils.getAutoBackupPrefs();
			String userJson = prefs.getString("user_key", null);
			return SafeGson.fromJson(userJson,User.class);
		}catch (NullPointerException e){
			return null;
		}

	}

	/**
	 * Change the current security token.
	 *
	 * @param tmpToken new token
	 */
	public synchronized static void setToken(Token tmpToken) {
		// Logged before the token is changed, so the metadata describes the token exactly as the
		// caller passed it.
		logNewTokenToNewRelic(tmpToken);
		if (tmpToken != null) {
			tmpToken.setState("User");
			// Tokens without an expiration get timeStamp() called on them before they are stored.
			if(tmpToken.getExpiration() == null) {
				tmpToken.timeStamp();
			}
		}
		token = tmpToken;
		storeToken(token);

		for (int i = 0; i < tokenListeners.size(); i++) {
			tokenListeners.get(i).onTaskComplete(token);
		}
	}

	private static void logNewTokenToNewRelic(Token newToken) {
		// A fresh Exception is created only to capture the current call stack, so the event shows
		// which code path replaced the token.
		StackTraceElement[] stackTrace = new Exception().getStackTrace();
		Map<String, Object> metadata = new HashMap<>();
		metadata.put("stack_trace", (Object) stackTrace);
		// A non-null token records its expiry (or "NA") and whether it needs a refresh; a null
		// token records only token_available = false.
		if (newToken != null) {
			String expTime;
			if (newToken.getExpiration() != null) {
				expTime = newToken.getExpiration().toString();
			} else {
				expTime = "NA";
			}
			metadata.put("token_expiry", expTime);
			metadata.put("token_needs_refresh", newToken.needsRefresh());
		} else {
			metadata.put("token_available", false);
		}
		BreadcrumbsUtils.logWithBreadcrumbNewRelicEventForcedLogoutWithMetadata(metadata, "set_new_token", 0);
	}

	/**
	 * Helper method to set a {@link OAuthAccessToken} rather than the normal
	 * token.
	 *
	 * @param oauthToken
	 *            token
	 */
	public static void setToken(OAuthAccessToken oauthToken) {
		// Wraps the OAuth token and delegates, so the state stamping, storage and listener calls
		// all happen in the synchronized overload.
		MBAuth.setToken(new Token(oauthToken));
	}

	public static void setLogoutListener(TaskCallback completedCallback) {
		logoutCallback = completedCallback;
	}

	/**
	 * Set listener for when the token gets updated.
	 *
	 * @param changedCallback
	 *            callback to implement when the token changes.
	 */
	public static void setTokenUpdatedListener(TaskCallback<Token> changedCallback) {
		tokenListeners.add(changedCallback);
	}

	/**
	 * Set listener for when the user gets updated.
	 *
	 * @param changedCallback
	 *            callback to implement when the user changes.
	 */
	public static void addUserUpdatedListener(TaskCallback<User> changedCallback) {
		userListeners.add(changedCallback);
	}

	public static boolean isUserBeingLoggedOut() {
		// True only when the flag is on and the token is gone while a user is still present, the
		// state between the two steps of logout.
		return (DevelopmentFlag.DEVELOPMENT_FIX_LOGOUT_ISSUES.isFeatureEnabled() && getUserToken()==null && getUser()!=null);
	}

	public static void removeTokenUpdatedListener(TaskCallback<Token> changedCallback) {
		tokenListeners.remove(changedCallback);
	}

	public static void removeUserUpdatedListener(TaskCallback<User> changedCallback) {
		userListeners.remove(changedCallback);
	}

	public static UserLoginType getUserLoginType() {
		return userLoginType;
	}

	public static void setUserLoginType(UserLoginType userLoginType) {
		MBAuth.userLoginType = userLoginType;
	}
}
