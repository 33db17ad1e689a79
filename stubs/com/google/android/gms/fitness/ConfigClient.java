// Stands in for com.google.android.gms:play-services-fitness (Google Fit), which the registry does not serve.
package com.google.android.gms.fitness;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigClient {
    ConfigClient(GoogleSignInAccount account) {
    }

    /** Nothing is linked to Google Fit here, so unlinking always succeeds. */
    public Task<Void> disableFit() {
        return Tasks.forResult(null);
    }
}
