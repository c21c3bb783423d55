/*
 * Edits the design tree of the focus held in menu slot 0 and shows it as a pannable tree, a
 * palette of parts, a settings panel and a cost summary. Every edit reassigns the local `draft`,
 * sets `dirty` and, when the tree's shape changes, rebuilds `points` before `select` reads them.
 * `refresh` runs on init, on each `m_181908_` call and on each `m_7286_` frame. When the menu's
 * revision changes, it reloads the draft and drops local edits. `submit` sends the name, the draft
 * and the revision it was based on to the server, either as a save or as an engrave.
 */
package jalbelio.inscription.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import tc4revival.aspect.Aspect;

import jalbelio.inscription.FocalArts;
import jalbelio.inscription.FocalMenu;
import jalbelio.inscription.FocalTable;
import jalbelio.inscription.FocusDesign;
import jalbelio.inscription.FocusPart;
import jalbelio.inscription.InscribedFocus;

public class FocalScreen extends AbstractContainerScreen<FocalMenu> {
    private static final int GOLD = -1521798;
    private static final int INK = -1777193;
    private static final int MUTED = -4803161;
    private static final ResourceLocation PANEL =
            ResourceLocation.parse("jalbelio:textures/gui/focal_canvas.png");
    /**
     * Bounds of the tree viewport relative to the panel origin, shared by the drawing in
     * `drawTree`, the click hit test and the scroll hit test.
     */
    private static final int LEFT = 52, TOP = 32, RIGHT = 177, BOTTOM = 120;

    /**
     * Each edit replaces this with the design that `without`, `append` or `adjust` returns;
     * `refresh` replaces it from the focus whenever the menu revision changes.
     */
    private FocusDesign draft = FocusDesign.EMPTY;
    private List<FocusPart> palette = List.of();
    /**
     * Node index to unpanned panel position; because `arrange` inserts children before their
     * parent, iteration runs in post-order.
     */
    private final Map<Integer, Point> points = new LinkedHashMap<>();
    private EditBox name;
    private Button save, inscribe;
    /**
     * `revision` starts at -1 so the reload branch of `refresh` runs as soon as the menu reports
     * any other revision.
     */
    private int revision = -1, selected, paletteRow, panX, panY;
    private boolean dirty, dragging;
    private final List<Component> tooltip = new ArrayList<>();

    public FocalScreen(FocalMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        f_97726_ = 304;
        f_97727_ = 212;
    }

    private static Component tr(String id, Object... args) {
        return Component.m_237110_("jalbelio.focus." + id, args);
    }

    private ItemStack focus() {
        return f_97732_.m_38853_(0).m_7993_();
    }

    private boolean working() {
        return focus().m_41737_("FocalWork") != null;
    }

    private boolean editable() {
        return focus().m_41720_() instanceof InscribedFocus && !working();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        name = new EditBox(f_96547_, f_97735_ + 63, f_97736_ + 7, 119, 15, tr("name"));
        name.m_94199_(48);
        name.m_257771_(tr("name"));
        // Any change to the text marks the screen as unsaved, including text set by `refresh`,
        // which is why `refresh` clears `dirty` right after loading the name.
        name.m_94151_(s -> dirty = true);
        m_142416_(name);
        save = m_142416_(Button.m_253074_(tr("save"), b -> submit(false))
                .m_252987_(f_97735_ + 188, f_97736_ + 6, 45, 17)
                .m_253136_());
        inscribe = m_142416_(Button.m_253074_(tr("engrave"), b -> submit(true))
                .m_252987_(f_97735_ + 237, f_97736_ + 6, 60, 17)
                .m_253136_());
        // Resetting to -1 forces `refresh` to reload the draft from the focus, so local edits not
        // yet sent are dropped whenever this runs again.
        revision = -1;
        refresh();
    }

