/*
 * Holds the parts of an HTTP response as a plain mutable bean, including the request that produced
 * it. Status code and success flag are separate boxed fields, and each getter returns exactly what
 * its setter stored.
 */
package com.galrelor.android.api.sales.model;

public class HttpResponseMessage {
    private Version Version;
    private HttpContent Content;
    private Integer HttpStatusCode;
    private String ReasonPhrase;
    private Object[] Headers;
    /**
     * Links back to the request object. Both objects can share the same Version and HttpContent
     * instances, since setters keep references.
     */
    private HttpRequestMessage RequestMessage;
    private Boolean IsSuccessStatusCode;

    public Version getVersion() {
        return Version;
    }

    public void setVersion(Version version) {
        Version = version;
    }

    public HttpContent getContent() {
        return Content;
    }

    public void setContent(HttpContent content) {
        Content = content;
    }

    public Integer getHttpStatusCode() {
        return HttpStatusCode;
    }

    public void setHttpStatusCode(Integer httpStatusCode) {
        HttpStatusCode = httpStatusCode;
    }

    public String getReasonPhrase() {
        return ReasonPhrase;
    }

    public void setReasonPhrase(String reasonPhrase) {
        ReasonPhrase = reasonPhrase;
    }

    public Object[] getHeaders() {
        return Headers;
    }

    public void setHeaders(Object[] headers) {
        Headers = headers;
    }

    public HttpRequestMessage getRequestMessage() {
        return RequestMessage;
    }

    public void setRequestMessage(HttpRequestMessage requestMessage) {
        RequestMessage = requestMessage;
    }

    /**
     * Returns the stored flag as is. It is not computed from HttpStatusCode, so it stays null
     * unless setSuccessStatusCode is called, even when a status code is set.
     */
    public Boolean getSuccessStatusCode() {
        return IsSuccessStatusCode;
    }

    public void setSuccessStatusCode(Boolean successStatusCode) {
        IsSuccessStatusCode = successStatusCode;
    }
}
