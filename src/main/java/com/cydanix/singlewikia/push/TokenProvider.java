/*
 * Supplies the current push token, which may be null.
 */
package com.cydanix.singlewikia.push;

public interface TokenProvider {
    String getToken();
}
