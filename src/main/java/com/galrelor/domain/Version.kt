/*
 * Orders version strings: versions made of dotted numbers compare part by part as integers, and
 * any other version sorts below them.
 */
package com.galrelor.domain

class Version(inputVersion: String) : Comparable<Version> {
    private val regexPattern = "\\d+(\\.\\d+)*"
    var version = inputVersion
        private set

    override fun compareTo(other: Version): Int {
        if(!Regex(regexPattern).matches(version)) {
            // Two versions that are not dotted numbers compare as plain strings.
            return if (!Regex(regexPattern).matches(other.version)) version.compareTo(other.version) else -1
        }

        if(!Regex(regexPattern).matches(other.version)) {
            return 1
        }

        val (thisParts, thatParts) = split(this) to split(other)
        // Missing trailing parts count as zero, so 1.2 equals 1.2.0, and 1.10 is above 1.9 because
        // parts compare as numbers, not text.
        val length = thisParts.size.coerceAtLeast(thatParts.size)

        for (i in 0 until length) {
            val thisPart = if (i < thisParts.size)
                thisParts[i].toInt()
            else
                0

            val thatPart = if (i < thatParts.size)
                thatParts[i].toInt()
            else
                0

            if (thisPart < thatPart) return -1
            if (thisPart > thatPart) return 1
        }

        return 0
    }

    private fun split(version: Version): List<String> = version.version.split(".")
}
