package com.facebook.ads;

/*
 * Stand-in for the Facebook Audience Network SDK, whose dependencies are not served here: no ad
 * ever loads and no listener is ever called.
 */
public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
