package com.galrelor.lumber

/**
 * One entry handed to a Logger: a console line or a breadcrumb.
 */
interface Log {
    val tag: String
}
