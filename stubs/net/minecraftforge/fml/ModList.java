// Stand-in for Forge 47's net.minecraftforge.fml.ModList: the mods of this run, filled by StandInLoader.
package net.minecraftforge.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraftforge.forgespi.language.IModInfo;
import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private record Info(ArtifactVersion getVersion) implements IModInfo {}

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }

    public Optional<? extends ModContainer> getModContainerById(String modId) { return Optional.ofNullable(mods.get(modId)); }

    /** Host: counts the mod as loaded with this version (replacing an earlier version). */
    public void load(String modId, String version) {
        mods.put(modId, new ModContainer(new Info(new DefaultArtifactVersion(version))));
    }

    void clear() { mods.clear(); }
}
