package server;

import java.util.Map;

/** Part of the server stand-in: the older home's study endpoints, answered from what they keep. */
public class StudyEndpoints {

    /** The reply to a request of this part, or null when the path is not one of its own. */
    Object answer(String path, Map<String, String> query, Map<String, String> form, String token) {
        switch (path) {
            default:
                return null;
        }
    }
}
