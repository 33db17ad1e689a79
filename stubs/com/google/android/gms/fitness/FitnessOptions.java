// Stands in for com.google.android.gms:play-services-fitness (Google Fit), which the registry does not serve.
package com.google.android.gms.fitness;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FitnessOptions implements GoogleSignInOptionsExtension {
    public static final int ACCESS_READ = 0;
    public static final int ACCESS_WRITE = 1;

    private final Set<String> scopes;

    private FitnessOptions(Set<String> scopes) {
        this.scopes = scopes;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int getExtensionType() {
        return FITNESS;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("scopes", new ArrayList<>(scopes));
        return bundle;
    }

    @Override
    public List<Scope> getImpliedScopes() {
        List<Scope> implied = new ArrayList<>();
        for (String scope : scopes) {
            implied.add(new Scope(scope));
        }
        return implied;
    }

    public static final class Builder {
        private final Set<String> scopes = new LinkedHashSet<>();

        Builder() {
        }

        public Builder addDataType(DataType dataType, int accessType) {
            // Any access type other than ACCESS_WRITE gets the read scope in this stub, whereas
            // the Google Fit builder rejects values other than ACCESS_READ and ACCESS_WRITE.
            scopes.add(accessType == ACCESS_WRITE ? dataType.getWriteScope() : dataType.getReadScope());
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(scopes);
        }
    }
}
