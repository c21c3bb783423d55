/*
 * Runs a block that, once every 20 server ticks, takes one kind of material from the inventory
 * above and lays it into a 3x3 crafting grid following a nine-cell mask. It then puts the crafted
 * result and any leftover items into the inventory below. The mask is either a numbered preset or
 * a custom pattern that a player enters one cell at a time through setNext, while cyclePreset
 * steps through the presets. Outputs that do not fit wait in a pending list, which is flushed
 * before every new craft and saved with the block. The edit state (cursor, draft) is shared by
 * setNext, cancel and tick, and is sent to clients in the update tag.
 */
package jalbelio.devices;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

import tc4revival.content.TCSounds;

public class PatternCrafter extends SyncedDevice {
    /**
     * 511 has all nine low bits set. The mask field is only used while custom is true; otherwise
     * the preset index selects the pattern.
     */
    private int preset, mask = 511;
    private boolean custom;

    /**
     * Edit session state. It holds the editing player's UUID, plus the hand, the exact stack
     * object and the selected hotbar slot captured at the first click.
     */
    private UUID editor;
    private InteractionHand hand;
    private ItemStack editingWand = ItemStack.f_41583_;
    /**
     * cursor is -1 when no session is active; otherwise it counts the cells entered so far, and
     * draft holds them.
     */
    private int selectedSlot, cursor = -1, draft;
    /**
     * Crafted products, or taken items that could not be put back, that did not fit into the
     * target inventory. The list must drain before another craft starts.
     */
    private final List<ItemStack> pending = new ArrayList<>();
    /**
     * Client-only spin animation values, driven by tick and by block event 1.
     */
    public float rotation, previousRotation, speed;
    private int animationTicks;

    /**
     * The tag is copied, or null when the stack has none, so stacks of one item with different
     * data get separate cache entries and separate attempts.
     */
    private record MaterialKey(Item item, CompoundTag tag) {
        static MaterialKey of(ItemStack stack) {
            return new MaterialKey(stack.m_41720_(), stack.m_41782_() ? stack.m_41783_().m_6426_() : null);
        }
    }

    /**
     * -1 never equals a nine-bit mask, so the first crafting cycle always resets the cache.
     */
    private int cachedMask = -1;
    private Object cachedRecipeManager;
    /**
     * Access-ordered map that drops the least recently used entry once it holds more than 128. An
     * empty Optional records that no recipe matched.
     */
    private final Map<MaterialKey, Optional<CraftingRecipe>> recipeCache =
            new LinkedHashMap<>(32, .75f, true) {
                @Override protected boolean removeEldestEntry(Map.Entry<MaterialKey, Optional<CraftingRecipe>> eldest) {
                    return size() > 128;
                }
            };
    /**
     * Crafting grid used only for recipe matching. Its dummy menu moves nothing and is never valid
     * for any player.
     */
    private final CraftingContainer grid = new TransientCraftingContainer(new AbstractContainerMenu(null, -1) {
        @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
        @Override public boolean m_6875_(Player player) { return false; }
    }, 3, 3);

    public PatternCrafter(BlockPos pos, BlockState state) { super(Devices.CRAFTER_TILE.get(), pos, state); }

    public int mask() { return custom ? mask : CraftingPatterns.preset(preset); }
    /**
     * While editing, this returns the partly entered draft instead of the live mask.
     */
    public int previewMask() { return cursor >= 0 ? draft : mask(); }
    public int cursor() { return cursor; }
    public boolean custom() { return custom; }
    public int preset() { return preset; }
    public boolean busy() { return cursor >= 0; }

    /**
     * The editor must be alive, not spectating, in this level, within a squared distance of 64 (8
     * blocks) of the block centre, and on the same hotbar slot. The held stack is compared by
     * reference, so swapping in an equal stack fails this check.
     */
    private boolean validEditor(Player player) {
        return player != null && player.m_6084_() && !player.m_5833_() &&
                player.m_9236_() == f_58857_ && player.m_20275_(Vec3Center.x(f_58858_), Vec3Center.y(f_58858_), Vec3Center.z(f_58858_)) <= 64 &&
                player.m_150109_().f_35977_ == selectedSlot && player.m_21120_(hand) == editingWand;
    }

