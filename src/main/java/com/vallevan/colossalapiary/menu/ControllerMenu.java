package com.vallevan.colossalapiary.menu;

import com.vallevan.colossalapiary.ModContent;
import com.vallevan.colossalapiary.bee.BeeKey;
import com.vallevan.colossalapiary.bee.PbBridge;
import com.vallevan.colossalapiary.block.ApiaryControllerBlockEntity;
import com.vallevan.colossalapiary.shell.ApiaryTier;
import com.vallevan.colossalapiary.shell.RedstoneMode;
import com.vallevan.colossalapiary.upgrade.ApiaryUpgrade;
import com.vallevan.colossalapiary.upgrade.UpgradeEffects;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.SlotItemHandler;

/** Container for the controller screen. Slot order:
 *  garden (27) · storage (54, read-only) · cage · upgrades (5) · incinerator slot · player inv (27) · hotbar (9). */
public class ControllerMenu extends AbstractContainerMenu {

    public static final int D_STATUS = 0;
    public static final int D_TIER = 1;
    public static final int D_REDSTONE = 2;
    public static final int D_INCINERATOR_ALLOWED = 3;
    public static final int D_HAS_INCINERATOR = 4;
    public static final int D_VOID_ON = 5;
    public static final int D_BIG = 6;
    public static final int B_PROGRESS = 0;
    public static final int B_CYCLE = 1;
    public static final int B_BEES = 2;
    public static final int B_SLOTS = 3;
    public static final int B_MAX = 4;
    public static final int B_TANK = 5;
    public static final int B_TANK_CAP = 6;
    public static final int BIG_COUNT = 7;
    /**
     * Six small slots plus two slots per big counter: 6 + 2 × 7 = 20.
     */
    public static final int DATA_COUNT = D_BIG + 2 * BIG_COUNT;

    public static final int BTN_REDSTONE = 0;   // click button id for "cycle redstone mode"
    public static final int BTN_VOID = 1;       // click button id for "toggle the void switch"
    /**
     * Bee button ids encode the row and the mode: row 3 with "all" is 100 + 3·2 + 1 = 107.
     */
    public static final int BTN_BEE = 100;      // + row*2 + (all ? 1 : 0): take one bee or up to a stack of cages

    // Screen layout (pixel positions of each slot group).
    public static final int WIDTH = 356, HEIGHT = 236;
    public static final int GARDEN_X = 9,  GARDEN_Y = 152;   // 9×3 garden pane
    public static final int STORAGE_X = 185, STORAGE_Y = 19; // 54 storage slots
    public static final int CAGE_X = 9, CAGE_Y = 214;
    public static final int UPGRADE_X = 185, UPGRADE_Y = 133; // 5 upgrade slots in a row
    public static final int INCINERATOR_X = 277, INCINERATOR_Y = 133; // same row as upgrade slots
    public static final int INV_X = 185, INV_Y = 156, HOTBAR_Y = 214;

    public final ApiaryControllerBlockEntity apiary;
    private final ContainerData data;
    private final ContainerLevelAccess access;
    public final int gardenStart, storageStart, cageSlot, upgradeStart, incineratorSlot, invStart;

