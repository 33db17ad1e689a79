package com.galrelor.connect.utils

/**
 * Util class to return Source as String.
 *
 */
object SourceUtils {

    /**
     * Returns the source name as String.
     *
     * @param clazz Class to be use for the source
     * @param method method to be used for the source
     * @return source name
     */
    @JvmStatic
    fun source(clazz: Class<*>, method: String): String {
        // Uses the simple name, so same-named classes from different packages give identical
        // sources.
        return clazz.simpleName + "." + method
    }
}
