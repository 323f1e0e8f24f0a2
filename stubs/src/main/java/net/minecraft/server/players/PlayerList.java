// Stand-in for net.minecraft.server.players.PlayerList (Minecraft): the online players and the operator list. Not the real code.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    /** Stand-in signature (no network): the player joins its level. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.level().addFreshEntity(player);
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
        player.discard();
    }

    public ServerPlayer getPlayer(UUID id) { return players.stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null); }

    public void op(GameProfile profile) { ops.add(profile.getId()); }
    public boolean isOp(GameProfile profile) { return ops.contains(profile.getId()); }
}
