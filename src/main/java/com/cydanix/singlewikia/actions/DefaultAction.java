/*
 * Fallback push action that accepts every action string and opens the home screen with no URL,
 * which loads the wiki home; its tracked type is "default".
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;

import com.cydanix.singlewikia.ui.HomeWikiActivity;

import org.jetbrains.annotations.NotNull;

public class DefaultAction implements PushAction {

    @Override
    public boolean isPushAction(@NotNull String action) {
        return true;
    }

    @Override
    public Intent getPushActivityIntent(@NotNull Context context, @NotNull String action) {
        return new Intent(context, HomeWikiActivity.class);
    }

    @Override
    public String getType() {
        return "default";
    }
}
