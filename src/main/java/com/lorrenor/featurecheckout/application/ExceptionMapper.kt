/*
 * Gives subclasses a wrapper for suspending blocks that passes the concrete subclass's simple name
 * to the library exception mapper.
 */
package com.lorrenor.featurecheckout.application

import com.galrelor.error.mapAnyExceptionToMBException

abstract class ExceptionMapper {
    protected suspend fun <T> mapAnyExceptionToMBException(block: suspend () -> T): T {
        return mapAnyExceptionToMBException(javaClass.simpleName, block)
    }
}
