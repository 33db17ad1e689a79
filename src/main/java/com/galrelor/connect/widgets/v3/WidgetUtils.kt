/*
 * Flags the widget for refresh by writing a refresh flag to widget state on the IO dispatcher,
 * from a lifecycle owner, a view model or the application.
 */
@file:JvmName("WidgetUtils")

package com.galrelor.connect.widgets.v3

import android.app.Application
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun LifecycleOwner.refreshWidget(context: Context) {
  this.lifecycleScope.launch(Dispatchers.IO) {
    WidgetStateManager.setRefresh(context, true)
  }
}

fun ViewModel.refreshWidget(context: Context) {
  this.viewModelScope.launch(Dispatchers.IO) {
    WidgetStateManager.setRefresh(context, true)
  }
}

fun Application.refreshWidget() {
  // The process-wide lifecycle owner is used, so the write is not tied to any screen.
  ProcessLifecycleOwner.get().refreshWidget(this)
}
