/*
 * Turns a Create schematic file named by the schematic item's tag into a placement plan. load
 * reads the file, filters it and builds a template of pieces keyed by position inside the
 * schematic. plan rotates, mirrors and offsets those pieces to world positions. bounds computes
 * the matching box from the tag's Bounds alone. Both plan and bounds get their placement settings
 * from settings and their world offset from frame, so a preview box and a build plan for the same
 * item and hit line up. Templates sit in a per-level least-recently-used cache that only the
 * synchronized load touches.
 */
package jalbelio.compat.create;

import com.simibubi.create.content.schematics.SchematicItem;
import com.simibubi.create.content.schematics.SchematicPrinter;
import com.simibubi.create.content.schematics.requirement.ItemRequirement;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import jalbelio.foci.BuilderBlueprint;
import jalbelio.foci.BuilderFocusItem;
import jalbelio.foci.BuilderPlacements;

/**
 * Replays an uploaded Create schematic as a build footprint. Loaded templates
 * are cached per level by file path, modification time and size.
 */
public class BuilderSchematics {

    /**
     * A loaded schematic: size is its untransformed extent, and pieces maps file positions to
     * block states with their merged material costs, in the file's block order.
     */
    private record Template(Vec3i size, Map<BlockPos, BuilderPlacements.Piece> pieces) {}
    /**
     * An entry stays valid only while the file's modification time and byte length both match the
     * values recorded here; file repeats the map key.
     */
    private record Cached(String file, long modified, long size, Template template) {}
    /**
     * Levels are held weakly, so a level's cache can be dropped once nothing else holds the level.
     * Each inner map is built in access order, which makes its first key the least recently used.
     */
    private static final Map<Level, LinkedHashMap<String, Cached>> CACHE = new WeakHashMap<>();

    /**
     * Returns null on every rejection: bad tag, bad name, missing or oversized file, bad size, too
     * many pieces, or one of the caught exceptions. Callers treat null as nothing to build.
     */
    private static synchronized Template load(Player player, ItemStack schematic) {
        CompoundTag tag = schematic.m_41783_();
        if (tag == null) return null;
        String owner = tag.m_128461_("Owner"), name = tag.m_128461_("File");
        // Only plain .nbt file names of a well-formed owner are accepted.
        if (!owner.matches("[a-zA-Z0-9_-]{1,64}") || name.isBlank()
                || name.contains("/") || name.contains("\\") || name.contains(":") || !name.endsWith(".nbt"))
            return null;
        // The client reads the schematics folder itself; the server reads the uploaded root,
        // where each owner has a separate folder.
        Path path = (player.m_9236_().f_46443_ ? Path.of("schematics")
                : Path.of("schematics", "uploaded", owner)).resolve(name);
        // The resolved path string is the cache key, so files of different owners and the client
        // and server folders never share an entry.
        String key = path.toString();
        try {
            // A missing file throws IOException here and ends in null. Files over 16 MiB
            // (16,777,216 bytes) are refused before any parsing.
            long modified = Files.getLastModifiedTime(path).toMillis(), length = Files.size(path);
            if (length > 16 * 1024 * 1024L) return null;
            LinkedHashMap<String, Cached> cache = CACHE.computeIfAbsent(player.m_9236_(),
                    k -> new LinkedHashMap<>(16, .75f, true));
            Cached old = cache.get(key);
            // The get also marks the entry as recently used. A file rewritten with a new time or
            // length falls through, is reloaded and replaces the old entry.
            if (old != null && old.modified == modified && old.size == length) return old.template;

            StructureTemplate vanilla = SchematicItem.loadSchematic(player.m_9236_(), schematic);
            if (vanilla == null) return null;
            Vec3i size = vanilla.m_163801_();
            // Each extent must be at least 1 and the volume at most 1,048,576 blocks; 128 by 64 by
            // 128 passes exactly. The long cast keeps the product from overflowing int.
            if (size.m_123341_() < 1 || size.m_123342_() < 1 || size.m_123343_() < 1
                    || (long) size.m_123341_() * size.m_123342_() * size.m_123343_() > 1_048_576L) return null;
            // The template is written back to NBT so its palette and block list can be read
            // directly. 10, 9 and 3 are the NBT type ids for compound, list and int.
            CompoundTag root = vanilla.m_74618_(new CompoundTag());
            ListTag paletteTag = root.m_128437_("palette", 10);
            // A file with several palettes stores them under palettes; only the first one is used.
            if (paletteTag.isEmpty() && !root.m_128437_("palettes", 9).isEmpty())
                paletteTag = (ListTag) root.m_128437_("palettes", 9).get(0);
            List<BlockState> palette = new ArrayList<>();
            for (Tag t : paletteTag) palette.add(NbtUtils.m_247651_(
                    player.m_9236_().m_246945_(Registries.f_256747_), (CompoundTag) t));
            LinkedHashMap<BlockPos, BuilderPlacements.Piece> pieces = new LinkedHashMap<>();
            for (Tag t : root.m_128437_("blocks", 10)) {
                CompoundTag block = (CompoundTag) t;
                ListTag p = block.m_128437_("pos", 3);
                // An out-of-range state index throws IndexOutOfBoundsException, which rejects the
                // whole schematic, not just this block.
                var state = palette.get(block.m_128451_("state"));
                // Blocks carrying block entity data under nbt, and blocks that BuilderPlacements
                // does not allow, are never planned.
                if (state.m_60795_() || block.m_128441_("nbt") || !BuilderPlacements.allowed(state)) continue;
                ItemRequirement req = ItemRequirement.of(state, null);
                if (req == ItemRequirement.NONE || req == ItemRequirement.INVALID) continue;
                List<ItemStack> materials = new ArrayList<>();
                for (ItemRequirement.StackRequirement material : req.getRequiredItems()) {
                    if (material.stack.m_41619_() || !material.usage.name().equals("CONSUME")) {
                        materials.clear(); // only blocks whose requirements are all consumed items are kept
                        break;
                    }
                    // Equal stacks are merged, so two CONSUME entries of one item with count 1
                    // become a single stack of count 2.
                    Optional<ItemStack> same = materials.stream().filter(s -> ItemStack.m_150942_(s, material.stack)).findFirst();
                    if (same.isPresent()) same.get().m_41769_(material.stack.m_41613_());
                    else materials.add(material.stack.m_41777_());
                }
                // A block whose requirement list is empty also leaves materials empty and is
                // skipped.
                if (!materials.isEmpty())
                    pieces.put(new BlockPos(p.m_128763_(0), p.m_128763_(1), p.m_128763_(2)),
                            new BuilderPlacements.Piece(state, List.copyOf(materials)));
                // The check runs after each insert, so the 16,385th kept block rejects the
                // schematic. Skipped blocks don't count.
                if (pieces.size() > 16_384) return null;
            }
            Template t = new Template(size, pieces);
            cache.put(key, new Cached(key, modified, length, t));
            // Evicts the least recently used entry once a level holds 33, keeping at most 32
            // templates per level.
            if (cache.size() > 32) cache.remove(cache.keySet().iterator().next());
            return t;
        } catch (IOException | IllegalArgumentException | IndexOutOfBoundsException ex) {
            return null;
        }
    }

