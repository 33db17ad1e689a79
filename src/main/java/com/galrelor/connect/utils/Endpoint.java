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
        this.connect = local(PROTOCOL + connect);
        this.payment = local(PROTOCOL + payment);
        this.api = local(PROTOCOL + api);
        this.auth = local(PROTOCOL + auth);
        this.connectServer = local(PROTOCOL + connectServer);
    }

    /**
     * The one setting that sends every API host to a single server, e.g.
     * -Dconnect.endpoint.base=http://127.0.0.1:8080/ (set before the app starts).
     */
    public static final String BASE_PROPERTY = "connect.endpoint.base";

    /**
     * With BASE_PROPERTY set, gives url with its scheme and host (and port) replaced by the base's,
     * keeping its path and query; otherwise url unchanged. "https://api.example/a/b" with base
     * "http://127.0.0.1:8080/" gives "http://127.0.0.1:8080/a/b".
     */
    public static String local(String url) {
        String base = System.getProperty(BASE_PROPERTY);
        if (base == null || base.isEmpty() || url == null) return url;
        int schemeEnd = url.indexOf("://");
        int pathStart = schemeEnd < 0 ? -1 : url.indexOf('/', schemeEnd + 3);
        String path = pathStart < 0 ? "" : url.substring(pathStart);
        String root = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        return root + path;
    }
}
