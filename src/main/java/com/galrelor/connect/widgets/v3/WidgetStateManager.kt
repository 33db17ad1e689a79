/*
 * Keeps Glance widget state in preferences: a loading flag, the selected tab, whether a user is
 * available and a refresh flag. The composable readers read currentState while a widget is being
 * composed, and the suspend setters write through updateAppWidgetState. The tab and loading
 * setters change only the given widget and request no redraw. The user and refresh setters go
 * through updatePreference, which writes to every placed LorrenorWidget. init seeds user
 * availability once and then follows MBAuth user changes.
 */
package com.galrelor.connect.widgets.v3

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.MutablePreferences
import androidx.glance.GlanceId
import androidx.glance.currentState
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import com.galrelor.data.services.MBAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object WidgetStateManager {

    /**
     * These strings are the stored key names, so renaming one leaves values already saved under
     * the old name unread.
     */
    const val PREF_KEY_IS_LOADING = "is_loading"
    const val PREF_KEY_IS_USER_AVAILABLE = "is_logged_in"
    const val PREF_KEY_TAB_SELECTED = "tab_selected"
    const val PREF_KEY_SHOULD_REFRESH = "should_refresh"

    private val keyIsLoading = booleanPreferencesKey(PREF_KEY_IS_LOADING)
    private val keyIsUserAvailable = booleanPreferencesKey(PREF_KEY_IS_USER_AVAILABLE)
    private val keyTabSelected = stringPreferencesKey(PREF_KEY_TAB_SELECTED)
    private val keyShouldRefresh = booleanPreferencesKey(PREF_KEY_SHOULD_REFRESH)

    @Composable
    fun getSelectedTab(): Tab? {
        val state = currentState<Preferences>()
        // A missing key gives null without calling getTabForName.
        return state[keyTabSelected]?.let(::getTabForName)
    }

    /**
     * Stores tab.name, the form that getSelectedTab reads back.
     */
    suspend fun setSelectedTab(context: Context, glanceId: GlanceId, tab: Tab) =
        updateAppWidgetState(context, glanceId) { it[keyTabSelected] = tab.name }

    @Composable
    fun isLoading() = currentState<Preferences>()[keyIsLoading] == true

    suspend fun setLoading(context: Context, glanceId: GlanceId, isLoading: Boolean) =
        updateAppWidgetState(context, glanceId) { it[keyIsLoading] = isLoading }

    suspend fun setUserAvailable(context: Context, isUserAvailable: Boolean) =
        updatePreference(context) { it[keyIsUserAvailable] = isUserAvailable }

    // Applies the change to every placed widget, then redraws that widget.
    private suspend fun updatePreference(
        context: Context,
        updatePreferences: (MutablePreferences) -> Unit
    ) {
        getGlanceIdsForWidget(context).forEach { glanceId ->
            updateAppWidgetState(context, glanceId) { preferences ->
                updatePreferences(preferences)
            }
            // The redraw comes after the write, so the new composition sees the updated value.
            LorrenorWidget().update(context, glanceId)
        }
    }

    private suspend fun getGlanceIdsForWidget(context: Context) =
        GlanceAppWidgetManager(context).getGlanceIds(LorrenorWidget().javaClass)

    suspend fun setRefresh(context: Context, shouldRefresh: Boolean) =
        updatePreference(context) { it[keyShouldRefresh] = shouldRefresh }

    @Composable
    fun shouldRefresh() = currentState<Preferences>()[keyShouldRefresh] == true

    @Composable
    fun isUserAvailable() = currentState<Preferences>()[keyIsUserAvailable] == true

    @JvmStatic
    fun init(context: Context) {
        val scope = MainScope()
        scope.launch {
            val isWidgetVisible = withContext(Dispatchers.IO) {
                getGlanceIdsForWidget(context).isNotEmpty()
            }
            // With no widget placed, neither the initial value nor the listener is set up.
            if (!isWidgetVisible) return@launch

            setUserAvailable(context, MBAuth.getUser() != null)
            MBAuth.addUserUpdatedListener {
                // A null user becomes false; each change is written on the IO dispatcher in the
                // same scope.
                scope.launch(Dispatchers.IO) { setUserAvailable(context, it != null) }
            }
        }
    }
}
