/*
 * Keeps the push installation between runs; getInstallation must not return null.
 */
package com.cydanix.singlewikia.push;

import com.cydanix.api.model.push.Installation;

import org.jetbrains.annotations.NotNull;

public interface InstallationStorage {
    @NotNull
    Installation getInstallation();

    void save(@NotNull Installation installation);
}
