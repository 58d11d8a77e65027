/*
 * Base for push actions that open a discussion thread. The site id is mapped to a discussion
 * domain through ModulesHelper. A site with no domain leads to the home screen carrying the error
 * flag instead. Subclasses decide which action strings they accept and build the intent to start.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;

import com.google.common.base.Strings;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.singlewikia.module.ModulesHelper;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

import org.jetbrains.annotations.NotNull;

public abstract class PostDetailAction implements PushAction {
    private final ModulesHelper modulesHelper;

    public PostDetailAction(ModulesHelper modulesHelper, InviteFriendsBridge inviteFriendsBridge) {
        this.modulesHelper = modulesHelper;
    }

    protected Intent getPostDetailIntent(@NotNull Context context, String siteId, String threadId) {
        // A null or empty result means the site has no known discussion domain, which the next
        // check catches.
        String discussionWikiDomain = getDiscussionDomain(siteId);

        if (Strings.isNullOrEmpty(discussionWikiDomain)) {
            return getErrorIntent(context);
        }
        return HomeWikiActivity.getPageIntent(context, "https://" + discussionWikiDomain + "/d/p/" + threadId);
    }

    /**
     * Protected, so subclasses can replace the lookup.
     */
    protected String getDiscussionDomain(String siteId) {
        return modulesHelper.getDiscussionDomain(siteId);
    }

    protected Intent getErrorIntent(@NotNull Context context) {
        return HomeWikiActivity.getErrorIntent(context);
    }

    @Override
    public String getType() {
        return "discussion_post";
    }
}
