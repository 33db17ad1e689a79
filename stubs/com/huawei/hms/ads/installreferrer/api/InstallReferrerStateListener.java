// Stands in for the app store's install-referrer listener type that the Branch SDK names (not served
// here). Only the type exists, so the JVM can verify Branch's referrer code; the client class stays
// absent, so Branch skips that store as it does on a device without it.
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
