// Stand-in for net.minecraft.world.level.material.MapColor (Minecraft): a block's map colour (id + RGB). Not the real code.
package net.minecraft.world.level.material;

/**
 * Only a subset of Minecraft's map colours is defined here, with none of its brightness or
 * colour-calculation methods.
 */
public final class MapColor {
    public static final MapColor NONE = new MapColor(0, 0), GRASS = new MapColor(1, 8368696), SAND = new MapColor(2, 16247203),
            FIRE = new MapColor(4, 16711680), METAL = new MapColor(6, 10987431), PLANT = new MapColor(7, 31744),
            DIRT = new MapColor(10, 9923917), STONE = new MapColor(11, 7368816), WOOD = new MapColor(13, 9402184),
            QUARTZ = new MapColor(14, 16776437), COLOR_ORANGE = new MapColor(15, 14188339), COLOR_YELLOW = new MapColor(18, 15066419),
            COLOR_PURPLE = new MapColor(24, 8339378), COLOR_BLACK = new MapColor(29, 1644825), GOLD = new MapColor(30, 16445005),
            DIAMOND = new MapColor(31, 6085589), LAPIS = new MapColor(32, 4882687), EMERALD = new MapColor(33, 55610),
            NETHER = new MapColor(35, 7340544), RAW_IRON = new MapColor(61, 14200723);

    public final int id, col;

    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