    /** Client constructor. */
    public ControllerMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        // The position comes from the open packet; the block entity there is cast to a controller
        // without a check.
        this(id, inv, (ApiaryControllerBlockEntity) inv.player.level().getBlockEntity(buf.readBlockPos()),
                new SimpleContainerData(DATA_COUNT));
    }

    /** Server constructor. */
    public ControllerMenu(int id, Inventory inv, ApiaryControllerBlockEntity apiary) {
        // The server shares the block entity's own data, so its values are what gets synced.
        this(id, inv, apiary, apiary.menuData);
    }

    private ControllerMenu(int id, Inventory inv, ApiaryControllerBlockEntity apiary, ContainerData data) {
        super(ModContent.CONTROLLER_MENU.get(), id);
        this.apiary = apiary;
        this.data = data;
        // Used by stillValid to check distance and that the controller block is still present.
        this.access = ContainerLevelAccess.create(apiary.getLevel(), apiary.getBlockPos());

        // Garden pane (9 cols × 3 rows).
        this.gardenStart = slots.size();
        for (int i = 0; i < ApiaryControllerBlockEntity.GARDEN_SLOTS; i++)
            addSlot(new SlotItemHandler(apiary.garden(), i, GARDEN_X + (i % 9) * 18, GARDEN_Y + (i / 9) * 18));

        // Storage (54 slots): read-only display; players can take items out but never place them.
        this.storageStart = slots.size();
        for (int i = 0; i < ApiaryControllerBlockEntity.STORAGE_SLOTS; i++)
            addSlot(new SlotItemHandler(apiary.storage(), i, STORAGE_X + (i % 9) * 18, STORAGE_Y + (i / 9) * 18) {
                @Override public boolean mayPlace(ItemStack s) { return false; }
            });

        // Cage slot — read-only display; players can take cages out but never place them.
        this.cageSlot = slots.size();
        addSlot(new SlotItemHandler(apiary.cages(), 0, CAGE_X, CAGE_Y) {
            @Override public boolean mayPlace(ItemStack s) { return false; }
        });

        // Generic upgrades.
        this.upgradeStart = slots.size();
        for (int i = 0; i < ApiaryControllerBlockEntity.UPGRADE_SLOTS; i++)
            addSlot(new SlotItemHandler(apiary.upgrades(), i, UPGRADE_X + i * 18, UPGRADE_Y));
        // Dedicated incinerator slot. Config-gated: if the incinerator is disabled, the slot is hidden and
        // neither placement nor removal is allowed.
        this.incineratorSlot = slots.size();
        addSlot(new SlotItemHandler(apiary.incineratorSlot(), 0, INCINERATOR_X, INCINERATOR_Y) {
            @Override public boolean isActive() { return incineratorAllowed(); }
            @Override public boolean mayPlace(ItemStack s) { return incineratorAllowed() && super.mayPlace(s); }
            @Override public boolean mayPickup(Player player) { return incineratorAllowed() && super.mayPickup(player); }
        });

        this.invStart = slots.size();
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                addSlot(new Slot(inv, c + r * 9 + 9, INV_X + c * 18, INV_Y + r * 18));
        for (int c = 0; c < 9; c++)
            addSlot(new Slot(inv, c, INV_X + c * 18, HOTBAR_Y));

        // Each data slot travels as 16 bits, which is why big counters are split into two halves.
        addDataSlots(data); // server syncs/broadcasts these
    }

    public int data(int i) { return data.get(i); }
    public boolean incineratorAllowed() { return data.get(D_INCINERATOR_ALLOWED) != 0; }
    public boolean showVoidSwitch() { return incineratorAllowed() && data.get(D_HAS_INCINERATOR) != 0; }
    public boolean voidOn() { return data.get(D_VOID_ON) != 0; }

    /** Big counter {@code i} (one of the B_ indices), rebuilt from its two 16-bit data slots. */
    public long big(int i) { return (data.get(D_BIG + 2 * i) & 0xFFFFL) | ((data.get(D_BIG + 2 * i + 1) & 0xFFFFL) << 16); }

    public ApiaryControllerBlockEntity.Status status() {
        ApiaryControllerBlockEntity.Status[] v = ApiaryControllerBlockEntity.Status.values();
        int i = data.get(D_STATUS);
        // Any out-of-range index falls back to NOT_FORMED instead of throwing.
        return i >= 0 && i < v.length ? v[i] : ApiaryControllerBlockEntity.Status.NOT_FORMED;
    }

    public ApiaryTier tier() {
        ApiaryTier[] v = ApiaryTier.values();
        int i = data.get(D_TIER);
        return i >= 0 && i < v.length ? v[i] : ApiaryTier.SMALLEST;
    }

    public RedstoneMode redstoneMode() {
        RedstoneMode[] v = RedstoneMode.values();
        int i = data.get(D_REDSTONE);
        return i >= 0 && i < v.length ? v[i] : RedstoneMode.IGNORE;
    }

    /** True for the read-only storage-pane slots. */
    public boolean isStorageSlot(Slot slot) { int i = slots.indexOf(slot); return i >= storageStart && i < cageSlot; }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (id == BTN_REDSTONE) { apiary.cycleRedstoneMode(); return true; }
        // The server checks visibility again, so a crafted click cannot toggle a hidden switch.
        if (id == BTN_VOID) { if (!showVoidSwitch()) return false; apiary.toggleVoidSwitch(); return true; } // no incinerator ⇒ switch is hidden
        if (id >= BTN_BEE) {
            // This reverses BTN_BEE: even offsets take one bee, odd offsets take a batch.
            int row = (id - BTN_BEE) / 2;
            boolean all = (id - BTN_BEE) % 2 == 1;
            return takeBees(player, row, all);
        }
        return false;
    }

    /** Fills empty cages held on the cursor with bees of the given row: one bee, or with {@code all} up to
     *  64 (bounded by the cursor stack). Only as many empty cages as bees actually pulled are consumed. */
    private boolean takeBees(Player player, int row, boolean all) {
        ItemStack cages = getCarried();
        // The cursor must hold empty cages; anything else is refused.
        if (!PbBridge.isEmptyCage(cages)) return false;
        var entries = apiary.bees().sorted();
        // The row indexes bees().sorted(), so the screen must list rows in that same order.
        if (row < 0 || row >= entries.size()) return false;
        BeeKey key = entries.get(row).getKey();

        int want = all ? Math.min(cages.getCount(), 64) : 1;
        // Tells whether this is the single-cage case handled by the early return below.
        boolean fromCursor = cages.getCount() == 1;

        // Each extracted ItemStack is one filled cage; consume only that many empties from the cursor.
        List<ItemStack> pulled = apiary.extractBees(key, want, cages.getItem());
        cages.shrink(pulled.size());
        for (ItemStack filled : pulled) {
            // A single held cage filled with one bee goes straight back onto the cursor, not into
            // the inventory.
            if (fromCursor && cages.isEmpty() && pulled.size() == 1) { setCarried(filled); return true; }
            // If the inventory is full, the filled cage is dropped in the world.
            if (!player.getInventory().add(filled)) player.drop(filled, false);
        }
        // Puts back the shrunk stack, which may now be empty.
        setCarried(cages);
        return !pulled.isEmpty();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        int playerStart = invStart, playerEnd = invStart + 36; // 27 + 9

        // Read-only panes (storage/cage): take up to a full stack out into the player inventory; whatever
        // doesn't fit goes back to where it came from.
        if (index >= storageStart && index <= cageSlot) {
            // Remove is used directly because these slots refuse placement and must still be
            // emptied.
            ItemStack moved = slot.remove(slot.getItem().getMaxStackSize());
            moveItemStackTo(moved, playerStart, playerEnd, true);
            giveBack(slot, moved);
            // Returning EMPTY ends the vanilla shift-click repeat for this slot.
            return ItemStack.EMPTY;
        }

        ItemStack existing = slot.getItem();
        ItemStack copy = existing.copy();
        // An upgrade swapped out, handed back only once the clicked slot is settled: the inventory
        // may put it into that very slot once it is empty.
        ItemStack swappedOut = ItemStack.EMPTY;

        // Indices below invStart are the garden, upgrade and incinerator slots.
        if (index < playerStart) {
            // Apiary slot → player inventory; if that's full, the item stays put.
            if (!moveItemStackTo(existing, playerStart, playerEnd, true)) return ItemStack.EMPTY;
        } else {
            ApiaryUpgrade up = UpgradeEffects.get(existing);
            if (up != null && up.isIncinerator()) {
                // Incinerators only go into their dedicated slot, and only while allowed by config.
                if (!incineratorAllowed() || !moveItemStackTo(existing, incineratorSlot, incineratorSlot + 1, false))
                    return ItemStack.EMPTY;
            } else if (up != null) {
                // Same-type swap: if this upgrade type is already installed, shift-click swaps one item in
                // and returns the old one to the player.
                int sameSlot = apiary.slotOfType(existing);
                if (sameSlot >= 0) {
                    // Swap only when incoming level > installed level.
                    Slot match = slots.get(upgradeStart + sameSlot);
                    var matchUp = UpgradeEffects.get(match.getItem());
                    // Only a strictly higher level swaps. An installed item that is not a known
                    // upgrade blocks the swap.
                    if (matchUp == null || matchUp.level() >= up.level()) return ItemStack.EMPTY;
                    swappedOut = match.getItem().copy();
                    // Takes exactly one item from the shift-clicked stack; the rest stays where it
                    // was.
                    match.set(existing.split(1));
                } else {
                    // No same-type present: standard move into the generic upgrade slots.
                    if (!moveItemStackTo(existing, upgradeStart, upgradeStart + ApiaryControllerBlockEntity.UPGRADE_SLOTS, false))
                        return ItemStack.EMPTY;
                }
            } else if (!moveItemStackTo(existing, gardenStart, gardenStart + ApiaryControllerBlockEntity.GARDEN_SLOTS, false)) return ItemStack.EMPTY;
        }

        if (existing.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        if (!swappedOut.isEmpty() && !player.getInventory().add(swappedOut)) player.drop(swappedOut, false);
        // If nothing moved, return EMPTY so the shift-click loop stops.
        if (existing.getCount() == copy.getCount()) return ItemStack.EMPTY;
        return copy;
    }

    /** Send partial shift-click overflow back to its source: storage → apiary storage, cage → back to the
     *  cages slot. */
    private void giveBack(Slot src, ItemStack rest) {
        if (rest.isEmpty()) return;
        // Storage is identified by handler identity; every other source goes back to the cage
        // slot.
        if (src instanceof SlotItemHandler sh && sh.getItemHandler() == apiary.storage()) {
            apiary.storage().add(rest, rest.getCount());
        } else {
            apiary.cages().insertItem(0, rest, false);
        }
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes the menu once the controller block entity is removed.
        return !apiary.isRemoved() && stillValid(access, player, ModContent.APIARY_CONTROLLER.get());
    }
}
