package com.galrelor.connect.common.repository.dto

data class AutoCompleteResults(
    val tags: List<Tag>,
    val locations: List<AutoCompleteLocation>,
    val searchedKeyword: String
) {
    /**
     * At most one of these three checks is true. All are false when both lists are empty.
     */
    fun areOnlyStudiosAvailable() = locations.isNotEmpty() && tags.isEmpty()
    fun areOnlyTagsAvailable() = locations.isEmpty() && tags.isNotEmpty()
    fun areBothStudiosAndTagsAvailable() = locations.isNotEmpty() && tags.isNotEmpty()

    companion object {
        fun empty() = AutoCompleteResults(emptyList(), emptyList(), "")
    }
}
