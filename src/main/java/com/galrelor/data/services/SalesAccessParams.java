package com.galrelor.data.services;

import com.galrelor.android.api.sales.params.MBSalesAccessParams;

/**
 * The app's client of the sales API. The secret is a placeholder that the build does not fill in.
 */
public class SalesAccessParams extends MBSalesAccessParams {
    private static final String CLIENT_ID = "connect-android-sales";
    private static final String CLIENT_SECRET = "SALES_CLIENT_SECRET";

    @Override
    public String getClientId() {
        return CLIENT_ID;
    }

    @Override
    public String getClientSecret() {
        return CLIENT_SECRET;
    }
}
