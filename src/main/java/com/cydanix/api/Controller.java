/*
 * Names two search endpoints by path; toString returns the path, slashes and all.
 */
package com.cydanix.api;

public enum Controller {
    SEARCH("/search/"),
    SEARCH_SUGGESTIONS("/search-suggestions/");

    private final String path;

    Controller(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
