/*
 * Maps a site id to this app's discussion domain, matching only the configured wiki id.
 */
package com.cydanix.singlewikia.module;

import android.content.Context;

import com.cydanix.singlewikia.config.WikiPreferences;

public class ModulesHelper {
    private final WikiPreferences.WikiData wikiData;

    public ModulesHelper(Context context) {
        this.wikiData = new WikiPreferences(context).getWikiData();
    }

    /**
     * Null for any other site.
     */
    public String getDiscussionDomain(String siteId) {
        // Compared as decimal text, so "147" matches id 147, while "0147" or null does not.
        return String.valueOf(wikiData.getId()).equals(siteId) ? wikiData.getDiscussionDomain() : null;
    }
}
