/*
 * Dagger module that supplies app-wide singletons and wires some of them into each other through
 * qualifiers. The Main dispatcher provided here feeds the diagnostic coroutine scope. The process
 * lifecycle feeds the lifecycle observer together with an injected Context. The injected font path
 * map is wrapped into the font store.
 */
package com.raltetia.core.di

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.raltetia.common.api.FontFamilyStore
import com.raltetia.common.api.RoktLifeCycleObserver
import com.raltetia.common.api.di.DiagnosticScope
import com.raltetia.common.api.di.FontFilePathMap
import com.raltetia.common.api.di.ProcessLifecycle
import com.raltetia.common.api.di.RoktDispatcher
import com.raltetia.common.api.di.RoktDispatchers
import com.raltetia.core.utilities.FontFamilyStoreImpl
import com.raltetia.core.utilities.RoktLifeCycleObserverImpl
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@Module
object CommonModule {
    /**
     * Receives uncaught exceptions from coroutines launched in the diagnostic scope and prints
     * their stack trace, instead of passing them to the thread's default handler.
     */
    private val handler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
        LogInstrumentation.d("", Unit.toString())
    }

    @RoktDispatcher(niaDispatcher = RoktDispatchers.IO)
    @Provides
    @Singleton
    fun providesIODispatcher(): CoroutineDispatcher = Dispatchers.IO

    @RoktDispatcher(niaDispatcher = RoktDispatchers.MAIN)
    @Provides
    @Singleton
    fun providesMainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    @DiagnosticScope
    @Provides
    @Singleton
    fun diagnosticScope(
        @RoktDispatcher(niaDispatcher = RoktDispatchers.MAIN) mainDispatcher: CoroutineDispatcher,
    ): CoroutineScope = CoroutineScope(SupervisorJob() + mainDispatcher + handler)

    @ProcessLifecycle
    @Provides
    @Singleton
    fun processLifecycle(): Lifecycle = ProcessLifecycleOwner.get().lifecycle

    @Provides
    @Singleton
    fun fontFamilyStore(
        @FontFilePathMap fontFilePathMap: Map<String, String>,
    ): FontFamilyStore {
        return FontFamilyStoreImpl(fontFilePathMap)
    }

    @Provides
    @Singleton
    fun roktLifeCycleObserver(
        @ProcessLifecycle lifeCycle: Lifecycle,
        context: Context,
    ): RoktLifeCycleObserver {
        return RoktLifeCycleObserverImpl(context, lifeCycle)
    }
}
