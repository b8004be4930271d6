/*
 * Holds a read-only pair of strings, the API key and the user id, exposed by getters with no
 * setters.
 */
package com.brinevan.ccschool.logic.model.comment;

/**
 * The video cloud account (API key and user id) the app uploads and plays videos with.
 */
public class CCVideoInfo {

    private String apiKey;
    private String userId;

    public String getApiKey() {
        return apiKey;
    }

    public String getUserId() {
        return userId;
    }
}