    // editing a pattern keeps the wand in the same inventory slot and hand from the first click.
    // the draft mask is committed to the crafter only after nine successful inputs; any failed input discards it.
    // this prevents a partially entered wand pattern from becoming live.
    public void setNext(Player player, InteractionHand usedHand) {
        // A session whose editor left, moved away or switched items is dropped first, so someone
        // else can start.
        if (editor != null && !validEditor(f_58857_.m_46003_(editor))) cancel(true);
        if (editor != null && !editor.equals(player.m_20148_())) {
            player.m_5661_(Component.m_237115_("jalbelio.crafter.busy"), true);
            return;
        }
        // The first click opens a session and captures the hand, the exact stack and the slot that
        // validEditor checks from then on.
        if (cursor < 0) {
            editor = player.m_20148_();
            hand = usedHand;
            editingWand = player.m_21120_(hand);
            selectedSlot = player.m_150109_().f_35977_;
            cursor = 0;
            draft = 0;
        }
        // Clicking with the other hand, or failing the checks, discards the whole draft.
        if (hand != usedHand || !validEditor(player)) { cancel(true); return; }

        // sneaking leaves the current slot empty
        draft = CraftingPatterns.set(draft, cursor, !player.m_6144_());
        cursor++;
        // On the ninth input the draft becomes the custom mask. cancel(false) then closes the
        // session without a message and syncs.
        if (cursor == 9) {
            mask = draft;
            custom = true;
            cancel(false);
            player.m_5661_(Component.m_237110_("jalbelio.crafter.complete", Integer.bitCount(mask)), true);
        } else {
            player.m_5661_(Component.m_237110_("jalbelio.crafter.progress", cursor, cursor + 1), true);
        }
        sound();
        sync();
    }

    public void cyclePreset(Player player) {
        // Only a still-valid editor blocks other players; a stale session is simply cancelled
        // below.
        if (editor != null && !editor.equals(player.m_20148_()) && validEditor(f_58857_.m_46003_(editor))) {
            player.m_5661_(Component.m_237115_("jalbelio.crafter.busy"), true);
            return;
        }
        // If a custom pattern or an edit was active, the click only returns to the current preset.
        // For example, preset index 2 with custom set keeps index 2 and reports "3"; a second
        // click then advances it.
        boolean returning = custom || busy();
        cancel(false);
        custom = false;
        if (!returning) preset = (preset + 1) % CraftingPatterns.count();
        player.m_5661_(Component.m_237110_("jalbelio.crafter.preset", preset + 1), true);
        sound();
        sync();
    }

    private void sound() { f_58857_.m_5594_(null, f_58858_, TCSounds.KEY.get(), SoundSource.BLOCKS, .5f, 1f); }

    /**
     * Notifies the editor only when asked and when that player is still in the level, then always
     * resets the session and syncs.
     */
    private void cancel(boolean notify) {
        if (notify && editor != null && f_58857_ != null) {
            Player player = f_58857_.m_46003_(editor);
            if (player != null) player.m_5661_(Component.m_237115_("jalbelio.crafter.cancel"), true);
        }
        editor = null;
        editingWand = ItemStack.f_41583_;
        cursor = -1;
        draft = 0;
        sync();
    }