    /** Positioned pieces of the schematic paired with the wand, ordered for placement. */
    public static Map<BlockPos, BuilderPlacements.Piece> plan(Player player, ItemStack focus, BlockHitResult hit) {
        ItemStack sheet = BuilderFocusItem.other(player, focus);
        CompoundTag tag = sheet.m_41783_();
        if (tag == null) return Map.of();
        Template template = load(player, sheet);
        if (template == null) return Map.of();
        // Without a deployment anchor the preview needs a targeted block.
        boolean deployed = tag.m_128471_("Deployed");
        if (!deployed && hit.m_6662_() != HitResult.Type.BLOCK) return Map.of();

        // The focus's tf_builder compound holds the bp_rot and bp_mirror counters used when the
        // schematic is not deployed.
        CompoundTag builderTag = focus.m_41698_("tf_builder");
        StructurePlaceSettings settings = settings(sheet, builderTag, deployed);
        if (settings == null) return Map.of();
        // frame receives the schematic's own tag, whose Deployed flag and Anchor pick the origin.
        // Only the origin is needed here, because each piece's position is transformed separately
        // below.
        BlockPos at = frame(settings, template.size, tag, hit)[0];

        LinkedHashMap<BlockPos, BuilderPlacements.Piece> out = new LinkedHashMap<>();
        for (var e : template.pieces.entrySet()) {
            // Each file position goes through the same transform frame applies to the corners and
            // is then offset by the origin, so pieces fall between frame's min and max corners.
            BlockPos pos = at.m_121955_(StructureTemplate.m_74563_(settings, e.getKey()));
            var p = e.getValue();
            // The state is transformed by the same settings so it follows the layout; the material
            // list is reused unchanged.
            BlockState state = p.state().m_60715_(settings.m_74401_())
                    .m_60717_(settings.m_74404_());
            out.put(pos, new BuilderPlacements.Piece(state, p.materials()));
        }
        // Bottom-up by layer, deferred blocks last within each layer.
        LinkedHashMap<BlockPos, BuilderPlacements.Piece> ordered = new LinkedHashMap<>();
        // The stream sort is stable, so pieces with the same layer and defer flag keep file order.
        // false sorts before true, which puts deferred blocks last.
        out.entrySet().stream().sorted(Comparator.comparingInt((Map.Entry<BlockPos, BuilderPlacements.Piece> p) -> p.getKey().m_123342_())
                .thenComparing(p -> SchematicPrinter.shouldDeferBlock(p.getValue().state())))
                .forEach(p -> ordered.put(p.getKey(), p.getValue()));
        return ordered;
    }

