package com.galrelor.domain.user.action;

/**
 * Error body of a user action such as linking a site account: a numeric code and its message.
 */
public class UserActionErrorResponse {
    public int ErrorCode;
    public String Message;
}