    /**
     * The first half runs only when the menu revision changed and resets all view state. The
     * second half runs every call, recomputing button states and the palette for the selected
     * node.
     */
    private void refresh() {
        if (revision != f_97732_.revision()) {
            revision = f_97732_.revision();
            draft = FocalTable.editable(focus());
            name.m_94144_(FocalTable.name(focus()));
            // Cleared after the name is loaded so that any responder call caused by loading the
            // text does not count as an edit.
            dirty = false;
            selected = 0;
            paletteRow = 0;
            panX = 0;
            panY = 0;
            layoutTree();
        }
        name.m_94186_(editable());
        save.f_93623_ = editable() && dirty;
        // The cast is reached only when `editable()` is true, so the item is an `InscribedFocus`
        // here.
        inscribe.f_93623_ = editable() && draft.complete(((InscribedFocus) focus().m_41720_()).capacity);
        palette = Arrays.stream(FocusPart.values())
                .filter(p -> draft.accepts(selected, p))
                .filter(f_97732_::unlocked)
                .toList();
        // The palette shows 2 columns by 4 rows, so the highest start row is ceil(size/2) - 4. For
        // 11 parts: (11+1)/2 = 6 rows, so the maximum row is 2, which shows entries 4 to 10.
        paletteRow = Mth.m_14045_(paletteRow, 0, Math.max(0, (palette.size() + 1) / 2 - 4));
    }

    private void submit(boolean craft) {
        // An edit is sent only for the revision the draft was loaded from. A save is skipped when
        // nothing changed, while an engrave is sent even without changes.
        if (!editable() || revision != f_97732_.revision() || (!craft && !dirty)) return;
        FocalArts.CHANNEL.sendToServer(new FocalArts.Edit(
                f_97732_.f_38840_, revision, name.m_94155_(), Optional.of(draft), craft));
        // Only a save clears `dirty`; an engrave leaves it unchanged.
        if (!craft) dirty = false;
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        name.m_94120_();
        refresh();
    }

    @Override
    public void m_7379_() {
        // Unsent changes are saved before the base class handles this call.
        if (dirty) submit(false);
        super.m_7379_();
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        // 256 is the escape key, which must still close the screen
        if (key != 256 && name.m_93696_()
                && (name.m_7933_(key, scan, mods) || name.m_94204_())) return true;
        return super.m_7933_(key, scan, mods);
    }

    private record Point(int x, int y) {}

    /**
     * Recursive post-order layout. A leaf takes a 24 px column, and a parent is centred over the
     * span of its children, 25 px lower per depth level. For example, a root with two leaves gives
     * a child at 12, a child at 36 and the root at 24, and the call returns 48.
     */
    private int arrange(int index, int left, int depth) {
        int end = left;
        for (int child : draft.children(index)) end = arrange(child, end, depth + 1);
        if (end == left) end += 24;
        points.put(index, new Point((left + end) / 2, depth * 25));
        return end;
    }

    private void layoutTree() {
        points.clear();
        arrange(0, 0, 0);
        int root = points.get(0).x;
        // Moves the root to (114, 44). In the example above, the children land at x 102 and 126
        // with y 69.
        points.replaceAll((i, p) -> new Point(114 + p.x - root, 44 + p.y));
    }

