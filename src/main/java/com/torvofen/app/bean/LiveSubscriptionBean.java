/*
 * Serializable type with no fields; an instance carries only its type.
 */
package com.torvofen.app.bean;

import java.io.Serializable;

public class LiveSubscriptionBean implements Serializable {
}
