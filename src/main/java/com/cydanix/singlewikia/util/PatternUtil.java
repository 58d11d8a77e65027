/*
 * Returns the matcher once the whole input matches, so its groups can be read; otherwise throws
 * IllegalArgumentException.
 */
package com.cydanix.singlewikia.util;

import java.util.regex.Matcher;

public final class PatternUtil {
    public static Matcher checkMatcher(Matcher matcher) {
        if (!matcher.matches()) {
            throw new IllegalArgumentException("No match");
        }
        return matcher;
    }
}