    public void tick() {
        if (f_58857_ == null) return;
        if (f_58857_.f_46443_) {
            previousRotation = rotation;
            // For ten ticks after a craft event the speed grows by 1 per tick, for example 0 to
            // 10. After that it decays by a factor of 0.8 per tick (10, 8, 6.4, and so on).
            if (animationTicks > 0) { animationTicks--; speed++; } else speed *= .8f;
            rotation += speed;
            return;
        }

        if (editor != null && !validEditor(f_58857_.m_46003_(editor))) cancel(true);
        // Crafting runs only on every twentieth game tick, and not while the block has a redstone
        // signal.
        if (f_58857_.m_46467_() % 20 != 0 || f_58857_.m_276867_(f_58858_)) return;

        IItemHandler below = handler(f_58858_.m_7495_(), Direction.UP);
        if (below == null) return;
        flush(below);
        // A backed-up output, an unfinished edit or an empty mask stops the cycle before anything
        // is taken.
        if (!pending.isEmpty() || busy() || mask() == 0) return;
        IItemHandler above = handler(f_58858_.m_7494_(), Direction.DOWN);
        // The same handler above and below is skipped, so the block cannot craft from its own
        // output.
        if (above == null || above == below) return;

        // recipe lookups are cached per material; the cache is cleared when the pattern or the recipe manager changes
        int currentMask = mask();
        if (cachedMask != currentMask || cachedRecipeManager != f_58857_.m_7465_()) {
            recipeCache.clear();
            cachedMask = currentMask;
            cachedRecipeManager = f_58857_.m_7465_();
        }
        // Each enabled cell takes one item, so a mask with five bits set needs five of the
        // material.
        int needed = Integer.bitCount(currentMask);
        HashSet<MaterialKey> seenInTick = new HashSet<>();
        for (int slot = 0; slot < above.getSlots(); slot++) {
            ItemStack raw = above.getStackInSlot(slot);
            if (raw.m_41619_()) continue;
            MaterialKey key = MaterialKey.of(raw);
            // Each distinct material is tried at most once per cycle, even when it fills several
            // slots.
            if (!seenInTick.add(key)) continue;
            ItemStack material = raw.m_41777_();
            int[] plan = extraction(above, material, needed);
            if (plan == null) continue;

            for (int i = 0; i < 9; i++)
                grid.m_6836_(i, CraftingPatterns.enabled(currentMask, i) ? material.m_255036_(1) : ItemStack.f_41583_);
            Optional<CraftingRecipe> cached = recipeCache.get(key);
            CraftingRecipe recipe;
            // A cached "no recipe" result is trusted as is. A cached recipe is checked against the
            // grid again before reuse; if that check fails, a fresh lookup replaces the entry.
            if (cached != null && (cached.isEmpty() || cached.get().m_5818_(grid, f_58857_))) {
                recipe = cached.orElse(null);
            } else {
                recipe = f_58857_.m_7465_().m_44015_(RecipeType.f_44107_, grid, f_58857_).orElse(null);
                recipeCache.put(key, Optional.ofNullable(recipe));
            }
            if (recipe == null) continue;
            ItemStack result = recipe.m_5874_(grid, f_58857_.m_9598_());
            // Results whose item is disabled by the level's feature flags are skipped.
            if (result.m_41619_() || !result.m_246617_(f_58857_.m_246046_())) continue;

            List<ItemStack> products = new ArrayList<>();
            products.add(result.m_41777_());
            for (ItemStack remainder : recipe.m_7457_(grid))
                if (!remainder.m_41619_()) products.add(remainder.m_41777_());
            // The whole craft is skipped unless the result and every remainder would fit below.
            if (!fits(below, products)) continue;

            // the extraction is planned in advance, each slot is extracted once, and the live item is
            // verified before committing products; on a mismatch the taken items are put back.
            List<ItemStack> taken = new ArrayList<>();
            boolean valid = true;
            // Each planned slot is extracted once, for real. The item, tags and count must all
            // match the dry-run plan.
            for (int i = 0; i < plan.length; i++) {
                if (plan[i] <= 0) continue;
                ItemStack actual = above.extractItem(i, plan[i], false);
                if (!actual.m_41619_()) taken.add(actual);
                if (actual.m_41613_() != plan[i] || !ItemStack.m_150942_(material, actual)) { valid = false; break; }
            }
            // On a mismatch the taken items go back into the source. Anything that no longer fits
            // is kept in pending, and the cycle ends.
            if (!valid) {
                for (ItemStack item : taken) {
                    ItemStack rest = ItemHandlerHelper.insertItemStacked(above, item, false);
                    if (!rest.m_41619_()) pending.add(rest);
                }
                sync(); return;
            }
            pending.addAll(products);
            m_6596_(); flush(below);
            // Block event 1, value 0, reaches m_7531_ on clients and starts the animation and
            // sound.
            f_58857_.m_7696_(f_58858_, m_58900_().m_60734_(), 1, 0);
            // At most one craft happens per cycle.
            return;
        }
    }

    /**
     * Returns null when the position is not loaded, has no block entity, or exposes no item
     * handler on that side.
     */
    private IItemHandler handler(BlockPos pos, Direction side) {
        if (!f_58857_.m_46805_(pos)) return null;
        BlockEntity entity = f_58857_.m_7702_(pos);
        return entity == null ? null : entity.getCapability(ForgeCapabilities.ITEM_HANDLER, side).orElse(null);
    }

    /**
     * Dry-runs extraction slot by slot until the need is met. For example, needing 5 with matching
     * slots of 3 and 4 gives the plan [3, 2]. It returns null when the source holds fewer than
     * needed.
     */
    private static int[] extraction(IItemHandler source, ItemStack material, int needed) {
        int[] plan = new int[source.getSlots()];
        for (int slot = 0; slot < source.getSlots() && needed > 0; slot++) {
            ItemStack available = source.extractItem(slot, needed, true);
            if (available.m_41619_() || !ItemStack.m_150942_(material, available)) continue;
            plan[slot] = Math.min(needed, available.m_41613_());
            needed -= plan[slot];
        }
        return needed == 0 ? plan : null;
    }

