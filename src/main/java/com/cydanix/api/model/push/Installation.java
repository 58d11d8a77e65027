/*
 * Push installation parsed by Gson from the registration answer; withToken keeps the id, swaps
 * only the token and leaves its input untouched.
 */
package com.cydanix.api.model.push;

public class Installation {
    private String id;
    private String token;

    public String getToken() {
        return token;
    }

    public static Installation withToken(Installation installation, String token) {
        Installation copy = new Installation();
        copy.id = installation.id;
        copy.token = token;
        return copy;
    }
}
