// Stand-in for Umeng feedback's UserInfo: the user's contact entries (name to value).
package com.umeng.fb.model;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {
    private Map<String, String> contact;

    public Map<String, String> getContact() {
        return contact;
    }

    public void setContact(Map<String, String> contact) {
        this.contact = contact == null ? null : new HashMap<>(contact);
    }
}
