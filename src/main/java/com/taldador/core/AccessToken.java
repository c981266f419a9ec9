package com.taldador.core;

/**
 * refreshToken holds the refresh token when one was returned. The one-argument constructor leaves it
 * null, which turns off BearerRequest's refresh.
 */
public class AccessToken {

    private String token;
    private String refreshToken;

    public AccessToken(String token) {
        this.token = token;
    }

    public AccessToken(String token, String refreshToken) {
        this.token = token;
        this.refreshToken = refreshToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

}