    /**
     * Clamps the pan so the chosen node shows within x 63..166 and y 42..109 of the panel, inside
     * the viewport. A node at x 200 with panX 0 gives panX = 166 - 200 = -34.
     */
    private void select(int i) {
        selected = i;
        paletteRow = 0;
        Point pos = points.get(i);
        panX = Mth.m_14045_(pos.x + panX, 63, 166) - pos.x;
        panY = Mth.m_14045_(pos.y + panY, 42, 109) - pos.y;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float tick, int mx, int my) {
        refresh();
        // Hover checks during drawing refill this list, and `m_88315_` shows it.
        tooltip.clear();
        // `rx` and `ry` are the mouse position relative to the panel, which is the frame all hit
        // tests below use.
        int x = f_97735_, y = f_97736_, rx = mx - x, ry = my - y;
        g.m_280509_(x, y, x + f_97726_, y + f_97727_, -15395562);
        g.m_280509_(x + 1, y + 1, x + f_97726_ - 1, y + f_97727_ - 1, -10660539);
        g.m_280509_(x + 3, y + 3, x + f_97726_ - 3, y + f_97727_ - 3, -14079447);
        g.m_280411_(PANEL, x + 4, y + 26, 175, 96, 57.0F, 26.0F, 148, 170, 256, 256);
        g.m_280509_(x + 5, y + 27, x + 50, y + 121, -467262687);
        g.m_280509_(x + 181, y + 27, x + 300, y + 121, -13356239);
        g.m_280614_(f_96547_, tr("design"), x + 8, y + 10, GOLD, false);
        g.m_280656_(x + 5, x + 298, y + 124, -7637419);
        if (focus().m_41619_()) {
            centered(g, tr("insert"), 114, 69, INK);
        } else {
            drawTree(g, rx, ry);
            drawPalette(g, rx, ry);
            FocusDesign.Node node = draft.nodes().get(selected);
            g.m_280614_(f_96547_, Component.m_237115_(node.part().label()), x + 185, y + 30, GOLD, false);
            // Rows are 16 px apart from y 46. The click handler accepts y 44..91 only, so only the
            // first three settings can be adjusted by clicking.
            for (int i = 0; i < node.settings().size(); i++) {
                var s = node.part().settings.get(i);
                int sy = 46 + i * 16;
                g.m_280509_(x + 185, y + sy - 2, x + 296, y + sy + 10, -14540255);
                g.m_280614_(f_96547_, fit(tr("setting." + s.key()), 65), x + 187, y + sy, MUTED, false);
                Component value = s.display(node.settings().get(i));
                g.m_280614_(f_96547_, fit(value, 38), x + 256, y + sy, INK, false);
                if (rx >= 185 && rx < 296 && ry >= sy - 2 && ry < sy + 11) {
                    tooltip.add(tr("setting." + s.key()).m_6881_().m_130946_(" · ").m_7220_(value));
                    // Without guidance, `option` settings are locked, and the click handler
                    // ignores clicks on them too.
                    tooltip.add(tr(s.key().equals("option") && !f_97732_.guidance() ? "guidance" : "adjust"));
                }
            }
            String status = f_97732_.outcome();
            if (working()) {
                int left = focus().m_41737_("FocalWork").m_128451_("remaining");
                // Divides by 20 rounding up, so 41 remaining shows 3.
                g.m_280614_(f_96547_, tr("working", (left + 19) / 20), x + 185, y + 107, GOLD, false);
            } else if (!status.isEmpty()) {
                // `status` is a translation key suffix. The line is trimmed to fit, and the
                // tooltip shows it in full.
                g.m_280614_(f_96547_, fit(tr(status), 109), x + 185, y + 107, GOLD, false);
                if (rx >= 183 && ry >= 103 && ry < 119) tooltip.add(tr(status));
            }
        }
        for (Slot s : f_97732_.f_38839_) {
            g.m_280509_(x + s.f_40220_ - 1, y + s.f_40221_ - 1, x + s.f_40220_ + 17, y + s.f_40221_ + 17, -7897495);
            g.m_280509_(x + s.f_40220_, y + s.f_40221_, x + s.f_40220_ + 16, y + s.f_40221_ + 16, -12238274);
        }
        g.m_280614_(f_96547_, tr("focus_slot"), x + 182, y + 132, GOLD, false);
        g.m_280614_(f_96547_, tr("wand_slot"), x + 219, y + 132, GOLD, false);
        if (focus().m_41720_() instanceof InscribedFocus core) {
            Component line = tr("complexity", draft.complexity(), core.capacity);
            g.m_280614_(f_96547_, fit(line, 116), x + 180, y + 167,
                    draft.complexity() > core.capacity ? -32138 : INK, false);
            g.m_280614_(f_96547_, tr("levels", draft.levels()), x + 180, y + 181, INK, false);
            g.m_280614_(f_96547_, tr("materials"), x + 180, y + 195, GOLD, false);
            if (rx >= 177 && ry >= 165 && ry <= 208) {
                tooltip.add(tr("craft_cost"));
                addVis(draft.craftVis(core.capacity));
                tooltip.add(tr("cast_cost"));
                addVis(draft.castVis());
                tooltip.add(tr("needed_crystals"));
                draft.crystals().forEach((tag, n) -> tooltip.add(Component.m_237113_("  " + tag + " × " + n)));
            }
        }
    }

