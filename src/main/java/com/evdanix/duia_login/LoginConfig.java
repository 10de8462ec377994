package com.evdanix.duia_login;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the account-app sign-in asks for (loginOption) and what its last token carried.
 */
public class LoginConfig {

    /** Ask the account app for a login token (not for the user's profile). */
    public static final int OPTION_TOKEN = 1;

    public static int loginOption = OPTION_TOKEN;

    private static JSONObject lastToken;

    /** Reads the token, a JSON object; throws when it is not one. */
    public static void parse(String token) throws JSONException {
        lastToken = new JSONObject(token);
    }

    public static JSONObject getLastToken() {
        return lastToken;
    }
}
