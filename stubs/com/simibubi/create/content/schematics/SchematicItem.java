// Stand-in for Create's com.simibubi.create.content.schematics.SchematicItem: reads a schematic stack's file and placement.
package com.simibubi.create.content.schematics;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public class SchematicItem {
    /**
     * Loads the gzipped structure named by "File": from schematics/ on the client, from
     * schematics/uploaded/<Owner>/ on the server. A missing or unreadable file gives an empty
     * template.
     */
    public static StructureTemplate loadSchematic(Level level, ItemStack blueprint) {
        StructureTemplate template = new StructureTemplate();
        CompoundTag tag = blueprint.m_41783_();
        if (tag == null)
            return template;
        String owner = tag.m_128461_("Owner"), file = tag.m_128461_("File");
        Path path = level.f_46443_ ? Path.of("schematics", file) : Path.of("schematics", "uploaded", owner, file);
        try (InputStream stream = Files.newInputStream(path)) {
            template.load(level.m_246945_(Registries.f_256747_), NbtIo.m_128939_(stream));
        } catch (IOException ignored) {
        }
        return template;
    }

    /** Throws IllegalArgumentException when "Rotation" or "Mirror" names no value. */
    public static StructurePlaceSettings getSettings(ItemStack blueprint) {
        CompoundTag tag = blueprint.m_41783_() == null ? new CompoundTag() : blueprint.m_41783_();
        return new StructurePlaceSettings().m_74379_(Rotation.valueOf(tag.m_128461_("Rotation")))
                .m_74377_(Mirror.valueOf(tag.m_128461_("Mirror")));
    }
}
