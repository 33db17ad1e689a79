/*
 * Error payload with a numeric level, detail text and a string code drawn from the ErrorCodes
 * constants.
 */
package com.galrelor.domain.apiModels;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DifferentErrorCode {


    public int Level;

    public String Detail;


    @ErrorCodes
    public String Code;

    /**
     * The annotation only lists the allowed values; nothing here checks Code against them.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ErrorCodes {
        String BadRequest = "BadRequest";
        String Forbidden = "Forbidden";
        String Unauthorized = "Unauthorized";
        String NotFound = "NotFound";
        String Conflict = "Conflict";
        String NullField = "NullField";
        String NotSupported = "NotSupported";
    }
}
