/*
 * Turns a font family name into a Compose FontFamily, reporting failures through onEventSent as
 * UiException events instead of throwing. Sources are tried in a fixed order: partner typefaces,
 * the fontFamilyMap cache, the asset path map, per-family FontItem lists, and then private files
 * named by the family or by its postscript name. The three overridden maps are public vars that
 * callers assign; the lookup only reads them. The last two stages are cached only after passing a
 * resolver check.
 */
package com.raltetia.core.utilities

import android.content.Context
import android.graphics.Typeface
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import com.raltetia.common.api.FontFamilyStore
import com.raltetia.common.api.FontItem
import com.raltetia.common.api.di.FontFilePathMap
import com.raltetia.core.ui.BaseContract
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class FontFamilyStoreImpl @Inject constructor(
    @FontFilePathMap private val fontFilePathMap: Map<String, String>,
) : FontFamilyStore {

    /**
     * The final stage can store null here; containsKey then keeps returning that null on later
     * calls without retrying the lookup.
     */
    private val fontFamilyMap = mutableMapOf<String, FontFamily?>()
    /**
     * Holds weak references, so a typeface that has been garbage-collected reads as null and
     * produces the "Could not get partner typeface" event.
     */
    override var partnerTypefaceMap = mapOf<String, WeakReference<Typeface>>()
    override var fontNameToFontPostScriptNameMap = mapOf<String, String>()
    override var fontFamilyToFonts = mapOf<String, List<FontItem>>()

    @Suppress("LongParameterList")
    fun getFontFamilyOrTriggerEvent(
        family: String,
        context: Context,
        resolver: FontFamily.Resolver,
        fontWeight: FontWeight?,
        fontStyle: FontStyle?,
        onEventSent: (BaseContract.Event) -> Unit,
    ): FontFamily? {
        // Partner-supplied typefaces take precedence over everything else
        if (partnerTypefaceMap.containsKey(family)) {
            // This branch never writes to fontFamilyMap, so each call wraps the typeface in a new
            // FontFamily.
            return partnerTypefaceMap[family]?.get()?.let { FontFamily(it) } ?: run {
                onEventSent(BaseContract.Event.UiException(Throwable("Could not get partner typeface")))
                null
            }
        }

        // If we have already resolved a fontFamily once and its present in the map then we can return it
        if (fontFamilyMap.containsKey(family)) {
            return fontFamilyMap[family]
        }

        // If the fontFilePathMap contains the fontFamily, we will put it into the fontFamilyMap
        // and return it
        if (fontFilePathMap.containsKey(family)) {
            // Only a successful build is cached; on an exception nothing is stored, so the next
            // call tries the asset again.
            return try {
                fontFamilyMap[family] =
                    FontFamily(
                        getTypefaceFromAsset(
                            context,
                            fontFilePathMap.getOrDefault(family, ""),
                        ),
                    )
                fontFamilyMap[family]
            } catch (e: Exception) {
                onEventSent(BaseContract.Event.UiException(e))
                return null
            }
        }

        var fontFamily: FontFamily? = null
        // If we've got the mapping in the fontFamilyToFonts, then we will use that
        if (fontFamilyToFonts.containsKey(family)) {
            try {
                // Items whose postscript name is in fontFilePathMap load from assets; the others
                // load from private files. Each keeps its own weight and style. Any exception from
                // either source falls back to the single-file lookup.
                fontFamily = FontFamily(
                    fontFamilyToFonts[family]?.map {
                        if (fontFilePathMap.containsKey(it.fontPostscriptName)) {
                            @Suppress("UndocumentedPublicFunction")
                            Font(
                                fontFilePathMap.getOrDefault(it.fontPostscriptName, ""),
                                context.assets,
                                it.fontWeight,
                                it.fontStyle,
                            )
                        } else {
                            @Suppress("UndocumentedPublicFunction")
                            Font(
                                getFilePrivate(context, it.fontPostscriptName),
                                it.fontWeight,
                                it.fontStyle,
                            )
                        }
                    }.orEmpty(),
                )
            } catch (e: Exception) {
                fontFamily = tryGettingFontFamilyWithIndividualFonts(context, family, onEventSent)
            }
        } else {
            fontFamily = tryGettingFontFamilyWithIndividualFonts(context, family, onEventSent)
        }
        // The result is cached even when it is null, which stops retries for this family.
        fontFamilyMap[family] =
            getValidFontFamily(resolver, fontFamily, fontWeight, fontStyle, onEventSent)

        return fontFamilyMap[family]
    }

    private fun getValidFontFamily(
        fontFamilyResolver: FontFamily.Resolver,
        fontFamily: FontFamily?,
        fontWeight: FontWeight?,
        fontStyle: FontStyle?,
        onEventSent: (BaseContract.Event) -> Unit,
    ): FontFamily? {
        return try {
            // The resolved value is discarded; the call only checks that the family can be
            // resolved. A null weight or style is replaced with Normal for this check.
            fontFamilyResolver.resolve(
                fontFamily,
                fontWeight ?: FontWeight.Normal,
                fontStyle ?: FontStyle.Normal,
            )
            fontFamily
        } catch (e: Exception) {
            onEventSent(BaseContract.Event.UiException(e))
            null
        }
    }

    /**
     * Tries a private file named after the family, then a file named by the family's mapped
     * postscript name. An event is sent only when the last attempted step fails, so a failed call
     * reports one exception.
     */
    private fun tryGettingFontFamilyWithIndividualFonts(
        context: Context,
        family: String,
        onEventSent: (BaseContract.Event) -> Unit,
    ): FontFamily? {
        var fontFamily: FontFamily? = null
        @Suppress("TooGenericExceptionCaught")
        try {
            // If the file resides on disk, this works, if not an exception is thrown.
            fontFamily =
                FontFamily(Font(getFilePrivate(context, family)))
        } catch (e: Exception) {
            // If the original key exists in the map, we will try to get the fontFamily from the
            // postscript name
            fontFamily =
                if (fontNameToFontPostScriptNameMap.containsKey(family)) {
                    // The map's values are non-null Strings, so after containsKey this only
                    // narrows the type.
                    val postScriptName = requireNotNull(fontNameToFontPostScriptNameMap[family])
                    try {
                        FontFamily(
                            Font(
                                getFilePrivate(
                                    context,
                                    postScriptName,
                                ),
                            ),
                        )
                    } catch (e: Exception) {
                        onEventSent(BaseContract.Event.UiException(e))
                        null
                    }
                } else {
                    // Reports the exception from the direct file lookup, because no postscript
                    // name is available to try.
                    onEventSent(BaseContract.Event.UiException(e))
                    null
                }
        }
        return fontFamily
    }
}
