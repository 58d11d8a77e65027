/*
 * Turns push actions of the form dis/<site>/reply/<thread>/<post> into intents that open the
 * thread, upvote the post or open the reply screen. Each method matches the action against one
 * pattern and reads its numbered groups. The upvote and reply paths also look up the site's
 * discussion domain and return the error intent when it is missing. Intents built here for upvote
 * and reply are pinned to this app's package.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;

import com.google.common.base.Strings;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.singlewikia.BuildConfig;
import com.cydanix.singlewikia.module.ModulesHelper;
import com.cydanix.singlewikia.push.PushPayload;
import com.cydanix.singlewikia.ui.PushHelperActivity;
import com.cydanix.singlewikia.util.PatternUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class ReplyAction extends PostDetailAction {
    /**
     * The match covers the whole string, and the optional trailing group lets extra path follow:
     * "dis/123/reply/45/67/x" matches with site 123, thread 45 and post 67.
     */
    private static final Pattern REPLY_PATTERN = Pattern.compile("dis/([0-9]+)/reply/([0-9]+)/([0-9]+)(/.*)?");

    private static final int GROUP_SITE_ID = 1;
    private static final int GROUP_THREAD_ID = 2;
    private static final int GROUP_POST_ID = 3;

    public ReplyAction(ModulesHelper modulesHelper, InviteFriendsBridge inviteFriendsBridge) {
        super(modulesHelper, inviteFriendsBridge);
    }

    @Override
    public boolean isPushAction(@NotNull String action) {
        // matches() needs the full string, so "dis/1/reply/2" has no post id and is not a reply
        // action.
        return REPLY_PATTERN.matcher(action).matches();
    }

    @Override
    public Intent getPushActivityIntent(@NotNull Context context, @NotNull String action) {
        Matcher matcher = PatternUtil.checkMatcher(REPLY_PATTERN.matcher(action));
        // Only site and thread are used, so the push opens the whole thread rather than the single
        // post.
        return getPostDetailIntent(context,
                matcher.group(GROUP_SITE_ID),
                matcher.group(GROUP_THREAD_ID));
    }

    public Intent getUpvoteIntent(@NotNull Context context, @NotNull String action, PushPayload payload) {
        // group() only works after a successful match, so the matcher goes through checkMatcher
        // before any group is read; the post id is needed here because the upvote targets one
        // post.
        Matcher matcher = PatternUtil.checkMatcher(REPLY_PATTERN.matcher(action));
        String siteId = matcher.group(GROUP_SITE_ID);
        String threadId = matcher.group(GROUP_THREAD_ID);
        String postId = matcher.group(GROUP_POST_ID);

        String discussionWikiDomain = getDiscussionDomain(siteId);

        // With no domain for the site id the caller gets the error intent, which this method
        // leaves without a package set.
        if (Strings.isNullOrEmpty(discussionWikiDomain)) {
            return getErrorIntent(context);
        }
        return PushHelperActivity.getUpvoteReply(context, payload, discussionWikiDomain, siteId, threadId, postId)
                .setPackage(BuildConfig.APPLICATION_ID);
    }

    public Intent getReplyScreenIntent(@NotNull Context context, @NotNull String action, PushPayload payload) {
        Matcher matcher = PatternUtil.checkMatcher(REPLY_PATTERN.matcher(action));
        String siteId = matcher.group(GROUP_SITE_ID);
        String threadId = matcher.group(GROUP_THREAD_ID);
        String postId = matcher.group(GROUP_POST_ID);

        String discussionWikiDomain = getDiscussionDomain(siteId);

        if (Strings.isNullOrEmpty(discussionWikiDomain)) {
            return getErrorIntent(context);
        }
        return PushHelperActivity.getOpenReplyIntent(context, payload, discussionWikiDomain, siteId, threadId, postId)
                .setPackage(BuildConfig.APPLICATION_ID);
    }

}
