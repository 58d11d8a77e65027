package com.cydanix.singlewikia.push;

import java.util.UUID;

/**
 * Stand-in for Firebase's push token, which is not served here: a token made on the first call
 * and kept for the process.
 */
public class FirebaseTokenProvider implements TokenProvider {
    private static String token;

    @Override
    public String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
