package com.taldador.core;

/**
 * secret holds the refresh token when one was returned. The one-argument constructor leaves it
 * null, which turns off BearerRequest's refresh.
 */
public class AccessToken {

    private String token;
    private String secret;

    public AccessToken(String token) {
        this.token = token;
    }

    public AccessToken(String token, String secret) {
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
