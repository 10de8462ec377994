// Stand-in for MobSDK's privacy-policy gate: keeps whether the user granted the policy.
package com.mob;

public class MobSDK {
    private static volatile boolean policyGranted;

    /** callback: the result listener the SDK would answer; none is called here. */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        policyGranted = granted;
    }
}
