/*
 * Block entity holding one focus (slot 0) and one wand (slot 1) that runs focus inscription. A
 * menu request either saves a draft design under FocalDraft on the focus, or passes research,
 * wand, level, crystal and vis checks and moves the design into a FocalWork tag with a countdown.
 * The server ticker lowers that countdown every fifth game tick, and at the end writes the
 * finished design, a fresh id and the name onto the focus. Each change to slot 0 bumps a revision
 * counter, so a menu request based on an older view is rejected, and sends a block update carrying
 * only the focus.
 */
package jalbelio.inscription;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.SharedConstants;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import tc4revival.aspect.Aspect;
import tc4revival.content.CastingWandItem;
import tc4revival.content.EssenceCrystalItem;

import jalbelio.FutureFeatures;

public class FocalTable extends BaseContainerBlockEntity {

    /**
     * NBT key on the focus for a saved design that has not been crafted.
     */
    static final String DRAFT = "FocalDraft";
    private NonNullList<ItemStack> items = NonNullList.m_122780_(2, ItemStack.f_41583_);
    /**
     * Stays within 1..30000 once changed (0 before any change or if the saved tag lacks it); edit
     * compares it with the value the client last saw.
     */
    private int revision;

    public FocalTable(BlockPos pos, BlockState state) {
        super(FocalArts.TILE.get(), pos, state);
    }

