/*
 * Carries a Facebook access token together with a scope and a grant type. Scope and grant type are
 * exposed through the TokenModelInterface accessors, so code handling token models generically can
 * read and change them.
 */
package com.galrelor.domain.apiModels;

import com.galrelor.contracts.interfaces.TokenModelInterface;

public class FacebookTokenModel implements TokenModelInterface {

    private String facebookaccesstoken;
    private String scope;
    private String grant_type;

    /**
     * Stores the three values exactly as given; none is checked for null or empty.
     */
    public FacebookTokenModel(String facebookaccesstoken, String scope, String grant_type) {
        this.facebookaccesstoken = facebookaccesstoken;
        this.scope = scope;
        this.grant_type = grant_type;
    }


    public String getFacebookaccesstoken() {
        return facebookaccesstoken;
    }

    public void setFacebookaccesstoken(String facebookaccesstoken) {
        this.facebookaccesstoken = facebookaccesstoken;
    }

    @Override
    public String getScope() {
        return scope;
    }

    @Override
    public void setScope(String scope) {
        this.scope = scope;
    }

    @Override
    public String getGrant_type() {
        return grant_type;
    }

    @Override
    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }
}
