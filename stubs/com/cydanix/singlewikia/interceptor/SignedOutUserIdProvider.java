package com.cydanix.singlewikia.interceptor;

/**
 * Stand-in for sign-in, which this app doesn't have: no one is ever signed in.
 */
public class SignedOutUserIdProvider implements UserIdProvider {

    @Override
    public String getUserId() {
        return null;
    }
}
