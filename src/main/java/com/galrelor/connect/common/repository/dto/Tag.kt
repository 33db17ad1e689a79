/*
 * Holds a tag's id and type together with its attributes, and can build a search tag from a plain
 * keyword.
 */
package com.galrelor.connect.common.repository.dto

data class Tag(
    val id: String,
    val type: String,
    val attributes: TagAttributes
) {
    companion object {
        const val SEARCH_FOR_TAG_TYPE = "search_for"

        /**
         * Builds id "-1" and type "tag", with spell correction off; for example, "yoga" becomes
         * tagValue "yoga" with tagType search_for.
         */
        fun defaultTag(keyword: String): Tag =
            Tag(
                "-1",
                "tag",
                TagAttributes(
                    SEARCH_FOR_TAG_TYPE,
                    keyword,
                    false
                )
            )
    }
}
