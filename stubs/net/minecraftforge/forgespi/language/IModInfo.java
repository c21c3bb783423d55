// Stand-in for Forge 47's net.minecraftforge.forgespi.language.IModInfo: a loaded mod's id and version.
package net.minecraftforge.forgespi.language;

import org.apache.maven.artifact.versioning.ArtifactVersion;

/**
 * Only getVersion is declared here; Forge's IModInfo also declares getModId, getDisplayName and
 * more.
 */
public interface IModInfo {
    ArtifactVersion getVersion();
}
