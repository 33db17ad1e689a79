/*
 * Holds the parts of an HTTP request as a plain mutable bean: version, body content, method,
 * target URI, headers and a string-keyed property map. Nothing is validated or defaulted, so each
 * field reads as null until its setter runs.
 */
package com.galrelor.android.api.sales.model;

import java.util.Map;

public class HttpRequestMessage {
    private Version Version;
    private HttpContent Content;
    private HttpMethod Method;
    private String RequestUri;
    /**
     * Headers is an untyped Object array, so callers must agree on the element type themselves.
     * The setter stores the given array reference without copying it.
     */
    private Object[] Headers;
    private Map<String, Object> Properties;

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

    public HttpMethod getMethod() {
        return Method;
    }

    public void setMethod(HttpMethod method) {
        Method = method;
    }

    public String getRequestUri() {
        return RequestUri;
    }

    public void setRequestUri(String requestUri) {
        RequestUri = requestUri;
    }

    public Object[] getHeaders() {
        return Headers;
    }

    public void setHeaders(Object[] headers) {
        Headers = headers;
    }

    public Map<String, Object> getProperties() {
        return Properties;
    }

    public void setProperties(Map<String, Object> properties) {
        Properties = properties;
    }
}
