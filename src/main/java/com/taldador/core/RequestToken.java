/*
 * Mutable token-and-secret pair whose fields start null. AccessTokenCallback also uses it to hold
 * an OAuth 1.0 access token and its secret.
 */
package com.taldador.core;

public class RequestToken {
    
    private String token = null;
    private String secret = null;

    public RequestToken(){}
    public RequestToken(String token, String secret){
        this.token = token;
        this.secret = secret;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
    
}
