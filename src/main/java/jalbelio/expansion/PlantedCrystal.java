/*
 * Crystal block that grows on a matching ore and feeds on vis from the nearest storage node within
 * 16 blocks. Players plant it by right-clicking a supporting ore with the matching shard, and it
 * stays only while some neighbour supports it. On random ticks it reads the node's charge. A low
 * charge shrinks or removes the crystal and refunds vis. A high charge spends vis to enlarge it up
 * to a limit set by its position, or else may seed a new crystal nearby.
 */
package jalbelio.expansion;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import tc4revival.aspect.Aspect;
import tc4revival.aspect.TCAspects;
import tc4revival.content.LegacyOreBlock;
import tc4revival.content.ShardType;
import tc4revival.content.TCItems;

import thaumcraft.api.nodes.VisStorageNode;

import jalbelio.FutureFeatures;

@Mod.EventBusSubscriber(modid = "jalbelio")
public class PlantedCrystal extends BaseEntityBlock
{
  /**
   * Growth stage 0..3; breaking the block drops SIZE+1 shards.
   */
  public static final IntegerProperty SIZE = IntegerProperty.m_61631_("size", 0, 3);
  /**
   * Generation 1..4; later generations act on fewer random ticks and reach smaller sizes.
   */
  public static final IntegerProperty GENERATION = IntegerProperty.m_61631_("generation", 1, 4);
  /**
   * Vis cost of one growth or one spread; RANGE is the node search radius in blocks.
   */
  public static final int VIS_PER_GROWTH = 10, RANGE = 16;

  public final ShardType shard;

  public PlantedCrystal(ShardType shard)
  {
    super(BlockBehaviour.Properties.m_284310_()
        .m_60978_(0.25F).m_60955_().m_60977_()
        .m_60918_(SoundType.f_154654_).m_60953_(state -> 5));
    this.shard = shard;
    // Defaults to SIZE 0 and GENERATION 1, which is what planting places.
    m_49959_(f_49792_.m_61090_().m_61124_(SIZE, 0).m_61124_(GENERATION, 1));
  }

