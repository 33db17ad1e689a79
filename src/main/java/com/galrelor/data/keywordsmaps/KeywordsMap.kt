package com.galrelor.data.keywordsmaps

/**
 * Class that makes keywords for current locale.
 * The shared instance combines the keywords from the json keywords map and from string resources,
 * ignoring case-insensitive duplicates.
 */
abstract class KeywordsMap {
    abstract val keywords: Array<String>

    companion object {
        // Lets Java callers use KeywordsMap.getInstance() without going through the companion.
        @JvmStatic
        val instance: KeywordsMap = CompositeKeywordsMap(JsonKeywordsMap(), ResourceKeywordsMap())
    }
}
