// Stand-in for the host mod's thaumcraft.api.client.placement.PlacementPreview (client only): ghost blocks are rendering, not rebuilt; draws nothing.
package thaumcraft.api.client.placement;

import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class PlacementPreview {
    public static void render(PoseStack pose, MultiBufferSource.BufferSource buffers, Vec3 camera, Set<BlockPos> positions,
        Function<BlockPos, BlockState> stateAt, Predicate<BlockPos> funded) {}
}