    /**
     * Values are hundredths, so 250 prints as 2.50. Entries are packed two per tooltip line, so
     * three aspects give one line of two and one of one.
     */
    private void addVis(Map<Aspect, Integer> cost) {
        if (cost.isEmpty()) {
            tooltip.add(Component.m_237113_("  —"));
            return;
        }
        MutableComponent row = Component.m_237119_();
        int i = 0;
        for (var e : cost.entrySet()) {
            row.m_7220_(Component.m_237113_(String.format(Locale.ROOT, "  %s %.2f",
                            e.getKey().displayName(), e.getValue() / 100D)).m_130938_(s -> s.m_178520_(e.getKey().color())));
            if (++i % 2 == 0) {
                tooltip.add(row);
                row = Component.m_237119_();
            }
        }
        if (i % 2 != 0) tooltip.add(row);
    }

    private Component fit(Component text, int width) {
        if (f_96547_.m_92852_(text) <= width) return text;
        // Reserves 6 px for the ellipsis. Rebuilding from `getString()` drops the original
        // styling.
        return Component.m_237113_(f_96547_.m_92834_(text.getString(), width - 6) + "…");
    }

    private void centered(GuiGraphics g, Component text, int x, int y, int color) {
        g.m_280653_(f_96547_, text, f_97735_ + x, f_97736_ + y, color);
    }

