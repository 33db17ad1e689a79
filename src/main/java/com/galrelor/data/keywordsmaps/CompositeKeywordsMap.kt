/*
 * Merges the keywords of several maps into one array in argument order, keeping only the first of
 * any case-insensitive duplicates.
 */
package com.galrelor.data.keywordsmaps

class CompositeKeywordsMap(private vararg val keywordsMaps: KeywordsMap) : KeywordsMap() {
    /**
     * Built on first read and then reused.
     */
    private val compositeKeywords by lazy {
        val compositeKeywords = keywordsMaps
            .flatMap { it.keywords.toList() }
            .distinctBy { keywords -> keywords.lowercase() }
            .toTypedArray()

        compositeKeywords
    }

    override val keywords: Array<String>
        get() = compositeKeywords
}
