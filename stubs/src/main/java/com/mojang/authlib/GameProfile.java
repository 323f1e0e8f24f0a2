// Stand-in for com.mojang.authlib.GameProfile (Mojang authlib): a player's id and name. Not the real code.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
    public UUID getId() { return id; }
    public String getName() { return name; }
}