    private void icon(GuiGraphics g, FocusPart p, int x, int y, int size) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("jalbelio",
                "textures/foci/" + p.id + ".png");
        g.m_280411_(id, f_97735_ + x, f_97736_ + y, size, size, 0.0F, 0.0F, 16, 16, 16, 16);
    }

    /**
     * Edges are drawn in a first pass and node boxes in a second, so the boxes cover the line
     * ends. `mx` and `my` are panel-relative.
     */
    private void drawTree(GuiGraphics g, int mx, int my) {
        int x = f_97735_, y = f_97736_;
        g.m_280588_(x + LEFT, y + TOP, x + RIGHT, y + BOTTOM);
        for (var e : points.entrySet()) {
            FocusDesign.Node n = draft.nodes().get(e.getKey());
            // The root has a negative parent and so no edge.
            if (n.parent() < 0) continue;
            Point a = points.get(n.parent()), b = e.getValue();
            // `mid` already includes the panel's y origin and the pan, so the three segments use
            // it as is.
            int mid = (a.y + b.y) / 2 + panY + y;
            g.m_280315_(x + a.x + panX, y + a.y + panY, mid, -2966659);
            g.m_280656_(x + Math.min(a.x, b.x) + panX, x + Math.max(a.x, b.x) + panX, mid, -2966659);
            g.m_280315_(x + b.x + panX, mid, y + b.y + panY, -2966659);
        }
        for (var e : points.entrySet()) {
            int nx = e.getValue().x + panX, ny = e.getValue().y + panY, i = e.getKey();
            g.m_280509_(x + nx - 9, y + ny - 9, x + nx + 10, y + ny + 10,
                    i == selected ? -800666 : -9409187);
            g.m_280509_(x + nx - 8, y + ny - 8, x + nx + 9, y + ny + 9, -14211290);
            FocusPart part = draft.nodes().get(i).part();
            icon(g, part, nx - 7, ny - 7, 15);
            // The viewport check keeps nodes panned out of view from showing tooltips.
            if (mx >= LEFT && mx < RIGHT && my >= TOP && my < BOTTOM
                    && Math.abs(mx - nx) <= 9 && Math.abs(my - ny) <= 9) {
                tooltip.add(Component.m_237115_(part.label()));
                tooltip.add(tr(i == 0 ? "socket" : "node_help"));
            }
        }
        g.m_280618_();
    }

    private void drawPalette(GuiGraphics g, int mx, int my) {
        // Shows at most 8 entries, starting at `paletteRow * 2`; row 1 shows entries 2 to 9.
        for (int cell = 0; cell < 8 && cell + paletteRow * 2 < palette.size(); cell++) {
            FocusPart part = palette.get(cell + paletteRow * 2);
            int px = 8 + (cell % 2) * 21, py = 32 + (cell / 2) * 20;
            g.m_280509_(f_97735_ + px, f_97736_ + py, f_97735_ + px + 18, f_97736_ + py + 18, -10988987);
            icon(g, part, px + 1, py + 1, 16);
            if (mx >= px && mx < px + 18 && my >= py && my < py + 18) {
                tooltip.add(Component.m_237115_(part.label()));
                tooltip.add(tr("append"));
            }
        }
        if (palette.size() > 8) centered(g, tr("scroll"), 27, 112, MUTED);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mx, int my) {
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        m_280273_(g);
        super.m_88315_(g, mx, my, partial);
        m_280072_(g, mx, my);
        if (!tooltip.isEmpty()) g.m_280666_(f_96547_, tooltip, mx, my);
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Regions are tried in this order: tree, palette, settings, then the base class. Each
        // region consumes the click it handles.
        int x = (int) mx - f_97735_, y = (int) my - f_97736_;
        if (x >= LEFT && x < RIGHT && y >= TOP && y < BOTTOM) {
            m_7522_(null);
            name.m_93692_(false);
            for (var e : points.entrySet()) {
                if (Math.abs(x - e.getValue().x - panX) <= 9
                        && Math.abs(y - e.getValue().y - panY) <= 9) {
                    int i = e.getKey();
                    // Right-clicking a non-root node removes it and selects its former parent.
                    // `layoutTree` must run before `select`, which reads the node's position from
                    // `points`.
                    if (button == 1 && i > 0 && editable()) {
                        int parent = draft.nodes().get(i).parent();
                        draft = draft.without(i);
                        dirty = true;
                        layoutTree();
                        select(parent);
                    } else select(i);
                    return true;
                }
            }
            // Only a left press on empty viewport space starts a pan; a press with any button in
            // the viewport is consumed.
            dragging = button == 0;
            return true;
        }
        if (editable() && x >= 7 && x < 49 && y >= 31 && y < 111 && button == 0) {
            // This is the inverse of `drawPalette`. With x = 30, y = 55 and row 0: (55-32)/20 = 1
            // gives 2, plus (30-8)/21 = 1, so cell 3. At x = 7, Java's truncating division gives
            // column 0, and the gaps between boxes map to the neighbouring cell.
            int cell = ((y - 32) / 20) * 2 + (x - 8) / 21 + paletteRow * 2;
            if (cell >= 0 && cell < palette.size()) {
                draft = draft.append(selected, palette.get(cell));
                dirty = true;
                layoutTree();
                // The last node index is selected as the new node.
                select(draft.nodes().size() - 1);
            }
            return true;
        }
        if (editable() && x >= 185 && x < 296 && y >= 44 && y < 92) {
            int i = (y - 44) / 16;
            FocusDesign.Node node = draft.nodes().get(selected);
            if (i < node.settings().size()) {
                if (node.part().settings.get(i).key().equals("option") && !f_97732_.guidance()) return true;
                // A right click lowers the value; every other button raises it.
                draft = draft.adjust(selected, i, button == 1 ? -1 : 1);
                dirty = true;
                return true;
            }
        }
        // Unsent changes are saved first when the click hits the 18 px square at (185, 144), or
        // lands left of x 174 and below y 132 while `m_96638_` holds.
        if (dirty && (x >= 185 && x <= 203 && y >= 144 && y < 162 || m_96638_() && x < 174 && y >= 132))
            submit(false);
        return super.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_7979_(double mx, double my, int button, double dx, double dy) {
        if (dragging && button == 0) {
            panX += (int) Math.round(dx);
            panY += (int) Math.round(dy);
            return true;
        }
        return super.m_7979_(mx, my, button, dx, dy);
    }

    @Override
    public boolean m_6348_(double mx, double my, int button) {
        // Releasing any button ends a pan.
        dragging = false;
        return super.m_6348_(mx, my, button);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        if (mx >= f_97735_ + 5 && mx < f_97735_ + 50 && my >= f_97736_ + 27 && my < f_97736_ + 121) {
            // Not clamped here; the next `refresh` clamps the row into range.
            paletteRow -= (int) Math.signum(delta);
            return true;
        }
        if (mx >= f_97735_ + LEFT && mx < f_97735_ + RIGHT && my >= f_97736_ + TOP && my < f_97736_ + BOTTOM) {
            // Pans 12 px per unit of scroll, truncated toward zero, so a delta of 0.5 moves 6 px.
            panY += (int) (delta * 12);
            return true;
        }
        return super.m_6050_(mx, my, delta);
    }
}
