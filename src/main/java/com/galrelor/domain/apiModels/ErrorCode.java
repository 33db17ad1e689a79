/*
 * Public-field error holder pairing a numeric code with its message.
 */
package com.galrelor.domain.apiModels;

public class ErrorCode {
    public int Code;
    public String Message;
}