    @Override
    protected Component m_6820_() {
        return Component.m_237115_("block.jalbelio.focal_inscriber");
    }

    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory inv) {
        return new FocalMenu(id, inv, this);
    }

    @Override
    public int m_6643_() {
        return 2;
    }

    @Override
    public boolean m_7983_() {
        return items.stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    @Override
    public int m_6893_() {
        return 1;
    }

    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        // Slot 1 accepts any wand item here, staffs included; the menu's own slot also refuses
        // staffs.
        return slot == 0 ? stack.m_41720_() instanceof InscribedFocus
            : stack.m_41720_() instanceof CastingWandItem;
    }

    @Override
    public boolean m_6542_(Player player) {
        return Container.m_272074_(this, player);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        changed(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int amt) {
        ItemStack result = ContainerHelper.m_18969_(items, slot, amt);
        if (!result.m_41619_()) {
            changed(slot);
        }
        return result;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack result = ContainerHelper.m_18966_(items, slot);
        if (!result.m_41619_()) {
            changed(slot);
        }
        return result;
    }

    @Override
    public void m_6211_() {
        items.clear();
        changed(0);
    }

    /**
     * Only slot 0 advances the revision, wrapping 30000 back to 1, and on the server sends a block
     * update with flag 2. Every change is also marked for saving.
     */
    private void changed(int slot) {
        if (slot == 0) {
            revision = revision % 30000 + 1;
            if (f_58857_ != null && !f_58857_.f_46443_) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 2);
            }
        }
        m_6596_();
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        // Only the focus is sent; the client copy sees an empty wand slot, and the revision is not
        // included.
        NonNullList<ItemStack> visible = NonNullList.m_122780_(2, ItemStack.f_41583_);
        visible.set(0, items.get(0));
        ContainerHelper.m_18973_(tag, visible);
        return tag;
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    int revision() {
        return revision;
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // The list is rebuilt first so that a slot missing from the tag ends empty instead of
        // keeping its old stack.
        items = NonNullList.m_122780_(2, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, items);
        revision = tag.m_128451_("Revision");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
        tag.m_128405_("Revision", revision);
    }

    static CompoundTag work(ItemStack focus) {
        return focus.m_41737_("FocalWork");
    }

    /**
     * Precedence is an in-progress FocalWork, then a saved draft, then the finished design; an
     * unreadable node list yields EMPTY.
     */
    public static FocusDesign editable(ItemStack focus) {
        CompoundTag work = work(focus);
        CompoundTag draft = work == null ? focus.m_41737_(DRAFT) : work;
        if (draft != null) {
            return FocusDesign.read(draft.m_128437_("nodes", 10)).orElse(FocusDesign.EMPTY);
        }
        return InscribedFocus.design(focus);
    }

    /**
     * Uses the same precedence as editable; with no draft or work tag it falls back to the focus's
     * custom name, otherwise empty.
     */
    public static String name(ItemStack focus) {
        CompoundTag work = work(focus);
        CompoundTag draft = work == null ? focus.m_41737_(DRAFT) : work;
        if (draft != null) {
            return draft.m_128461_("name");
        }
        return focus.m_41788_() ? focus.m_41786_().getString() : "";
    }

    /**
     * Returns one of the RESULTS keys. Every failure ahead of the research check is reported as
     * stale: the feature is off, the player is out of reach, a spectator or not alive, slot 0
     * holds no focus, the revision differs, or the focus is already being worked.
     */
    String edit(ServerPlayer player, int expected, String rawName, FocusDesign design, boolean craft) {
        ItemStack focus = m_8020_(0);
        if (!FutureFeatures.Group.RESTORATION.enabled() || !m_6542_(player) || player.m_5833_()
                || !player.m_6084_() || !(focus.m_41720_() instanceof InscribedFocus item)
                || revision != expected || work(focus) != null) {
            return "stale";
        }
        if (!FocalMenu.knows(player, design)) {
            return "research";
        }
        // The name is filtered through SharedConstants and trimmed; a blank name later clears the
        // focus's custom name when work finishes.
        String name = SharedConstants.m_136190_(rawName).strip();
        CompoundTag draft = new CompoundTag();
        draft.m_128365_("nodes", design.save());
        draft.m_128359_("name", name);
        // Saving a draft skips the completeness, wand and cost checks but still bumps the
        // revision.
        if (!craft) {
            focus.m_41784_().m_128365_(DRAFT, draft);
            changed(0);
            return "saved";
        }
        if (!design.complete(item.capacity)) {
            return "invalid";
        }
        ItemStack wandStack = m_8020_(1);
        if (!(wandStack.m_41720_() instanceof CastingWandItem wand) || wand.isStaff(wandStack)) {
            return "wand";
        }
        Map<String, Integer> required = design.crystals();
        LinkedHashMap<Integer, Integer> debit = new LinkedHashMap<>();
        // When this player check is true, no experience, crystals or vis are checked or taken.
        if (!player.m_7500_()) {
            if (player.f_36078_ < design.levels()) {
                return "xp";
            }
            // Plans crystal use without removing anything. Only crystals holding exactly one
            // aspect count, and slots are used in index order, each covering as much remaining
            // need as its count allows. Example: need 3, slot 4 holds 2 and slot 7 holds 5, giving
            // debit {4=2, 7=1}.
            for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
                ItemStack stack = player.m_150109_().m_8020_(i);
                if (!(stack.m_41720_() instanceof EssenceCrystalItem crystal)) {
                    continue;
                }
                Map<Aspect, Integer> aspects = crystal.storedAspects(stack).view();
                if (aspects.size() != 1) {
                    continue;
                }
                String key = aspects.keySet().iterator().next().tag();
                int amount = Math.min(required.getOrDefault(key, 0), stack.m_41613_());
                if (amount > 0) {
                    debit.put(i, amount);
                    required.put(key, required.get(key) - amount);
                }
            }
            if (required.values().stream().anyMatch(v -> v > 0)) {
                return "crystals";
            }
            // Crystals and levels are deducted only after this last check succeeds, so any earlier
            // failure leaves the inventory as it was.
            if (!wand.consumeForPlayer(wandStack, player, design.craftVis(item.capacity), false, true, true)) {
                return "vis_missing";
            }
            debit.forEach((slot, n) -> player.m_150109_().m_8020_(slot).m_41774_(n));
            player.m_6749_(-design.levels());
            player.m_150109_().m_6596_();
        }
        // Countdown in game ticks: complexity 3 gives 20 and complexity 10 gives 40; the ticker
        // removes 5 per run, so 40 finishes on the eighth run.
        draft.m_128405_("remaining", Math.max(20, design.complexity() * 4));
        // The draft gives way to the work tag, whose presence blocks further edits until the
        // ticker finishes.
        focus.m_41784_().m_128473_(DRAFT);
        focus.m_41784_().m_128365_("FocalWork", draft);
        changed(0);
        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11887_, SoundSource.BLOCKS, 0.7f, 1.0f);
        return "started";
    }

    /**
     * Does nothing except on every fifth game tick. A work tag whose design no longer reads as
     * complete is dropped without altering the focus; either way the tag is removed and the
     * revision bumped. Sparkles appear on every run while work exists, the finishing run included.
     */
    static void tick(Level level, BlockPos pos, BlockState state, FocalTable table) {
        if (level.m_46467_() % 5 != 0 || !FutureFeatures.Group.RESTORATION.enabled()) {
            return;
        }
        ItemStack stack = table.m_8020_(0);
        CompoundTag work = work(stack);
        if (work == null || !(stack.m_41720_() instanceof InscribedFocus item)) {
            return;
        }
        int left = work.m_128451_("remaining") - 5;
        if (left > 0) {
            work.m_128405_("remaining", left);
            table.m_6596_();
        } else {
            Optional<FocusDesign> design = FocusDesign.read(work.m_128437_("nodes", 10))
                .filter(d -> d.complete(item.capacity));
            if (design.isPresent()) {
                stack.m_41784_().m_128365_("FocalDesign", design.get().save());
                // Each finished inscription gets a new random id, even when it repeats an earlier
                // design.
                stack.m_41784_().m_128362_("FocalId", UUID.randomUUID());
                String name = work.m_128461_("name");
                if (name.isBlank()) {
                    stack.m_41787_();
                } else {
                    stack.m_41714_(Component.m_237113_(name));
                }
                level.m_5594_(null, pos, SoundEvents.f_144052_, SoundSource.BLOCKS, 1.0f, 1.3f);
            }
            stack.m_41749_("FocalWork");
            table.changed(0);
        }
        // The cast depends on the ticker being attached only on the server side.
        FocusCasting.sparkle((ServerLevel) level, Vec3.m_82512_(pos).m_82520_(0, 0.65, 0), 0xBDA5FF,
            3, 0.16);
    }

    public Packet m_58483_() {
        return getUpdatePacket();
    }
}
