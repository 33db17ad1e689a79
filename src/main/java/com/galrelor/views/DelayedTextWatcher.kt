/*
 * Debounces edits. Each change cancels the pending job and schedules a new one on the main thread,
 * so a callback fires only after the text has stayed unchanged for delayInMillis. Empty text calls
 * onTextEmpty. Any other text is trimmed and passed on only if it is at least minChar long.
 */
package com.galrelor.views

import android.text.Editable
import android.text.TextWatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DelayedTextWatcher(
    private val delayInMillis: Long = 1000,
    private val minChar: Int = 0,
    private val onTextChanged: (String) -> Unit,
    private val onTextEmpty: () -> Unit
) : TextWatcher {
    private var job: Job? = null

    override fun afterTextChanged(s: Editable?) {
        job?.cancel()

        job = CoroutineScope(Dispatchers.Main).launch {
            delay(delayInMillis)
            onTextChangedDelayed(s.toString())
        }
    }

    private fun onTextChangedDelayed(text: String) {
        if (text.isEmpty())
            onTextEmpty()
        else text.trim().takeIf {
            it.length >= minChar
        }?.let {
            onTextChanged(it)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Required By Android Framework
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Required By Android Framework
    }
}
