/*
 * Turns a CustomFont choice into a Resolver that maps a weight and slope to a Typeface. resolver
 * builds a ResolverImpl that holds a resource-pack or asset-pack table plus a Fallback to bundled
 * Roboto resources. Each lookup tries the pack's nearest match, then the fallback, then the system
 * default. Pack tables are filled eagerly at construction through cached loaders. All classes
 * share the object's logger and two process-wide caches that keep one Typeface per resource id or
 * asset path.
 */
package com.zalvilin.discosdk.fonts

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.zalvilin.discosdk.CustomFont
import com.zalvilin.discosdk.R
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs

object FontLoader {

    /** Receives font loading issues; null disables logging. */
    private var logger: ((String) -> Unit)? = null
    /**
     * Resolvers read this field when they log, so a logger set here also applies to resolvers
     * already built.
     */
    fun setLogger(l: ((String) -> Unit)?) { logger = l }

    /** Minimal resolver surface used by the composables. */
    interface Resolver {
        fun typeface(weight: Weight, italic: Boolean = false): Typeface
    }

    // --- caches ---
    private val assetCache = ConcurrentHashMap<String, Typeface>()
    /**
     * ConcurrentHashMap lets callers on different threads share these caches, keyed by font
     * resource id and by asset path.
     */
    private val resCache   = ConcurrentHashMap<Int, Typeface>()

    /** Table key: CSS weight and slope. */
    data class Key(val css: Int, val italic: Boolean)

    /** Bundled Roboto fonts, or the system default if they fail to load. */
    class Fallback(private val ctx: Context) {
        fun typeface(w: Weight, italic: Boolean): Typeface {
            // Every weight maps to a bundled Roboto resource. If loading it fails or returns null,
            // the system default is used.
            val res = discoResId(w, italic)
            return resTypeface(ctx, res) ?: Typeface.DEFAULT
        }

    }

    /** Resolver for a composed AssetPack. */
    class AssetPackResolved(
        ctx: Context,
        a: CustomFont.AssetPack
    ) {
        // We precompute a table keyed by (css, italic)
        private val table: Map<Key, Typeface> = buildMap {
            // Unset slots and files that fail to load are skipped, so the table holds only usable
            // faces and may be empty.
            fun put(css: Int, italic: Boolean, path: String?) {
                if (path != null) assetTypeface(ctx, path)?.let { put(Key(css, italic), it) }
            }
            // Each of the seven weights gets one upright and one italic slot.
            put(100, false, a.thin);        put(100, true, a.thinItalic)
            put(300, false, a.light);       put(300, true, a.lightItalic)
            put(400, false, a.regular);     put(400, true, a.italic)
            put(500, false, a.medium);      put(500, true, a.mediumItalic)
            put(600, false, a.semiBold);    put(600, true, a.semiBoldItalic)
            put(700, false, a.bold);        put(700, true, a.boldItalic)
            put(800, false, a.extraBold);   put(800, true, a.extraBoldItalic)
        }

        /** Exact match if present, else the nearest weight, preferring the same slope. */
        fun chooseNearest(css: Int, italic: Boolean): Typeface? {
            // exact
            table[Key(css, italic)]?.let { return it }

            // nearest weight; a slope mismatch costs 1000
            val sameSlope = table.entries
                .minByOrNull { (k, _) -> (if (k.italic != italic) 1000 else 0) + abs(k.css - css) }
                ?.value

            // minByOrNull returns null only for an empty table, and ResolverImpl then moves on to
            // the fallback.
            if (sameSlope == null) {
                logger?.invoke("FontLoader: asset pack empty/unresolved; falling back")
                return null
            }

            // If missing an italic family, synthesize slanted version of same weight
            return if (italic && table.none { it.key.italic }) Typeface.create(sameSlope, Typeface.ITALIC) else sameSlope
        }
    }

