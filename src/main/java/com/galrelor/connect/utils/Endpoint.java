package com.galrelor.connect.utils;

@SuppressWarnings("unused")
public enum Endpoint {
    DEVELOPMENT(
            "www.service.example/",
            "pay.service.example/",
            "gateway.service.example/",
            "login.service.example/",
            "www.service.example/"),
    DISASTER_RECOVERY(
            "www.service.example/",
            "pay.service.example/",
            "gateway.service.example/",
            "login.service.example/",
            "www.service.example/"),
    PRODUCTION(
            "www.service.example/",
            "pay.service.example/",
            "gateway.service.example/",
            "login.service.example/",
            "www.service.example/"),
    STAGING(
            "www.service.example/",
            "pay.service.example/",
            "gateway.service.example/",
            "login.service.example/",
            "www.service.example/"),
    /**
     * The only constant whose hosts differ from the others.
     */
    INTEGRATION(
            "int-www.testing.example/",
            "int-pay.testing.example/",
            "int-gateway.testing.example/",
            "int-login.testing.example/",
            "int-www.testing.example/");


    /**
     * A constant initializer, so it is already set when the constructor body reads it.
     */
    private final String PROTOCOL = "https://";
    final public String connect;
    public final String payment;
    public final String api;
    public final String auth;
    public final String connectServer;

    Endpoint(String connect, String payment, String api, String auth, String connectServer) {
        this.connect = PROTOCOL + connect;
        this.payment = PROTOCOL + payment;
        this.api = PROTOCOL + api;
        this.auth = PROTOCOL + auth;
        this.connectServer = PROTOCOL + connectServer;
    }
}
