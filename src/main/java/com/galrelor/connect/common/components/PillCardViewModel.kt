/*
 * Holds pill labels plus a header resource and its format arguments.
 */
package com.galrelor.connect.common.components

class PillCardViewModel(val pills: Array<String>, val header: Int, vararg val headerArgs: Any)
