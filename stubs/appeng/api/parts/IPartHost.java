// Stand-in for AE2's appeng.api.parts.IPartHost: a block entity (cable bus) carrying parts on its faces.
package appeng.api.parts;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;

public interface IPartHost {
    @Nullable
    IPart getPart(@Nullable Direction side);
}
