package com.galrelor.contracts.interfaces;

/**
 * The scope and grant type that every token request model carries.
 */
public interface TokenModelInterface {
    String getScope();

    void setScope(String scope);

    String getGrant_type();

    void setGrant_type(String grant_type);
}
