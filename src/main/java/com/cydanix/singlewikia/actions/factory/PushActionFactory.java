/*
 * Picks the handler for a push action string. The single ReplyAction, built once with a
 * ModulesHelper for the context, is returned when it accepts the string. Otherwise each call
 * returns a new DefaultAction.
 */
package com.cydanix.singlewikia.actions.factory;

import android.content.Context;

import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.singlewikia.actions.DefaultAction;
import com.cydanix.singlewikia.actions.PushAction;
import com.cydanix.singlewikia.actions.ReplyAction;
import com.cydanix.singlewikia.module.ModulesHelper;

import org.jetbrains.annotations.NotNull;

public class PushActionFactory {
    private final ReplyAction replyAction;

    public PushActionFactory(Context context, InviteFriendsBridge inviteFriendsBridge) {
        this.replyAction = new ReplyAction(new ModulesHelper(context), inviteFriendsBridge);
    }

    public PushAction createAction(@NotNull String action) {
        // The order matters: DefaultAction.isPushAction returns true for any string, so it can
        // only be the fallback.
        return replyAction.isPushAction(action) ? replyAction : new DefaultAction();
    }
}
