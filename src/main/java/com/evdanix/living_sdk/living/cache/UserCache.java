package com.evdanix.living_sdk.living.cache;

/**
 * The signed-in user as the live screens see it: id and head picture.
 */
public class UserCache {

    private final int userId;
    private final String photoUrl;

    public UserCache(int userId, String photoUrl) {
        this.userId = userId;
        this.photoUrl = photoUrl;
    }

    public int getUserId() {
        return userId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
