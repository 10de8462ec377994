package com.evdanix.living_sdk.living.cache;

import session.UserSession;

/**
 * The live module's view of the app's session: the signed-in user (null when nobody is signed in)
 * and whether that user is a VIP.
 */
public class LivingCache {

    private static LivingCache instance;

    public static synchronized LivingCache getInstance() {
        if (instance == null) {
            instance = new LivingCache();
        }
        return instance;
    }

    public UserCache getUserCache() {
        if (!UserSession.isLogin()) {
            return null;
        }
        return new UserCache(UserSession.getUserId(), UserSession.getPicUrl());
    }

    public boolean isVip() {
        return UserSession.isLogin() && UserSession.isVip();
    }
}