    /**
     * Simulates inserting all products into copies of the target slots, so several products cannot
     * each claim the same free space.
     */
    private static boolean fits(IItemHandler target, List<ItemStack> products) {
        ItemStack[] shadow = new ItemStack[target.getSlots()];
        for (int i = 0; i < shadow.length; i++) shadow[i] = target.getStackInSlot(i).m_41777_();
        for (ItemStack item : products) {
            int remaining = item.m_41613_();
            for (int i = 0; i < shadow.length && remaining > 0; i++) {
                if (!shadow[i].m_41619_() && !ItemStack.m_150942_(shadow[i], item)) continue;
                // The probe is capped at both the item's maximum stack size and the slot limit.
                ItemStack probe = item.m_255036_(Math.min(item.m_41741_(), target.getSlotLimit(i)));
                int accepted = probe.m_41613_() - target.insertItem(i, probe, true).m_41613_();
                // only capacity beyond the amount already reserved in this slot is counted.
                int reserved = Math.max(0, shadow[i].m_41613_() - target.getStackInSlot(i).m_41613_());
                int take = Math.min(remaining, Math.max(0, accepted - reserved));
                if (take > 0) {
                    shadow[i] = item.m_255036_(shadow[i].m_41613_() + take);
                    remaining -= take;
                }
            }
            if (remaining > 0) return false;
        }
        return true;
    }

    /**
     * Each stack is inserted as far as possible; fully inserted ones are removed, and partial ones
     * are replaced by their remainder.
     */
    private void flush(IItemHandler target) {
        for (ListIterator<ItemStack> iterator = pending.listIterator(); iterator.hasNext();) {
            ItemStack item = iterator.next();
            ItemStack rest = ItemHandlerHelper.insertItemStacked(target, item, false);
            if (rest.m_41619_()) iterator.remove(); else iterator.set(rest);
            m_6596_();
        }
    }

    /**
     * On the server, pending items are dropped as item entities at the block. On either side the
     * list is then cleared and any edit is ended quietly.
     */
    public void dropPending() {
        if (f_58857_ != null && !f_58857_.f_46443_) for (ItemStack item : pending) Block.m_49840_(f_58857_, f_58858_, item);
        pending.clear();
        cancel(false);
    }

    /**
     * Event 1 restarts the ten-tick spin-up and, on the client, plays a sound at the block centre.
     */
    @Override public boolean m_7531_(int id, int value) {
        if (id == 1) {
            animationTicks = 10;
            if (f_58857_ != null && f_58857_.f_46443_)
                f_58857_.m_7785_(f_58858_.m_123341_() + .5, f_58858_.m_123342_() + .5, f_58858_.m_123343_() + .5,
                        TCSounds.PUMP.get(), SoundSource.BLOCKS, .2f, 1.7f, false);
            return true;
        }
        return super.m_7531_(id, value);
    }

    /**
     * Resets the session directly, without calling cancel, so no message or sync is sent.
     */
    @Override public void m_7651_() { editor = null; editingWand = ItemStack.f_41583_; cursor = -1; super.m_7651_(); }

    /**
     * Cursor and Draft are not written here, so a load from this tag leaves no edit session open.
     */
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Preset", preset);
        tag.m_128405_("Pattern", mask);
        tag.m_128379_("Custom", custom);
        ListTag list = new ListTag();
        for (ItemStack item : pending) list.add(item.m_41739_(new CompoundTag()));
        tag.m_128365_("Pending", list);
    }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // floorMod keeps a stored preset index within the current preset count.
        preset = Math.floorMod(tag.m_128451_("Preset"), CraftingPatterns.count());
        // The stored pattern is cut to its nine low bits.
        mask = tag.m_128451_("Pattern") & 0x1FF;
        custom = tag.m_128471_("Custom");
        pending.clear();
        for (Tag raw : tag.m_128437_("Pending", 10)) {
            ItemStack item = ItemStack.m_41712_((CompoundTag) raw);
            if (!item.m_41619_()) pending.add(item);
        }
        // Cursor is present only in the update tag; without it the block is not busy.
        cursor = tag.m_128441_("Cursor") ? tag.m_128451_("Cursor") : -1;
        draft = tag.m_128451_("Draft") & 0x1FF;
    }

    @Override public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        // Pending items are left out of the client tag, and the edit progress is added so clients
        // can show the draft.
        tag.m_128473_("Pending");
        tag.m_128405_("Cursor", cursor);
        tag.m_128405_("Draft", draft);
        return tag;
    }

    /**
     * Centre coordinates of a block, each offset by 0.5, used for the editor distance check.
     */
    private static final class Vec3Center {
        static double x(BlockPos pos) { return pos.m_123341_() + .5; }
        static double y(BlockPos pos) { return pos.m_123342_() + .5; }
        static double z(BlockPos pos) { return pos.m_123343_() + .5; }
    }
}
