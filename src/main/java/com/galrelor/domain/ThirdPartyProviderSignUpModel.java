/*
 * Holds a provider type and an identity token for a third-party sign-up. The SerializedName
 * annotations make Gson read and write these fields under the JSON keys "Type" and "IdentityToken"
 * instead of the Java field names.
 */
package com.galrelor.domain;

import com.google.gson.annotations.SerializedName;

public class ThirdPartyProviderSignUpModel {

    @SerializedName("Type")
    private String type;
    @SerializedName("IdentityToken")
    private String identityToken;

    public ThirdPartyProviderSignUpModel( String type, String identityToken){
        this.type = type;
        this.identityToken = identityToken;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIdentityToken() {
        return identityToken;
    }

    public void setIdentityToken(String identityToken) {
        this.identityToken = identityToken;
    }
}
