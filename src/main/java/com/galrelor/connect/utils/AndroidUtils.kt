/*
 * Reads a Serializable or Parcelable value from a Bundle or an Intent with one call on every API
 * level. On Android 13 (TIRAMISU) and later it uses the class-typed getters. On earlier versions
 * it uses the untyped getters and returns null, instead of throwing, when the stored value is not
 * an instance of the requested class. A missing key gives null on either path.
 */
package com.galrelor.connect.utils

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

object AndroidUtils {
    @JvmStatic
    fun <T : Serializable> extractSerializableFromArguments(
            bundle: Bundle,
            key: String,
            clazz: Class<T>
    ): T? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) bundle.getSerializable(key, clazz)
    else bundle.getSerializable(key)?.takeIf { clazz.isInstance(it) }?.let { clazz.cast(it) }

    @JvmStatic
    fun <T : Parcelable> extractParcelableFromArguments(
            bundle: Bundle,
            key: String,
            clazz: Class<T>
    ): T? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) bundle.getParcelable(key, clazz)
    else bundle.getParcelable<Parcelable>(key)?.takeIf { clazz.isInstance(it) }?.let { clazz.cast(it) }

    @JvmStatic
    fun <T : Serializable> extractSerializable(
            intent: Intent,
            key: String,
            clazz: Class<T>
    ): T? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra(
            key,
            clazz
    ) else intent.getSerializableExtra(key)?.takeIf { clazz.isInstance(it) }?.let { clazz.cast(it) }
}
