/*
 * Reads this app's wiki id and domains from resources. The inner WikiData reads the resources
 * again on each getter call rather than caching them.
 */
package com.cydanix.singlewikia.config;

import android.content.Context;
import android.content.res.Resources;

import com.cydanix.singlewikia.R;

public class WikiPreferences {
    private final Resources resources;

    public WikiPreferences(Context context) {
        this.resources = context.getResources();
    }

    public WikiData getWikiData() {
        return new WikiData();
    }

    public class WikiData {

        public int getId() {
            // An int resource; ModulesHelper compares its decimal text with site ids, such as
            // "147" in the tests.
            return resources.getInteger(R.integer.wiki_id);
        }

        public String getDomain() {
            return resources.getString(R.string.wiki_domain);
        }

        public String getDiscussionDomain() {
            return resources.getString(R.string.wiki_discussion_domain);
        }
    }
}