    // Deployed schematics use Create's own settings; otherwise the wand's rotation and mirror cycles.
    private static StructurePlaceSettings settings(ItemStack sheet, CompoundTag builderTag, boolean deployed) {
        if (deployed) {
            // A malformed deployed item makes Create's settings throw IllegalArgumentException.
            // That becomes null, and so an empty plan or no bounds.
            try { return SchematicItem.getSettings(sheet); }
            catch (IllegalArgumentException ignored) { return null; }
        }
        // floorMod maps any stored counter into range over the 4 rotations and 3 mirror modes. For
        // example, bp_rot of -1 gives index 3 and 5 gives 1.
        return new StructurePlaceSettings()
                .m_74379_(Rotation.values()[Math.floorMod(builderTag.m_128451_("bp_rot"), 4)])
                .m_74377_(Mirror.values()[Math.floorMod(builderTag.m_128451_("bp_mirror"), 3)]);
    }

    // Returns the origin and the min and max corners of the transformed footprint.
    private static BlockPos[] frame(StructurePlaceSettings settings, Vec3i size, CompoundTag builderTag, BlockHitResult hit) {
        // The transform can move corners to negative coordinates, so two opposite corners are
        // transformed and compared. For example, a at 0,0,0 and b at -4,1,2 give local -4,0,0 and
        // actual 5,2,3.
        BlockPos a = StructureTemplate.m_74563_(settings, BlockPos.f_121853_);
        BlockPos b = StructureTemplate.m_74563_(settings, new BlockPos(size.m_123341_() - 1, size.m_123342_() - 1, size.m_123343_() - 1));
        BlockPos local = new BlockPos(Math.min(a.m_123341_(), b.m_123341_()), Math.min(a.m_123342_(), b.m_123342_()), Math.min(a.m_123343_(), b.m_123343_()));
        Vec3i actual = new Vec3i(Math.abs(a.m_123341_() - b.m_123341_()) + 1, Math.abs(a.m_123342_() - b.m_123342_()) + 1, Math.abs(a.m_123343_() - b.m_123343_()) + 1);
        // Both callers pass the schematic's tag, so Deployed and Anchor come from the schematic.
        // Otherwise the origin is shifted back by local, so the min corner (origin plus local)
        // lands where anchorFor puts it for the hit.
        BlockPos origin = builderTag.m_128471_("Deployed")
                ? NbtUtils.m_129239_(builderTag.m_128469_("Anchor"))
                : BuilderBlueprint.anchorFor(hit.m_82425_(), hit.m_82434_(), actual).m_121996_(local);
        // The max corner is exclusive. With min 10,64,10 and actual 5,2,3 it is 15,66,13, so the
        // box covers blocks 10 to 14, 64 to 65 and 10 to 12.
        return new BlockPos[] { origin, origin.m_121955_(local), origin.m_121955_(local).m_121955_(actual) };
    }

    /** Absolute bounds of the transformed blueprint, or null when none applies. */
    public static AABB bounds(Player player, ItemStack focus, BlockHitResult hit) {
        ItemStack sheet = BuilderFocusItem.other(player, focus);
        CompoundTag tag = sheet.m_41783_();
        if (tag == null || (!tag.m_128471_("Deployed") && hit.m_6662_() != HitResult.Type.BLOCK)) return null;
        // Bounds comes from the schematic's tag, so no file is read. A list whose length is not
        // three is rejected.
        ListTag boundary = tag.m_128437_("Bounds", 3);
        if (boundary.size() != 3) return null;
        Vec3i size = new Vec3i(boundary.m_128763_(0), boundary.m_128763_(1), boundary.m_128763_(2));
        // Reject empty or oversized bounds.
        if (size.m_123341_() < 1 || size.m_123342_() < 1 || size.m_123343_() < 1
                || Math.max(size.m_123341_(), Math.max(size.m_123342_(), size.m_123343_())) > 4096) return null;
        CompoundTag builderTag = focus.m_41698_("tf_builder");
        StructurePlaceSettings settings = settings(sheet, builderTag, tag.m_128471_("Deployed"));
        if (settings == null) return null;
        BlockPos[] frame = frame(settings, size, tag, hit);
        return new AABB(Vec3.m_82528_(frame[1]), Vec3.m_82528_(frame[2]));
    }
}
