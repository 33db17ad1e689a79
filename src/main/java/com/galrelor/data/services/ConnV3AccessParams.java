package com.galrelor.data.services;

import com.galrelor.android.api.sales.params.MBSalesAccessParams;

/**
 * The app's client of the connect v3 API, which runs on the sales API's connect server and takes
 * the signed-in user's token. The secret is a placeholder that the build does not fill in.
 */
public class ConnV3AccessParams extends MBSalesAccessParams {
    private static final String CLIENT_ID = "connect-android-v3";
    private static final String CLIENT_SECRET = "CONNV3_CLIENT_SECRET";

    @Override
    public String getClientId() {
        return CLIENT_ID;
    }

    @Override
    public String getClientSecret() {
        return CLIENT_SECRET;
    }
}
