/*
 * Public-field error reply holding a numeric ErrorCode and a Message string.
 */
package com.galrelor.domain.apiModels;

public class ErrorCodeResponse {

    public int ErrorCode;
    public String Message;
}