  @Override
  protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder)
  { builder.m_61104_(SIZE, GENERATION); }

  public Aspect aspect()
  {
    // Indexed by the shard metadata, which must lie in 0..5 or the array lookup throws; metadata 2
    // selects "aqua".
    return TCAspects.catalog().require(
        (new String[] { "aer", "ignis", "aqua", "terra", "ordo", "perditio" })[shard.metadata()]);
  }

  public boolean supports(BlockState state)
  {
    // Ore metadata must be one above the shard's: shard 2 needs ore with metadata 3.
    return state.m_60734_() instanceof LegacyOreBlock ore && ore.metadata() == shard.metadata() + 1;
  }

  public boolean supportedAt(LevelReader level, BlockPos pos, Direction facing)
  { return supports(level.m_8055_(pos.m_121945_(facing))); }

  @Override
  public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos)
  {
    // The crystal survives if any of the six neighbours is a supporting ore.
    for (var facing : Direction.values())
      if (supportedAt(level, pos, facing)) return true;
    return false;
  }

  @Override
  public BlockState m_7417_(BlockState state, Direction side, BlockState adjacent,
                            LevelAccessor level, BlockPos pos, BlockPos adjacentPos)
  {
    if (m_7898_(state, level, pos)) return super.m_7417_(state, side, adjacent, level, pos, adjacentPos);
    // Once no neighbour supports it, the crystal is replaced by this fixed default state.
    return Blocks.f_50016_.m_49966_();
  }

  @Override
  public RenderShape m_7514_(BlockState state)
  { return RenderShape.ENTITYBLOCK_ANIMATED; }

  @Override
  public BlockEntity m_142194_(BlockPos pos, BlockState state)
  { return new Tile(pos, state); }

  @Override
  public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos,
                            CollisionContext context)
  {
    // Starts empty and adds a half-block slab toward each supporting neighbour, e.g. ore below and
    // to the east gives the lower and eastern halves. With no support, it uses an 8x8x8 box on the
    // floor.
    VoxelShape shape = Shapes.m_83040_();
    for (var facing : Direction.values())
      if (supports(level.m_8055_(pos.m_121945_(facing))))
        shape = Shapes.m_83110_(shape, switch (facing)
        {
          case DOWN -> m_49796_(0, 0, 0, 16, 8, 16);
          case UP -> m_49796_(0, 8, 0, 16, 16, 16);
          case NORTH -> m_49796_(0, 0, 0, 16, 16, 8);
          case SOUTH -> m_49796_(0, 0, 8, 16, 16, 16);
          case WEST -> m_49796_(0, 0, 0, 8, 16, 16);
          case EAST -> m_49796_(8, 0, 0, 16, 16, 16);
        });
    return shape.m_83281_() ? m_49796_(4, 0, 4, 12, 8, 12) : shape;
  }

  @Override
  public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params)
  { return List.of(new ItemStack(TCItems.shard(shard), state.m_61143_(SIZE) + 1)); }

  @Override
  public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state)
  { return new ItemStack(TCItems.shard(shard)); }

  private VisStorageNode nearestNode(ServerLevel level, BlockPos pos)
  {
    VisStorageNode best = null;
    // A limit of 257 admits squared distances up to 256, so within 16 blocks; this trims the
    // square chunk scan to a sphere.
    double distance = RANGE * RANGE + 1;
    // Shifting right by 4 turns block coordinates into chunk coordinates and floors negatives, so
    // the loop covers every chunk column within RANGE on x and z.
    for (int x = (pos.m_123341_() - RANGE) >> 4; x <= (pos.m_123341_() + RANGE) >> 4; x++)
      for (int z = (pos.m_123343_() - RANGE) >> 4; z <= (pos.m_123343_() + RANGE) >> 4; z++)
      {
        var chunk = level.m_7726_().m_7131_(x, z);
        // Skips chunks that the chunk source returns as null.
        if (chunk == null) continue;
        for (var tile : chunk.m_62954_().values())
          if (tile instanceof VisStorageNode node && node.base().amount(aspect()) > 0)
          {
            double value = pos.m_123331_(node.m_58899_());
            // The strict comparison keeps the first node found on ties.
            if (value < distance) { distance = value; best = node; }
          }
      }
    return best;
  }

  @Override
  public void m_213898_(BlockState state, ServerLevel level, BlockPos pos,
                        RandomSource random)
  {
    // Acts on 1 in 3+GENERATION random ticks: 1 in 4 at generation 1, 1 in 7 at generation 4.
    if (!FutureFeatures.Group.RESTORATION.enabled()
        || random.m_188503_(3 + state.m_61143_(GENERATION)) != 0) return;
    int size = state.m_61143_(SIZE), generation = state.m_61143_(GENERATION);
    var node = nearestNode(level, pos);
    // With no node the charge counts as 0, so the starving branch runs.
    int charge = node == null ? 0 : node.aspects().amount(aspect());

    if (charge <= VIS_PER_GROWTH)
    {
      boolean touching = false;
      for (var facing : Direction.values())
        if (level.m_8055_(pos.m_121945_(facing)).m_60713_(this))
        { touching = true; break; }
      // A lone size-0 crystal survives starvation; otherwise the crystal drops one size step, or
      // is replaced at size 0 if it touches another crystal of this block.
      if (size > 0 || touching)
      {
        level.m_46597_(pos, size > 0 ? state.m_61124_(SIZE, size - 1) : Blocks.f_50016_.m_49966_());
        if (node != null)
          node.addCharge(aspect(), Math.min(VIS_PER_GROWTH, Math.max(0, node.base().amount(aspect()) - charge)));
      }
    }
    else if (charge > Math.max(VIS_PER_GROWTH, node.base().amount(aspect()) * 3 / 4))
    {
      // The remainder of the packed position mod 3 lies in -2..2. At generation 4 with remainder
      // -2, size must be below -1, so the crystal never grows. Since generation is already 4, it
      // cannot spread either.
      if (size < 3 && size < 5 - generation + pos.m_121878_() % 3)
      {
        // Vis is taken before the state changes; if the take fails, the crystal stays as it is.
        if (node.take(aspect(), VIS_PER_GROWTH))
        {
          node.sync();
          level.m_46597_(pos, state.m_61124_(SIZE, size + 1));
        }
      }
      else if (generation < 4)
      {
        // Picks a random cell in the surrounding 3x3x3 cube.
        var target = pos.m_7918_(
            random.m_188503_(3) - 1, random.m_188503_(3) - 1, random.m_188503_(3) - 1);
        // Needs a 1-in-16 roll and a loaded, empty target that has support. take comes last, so
        // vis is spent only after every other check passes.
        if (!target.equals(pos) && random.m_188503_(16) == 0
            && level.m_46805_(target) && level.m_46859_(target)
            && m_7898_(m_49966_(), level, target) && node.take(aspect(), VIS_PER_GROWTH))
        {
          // The child is one generation later with a 5-in-6 chance and the same generation
          // otherwise, capped at 4.
          int next = Math.min(4, generation + (random.m_188503_(6) == 0 ? 0 : 1));
          node.sync();
          level.m_46597_(target, m_49966_().m_61124_(GENERATION, next));
        }
      }
    }
  }

  @SubscribeEvent
  public static void plant(PlayerInteractEvent.RightClickBlock event)
  {
    // Runs on both sides and stops unless the feature is on and a face was clicked.
    if (!FutureFeatures.Group.RESTORATION.enabled() || event.getFace() == null) return;
    var stack = event.getItemStack();
    PlantedCrystal crystal = null;
    // Finds the planted crystal registered for the held shard; the first match wins.
    for (var shard : RestoredContent.PLANTED_CRYSTALS.keySet())
      if (stack.m_150930_(TCItems.shard(shard)))
      { crystal = (PlantedCrystal) RestoredContent.PLANTED_CRYSTALS.get(shard).get(); break; }
    // The clicked block itself must be ore that supports this crystal.
    if (crystal == null || !crystal.supports(event.getLevel().m_8055_(event.getPos()))) return;
    var level = event.getLevel();
    var player = event.getEntity();
    // Places into the cell next to the clicked face, where the clicked ore supports it.
    var target = event.getPos().m_121945_(event.getFace());
    var placeContext = new BlockPlaceContext(player, event.getHand(), stack, event.getHitVec());
    // Needs a replaceable target with no fluid and the player's permission to modify and use the
    // item there.
    if (!level.m_8055_(target).m_60629_(placeContext)
        || !level.m_6425_(target).m_76178_() || !level.m_7966_(player, target)
        || !player.m_36204_(target, event.getFace(), stack)) return;
    if (!level.f_46443_)
    {
      var snapshot = BlockSnapshot.create(level.m_46472_(), level, target);
      // A cancelled place event stops before any block change.
      if (ForgeEventFactory.onBlockPlace(player, snapshot, event.getFace())) return;
      if (level.m_46597_(target, crystal.m_49966_()))
      {
        // The shard is used up only after the block was actually set, and only when the player's
        // ability flag tested here is false.
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        level.m_5594_(null, target, SoundEvents.f_144048_, SoundSource.BLOCKS, 1, 1);
      }
    }
    // Cancelling on both sides with a sided success stops the normal item and block use from
    // running as well.
    event.setCancellationResult(InteractionResult.m_19078_(level.f_46443_));
    event.setCanceled(true);
  }

  public static class Tile extends BlockEntity
  {
    public Tile(BlockPos pos, BlockState state)
    { super(RestoredContent.CRYSTAL_ENTITY.get(), pos, state); }
  }
}
