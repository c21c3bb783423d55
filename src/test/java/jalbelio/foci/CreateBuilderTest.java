/*
 * Checks the builder focus's blueprint mode against a schematic file written to disk, plus its
 * client-side stock display and link key. The first setup registers a schematic item and writes a
 * two-block structure file. Each test then puts a sheet naming that file into inventory slot 40,
 * casts, and reads placed blocks, counts and the last message through the statically imported host
 * helpers. The static schematic field is shared by all tests, and clean() removes the file and
 * then each parent directory above it.
 */
package jalbelio.foci;

import static jalbelio.foci.BuilderFocusTest.*;
import static jalbelio.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.StandInLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import tc4revival.content.CastingWandItem;
import tc4revival.content.FocusUpgrade;
import tc4revival.content.WandFocusItem;
import thaumcraft.api.wands.placement.PlacementSettings;

/** Create 6 loaded: blueprints, and the client side. */
class CreateBuilderTest {
    /** A row of two stones, among Tester's uploads. */
    static final Path FILE = Path.of("schematics", "uploaded", "Tester", "t3.nbt");
    /**
     * Resolved once when the class loads and handed to builder() to give the focus its blueprint
     * upgrade.
     */
    static final FocusUpgrade BLUEPRINT = FocusUpgrade.require("jalbelio:blueprint");
    /**
     * Null until the first each(); it then also serves as the guard that stops a second
     * registration and file write.
     */
    static Item schematic;

    /**
     * Integers become int tags, and every other value is cast to CompoundTag, so a value of any
     * other type throws ClassCastException.
     */
    static ListTag list(Object... values) {
        ListTag list = new ListTag();
        for (Object v : values) list.add(v instanceof Integer i ? IntTag.m_128679_(i) : (CompoundTag) v);
        return list;
    }

    /**
     * Builds a compound holding a single key, used for the size and per-block pos entries.
     */
    static CompoundTag tag(String key, Tag value) { CompoundTag t = new CompoundTag(); t.m_128365_(key, value); return t; }

    /**
     * Every test gets a reset host with stone at AT; the setup after the guard runs only the first
     * time.
     */
    @BeforeEach void each() throws Exception {
        reset("create");
        set(level, AT, stone);
        if (schematic != null) return;
        ForgeRegistries.ITEMS.register(new ResourceLocation("create", "schematic"), schematic = new Item(new Item.Properties()));
        // The structure is 2×1×1 with a one-entry palette, and its blocks sit at (0,0,0) and
        // (1,0,0), giving the row of two that the first test expects to see placed.
        CompoundTag name = new CompoundTag(), root = tag("size", list(2, 1, 1));
        name.m_128359_("Name", "t3:stone");
        root.m_128365_("palette", list(name));
        root.m_128365_("blocks", list(tag("pos", list(0, 0, 0)), tag("pos", list(1, 0, 0))));
        // The parent directories must exist first, because opening the output stream does not
        // create them.
        Files.createDirectories(FILE.getParent());
        try (var out = Files.newOutputStream(FILE)) { NbtIo.m_128947_(root, out); }
    }

    @AfterAll static void clean() throws Exception {
        for (Path p = FILE; p != null; p = p.getParent()) Files.deleteIfExists(p);
    }

    /**
     * The owner "Tester" and the file name match FILE's directory and file, so the focus can find
     * the structure; the stack is returned so a test can change its tag later.
     */
    static ItemStack sheet(String file) {
        ItemStack s = new ItemStack(schematic);
        s.m_41784_().m_128359_("Owner", "Tester");
        s.m_41784_().m_128359_("File", file);
        player.m_150109_().m_6836_(40, s);
        return s;
    }

    /**
     * Looks only at height 1, so x and z pick the column.
     */
    static boolean at(int x, int z) { return level.m_8055_(new BlockPos(x, 1, z)).m_60713_(stone); }

    static void key(boolean shifted) { CastingWandItem.focusKey(player, InteractionHand.MAIN_HAND, shifted); }

    /**
     * First cast: the row lands along x at z=2, and exactly two blocks are counted. An unshifted
     * key reports rotation 1, and the next cast's row reaches (0,1). A shifted key reports mirror
     * 1. Once the sheet is marked Deployed, the unshifted key switches the placement mode to LINE
     * instead of rotating.
     */
    @Test void blueprintCastPlacesTheSchematicAgainstTheHitFace() {
        ItemStack wand = builder(BLUEPRINT, 1), sheet = sheet("t3.nbt");
        give(5, 4);
        cast(wand);
        tick(1);
        assertTrue(at(0, 2) && at(1, 2) && placed() == 2);
        key(false);
        assertEquals("jalbelio.builder.bp_rot[1]", last());
        cast(wand);
        tick(1);
        assertTrue(at(0, 1), "turned a quarter");
        key(true);
        assertEquals("jalbelio.builder.bp_mirror[1]", last());
        sheet.m_41784_().m_128379_("Deployed", true);
        key(false);
        assertEquals(PlacementSettings.Mode.LINE, PlacementSettings.mode(wand, BuilderFocusItem.SETTINGS), "deployed");
    }

    /**
     * A sheet naming a file that does not exist gives no_blueprint. A wand without the upgrade
     * ignores a valid sheet and reports no_material instead.
     */
    @Test void noBlueprintWithoutAPlanAndNoBlueprintModeWithoutTheUpgrade() {
        sheet("none.nbt");
        cast(builder(BLUEPRINT, 1));
        assertEquals("jalbelio.builder.no_blueprint", last());
        sheet("t3.nbt");
        cast(builder(null, 0));
        assertEquals("jalbelio.builder.no_material", last());
    }

    @Test void clientKeepsStockAndMissingRepliesAndItsKeySendsLink() {
        // The attached focus gets the blueprint upgrade and is attached again, so the wand carries
        // both LINK and BLUEPRINT.
        ItemStack wand = builder(LINK, 1), focus = WandFocusItem.attached(wand);
        WandFocusItem.upgrade(focus, BLUEPRINT, 1);
        WandFocusItem.attach(wand, focus);
        sheet("t3.nbt");
        show(wand);
        cast(wand);
        tick(1);
        assertTrue(hud().contains("×2"), "missing");
        // The sheet leaves slot 40 before the chest part of the test.
        player.m_150109_().m_6836_(40, ItemStack.f_41583_);
        set(level, AT, chest);
        chestAt().insertItem(0, new ItemStack(stoneItem, 20), false);
        // Takes the first key mapping posted at registration as the focus key.
        var key = StandInLoader.posted(RegisterKeyMappingsEvent.class).mappings.get(0);
        key.m_7249_(true);
        // Forge's post returns true when the event is cancelled, so the interaction is swallowed
        // and only the link is made.
        assertTrue(MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(true, InteractionHand.MAIN_HAND)), "the press only links");
        key.m_7249_(false);
        assertNotNull(WandFocusItem.attached(wand).m_41737_("tf_link"));
        show(wand);
        set(Minecraft.m_91087_().f_91073_, AT, chest);
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, new PoseStack(), new Camera(), 0));
        assertTrue(hud().contains("jalbelio.builder.stock[0, 20]"), "stock");
    }
}
