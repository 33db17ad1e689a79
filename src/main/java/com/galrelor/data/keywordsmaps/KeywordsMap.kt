package com.galrelor.data.keywordsmaps

/**
 * Class that makes keywords for current locale.
 * The shared instance combines the keywords from the json keywords map and from string resources,
 * ignoring case-insensitive duplicates.
 */
abstract class KeywordsMap {
    abstract val keywords: Array<String>

    companion object {
        private val instance: KeywordsMap = CompositeKeywordsMap(JsonKeywordsMap(), ResourceKeywordsMap())

        // Lets Java and Kotlin callers alike use KeywordsMap.getInstance().
        @JvmStatic
        fun getInstance(): KeywordsMap = instance
    }
}
