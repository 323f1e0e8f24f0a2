// Stand-in for Jade's plug-in loading and tooltip round trip (Jade): finds @WailaPlugin classes, registers common then client parts, and builds a block tooltip (server data, then client lines). Not the real code.
package snownee.jade;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.loading.ClasspathResources;
import snownee.jade.api.*;

public final class JadeHost implements IWailaCommonRegistration, IWailaClientRegistration {
    public static JadeHost current;
    public final List<IWailaPlugin> plugins = new ArrayList<>();
    public final List<Map.Entry<IServerDataProvider<BlockAccessor>, Class<? extends BlockEntity>>> dataProviders = new ArrayList<>();
    public final List<Map.Entry<IBlockComponentProvider, Class<? extends Block>>> componentProviders = new ArrayList<>();

    public static JadeHost load() {
        JadeHost jade = current = new JadeHost();
        // Every class naming the annotation is loaded and its value is never read, whereas Jade
        // skips a plug-in whose named mod is absent.
        for (String name : ClasspathResources.classesMentioning("Lsnownee/jade/api/WailaPlugin;")) {
            try {
                Class<?> c = Class.forName(name);
                if (IWailaPlugin.class.isAssignableFrom(c)) jade.plugins.add((IWailaPlugin) c.getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Jade plugin " + name, e);
            }
        }
        jade.plugins.forEach(p -> p.register(jade));
        jade.plugins.forEach(p -> p.registerClient(jade));
        return jade;
    }

    @Override
    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> type) { dataProviders.add(Map.entry(provider, type)); }

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> type) { componentProviders.add(Map.entry(provider, type)); }

    record Accessor(Level getLevel, Player getPlayer, BlockPos getPosition, CompoundTag getServerData) implements BlockAccessor {}

    public List<Component> tooltip(Level serverLevel, Level clientLevel, Player player, BlockPos pos) {
        Accessor server = new Accessor(serverLevel, player, pos, new CompoundTag());
        BlockEntity be = server.getBlockEntity();
        for (var e : dataProviders) if (be != null && e.getValue().isInstance(be)) e.getKey().appendServerData(server.getServerData(), server);
        // The client side gets the server's tag object itself, not a copy sent over the network.
        Accessor client = new Accessor(clientLevel, player, pos, server.getServerData());
        List<Component> lines = new ArrayList<>();
        // Every config switch reads as on here.
        for (var e : componentProviders) if (e.getValue().isInstance(client.getBlock())) e.getKey().appendTooltip(lines::add, client, key -> true);
        return lines;
    }
}
