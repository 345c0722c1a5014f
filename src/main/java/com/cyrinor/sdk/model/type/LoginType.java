/*
 * The constant names double as the login views' tags and as the saved login mode string.
 */
package com.cyrinor.sdk.model.type;

public enum LoginType {
    FACEBOOK, GOOGLE, GUEST
}
