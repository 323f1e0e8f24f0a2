// Stand-in for net.minecraft.commands.arguments.ResourceLocationArgument (Minecraft): a "namespace:path" command argument. Not the real code.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;

/**
 * There is no getExamples here, so brigadier's default empty list replaces Minecraft's example
 * ids.
 */
public class ResourceLocationArgument implements ArgumentType<ResourceLocation> {
    public static ResourceLocationArgument id() { return new ResourceLocationArgument(); }
    public static ResourceLocation getId(CommandContext<CommandSourceStack> context, String name) { return context.getArgument(name, ResourceLocation.class); }
    public ResourceLocation parse(StringReader reader) throws CommandSyntaxException { return ResourceLocation.read(reader); }
}
