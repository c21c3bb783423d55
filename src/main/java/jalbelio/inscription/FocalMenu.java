/*
 * Backs the inscription table's screen on both sides. The server builds it around a live
 * FocalTable, while the client builds it from a buffer holding a position and a research bit mask,
 * over a two-slot placeholder container. Two data slots carry the table's revision counter and the
 * index of the last edit result to the client. The mask has one bit per researched focus part,
 * plus a guidance flag at bit 24. When an edit arrives, edit delegates to the table, keeps the
 * result index and reports the result to the player.
 */
package jalbelio.inscription;

import java.util.HashMap;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import tc4revival.content.CastingWandItem;

import thaumcraft.api.ThaumcraftApiHelper;

public class FocalMenu extends AbstractContainerMenu {

    /**
     * Null on the client, where only synced data exists; edit dereferences it, so editing works
     * only on the server copy.
     */
    private final FocalTable table;
    public final int unlocked;
    private final DataSlot revision;

    /**
     * Index 0 means no result; edit stores RESULTS.indexOf of the table's answer, so the order of
     * this list is what the outcome slot carries.
     */
    public static final List<String> RESULTS = List.of("", "saved", "started", "stale", "research", "invalid", "wand", "xp", "crystals", "vis_missing");
    private final DataSlot outcome = DataSlot.m_39401_();

    public FocalMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        // Reads the position first and the mask second, the same order FocalTableBlock writes
        // them.
        this(id, inv, null, buf.m_130135_(), buf.readInt());
    }

    public FocalMenu(int id, Inventory inv, FocalTable table) {
        this(id, inv, table, table.m_58899_(), known((ServerPlayer) inv.f_35978_));
    }

    private FocalMenu(int id, Inventory inv, FocalTable table, BlockPos pos, int unlocked) {
        super(FocalArts.MENU.get(), id);
        this.table = table;
        this.unlocked = unlocked;
        // On the client a plain two-slot container is used so that slot indices match the server's
        // layout.
        Container container = table == null ? new SimpleContainer(2) : table;
        // On the server this reports the table's live counter; on the client it returns whatever
        // value was last synced into client.
        this.revision = m_38895_(new DataSlot() {
            int client;

            @Override
            public int m_6501_() {
                return table == null ? client : table.revision();
            }

            @Override
            public void m_6422_(int value) {
                client = value;
            }
        });
        m_38895_(outcome);
        // Menu slot 0 takes one inscribed focus and slot 1 one wand that is not a staff. Player
        // slots follow: 2–28 are inventory indices 9–35, and 29–37 are hotbar indices 0–8.
        m_38897_(new Slot(container, 0, 186, 145) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() instanceof InscribedFocus;
            }

            @Override
            public int m_6641_() {
                return 1;
            }
        });
        m_38897_(new Slot(container, 1, 221, 145) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() instanceof CastingWandItem wand && !wand.isStaff(stack);
            }

            @Override
            public int m_6641_() {
                return 1;
            }
        });
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(inv, 9 + row * 9 + col, 10 + col * 18, 133 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inv, col, 10 + col * 18, 191));
        }
    }

    /**
     * Sets one bit per FocusPart ordinal when that part's research is complete. The map caches
     * each research key, so parts sharing a key query it once. Example: if only the parts with
     * ordinals 0 and 2 are researched, the mask is 0b101 = 5.
     */
    static int known(ServerPlayer player) {
        int mask = 0;
        HashMap<String, Boolean> studies = new HashMap<>();
        for (FocusPart part : FocusPart.values()) {
            if (studies.computeIfAbsent(part.research, key ->
                        ThaumcraftApiHelper.isResearchComplete(player, key))) {
                mask |= 1 << part.ordinal();
            }
        }
        // Guidance flag sits above the per-part bits
        if (ThaumcraftApiHelper.isResearchComplete(player, "jalbelio:INSCRIPTION_GUIDANCE")) {
            mask |= 1 << 24;
        }
        return mask;
    }

    static boolean knows(ServerPlayer player, FocusDesign design) {
        int known = known(player);
        // Every node needs its part's bit, and a PROJECTILE node whose option value is non-zero
        // also needs the guidance bit; a design with no nodes passes.
        return design.nodes().stream().allMatch(node -> (known & 1 << node.part().ordinal()) != 0
                && (node.part() != FocusPart.PROJECTILE || node.value("option") == 0 || (known & (1 << 24)) != 0));
    }

    public boolean unlocked(FocusPart part) {
        return (unlocked & 1 << part.ordinal()) != 0;
    }

    public boolean guidance() {
        return (unlocked & 1 << 24) != 0;
    }

    public int revision() {
        return revision.m_6501_();
    }

    public String outcome() {
        int i = outcome.m_6501_();
        // Zero, negative (indexOf gives -1 for an unknown result) or out-of-range values all read
        // as the empty string.
        return i > 0 && i < RESULTS.size() ? RESULTS.get(i) : "";
    }

    /**
     * Sends the player a translatable message keyed jalbelio.focus.<result> along with storing the
     * outcome index.
     */
    void edit(ServerPlayer player, int expected, String name, FocusDesign design, boolean craft) {
        String result = table.edit(player, expected, name, design, craft);
        outcome.m_6422_(RESULTS.indexOf(result));
        player.m_5661_(Component.m_237115_("jalbelio.focus." + result), true);
        m_38946_();
    }

    @Override
    public boolean m_6875_(Player player) {
        // The client copy has no table and never closes on its own; the server defers to the
        // table's own check.
        return table == null || table.m_6542_(player);
    }

    /**
     * Moves a stack by index range. Table slots go to player slots 2–37, searching from the end. A
     * focus or non-staff wand goes into its table slot. Anything else moves between main inventory
     * (2–28) and hotbar (29–37). If nothing moves, an empty stack is returned; otherwise the
     * pre-move copy is returned.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (index < 0 || index >= f_38839_.size()) {
            return ItemStack.f_41583_;
        }
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack old = stack.m_41777_();
        if (index < 2) {
            if (!m_38903_(stack, 2, 38, true)) {
                return ItemStack.f_41583_;
            }
        } else if (m_38853_(0).m_5857_(stack)) {
            if (!m_38903_(stack, 0, 1, false)) {
                return ItemStack.f_41583_;
            }
        } else if (m_38853_(1).m_5857_(stack)) {
            if (!m_38903_(stack, 1, 2, false)) {
                return ItemStack.f_41583_;
            }
        } else if (index < 29) {
            if (!m_38903_(stack, 29, 38, false)) {
                return ItemStack.f_41583_;
            }
        } else if (!m_38903_(stack, 2, 29, false)) {
            return ItemStack.f_41583_;
        }
        // A fully moved stack empties the slot, while a partial move leaves the remainder and just
        // flags the slot as changed.
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        slot.m_142406_(player, stack);
        return old;
    }
}
