/*
 * Runs a multiblock apiary controller on the server: it checks the surrounding shell, links the
 * port blocks it finds, holds bees, garden flowers, output storage, a honey tank, a cage buffer
 * and upgrade slots, and turns stored bees into products on a timer. serverTick advances progress
 * each tick; once progress reaches cycleTicks, runCycle asks Production for results, merges them
 * into the pending maps, and flushPending moves whatever fits into storage and tank, leaving the
 * rest to be retried after FULL_RETRY ticks. Forming goes through recheck or explain into apply,
 * which calls form or unform; both update the ApiaryRegistry, the block's FORMED property, port
 * links and comparator output. Contents are saved in the block tag and also travel on the dropped
 * item through an implicit data component. A smaller update tag carries the formed state, layout
 * and precomputed bee rows to the client.
 */
package com.vallevan.colossalapiary.block;

import com.vallevan.colossalapiary.ModContent;
import com.vallevan.colossalapiary.bee.BeeKey;
import com.vallevan.colossalapiary.bee.BeeStorage;
import com.vallevan.colossalapiary.bee.PbBridge;
import com.vallevan.colossalapiary.config.CommonConfig;
import com.vallevan.colossalapiary.menu.ControllerMenu;
import com.vallevan.colossalapiary.production.Production;
import com.vallevan.colossalapiary.shell.ApiaryRegistry;
import com.vallevan.colossalapiary.shell.ApiaryTier;
import com.vallevan.colossalapiary.shell.RedstoneMode;
import com.vallevan.colossalapiary.shell.ShellCheck;
import com.vallevan.colossalapiary.shell.ShellLayout;
import com.vallevan.colossalapiary.storage.BigItemStorage;
import com.vallevan.colossalapiary.storage.FluidKey;
import com.vallevan.colossalapiary.storage.HoneyTank;
import com.vallevan.colossalapiary.storage.ItemKey;
import com.vallevan.colossalapiary.upgrade.ApiaryUpgrade;
import com.vallevan.colossalapiary.upgrade.UpgradeEffects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * The brain of a formed apiary: forming detection, the garden, output storage,
 * the shell scan and the production cycle all live here. {@link #serverTick}
 * counts progress and starts a cycle when it's time.
 */
public class ApiaryControllerBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Size of the garden handler; each slot holds a single item, so this is also the most flower
     * items the garden can hold.
     */
    public static final int GARDEN_SLOTS = 27;
    /**
     * Slot count handed to BigItemStorage for produced items.
     */
    public static final int STORAGE_SLOTS = 54;

    /**
     * serverTick adds worldPosition.asLong() to the game time before taking the modulus, so
     * controllers at different positions usually validate on different ticks rather than all at
     * once.
     */
    private static final int VALIDATE_INTERVAL = 200; // 10 s structural self-heal
    /**
     * Set by pause() as the wait before the next flush attempt; onStorageChanged shortens it to 1
     * when storage or tank space frees up.
     */
    private static final int FULL_RETRY = 20;         // 1 s retry when storage full

    /**
     * Written as data_version by saveAdditional.
     */
    public static final int DATA_VERSION = 1;

    /**
     * status() reports NOT_FORMED whenever the apiary is unformed, whatever is stored here; the
     * ordinal is what menuData sends for D_STATUS and name() is what gets saved, so reordering or
     * renaming constants changes both.
     */
    public enum Status {
        NOT_FORMED, NO_BEES, RUNNING, NO_FLOWERS, STORAGE_FULL, TANK_FULL, REDSTONE_OFF;

        /**
         * Example: STORAGE_FULL gives "status.colossalapiary.storage_full"; Locale.ROOT keeps the
         * lowercasing independent of the server's default locale.
         */
        public String key() {
            return "status.colossalapiary." + name().toLowerCase(Locale.ROOT);
        }
    }

    // ---- formed state -----------------------------------------------------
    private ApiaryTier tier = ApiaryTier.SMALLEST;
    /**
     * Set only by form, unform and the two tag loaders; serverTick and insertCage do nothing while
     * it is false.
     */
    private boolean formed;
    /**
     * unform leaves this in place, so a later apply can still compare the new result against the
     * last known shell, and it is still saved and sent to clients.
     */
    @Nullable private ShellLayout layout;
    /**
     * Filled by form from the shell check result and cleared by unform; redstone and comparator
     * handling only look at these positions.
     */
    private final List<BlockPos> ports = new ArrayList<>();
    /**
     * claimAllowed looks this up among online players to attach a player to the protection event;
     * with no owner, or the owner offline, the event carries no player.
     */
    @Nullable private UUID owner;
    private String ownerName = "";
    /**
     * Set by apply when a check fails and cleared when it succeeds; it is saved, while lastBadPos
     * is not.
     */
    @Nullable private Component lastError;
    @Nullable private BlockPos lastBadPos;
    /**
     * Last comparator signal sent to the ports; starting at -1, which comparatorSignal never
     * returns, makes the first updateComparators call always notify.
     */
    private int comparator = -1;

    // ---- content ----------------------------------------------------------
    private final BeeStorage bees = new BeeStorage();
    /**
     * One item per slot; any change invalidates every cached flower list and marks the bee rows
     * for rebuilding.
     */
    private final ItemStackHandler garden = new ItemStackHandler(GARDEN_SLOTS) {
        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Runs on whichever side changes the handler; onGardenChanged's sync call itself does
            // nothing on the client.
            onGardenChanged();
        }
    };
    /**
     * Storage and tank share onStorageChanged, which refreshes comparators and cuts short a
     * full-storage wait.
     */
    private final BigItemStorage storage = new BigItemStorage(STORAGE_SLOTS, this::onStorageChanged);
    private final HoneyTank tank = new HoneyTank(this::onStorageChanged);
    /** Buffer for the empty reusable cages left over when bees are inserted. */
    private final ItemStackHandler cages = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Only empty cages as PbBridge judges them, which is what insertCage puts here.
            return PbBridge.isEmptyCage(stack);
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Only marks the block dirty; the cage buffer is not part of the client update tag, so
            // no sync is needed.
            setChanged();
        }
    };

    // ---- upgrades ---------------------------------------------------------
    public static final int UPGRADE_SLOTS = 5;

    /**
     * Accepted items pass canInstall, which turns away incinerators and a second upgrade of a type
     * already installed in another slot.
     */
    private final ItemStackHandler upgrades = new ItemStackHandler(UPGRADE_SLOTS) {
        @Override
        public int getSlotLimit(int slot) {
            return 1; // one upgrade per slot
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return canInstall(slot, stack);
        }

        @Override
        protected void onContentsChanged(int slot) {
            onUpgradesChanged();
        }
    };
    /**
     * Separate one-item slot that accepts only upgrades reporting isIncinerator.
     */
    private final ItemStackHandler incinerator = new ItemStackHandler(1) {
        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            ApiaryUpgrade u = UpgradeEffects.get(stack);
            return u != null && u.isIncinerator();
        }

        @Override
        protected void onContentsChanged(int slot) {
            boolean has = !getStackInSlot(0).isEmpty();
            // A freshly fed incinerator starts in its useful state — byproducts void
            // until the player flips the switch to collect them.
            if (has && !hadIncinerator) voidSwitch = true;
            // Remembering the previous state means only an empty-to-filled change resets the
            // switch; removing the incinerator and putting it back resets it again.
            hadIncinerator = has;
            onUpgradesChanged();
        }
    };
    /**
     * Defaults to voiding; loadContents also treats a missing key as true.
     */
    private boolean voidSwitch = true;
    /**
     * Restored by loadContents from the slot's contents so that loading a filled slot is not
     * mistaken for a freshly inserted incinerator.
     */
    private boolean hadIncinerator;

    // ---- runtime ----------------------------------------------------------
    private int progress;
    /**
     * Ticks to wait before the next flush or cycle attempt; pause sets it, a fully flushed cycle
     * zeroes it, and serverTick counts it down.
     */
    private int retryCooldown;
    private Status status = Status.NOT_FORMED;
    /**
     * Cycled or set from outside; its id is saved and its ordinal is exposed to the menu.
     */
    private RedstoneMode redstoneMode = RedstoneMode.IGNORE;
    /**
     * Cached result of scanning the redstone ports; only recomputed while redstoneKnown is false.
     */
    private boolean redstonePowered;
    /**
     * Cleared by form, onRedstoneChanged and loadAdditional so the next redstoneAllows call
     * rescans the ports.
     */
    private boolean redstoneKnown;

    /** Flower cache keyed by bee type; valid only for {@code flowerGeneration}. */
    private final Map<ResourceLocation, List<ItemStack>> flowerCache = new HashMap<>();
    /**
     * Compared with PbBridge.generation() on each flowersFor call; any mismatch wipes the whole
     * cache before lookups continue.
     */
    private int flowerGeneration = -1;

    // ---- client view ------------------------------------------------------
    public record BeeRow(BeeKey key, int count, boolean flowerOk, boolean producesNothing,
                         Component wants, Map<ItemStack, Double> expected, double honeyPerCycle) {}

    /**
     * Rows for the screen: filled from the update tag on the client, and on the server kept as a
     * cache that getUpdateTag rebuilds only while rowsDirty is set. Each BeeRow holds the stored
     * (uncapped) count of one bee type, whether any garden flower suits it, and per-cycle
     * expectations scaled down to usable bee slots.
     */
    private List<BeeRow> clientRows = List.of();
    /**
     * Client copy of bees.total(), read from the update tag's bee_total.
     */
    private int clientBeeTotal;

    /**
     * Set whenever bees, garden, upgrades or a completed cycle might change the rows; serverTick
     * syncs at most once every 20 ticks while it stays set.
     */
    private boolean rowsDirty = true;
    /**
     * Completed runCycle calls, saved with the block; a cycle that stops on pending output before
     * producing does not count.
     */
    private long cycles;
    /** Milliseconds spent in the last cycle. */
    public double lastCycleMs;

    public ApiaryControllerBlockEntity(BlockPos pos, BlockState state) {
        // Block entity type comes from ModContent's registered controller type.
        super(ModContent.CONTROLLER_BE.get(), pos, state);
    }

    // ---- accessors --------------------------------------------------------

    public boolean isFormed() {
        return formed;
    }

    public ApiaryTier tier() {
        return tier;
    }

    @Nullable
    public ShellLayout layout() {
        return layout;
    }

    public List<BlockPos> ports() {
        // Returns the live list, not a copy.
        return ports;
    }

    @Nullable
    public Component lastError() {
        return lastError;
    }

    @Nullable
    public BlockPos lastBadPos() {
        return lastBadPos;
    }

    public BeeStorage bees() {
        return bees;
    }

    public ItemStackHandler garden() {
        return garden;
    }

    public BigItemStorage storage() {
        return storage;
    }

    public HoneyTank tank() {
        return tank;
    }

    public ItemStackHandler cages() {
        return cages;
    }

    public ItemStackHandler upgrades() {
        return upgrades;
    }

    public ItemStackHandler incineratorSlot() {
        return incinerator;
    }

    public boolean voidSwitch() {
        return voidSwitch;
    }

    public void toggleVoidSwitch() {
        // Not pushed through syncToClient; the menu reads the switch through menuData's D_VOID_ON
        // index.
        voidSwitch = !voidSwitch;
        setChanged();
    }

    /**
     * Only one upgrade per type may be installed; the incinerator has its own slot.
     */
    public boolean canInstall(int slot, ItemStack stack) {
        ApiaryUpgrade u = UpgradeEffects.get(stack);
        if (u == null || u.isIncinerator()) return false;
        for (int i = 0; i < upgrades.getSlots(); i++) {
            // Skipping the target slot lets an upgrade be swapped for another of the same type in
            // its own slot; example: with a type-A upgrade in slot 2, a second type-A upgrade is
            // accepted for slot 2 but refused for slot 3.
            if (i == slot) continue;
            ApiaryUpgrade other = UpgradeEffects.get(upgrades.getStackInSlot(i));
            if (other != null && other.type().equals(u.type())) return false;
        }
        return true;
    }

    /** Index of an installed upgrade of the same type as {@code stack}, or -1. */
    public int slotOfType(ItemStack stack) {
        // Unlike canInstall, this does not refuse incinerators and checks every slot, returning
        // the first slot whose upgrade type matches.
        ApiaryUpgrade u = UpgradeEffects.get(stack);
        if (u == null) return -1;
        for (int i = 0; i < upgrades.getSlots(); i++) {
            ApiaryUpgrade other = UpgradeEffects.get(upgrades.getStackInSlot(i));
            if (other != null && other.type().equals(u.type())) return i;
        }
        return -1;
    }

    /**
     * Upgrades can change bee slots, cycle length and voiding, all of which feed the rows, so they
     * are marked stale; syncing is limited to the server because the handlers also change on the
     * client.
     */
    private void onUpgradesChanged() {
        rowsDirty = true;
        setChanged();
        if (level != null && !level.isClientSide) syncToClient();
    }

    public int progress() {
        return progress;
    }

    /** Sets the cycle timer, clamped to zero. */
    public void setProgress(int progress) {
        // Example: setProgress(-5) stores 0; values above cycleTicks are kept, and serverTick then
        // starts a cycle on the next tick that reaches the progress check.
        this.progress = Math.max(0, progress);
        setChanged();
    }

    public Status status() {
        // The stored status survives unform, so without this check a broken shell could still show
        // its old RUNNING state.
        return formed ? status : Status.NOT_FORMED;
    }

    public RedstoneMode redstoneMode() {
        return redstoneMode;
    }

    public long cycles() {
        return cycles;
    }

    public List<BeeRow> clientRows() {
        return clientRows;
    }

    public int clientBeeTotal() {
        return clientBeeTotal;
    }

    /** Resolved upgrade effects for this apiary. */
    public UpgradeEffects effects() {
        // Rebuilt from the current slots on every call and not cached, so cycleTicks, beeSlots and
        // voidingByproducts always see current slot contents.
        List<ItemStack> stacks = new ArrayList<>(UPGRADE_SLOTS);
        for (int i = 0; i < upgrades.getSlots(); i++) stacks.add(upgrades.getStackInSlot(i));
        return UpgradeEffects.of(stacks, incinerator.getStackInSlot(0));
    }

    /** Effective cycle length in ticks, never below 1. */
    public int cycleTicks() {
        // Guarding against zero or negative lengths keeps serverTick's progress-versus-cycle
        // comparison from starting a cycle every tick with no count.
        return Math.max(1, effects().cycleTicks());
    }

    /**
     * Bee slots actually usable: the upgrades' count, capped by the tier's maximum.
     */
    public int beeSlots() {
        // Example: upgrades granting 64 slots in a tier whose maxBees is 32 give 32; insertCage
        // refuses bees beyond this, and Production.run receives it as the working limit.
        return Math.min(effects().beeSlots(), tier.maxBees());
    }

    /** Byproducts are voided if the incinerator is installed AND its switch is on. */
    public boolean voidingByproducts() {
        // Both the switch and the installed incinerator are needed; the switch alone defaults on,
        // so effects().incinerator() is what actually gates voiding.
        return voidSwitch && effects().incinerator();
    }

    public void setOwner(@Nullable UUID owner, String name) {
        this.owner = owner;
        // Only marks the data dirty; claimAllowed reads the owner when the next new formation is
        // checked.
        this.ownerName = name;
        setChanged();
    }

    // ---- forming ----------------------------------------------------------

    private Direction facing() {
        // The shell check is run relative to this facing, so rotating the block changes which
        // shell it looks for.
        return getBlockState().getValue(ApiaryControllerBlock.FACING);
    }

    /**
     * Re-runs the shell check and applies the result.
     */
    public void recheck() {
        // Client levels skip the check entirely; on the server the result is applied, possibly
        // forming or unforming.
        if (!(level instanceof ServerLevel level)) return;
        apply(ShellCheck.check(level, worldPosition, facing()));
    }

    /** What is this apiary's shell, and where exactly is it wrong? */
    public ShellCheck.Result explain() {
        // ShellCheck.explain runs on either side, but only a server level applies the result, so a
        // client call just reports what it sees.
        ShellCheck.Result r = ShellCheck.explain(level, worldPosition, facing());
        if (level instanceof ServerLevel) r = apply(r);
        return r;
    }

    private ShellCheck.Result apply(ShellCheck.Result r) {
        // Both callers only reach here with a server level, which the cast relies on.
        ServerLevel level = (ServerLevel) this.level;
        if (r.formed()) {
            ApiaryRegistry registry = ApiaryRegistry.get(level);
            // A formed shell that overlaps another controller's registered shell is turned into a
            // failure, with the other controller's position as the bad position.
            BlockPos other = registry.sharing(worldPosition, r.layout().shellBox());
            if (other != null) {
                r = r.withError(Component.translatable("message.colossalapiary.shared_shell", ShellCheck.xyz(other)), other);
            }
        }
        // True when unformed or the layout moved or resized, so the protection event is posted
        // only for a new claim and not on every revalidation of the same shell.
        boolean isNew = !formed || !r.layout().equals(layout);
        if (r.formed() && isNew && !claimAllowed(level, r.layout())) {
            r = r.withError(Component.translatable("message.colossalapiary.protected"), null);
        }
        if (r.formed()) {
            lastError = null;
            lastBadPos = null;
            // Same layout but a different port set still re-forms, which relinks ports added or
            // removed since the last check.
            if (isNew || !r.ports().equals(ports)) {
                form(r);
            }
        } else {
            lastError = r.error();
            lastBadPos = r.badPos();
            if (formed) {
                unform();
            } else {
                // Even an unformed controller keeps its registry entry current, including its
                // reach, with no shell box.
                updateRegistry();
            }
        }
        return r;
    }

    /** Lets protection mods veto a formation by cancelling a multi-place event. */
    private boolean claimAllowed(ServerLevel level, ShellLayout layout) {
        List<BlockSnapshot> snapshots = new ArrayList<>();
        BoundingBox box = layout.shellBox();
        // Collects a snapshot of every non-air block inside the shell box, the controller
        // included, so a protection handler can judge the whole claimed area.
        for (BlockPos pos : BlockPos.betweenClosed(box.minX(), box.minY(), box.minZ(),
                box.maxX(), box.maxY(), box.maxZ())) {
            if (!level.getBlockState(pos).isAir()) {
                snapshots.add(BlockSnapshot.create(level.dimension(), level, pos.immutable()));
            }
        }
        ServerPlayer player = owner == null ? null
                : level.getServer().getPlayerList().getPlayer(owner);
        // Posted as a multi-place event by the controller's block state; any listener cancelling
        // it blocks the formation.
        var event = new BlockEvent.EntityMultiPlaceEvent(snapshots, getBlockState(), player);
        NeoForge.EVENT_BUS.post(event);
        return !event.isCanceled();
    }

    private void form(ShellCheck.Result r) {
        boolean wasFormed = formed;
        // Releases the old ports before the list is replaced, so ports no longer in the shell are
        // not left pointing at this controller.
        unlinkPorts();
        formed = true;
        layout = r.layout();
        tier = r.tier();
        ports.clear();
        ports.addAll(r.ports());
        for (BlockPos p : ports) {
            // Positions without a PortBlockEntity stay in the list but get no link.
            if (level.getBlockEntity(p) instanceof PortBlockEntity port) {
                port.link(worldPosition);
            }
        }
        // Plays only on the unformed-to-formed transition, not when an already formed apiary
        // re-forms with new ports.
        if (!wasFormed) {
            level.playSound(null, worldPosition, SoundEvents.BEEHIVE_ENTER, SoundSource.BLOCKS, 1f, 0.8f);
        }
        // The port set may have changed, so the cached redstone state is discarded.
        redstoneKnown = false;
        rowsDirty = true;
        // A fresh (or recovered) form picks up from its stored bees.
        status = bees.isEmpty() ? Status.NO_BEES : Status.RUNNING;
        // Registry, block state, comparators and client view are updated after all fields are set
        // so each reads the new formed state.
        updateRegistry();
        updateFormedState();
        updateComparators();
        syncToClient();
        setChanged();
    }

    /** Drop the formed state but keep contents. */
    public void unform() {
        // Contents, layout, tier and the stored status are kept; only the formed flag and port
        // links go.
        if (!formed) return;
        formed = false;
        unlinkPorts();
        ports.clear();
        updateRegistry();
        updateFormedState();
        updateComparators();
        syncToClient();
        setChanged();
    }

    private void unlinkPorts() {
        for (BlockPos p : ports) {
            // Only ports still pointing here are unlinked, so a port already linked to another
            // controller keeps that link.
            if (level.getBlockEntity(p) instanceof PortBlockEntity port
                    && worldPosition.equals(port.controllerPos())) {
                port.link(null);
            }
        }
    }

    public void updateRegistry() {
        if (!(level instanceof ServerLevel level)) return;
        // The entry records the controller's reach for its facing and, when formed with a layout,
        // the shell box that apply's sharing check tests against.
        ApiaryRegistry.get(level).put(new ApiaryRegistry.Entry(worldPosition,
                ShellCheck.reach(worldPosition, facing()),
                formed && layout != null ? layout.shellBox() : null));
    }

    private void updateFormedState() {
        if (level == null || level.isClientSide) return;
        BlockState state = getBlockState();
        if (state.hasProperty(ApiaryControllerBlock.FORMED)
                && state.getValue(ApiaryControllerBlock.FORMED) != formed) {
            level.setBlock(worldPosition, state.setValue(ApiaryControllerBlock.FORMED, formed), Block.UPDATE_ALL);
        }
    }

    // ---- capability paths (bees) -----------------------------------------

    public enum InsertResult {
        /**
         * OK also covers a simulated insert that passed every check.
         */
        OK, NOT_FORMED, NOT_A_BEE, FULL, CAGE_BUFFER_FULL
    }

    /**
     * Accept filled cages through a port. Reusable cages are stripped back to
     * empty: into {@code returned} when the caller can take the item,
     * otherwise buffered into the controller's cage slot so the bee is never lost.
     * Disposable cages are consumed outright.
     */
    public InsertResult insertCage(ItemStack cage, boolean simulate, @Nullable List<ItemStack> returned) {
        if (!formed || !(level instanceof ServerLevel level)) return InsertResult.NOT_FORMED;
        if (!PbBridge.isFilledCage(cage)) return InsertResult.NOT_A_BEE;
        // Each cage holds one bee; example: with 10 usable slots and 10 bees stored, the next cage
        // returns FULL.
        if (bees.total() + 1 > beeSlots()) return InsertResult.FULL;

        boolean reusable = PbBridge.isReusableCage(cage);
        // With no list to hand the empty cage back, a simulated insert checks the one-slot buffer
        // first, so a reusable cage is refused rather than losing its empty cage.
        if (reusable && returned == null
                && !cages.insertItem(0, new ItemStack(cage.getItem()), true).isEmpty()) {
            return InsertResult.CAGE_BUFFER_FULL;
        }
        BeeKey key = PbBridge.readCage(level, cage);
        // A cage that passes isFilledCage but cannot be read is still reported as NOT_A_BEE.
        if (key == null) return InsertResult.NOT_A_BEE;
        // A simulation returns only after every check, so OK means a real insert would succeed in
        // the same state.
        if (simulate) return InsertResult.OK;

        // Whether a cycle is already under way (progress > 0) is passed on to BeeStorage.add.
        bees.add(key, 1, progress > 0);
        if (reusable) {
            ItemStack empty = new ItemStack(cage.getItem());
            if (returned != null) returned.add(empty);
            else cages.insertItem(0, empty, false);
        }
        onBeesChanged();
        return InsertResult.OK;
    }

    /** Package up to n bees into cages. Stops at the first failed cage. */
    public List<ItemStack> extractBees(BeeKey key, int n, Item cageItem) {
        List<ItemStack> out = new ArrayList<>();
        if (!(level instanceof ServerLevel level)) return out;
        // The loop ends early once the stored count for this key runs out, so fewer than n cages
        // can come back.
        for (int i = 0; i < n && bees.count(key) > 0; i++) {
            ItemStack cage = PbBridge.makeCage(level, key, cageItem);
            // An empty result from makeCage stops the loop before the bee is removed, so a failed
            // cage never costs a bee.
            if (cage.isEmpty()) break;
            bees.remove(key, 1);
            out.add(cage);
        }
        if (!out.isEmpty()) onBeesChanged();
        return out;
    }

    public void addBees(BeeKey key, int n) {
        // No formed or slot-limit check here, unlike insertCage.
        bees.add(key, n, progress > 0);
        onBeesChanged();
    }

    private void onBeesChanged() {
        // Bee changes affect row contents and bee_total, so the client is updated at once rather
        // than on the 20-tick throttle.
        rowsDirty = true;
        setChanged();
        syncToClient();
    }

    private void onGardenChanged() {
        // Any flower may suit any bee type, so the whole cache is dropped rather than a single
        // entry.
        flowerCache.clear();
        rowsDirty = true;
        setChanged();
        syncToClient();
    }

    private void onStorageChanged() {
        setChanged();
        if (level != null && !level.isClientSide) {
            // Comparators change with storage fullness, and updateComparators only notifies ports
            // when the signal actually differs.
            updateComparators();
            // Room appeared: don't wait out the existing retry wait.
            if (status == Status.STORAGE_FULL || status == Status.TANK_FULL) {
                // Keeps a zero cooldown at zero and cuts anything higher to 1; example: a cooldown
                // of 15 becomes 1, the next tick counts it to 0, and the tick after flushes.
                retryCooldown = Math.min(retryCooldown, 1);
            }
        }
    }

    // ---- flowers ----------------------------------------------------------

    /**
     * Garden items, one of each stack, that count as this bee's flower.
     * Cached per bee type until the garden or the flower generation changes.
     */
    public List<ItemStack> flowersFor(ServerLevel level, BeeKey key) {
        // A new PbBridge generation wipes every cached list before the lookup.
        if (flowerGeneration != PbBridge.generation()) {
            flowerCache.clear();
            flowerGeneration = PbBridge.generation();
        }
        // Keyed by key.type(), so two BeeKeys of the same type share whichever list was computed
        // first.
        return flowerCache.computeIfAbsent(key.type(), t -> {
            List<ItemStack> valid = new ArrayList<>();
            for (int i = 0; i < garden.getSlots(); i++) {
                ItemStack s = garden.getStackInSlot(i);
                if (!s.isEmpty() && PbBridge.isFlower(level, key, s)) {
                    // Single-count copies keep the cached list detached from the garden's own
                    // stacks.
                    valid.add(s.copyWithCount(1));
                }
            }
            return valid;
        });
    }

    // ---- cycle ------------------------------------------------------------

    public void serverTick() {
        // Only a formed controller in a server level ticks; the order below is validation, client
        // sync, redstone, pending retry, bee check, progress, then the cycle itself.
        if (!formed || !(level instanceof ServerLevel level)) return;

        // Self-heal: periodically re-validate the shell in case a change went unnoticed.
        if ((level.getGameTime() + worldPosition.asLong()) % VALIDATE_INTERVAL == 0
                && layout != null && !ShellCheck.checkOne(level, worldPosition, layout, tier, true).formed()) {
            recheck();
            return;
        }

        // Batches row changes into one sync per 20 game ticks instead of one per change.
        if (rowsDirty && level.getGameTime() % 20 == 0) {
            syncToClient();
        }

        if (!redstoneAllows()) {
            // Progress is frozen while redstone blocks, not reset.
            setStatus(Status.REDSTONE_OFF);
            return;
        }

        // Retry waiting products before anything else moves.
        if (hasPending()) {
            // While output is waiting, nothing else advances: not progress and not a new cycle.
            if (retryCooldown > 0) {
                retryCooldown--;
                return;
            }
            flushPending();
            // Still blocked after a flush means the storage or tank is still full, so the status
            // reflects which and a new cooldown starts.
            if (hasPending()) {
                pause(fullStatus());
                return;
            }
            setStatus(Status.RUNNING); // room appeared
        }

        if (bees.isEmpty()) {
            setStatus(Status.NO_BEES);
            return;
        }

        // Progress counts up to the cycle length; if an upgrade shortens the cycle below current
        // progress, the next check falls straight through to the cycle.
        if (progress < cycleTicks()) {
            progress++;
            // Clears statuses left from a paused or empty state once progress moves again; full
            // and no-flower statuses are left until the next cycle sets them.
            if (status == Status.NO_BEES || status == Status.REDSTONE_OFF
                    || status == Status.NOT_FORMED) {
                setStatus(Status.RUNNING);
            }
            // Mark dirty every 20 ticks rather than every tick.
            if (progress % 20 == 0) setChanged();
            return;
        }

        // A cooldown left over from an earlier pause still delays the cycle once progress is
        // complete.
        if (retryCooldown > 0) {
            retryCooldown--;
            return;
        }
        runCycle(level);
    }

    /** Run one production cycle. */
    public boolean runCycle(ServerLevel level) {
        // Public entry point that returns false without producing when earlier output still cannot
        // be flushed, and true once a cycle has run.
        if (hasPending()) {
            flushPending();
            if (hasPending()) {
                pause(fullStatus());
                return false;
            }
        }
        long start = System.nanoTime();
        var effects = effects();
        // Each stored bee key gets its current flower list, taken from the cache where possible.
        Map<BeeKey, List<ItemStack>> flowers = new HashMap<>();
        for (BeeKey key : bees.all().keySet()) {
            flowers.put(key, flowersFor(level, key));
        }
        // Production.run gets the usable slot count, so bees beyond beeSlots() are limited there
        // rather than here.
        var result = Production.run(level, bees, beeSlots(), flowers, effects, level.random);

        boolean incinerate = voidingByproducts();
        // Merging sums amounts into anything already pending; the LinkedHashMaps keep the order in
        // which products were first queued.
        result.products.forEach((k, v) -> pendingItems.merge(k, v, Long::sum));
        result.fluids.forEach((k, v) -> pendingFluids.merge(k, v, Long::sum));
        // With voiding on, byproducts are never queued at all, so they can't fill storage or block
        // the next cycle.
        if (!incinerate) {
            result.byproductItems.forEach((k, v) -> pendingItems.merge(k, v, Long::sum));
            result.byproductFluids.forEach((k, v) -> pendingFluids.merge(k, v, Long::sum));
        }
        // Flushes before endCycle so storage changes happen within the same cycle.
        flushPending();

        bees.endCycle();
        // Progress resets even when output is left pending; that output then blocks serverTick
        // until it fits.
        progress = 0;
        cycles++;

        if (hasPending()) {
            pause(fullStatus());
        } else {
            retryCooldown = 0;
            // NO_FLOWERS only when no bee worked and some lacked flowers; partial work still
            // counts as RUNNING.
            setStatus(result.beesWorked == 0 && !result.noFlower.isEmpty()
                    ? Status.NO_FLOWERS : Status.RUNNING);
        }
        rowsDirty = true; // rows may have changed after the cycle
        updateComparators();
        setChanged();
        syncToClient();
        // Timed from after the opening pending check, so it covers production, flushing and sync.
        lastCycleMs = (System.nanoTime() - start) / 1_000_000.0;
        return true;
    }

    // ---- pending products (not lost when storage is full) -----------------

    private final Map<ItemKey, Long> pendingItems = new LinkedHashMap<>();
    /**
     * Survive both saves and the dropped item through saveContents, so stuck output is not lost
     * when the block is broken or reloaded.
     */
    private final Map<FluidKey, Long> pendingFluids = new LinkedHashMap<>();

    public boolean hasPending() {
        // Used as a gate by serverTick, runCycle and hasContents.
        return !pendingItems.isEmpty() || !pendingFluids.isEmpty();
    }

    public long pendingItemCount() {
        long n = 0;
        // Summed in a long, so counts that would overflow an int are still added up.
        for (long v : pendingItems.values()) n += v;
        return n;
    }

    public long pendingFluidAmount() {
        long n = 0;
        for (long v : pendingFluids.values()) n += v;
        return n;
    }

    private Status fullStatus() {
        // Any pending item means STORAGE_FULL; TANK_FULL is reported only when fluids alone
        // remain.
        return pendingItems.isEmpty() ? Status.TANK_FULL : Status.STORAGE_FULL;
    }

    /** Move as much pending product as currently fits. Safe to call any time. */
    public void flushPending() {
        // Returns at once when nothing waits, so even that call does not mark the block dirty.
        if (!hasPending()) return;
        var it = pendingItems.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next();
            // storage.add returns how much did not fit; example: 100 pending with room for 64
            // leaves 36 pending under the same key.
            long left = storage.add(e.getKey().stack(), e.getValue());
            if (left <= 0) it.remove();
            else e.setValue(left);
        }
        var ft = pendingFluids.entrySet().iterator();
        while (ft.hasNext()) {
            var e = ft.next();
            // Room is recomputed for every fluid because each earlier put used capacity; example:
            // capacity 16000, stored 15000, pending 3000 gives a put of 1000 and leaves 2000
            // pending.
            long room = Math.max(0, tank.capacity() - tank.stored());
            long put = Math.min(room, e.getValue());
            if (put > 0) tank.add(e.getKey(), put);
            if (put >= e.getValue()) ft.remove();
            else e.setValue(e.getValue() - put);
        }
        setChanged();
    }

    private void pause(Status why) {
        setStatus(why);
        // Each pause restarts the full wait, even when a shorter cooldown was still running.
        retryCooldown = FULL_RETRY;
    }

    private void setStatus(Status s) {
        // Only a real change marks the block dirty, so ticks that keep reasserting the same status
        // cost nothing.
        if (status != s) {
            status = s;
            setChanged();
        }
    }

    // ---- redstone ---------------------------------------------------------

    public void cycleRedstoneMode() {
        // Only the mode changes; the cached powered state is independent of it, so it is not
        // rescanned.
        redstoneMode = redstoneMode.next();
        setChanged();
    }

    public void setRedstoneMode(RedstoneMode mode) {
        this.redstoneMode = mode;
        setChanged();
    }

    /** Forces the redstone state to be re-read on the next tick. */
    public void onRedstoneChanged() {
        // Only clears the cache; ports are rescanned when serverTick next asks redstoneAllows.
        redstoneKnown = false;
    }

    private boolean redstoneAllows() {
        // IGNORE returns before any scan, so the cache is left untouched in that mode.
        if (redstoneMode == RedstoneMode.IGNORE) return true;
        if (!redstoneKnown) {
            redstonePowered = false;
            for (BlockPos p : ports) {
                // Powered when any linked position holding a redstone port block has a neighbour
                // signal; other port kinds are ignored.
                if (level.getBlockState(p).is(ModContent.REDSTONE_PORT.get())
                        && level.hasNeighborSignal(p)) {
                    redstonePowered = true;
                }
            }
            redstoneKnown = true;
        }
        // The mode decides what the powered state means, e.g. whether a signal enables or disables
        // production.
        return redstoneMode.allows(redstonePowered);
    }

    // ---- comparator -------------------------------------------------------

    public int comparatorSignal() {
        // Maps storage fullness to 0..15: empty is 0, any content is at least 1, full is 15;
        // example: fullness 0.5 gives floor(7) + 1 = 8.
        double f = storage.fullness();
        if (f <= 0) return 0;
        return Math.max(1, (int) Math.floor(f * 14) + 1);
    }

    private void updateComparators() {
        int signal = formed ? comparatorSignal() : 0;
        // Skips neighbour updates when the signal has not changed, which onStorageChanged relies
        // on since it runs on every storage change.
        if (signal == comparator) return;
        comparator = signal;
        // Each linked port gets the update at its own position with its own block, so comparators
        // read the signal next to the ports.
        for (BlockPos p : ports) {
            level.updateNeighbourForOutputSignal(p, level.getBlockState(p).getBlock());
        }
    }

    // ---- menu -------------------------------------------------------------

    public void openScreen(ServerPlayer player) {
        // Syncing first lets the update tag rebuild stale rows before the menu opens;
        // worldPosition is written as the menu's extra data so the client can find this block.
        syncToClient();
        player.openMenu(this, worldPosition);
    }

    @Override
    public Component getDisplayName() {
        // Fixed translation key, independent of the tier.
        return Component.translatable("block.colossalapiary.apiary_controller");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        // The menu gets this block entity directly, including menuData.
        return new ControllerMenu(id, inv, this);
    }

    /**
     * Container data is synced as 16-bit values, so small enum and flag indices go as-is and
     * larger numbers are split across two indices.
     */
    public final ContainerData menuData = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case ControllerMenu.D_STATUS -> status().ordinal();
                case ControllerMenu.D_TIER -> tier.ordinal();
                case ControllerMenu.D_REDSTONE -> redstoneMode.ordinal();
                case ControllerMenu.D_INCINERATOR_ALLOWED -> CommonConfig.incineratorAllowed() ? 1 : 0;
                case ControllerMenu.D_HAS_INCINERATOR -> incinerator.getStackInSlot(0).isEmpty() ? 0 : 1;
                case ControllerMenu.D_VOID_ON -> voidSwitch ? 1 : 0;
                default -> {
                    // Larger values are split into low and high 16-bit halves.
                    int i = index - ControllerMenu.D_BIG;
                    // Example: tank.stored() = 70000 sends 4464 at the even index and 1 at the odd
                    // one, which the client joins back as 1 × 65536 + 4464; only the low 32 bits
                    // of v are carried.
                    long v = switch (i / 2) {
                        case ControllerMenu.B_PROGRESS -> progress;
                        case ControllerMenu.B_CYCLE -> cycleTicks();
                        case ControllerMenu.B_BEES -> bees.total();
                        case ControllerMenu.B_SLOTS -> beeSlots();
                        case ControllerMenu.B_MAX -> tier.maxBees();
                        case ControllerMenu.B_TANK -> tank.stored();
                        case ControllerMenu.B_TANK_CAP -> tank.capacity();
                        default -> 0;
                    };
                    yield (i % 2 == 0) ? (int) (v & 0xFFFF) : (int) ((v >>> 16) & 0xFFFF);
                }
            };
        }

        // Client writes are ignored; toggles and modes change through the block entity's own
        // methods.
        @Override
        public void set(int index, int value) {
            // Read-only.
        }

        @Override
        public int getCount() {
            // This is 6 single-value indices plus 7 split values of two indices each. Adding a
            // value to the inner switch means raising BIG_COUNT.
            return ControllerMenu.DATA_COUNT;
        }
    };

    // ---- client sync ------------------------------------------------------

    private List<BeeRow> buildRows(ServerLevel level) {
        // Built only on the server and sent in the update tag, so the client never needs bee,
        // flower or production data of its own.
        List<BeeRow> rows = new ArrayList<>();
        var effects = effects();
        for (var e : bees.sorted()) {
            BeeKey key = e.getKey();
            PbBridge.Produce produce = PbBridge.produce(level, key);
            boolean flowerOk = !flowersFor(level, key).isEmpty();
            Map<ItemStack, Double> expected = new LinkedHashMap<>();
            // When more bees are stored than slots allow, each type's count is scaled by slots
            // over total; example: 30 of one type, 60 in all, 40 slots gives round(30 × 40 / 60) =
            // 20.
            int counted = bees.total() > beeSlots()
                    ? (int) Math.round((double) (e.getValue() * beeSlots()) / bees.total())
                    : e.getValue();
            // Production.expected fills the expected map and returns the honey per cycle for the
            // scaled count.
            double honey = Production.expected(level, key, counted, effects, expected);
            rows.add(new BeeRow(key, e.getValue(), flowerOk, produce.isNothing(),
                    PbBridge.wantedFlower(level, key), expected, honey));
        }
        return rows;
    }

    private static CompoundTag saveRows(List<BeeRow> rows, HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        for (BeeRow row : rows) {
            CompoundTag t = row.key().save();
            t.putInt("count", row.count());
            t.putBoolean("flower", row.flowerOk());
            t.putBoolean("nothing", row.producesNothing());
            t.putString("wants", Component.Serializer.toJson(row.wants(), registries));
            ListTag ex = new ListTag();
            int n = 0;
            for (var x : row.expected().entrySet()) {
                // At most eight expected entries per row are written, which bounds the update
                // packet size.
                if (n++ >= 8) break;
                CompoundTag xt = new CompoundTag();
                // Written as single-count stacks; the amounts travel in the separate "n" double.
                xt.put("item", x.getKey().copyWithCount(1).save(registries));
                xt.putDouble("n", x.getValue());
                ex.add(xt);
            }
            t.put("expected", ex);
            t.putDouble("honey", row.honeyPerCycle());
            list.add(t);
        }
        tag.put("rows", list);
        return tag;
    }

    private static List<BeeRow> loadRows(CompoundTag tag, HolderLookup.Provider registries) {
        List<BeeRow> rows = new ArrayList<>();
        // Reads back the "rows" list saved by saveRows.
        ListTag list = tag.getList("rows", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            BeeKey key = BeeKey.load(t);
            // Rows whose key cannot be loaded are dropped rather than shown blank.
            if (key == null) continue;
            Map<ItemStack, Double> expected = new LinkedHashMap<>();
            ListTag ex = t.getList("expected", Tag.TAG_COMPOUND);
            for (int j = 0; j < ex.size(); j++) {
                CompoundTag xt = ex.getCompound(j);
                ItemStack item = ItemStack.parseOptional(registries, xt.getCompound("item"));
                if (!item.isEmpty()) expected.put(item, xt.getDouble("n"));
            }
            // A wants string that fails to parse becomes an empty component, so no BeeRow holds
            // null.
            Component wants = Component.Serializer.fromJson(t.getString("wants"), registries);
            rows.add(new BeeRow(key, t.getInt("count"), t.getBoolean("flower"),
                    t.getBoolean("nothing"), wants == null ? Component.empty() : wants,
                    expected, t.getDouble("honey")));
        }
        return rows;
    }

    // ---- load/unload lifecycle -------------------------------------------

    @Override
    public void onLoad() {
        super.onLoad();
        if (level instanceof ServerLevel level) {
            // The registry entry is written right away so sharing checks by other controllers see
            // this one before its own verification runs.
            updateRegistry();
            // Verify on the next tick rather than during loading.
            level.scheduleTick(worldPosition, getBlockState().getBlock(), 1);
        }
    }

    /**
     * Only unlinks ports and removes the registry entry; the contents stay in the block entity for
     * the drop.
     */
    public void onBroken() {
        if (!(level instanceof ServerLevel level)) return;
        unlinkPorts();
        ApiaryRegistry.get(level).remove(worldPosition);
    }

    // ---- contents ---------------------------------------------------------

    /** True if any bees, items, fluids, cages or upgrades are held. */
    public boolean hasContents() {
        // The cheap whole-store checks run first; the per-slot garden and upgrade scans are
        // reached only when all of those are empty.
        if (bees.isEmpty() && storage.total() <= 0 && tank.stored() <= 0
                && !hasPending() && cages.getStackInSlot(0).isEmpty()
                && incinerator.getStackInSlot(0).isEmpty()) {
            for (int i = 0; i < garden.getSlots(); i++) {
                if (!garden.getStackInSlot(i).isEmpty()) return true;
            }
            for (int i = 0; i < upgrades.getSlots(); i++) {
                if (!upgrades.getStackInSlot(i).isEmpty()) return true;
            }
            return false;
        }
        return true;
    }

    // Contents travel in the item's data component, so these keys are stripped
    // from the saved tag.
    private static final String[] CONTENT_KEYS = {"bees", "garden", "storage", "tank", "cages",
            "upgrades", "incinerator", "void_byproducts", "pending_items", "pending_fluids"};

    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder builder) {
        super.collectImplicitComponents(builder);
        // An empty controller adds no component, so it drops as a plain item.
        if (level != null && hasContents()) {
            CompoundTag tag = new CompoundTag();
            saveContents(tag, level.registryAccess());
            builder.set(ModContent.APIARY_CONTENTS.get(), CustomData.of(tag));
        }
    }

    @Override
    protected void applyImplicitComponents(DataComponentInput input) {
        super.applyImplicitComponents(input);
        CustomData data = input.get(ModContent.APIARY_CONTENTS.get());
        // Contents load only when the component is present and a level exists, since the registry
        // lookup comes from the level.
        if (data != null && level != null) {
            loadContents(data.copyTag(), level.registryAccess());
            // Run after the load, in the same way runCycle calls it after a cycle.
            bees.endCycle();
        }
    }

    @Override
    public void removeComponentsFromTag(CompoundTag tag) {
        super.removeComponentsFromTag(tag);
        // The stripped keys travel in APIARY_CONTENTS instead, so the item doesn't carry the
        // contents twice.
        for (String key : CONTENT_KEYS) tag.remove(key);
    }

    // ---- networking -------------------------------------------------------

    public void syncToClient() {
        if (level != null && !level.isClientSide) {
            // Causes getUpdatePacket and therefore getUpdateTag to run for nearby clients.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Carries only what the client screen needs: no storage, tank or garden contents.
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("formed", formed);
        tag.putString("tier", tier.id);
        if (layout != null) saveLayout(tag, layout);
        // Rows are only built on a server level, and then only when stale; otherwise the cached
        // rows are reused.
        if (level instanceof ServerLevel level) {
            if (rowsDirty) {
                clientRows = buildRows(level);
                rowsDirty = false;
            }
            tag.put("rows", saveRows(clientRows, registries));
        }
        tag.putInt("bee_total", bees.total());
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet's payload comes from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
        // Client-side restore; tier ids that don't match fall back to whatever ApiaryTier.byId
        // returns for them.
        formed = tag.getBoolean("formed");
        tier = ApiaryTier.byId(tag.getString("tier"));
        layout = loadLayout(tag);
        // Tags without rows keep the previous clientRows.
        if (tag.contains("rows")) {
            clientRows = loadRows(tag.getCompound("rows"), registries);
        }
        clientBeeTotal = tag.getInt("bee_total");
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket pkt,
                             HolderLookup.Provider registries) {
        // Sent updates are read by the same code as the chunk-load update tag.
        handleUpdateTag(pkt.getTag(), registries);
    }

    // ---- layout -----------------------------------------------------------

    private static void saveLayout(CompoundTag tag, ShellLayout layout) {
        // Origin, facing and size are all loadLayout needs to rebuild the layout.
        CompoundTag t = new CompoundTag();
        t.put("origin", NbtUtils.writeBlockPos(layout.origin()));
        t.putString("facing", layout.facing().getName());
        t.putInt("size", layout.size());
        tag.put("layout", t);
    }

    @Nullable
    private static ShellLayout loadLayout(CompoundTag tag) {
        if (!tag.contains("layout", Tag.TAG_COMPOUND)) return null;
        CompoundTag t = tag.getCompound("layout");
        BlockPos origin = NbtUtils.readBlockPos(t, "origin").orElse(null);
        Direction facing = Direction.byName(t.getString("facing"));
        // A missing origin or unknown facing name gives no layout rather than a partial one.
        if (origin == null || facing == null) return null;
        return new ShellLayout(origin, facing, t.getInt("size"));
    }

    // ---- persistence ------------------------------------------------------

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // Full server state; lastBadPos and the redstone cache are not saved and are rebuilt by
        // later checks.
        super.saveAdditional(tag, registries);
        tag.putInt("data_version", DATA_VERSION);
        tag.putBoolean("formed", formed);
        tag.putString("tier", tier.id);
        if (layout != null) saveLayout(tag, layout);
        ListTag portList = new ListTag();
        for (BlockPos p : ports) {
            portList.add(NbtUtils.writeBlockPos(p));
        }
        tag.put("ports", portList);
        if (owner != null) {
            // The owner name is only written with a UUID; loadAdditional then reads an empty name
            // when none was saved.
            tag.putUUID("owner", owner);
            tag.putString("owner_name", ownerName);
        }
        if (lastError != null) {
            tag.putString("last_error", Component.Serializer.toJson(lastError, registries));
        }
        saveContents(tag, registries);
        tag.putInt("progress", progress);
        tag.putString("status", status.name());
        tag.putString("redstone", redstoneMode.id);
        tag.putLong("cycles", cycles);
    }

    /** Shared between block-entity saves and the break-retains-contents component. */
    public void saveContents(CompoundTag tag, HolderLookup.Provider registries) {
        // Key names here must stay in step with CONTENT_KEYS and loadContents.
        tag.put("bees", bees.save());
        tag.put("garden", garden.serializeNBT(registries));
        tag.put("storage", storage.save(registries));
        tag.put("tank", tank.save(registries));
        tag.put("cages", cages.serializeNBT(registries));
        tag.put("upgrades", upgrades.serializeNBT(registries));
        tag.put("incinerator", incinerator.serializeNBT(registries));
        tag.putBoolean("void_byproducts", voidSwitch);
        // Pending lists are written only when something waits; when they are absent, loadContents
        // finds empty lists and ends with empty maps.
        if (hasPending()) {
            ListTag pi = new ListTag();
            pendingItems.forEach((k, v) -> {
                CompoundTag t = new CompoundTag();
                t.put("item", k.stack().save(registries));
                t.putLong("count", v);
                pi.add(t);
            });
            tag.put("pending_items", pi);
            ListTag pf = new ListTag();
            pendingFluids.forEach((k, v) -> {
                CompoundTag t = new CompoundTag();
                t.put("fluid", k.stack().save(registries));
                t.putLong("amount", v);
                pf.add(t);
            });
            tag.put("pending_fluids", pf);
        }
    }

    /** Shared between block-entity saves and the break-retains-contents component. */
    public void loadContents(CompoundTag tag, HolderLookup.Provider registries) {
        // Handlers are replaced only when their key is present; the bee, storage and tank loaders
        // receive the key name.
        bees.load(tag, "bees");
        if (tag.contains("garden")) garden.deserializeNBT(registries, tag.getCompound("garden"));
        storage.load(tag, "storage", registries);
        tank.load(tag, "tank", registries);
        if (tag.contains("cages")) cages.deserializeNBT(registries, tag.getCompound("cages"));
        if (tag.contains("upgrades")) upgrades.deserializeNBT(registries, tag.getCompound("upgrades"));
        if (tag.contains("incinerator")) incinerator.deserializeNBT(registries, tag.getCompound("incinerator"));
        // A missing key reads as true, matching the field's default.
        voidSwitch = !tag.contains("void_byproducts") || tag.getBoolean("void_byproducts");
        hadIncinerator = !incinerator.getStackInSlot(0).isEmpty();
        // Clears first so loading replaces pending output instead of adding to it; merge then
        // collapses duplicate keys, and entries with zero or negative counts are dropped.
        pendingItems.clear();
        pendingFluids.clear();
        ListTag pi = tag.getList("pending_items", Tag.TAG_COMPOUND);
        for (int i = 0; i < pi.size(); i++) {
            ItemStack st = ItemStack.parseOptional(registries, pi.getCompound(i).getCompound("item"));
            long n = pi.getCompound(i).getLong("count");
            if (!st.isEmpty() && n > 0) pendingItems.merge(ItemKey.of(st), n, Long::sum);
        }
        ListTag pf = tag.getList("pending_fluids", Tag.TAG_COMPOUND);
        for (int i = 0; i < pf.size(); i++) {
            FluidStack fl = FluidStack.parseOptional(registries, pf.getCompound(i).getCompound("fluid"));
            long n = pf.getCompound(i).getLong("amount");
            if (!fl.isEmpty() && n > 0) pendingFluids.merge(FluidKey.of(fl), n, Long::sum);
        }
        // Garden and bees may have been replaced, so cached flowers and rows can no longer be
        // trusted.
        flowerCache.clear();
        rowsDirty = true;
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        formed = tag.getBoolean("formed");
        tier = ApiaryTier.byId(tag.getString("tier"));
        layout = loadLayout(tag);
        ports.clear();
        // Ports are read back as int arrays, the form NbtUtils.writeBlockPos writes; entries not
        // of length three are skipped.
        ListTag portList = tag.getList("ports", Tag.TAG_INT_ARRAY);
        for (int i = 0; i < portList.size(); i++) {
            int[] coords = portList.getIntArray(i);
            if (coords.length == 3) {
                ports.add(new BlockPos(coords[0], coords[1], coords[2]));
            }
        }
        owner = tag.hasUUID("owner") ? tag.getUUID("owner") : null;
        ownerName = tag.getString("owner_name");
        lastError = tag.contains("last_error")
                ? Component.Serializer.fromJson(tag.getString("last_error"), registries) : null;
        loadContents(tag, registries);
        progress = tag.getInt("progress");
        try {
            // An unknown or empty status name falls back to NOT_FORMED instead of failing the
            // load.
            status = Status.valueOf(tag.getString("status"));
        } catch (IllegalArgumentException e) {
            status = Status.NOT_FORMED;
        }
        redstoneMode = RedstoneMode.byId(tag.getString("redstone"));
        cycles = tag.getLong("cycles");
        // Forces a fresh port scan, since the cached powered flag is never saved.
        redstoneKnown = false;
    }
}
