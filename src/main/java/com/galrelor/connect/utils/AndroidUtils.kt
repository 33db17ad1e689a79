@file:JvmName("AndroidUtils")

package com.galrelor.connect.utils

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * From API 33 the typed getter is used. Older versions use the untyped getter with a safe cast, so
 * a type mismatch gives null instead of throwing.
 */
inline fun <reified T : Serializable> Bundle.extractSerializableFromArguments(
        key: String,
        clazz: Class<T>
): T? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getSerializable(key, clazz)
else getSerializable(key) as? T

/**
 * Same version split as above, for Parcelable values.
 */
inline fun <reified T : Parcelable> Bundle.extractParcelableFromArguments(
        key: String,
        clazz: Class<T>
): T? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getParcelable(key, clazz)
else getParcelable(key) as? T

/**
 * Same version split, reading an Intent extra.
 */
inline fun <reified T : Serializable> Intent.extractSerializable(
        key: String,
        clazz: Class<T>
): T? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getSerializableExtra(
        key,
        clazz
) else getSerializableExtra(key) as? T
