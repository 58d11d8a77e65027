/*
 * One kind of push action: it matches action strings, builds the intent to open and names its
 * tracking type.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;

import org.jetbrains.annotations.NotNull;

public interface PushAction {
    boolean isPushAction(@NotNull String action);

    Intent getPushActivityIntent(@NotNull Context context, @NotNull String action);

    String getType();
}
