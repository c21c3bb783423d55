// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Blocks: the vanilla blocks the mod names, registered as minecraft:<path>.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().air()));
    public static final Block f_49990_ = register("water", new Block(Properties.m_284310_().m_60978_(100).m_60910_().replaceable()) {
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83040_(); }
        public FluidState m_5888_(BlockState state) { return Fluids.f_76193_.m_76145_(); }
    });
    public static final Block f_50083_ = register("fire", new BaseFireBlock(Properties.m_284310_().m_60910_().replaceable()));
    /**
     * Every block keeps the stone sound here, while Minecraft gives the iron block a metal sound
     * and frosted ice a glass one.
     */
    public static final Block f_50075_ = register("iron_block", new Block(Properties.m_284310_().m_60913_(5, 6)));
    public static final Block f_50352_ = register("terracotta", new Block(Properties.m_284310_().m_60913_(1.25F, 4.2F)));
    public static final Block f_50449_ = register("frosted_ice", new Block(Properties.m_284310_().m_60978_(0.5F).m_60977_()));
    public static final Block f_50256_ = register("cauldron", new Block(Properties.m_284310_().m_60978_(2).m_60955_()));
    public static final Block f_152476_ = register("water_cauldron", new LayeredCauldronBlock(Properties.m_60926_(f_50256_)));

    private static Block register(String path, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", path), block);
        return block;
    }
}