    /** Resolver for a composed ResourcePack. */
    class ResourcePackResolved(
        ctx: Context,
        p: CustomFont.ResourcePack
    ) {
        private val table: Map<Key, Typeface> = buildMap {
            fun put(css: Int, italic: Boolean, res: Int?) {
                if (res != null) resTypeface(ctx, res)?.let { put(Key(css, italic), it) }
            }
            put(100, false, p.thin);        put(100, true, p.thinItalic)
            put(300, false, p.light);       put(300, true, p.lightItalic)
            put(400, false, p.regular);     put(400, true, p.italic)
            put(500, false, p.medium);      put(500, true, p.mediumItalic)
            put(600, false, p.semiBold);    put(600, true, p.semiBoldItalic)
            put(700, false, p.bold);        put(700, true, p.boldItalic)
            put(800, false, p.extraBold);   put(800, true, p.extraBoldItalic)
        }

        /**
         * Same lookup as the asset pack. Example: a request for (500, italic) with only 400
         * upright and 700 italic loaded costs 1100 versus 200, so 700 italic wins. On a tie, the
         * entry inserted first, which is the lighter weight, wins.
         */
        fun chooseNearest(css: Int, italic: Boolean): Typeface? {
            table[Key(css, italic)]?.let { return it }
            val sameSlope = table.entries
                .minByOrNull { (k, _) -> (if (k.italic != italic) 1000 else 0) + abs(k.css - css) }
                ?.value

            if (sameSlope == null) {
                logger?.invoke("FontLoader: resource pack empty/unresolved; falling back")
                return null
            }

            // A synthetic slant happens only when no italic face loaded at all. If any italic is
            // present, an italic entry always wins above: its cost is at most 700, while upright
            // entries cost at least 1000.
            return if (italic && table.none { it.key.italic }) Typeface.create(sameSlope, Typeface.ITALIC) else sameSlope
        }
    }

    /** Compose a Resolver from StyleOptions.font. */
    fun resolver(context: Context, source: CustomFont?): Resolver =
        when (source) {
            // Without a custom font, only the bundled Roboto fallback is used.
            null -> ResolverImpl(fallback = Fallback(context))
            is CustomFont.ResourcePack -> ResolverImpl(
                resourcePack = ResourcePackResolved(context, source),
                fallback = Fallback(context)
            )
            is CustomFont.AssetPack -> ResolverImpl(
                assetPack = AssetPackResolved(context, source),
                fallback = Fallback(context)
            )
        }

    // ---- internal impl ----
    class ResolverImpl(
        private val fallback: Fallback? = null,
        private val resourcePack: ResourcePackResolved? = null,
        private val assetPack: AssetPackResolved? = null
    ) : Resolver {
        override fun typeface(weight: Weight, italic: Boolean): Typeface {
            // The resource pack is consulted before the asset pack, though resolver sets only one
            // of them.
            val viaPack = resourcePack?.chooseNearest(weight.css, italic)
                ?: assetPack?.chooseNearest(weight.css, italic)
            if (viaPack != null) return viaPack

            // Fallback is null only when ResolverImpl is built directly, because resolver supplies
            // one in every branch.
            val viaFallback = fallback?.typeface(weight, italic)
            return viaFallback ?: Typeface.DEFAULT.also {
                logger?.invoke("FontLoader: no pack/fallback; using system default")
            }
        }
    }
    /**
     * Each Weight maps to one upright and one italic bundled Roboto resource.
     */
    private fun discoResId(w: Weight, italic: Boolean): Int = when (w) {
        Weight.Thin      -> if (italic) R.font.disco_roboto_thin_italic      else R.font.disco_roboto_thin
        Weight.Light     -> if (italic) R.font.disco_roboto_light_italic     else R.font.disco_roboto_light
        Weight.Regular   -> if (italic) R.font.disco_roboto_italic           else R.font.disco_roboto_regular
        Weight.Medium    -> if (italic) R.font.disco_roboto_medium_italic    else R.font.disco_roboto_medium
        Weight.SemiBold  -> if (italic) R.font.disco_roboto_semibold_italic  else R.font.disco_roboto_semibold
        Weight.Bold      -> if (italic) R.font.disco_roboto_bold_italic      else R.font.disco_roboto_bold
        Weight.ExtraBold -> if (italic) R.font.disco_roboto_extrabold_italic else R.font.disco_roboto_extrabold
    }


    // --------------------------- Helpers ---------------------------------------

    private fun resTypeface(ctx: Context, id: Int): Typeface? {
        try {
            // The try turns any load failure, such as a missing resource id, into a log line and a
            // null result.
            resCache[id]?.let { return it }
            val tf = ResourcesCompat.getFont(ctx, id)
            // A null result is not cached, so it is retried on the next request. Two threads that
            // miss together may both load, and the later put replaces the earlier one.
            if (tf != null) resCache[id] = tf
            return tf
        } catch (t: Throwable) {
            logger?.invoke("FontLoader: res/font $id failed: ${t.message}")
        }
        return null
    }

    private fun assetTypeface(ctx: Context, path: String): Typeface? {
        try {
            assetCache[path]?.let { return it }
            // createFromAsset throws for a missing or unreadable path, and the catch below turns
            // that into null without caching.
            val tf = Typeface.createFromAsset(ctx.assets, path)
            assetCache[path] = tf
            return tf
        } catch (t: Throwable) {
            logger?.invoke("FontLoader: asset '$path' failed: ${t.message}")
        }
        return null
    }
}
