/*
 * Returns the string unchanged, or throws IllegalArgumentException when it is null or empty; a
 * string of spaces passes.
 */
package com.cydanix.api.util;

public final class Preconditions {
    public static String checkNotEmpty(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Empty value");
        }
        return value;
    }
}
