/*
 * Lists the server environments, each with four base URLs: connect, payment, auth and connect
 * server. The protocol prefix is added at construction. Each getter returns its stored URL after
 * passing it through Endpoint.local rather than returning the raw field.
 */
package com.galrelor.android.api.sales.params;

import com.galrelor.connect.utils.Endpoint;

/**
 *
 * List of available endpoints.
 *
 */

public enum SalesEndpoint {
    /**
     * Hosts end in "/" because callers append paths directly, as the token URL does with
     * "issue/oauth2/token".
     */
    DEVELOPMENT("connect.dev-sales.example/", "payments.dev-sales.example/", "auth.dev-sales.example/", "dev-mobile-connect.dev-sales.example/"),
    DISASTER_RECOVERY("lv7-connect.sales-api.example/", "lv7-payments.sales-api.example/", "lv7-auth.sales-api.example/", "lv7-connect.sales-api.example/"),
    PRODUCTION("connect.sales-api.example/", "payments.sales-api.example/", "auth.sales-api.example/", "connect.sales-api.example/"),
    STAGING("stg-connect.sales-api.example/", "stg-payments.sales-api.example/", "stg-auth.sales-api.example/", "stg-connect.sales-api.example/"),
    INTEGRATION("int-connect.sales-int.example/", "int-payments.sales-int.example/", "int-auth.sales-int.example/", "int-connect.sales-int.example/"),
    MOCK(false, "localhost:8000/", "localhost:8000/", "localhost:8000/", "localhost:8000/");

    private final String connect;
    private final String payment;
    private final String auth;
    private final String connectServer;
    /**
     * These are instance fields with constant initializers. They are set before either constructor
     * body runs, so both constructors can read them.
     */
    private final String PROTOCOL = "https://";
    private final String PROTOCOL_UNSECURE = "http://";

    SalesEndpoint(String connect, String payment, String auth, String connectServer) {
        this.connect = PROTOCOL + connect;
        this.payment = PROTOCOL + payment;
        this.auth = PROTOCOL + auth;
        this.connectServer = PROTOCOL + connectServer;
    }

    SalesEndpoint(boolean secure, String connect, String payment, String auth, String connectServer) {
        String protocol = secure ? PROTOCOL : PROTOCOL_UNSECURE;
        this.connect = protocol + connect;
        this.payment = protocol + payment;
        this.auth = protocol + auth;
        this.connectServer = protocol + connectServer;
    }

    public String getConnect() {
        // Returns the stored URL after passing it through Endpoint.local, not the raw field.
        return Endpoint.local(connect);
    }

    public String getPayment() {
        return Endpoint.local(payment);
    }

    public String getAuth() {
        return Endpoint.local(auth);
    }

    public String getConnectServer() {
        return Endpoint.local(connectServer);
    }
}
