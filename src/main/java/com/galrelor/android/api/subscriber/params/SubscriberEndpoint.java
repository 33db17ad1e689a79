/*
 * Lists the deployment environments, each holding that environment's subscriber, payments and auth
 * hosts. The constructor stores each host with the https prefix. The getters pass these URLs
 * through Endpoint.local before returning them.
 */
package com.galrelor.android.api.subscriber.params;

import com.galrelor.connect.utils.Endpoint;

public enum SubscriberEndpoint {

    DEVELOPMENT("subscriber.mbodev.me/", "payments.mbodev.me/", "auth.mbodev.me/"),
    DISASTER_RECOVERY("lv7-subscriber.galrelor.com/", "lv7-payments.galrelor.com/", "lv7-auth.galrelor.com/"),
    STAGING("stg-subscriber.galrelor.com/", "stg-payments.galrelor.com/", "stg-auth.galrelor.com/"),
    INTEGRATION("int-subscriber.lv9devmbo.com/", "int-payments.lv9devmbo.com/", "int-auth.lv9devmbo.com/"),
    PRODUCTION("subscriber.galrelor.com/", "payments.galrelor.com/", "auth.galrelor.com/");

    /**
     * Its initialiser runs before the constructor body, so it is already set when prepended to
     * each host.
     */
    private final String PROTOCOL = "https://";

    private final String subscriber;
    private final String payment;
    private final String auth;

    SubscriberEndpoint(String subscriber, String payment, String auth) {
        this.subscriber = PROTOCOL + subscriber ;
        this.payment = PROTOCOL + payment;
        this.auth = PROTOCOL + auth;
    }

    public String getSubscriber() {
        return Endpoint.local(subscriber);
    }

    public String getPayment() {
        return Endpoint.local(payment);
    }

    public String getAuth() {
        return Endpoint.local(auth);
    }
}
