// Stand-in for the host mod's tc4revival.aspect.TCAspects: the single aspect catalog, and the aspects items carry.
package tc4revival.aspect;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import tc4revival.content.EssenceCrystalItem;

public final class TCAspects {
    private static final AspectCatalog CATALOG = new AspectCatalog();
    private static final Map<Item, AspectAmounts> ITEMS = new HashMap<>();

    static {
        AspectCatalog c = CATALOG;
        c.register("aer", 0xFFFF7E); c.register("terra", 0x56C000); c.register("ignis", 0xFF5A01);
        c.register("aqua", 0x3CD4FC); c.register("ordo", 0xD5D4EC); c.register("perditio", 0x404040);
        c.register("vacuos", 0x888888, "aer", "perditio"); c.register("lux", 0xFFF663, "aer", "ignis");
        c.register("motus", 0xCDCCF4, "aer", "ordo"); c.register("gelum", 0xE1FFFF, "ignis", "perditio");
        c.register("victus", 0xDE0005, "aqua", "terra"); c.register("venenum", 0x89F000, "aqua", "perditio");
        c.register("potentia", 0xC0FFFF, "ordo", "ignis"); c.register("permutatio", 0x578357, "motus", "aqua");
        c.register("mortuus", 0x887788, "victus", "perditio"); c.register("vinculum", 0x9A8080, "motus", "perditio");
        c.register("praecantatio", 0x9700C0, "vacuos", "potentia"); c.register("vitium", 0x800080, "praecantatio", "perditio");
        c.register("tenebrae", 0x222222, "vacuos", "lux"); c.register("alienis", 0x805080, "vacuos", "tenebrae");
        c.register("bestia", 0x9F6409, "motus", "victus"); c.register("spiritus", 0xEBEBFB, "victus", "mortuus");
        c.register("cognitio", 0xFFC2B3, "ignis", "spiritus"); c.register("humanus", 0xFFD7C0, "bestia", "cognitio");
        c.register("instrumentum", 0x4040EE, "humanus", "ordo"); c.register("telum", 0xC05050, "instrumentum", "perditio");
        c.register("fabrico", 0x809D80, "humanus", "instrumentum");
    }

    public static AspectCatalog catalog() { return CATALOG; }

    /** Host data: the aspects one item of this kind carries (what a furnace smelts out of it). */
    public static void set(Item item, AspectAmounts aspects) { ITEMS.put(item, aspects); }

    public static AspectAmounts of(ItemStack stack) {
        if (stack.m_41720_() instanceof EssenceCrystalItem crystal) return crystal.storedAspects(stack);
        AspectAmounts out = new AspectAmounts();
        AspectAmounts known = stack.m_41619_() ? null : ITEMS.get(stack.m_41720_());
        if (known != null) known.view().forEach(out::add);
        return out;
    }
}
