/*
 * Supplies a user id for the services tracking interceptor.
 */
package com.cydanix.singlewikia.interceptor;

public interface UserIdProvider {
    String getUserId();
}
