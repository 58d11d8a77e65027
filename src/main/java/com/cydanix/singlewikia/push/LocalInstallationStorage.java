/*
 * Stores the installation as Gson JSON under one key in the private "push" preferences file.
 */
package com.cydanix.singlewikia.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydanix.api.Services;
import com.cydanix.api.model.push.Installation;

import org.jetbrains.annotations.NotNull;

public class LocalInstallationStorage implements InstallationStorage {
    private static final String KEY_INSTALLATION = "installation";

    private final SharedPreferences preferences;

    public LocalInstallationStorage(Context context) {
        this.preferences = context.getSharedPreferences("push", Context.MODE_PRIVATE);
    }

    @NotNull
    @Override
    public Installation getInstallation() {
        // With nothing saved, "{}" parses to an Installation whose id and token are null, so the
        // result is still not null.
        return Services.GSON.fromJson(preferences.getString(KEY_INSTALLATION, "{}"), Installation.class);
    }

    @Override
    public void save(@NotNull Installation installation) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a read right after it sees the new value.
        preferences.edit().putString(KEY_INSTALLATION, Services.GSON.toJson(installation)).apply();
    }
}
