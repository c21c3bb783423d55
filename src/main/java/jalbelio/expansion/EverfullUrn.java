/*
 * Urn block whose server-side block entity refills its own water tank and pushes that water into
 * fluid receivers and cauldrons in the 5x3x5 box around it. The block passes right-clicks to the
 * entity's fluid handler as if from the top face, and it installs a ticker only on the server.
 * Each cycle the entity refills and may pay one aqua vis from the vis network for a boosted cycle.
 * It then walks a persistent cursor over the box, offering water until the cycle's budget or the
 * tank runs out. Water and cursor are saved; the two boost flags start false after a load.
 */
package jalbelio.expansion;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;

import tc4revival.aspect.TCAspects;
import tc4revival.content.VisNetwork;

import jalbelio.FutureFeatures;

public class EverfullUrn extends BaseEntityBlock
{
  public EverfullUrn()
  {
    // Copies another vanilla block's properties, then overrides the strength to 2.0.
    super(BlockBehaviour.Properties.m_60926_(Blocks.f_50352_).m_60978_(2.0F).m_60955_());
  }

  @Override
  public RenderShape m_7514_(BlockState state)
  {
    return RenderShape.MODEL;
  }

  @Override
  public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context)
  {
    // The outline is a column centred on the block, from 3 to 13 on both horizontal axes and full
    // height.
    return m_49796_(3.0, 0.0, 3.0, 13.0, 16.0, 13.0);
  }

  @Override
  public BlockEntity m_142194_(BlockPos pos, BlockState state)
  {
    return new Tile(pos, state);
  }

  @Override
  public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                   InteractionHand hand, BlockHitResult hit)
  {
    // A held fluid container talks to the handler through the top side, the only non-null side the
    // capability serves. A failed interaction returns PASS, so normal item use can continue.
    return FluidUtil.interactWithFluidHandler(player, hand, level, pos, Direction.UP)
        ? InteractionResult.m_19078_(level.f_46443_) : InteractionResult.PASS;
  }

  @Nullable
  @Override
  public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                BlockEntityType<T> type)
  {
    // There is no ticker on the client, and the helper gives the lambda only when the type is the
    // urn's registered entity type.
    return level.f_46443_ ? null : m_152132_(type, RestoredContent.URN_ENTITY.get(),
        (world, pos, block, tile) -> ((Tile) tile).tick());
  }

  /**
   * Works as a drain-only single tank: outside code can take water through the handler but cannot
   * insert it.
   */
  public static class Tile extends BlockEntity implements IFluidHandler
  {
    /**
     * Tank size in mB; a boosted cycle refills straight to this value.
     */
    private static final int CAPACITY = 2_000;

    private int water;
    /**
     * Next index into the 75 cells of the box. It keeps counting across cycles, so each cycle
     * resumes where the last one stopped instead of restarting at cell 0.
     */
    private int cursor;
    /**
     * Set after a cycle that paid vis, which lets the next tick run even when it is off the
     * five-tick slot.
     */
    private boolean boostedActive;
    /**
     * Records whether the last cycle delivered anything. It counts as demand, so a full tank keeps
     * paying for boosts while a neighbour is drinking.
     */
    private boolean hadRecipient;
    /**
     * Replaced in reviveCaps, because an invalidated LazyOptional cannot be reused.
     */
    private LazyOptional<IFluidHandler> capability = LazyOptional.of(() -> this);

    public Tile(BlockPos pos, BlockState state) { super(RestoredContent.URN_ENTITY.get(), pos, state); }

    public void tick()
    {
      // Stops on the client or without a level, even though the ticker is already server-only, and
      // pauses all work while the feature group is off.
      if (f_58857_ == null || f_58857_.f_46443_ || !FutureFeatures.Group.RESTORATION.enabled()) return;
      var time = f_58857_.m_46467_();
      boolean fiveTickSlot = time % 5 == 0;

      // While boosted, run every tick; otherwise only every fifth tick.
      if (!boostedActive && !fiveTickSlot) return;

      // Short-circuiting runs the box scan only for a full tank with no recent recipient, and then
      // only on five-tick slots.
      boolean demand = water < CAPACITY || hadRecipient
          || fiveTickSlot && hasRecipient();
      // The boost needs demand, and it is granted only when the drain of one aqua returns exactly
      // 1.
      boolean boosted = demand && VisNetwork.drain(f_58857_, f_58858_,
          TCAspects.catalog().require("aqua"), 1) == 1;
      boostedActive = boosted;
      // Without a boost, an off-slot tick has no work; boostedActive is now false, so later ticks
      // drop back to every fifth.
      if (!boosted && !fiveTickSlot) return;

      int before = water;
      // A boosted cycle fills the tank to 2000; a plain one adds 100 under the cap, e.g. 1950
      // becomes 2000.
      water = Math.min(CAPACITY, water + (boosted ? CAPACITY : 100));
      // Caps delivery per cycle at 500 mB when boosted and 25 mB otherwise.
      int budget = boosted ? 500 : 25;
      boolean filledAny = false;

      for (int attempt = 0; attempt < 75 && water > 0 && budget > 0; attempt++)
      {
        // floorMod keeps the index within 0..74 even if cursor overflows to a negative value.
        int index = Math.floorMod(cursor++, 75);
        // Splits the index into dx -2..2, dy -1..1 and dz -2..2. For example, 37 gives 37/15-2=0,
        // 7%3-1=0 and 37%5-2=0, which is the urn itself and is skipped next.
        BlockPos pos = f_58858_.m_7918_(index / 15 - 2, (index / 5) % 3 - 1, index % 5 - 2);
        if (pos.equals(f_58858_) || !f_58857_.m_46805_(pos)) continue;

        var tile = f_58857_.m_7702_(pos);
        // For example, with 1000 stored and the plain budget of 25, the first offer is 25.
        int offered = Math.min(water, budget);

        // If the budget is refused, offer all stored water when boosted or every 20 ticks.
        if (UrnRecipients.fill(tile, offered, false) == 0
            && (boosted || f_58857_.m_46467_() % 20 == 0)) offered = water;

        // On a real fill, the cauldron fallback for this cell is skipped.
        int accepted = UrnRecipients.fill(tile, offered, true);
        if (accepted > 0)
        {
          water -= accepted;
          // Clamped because a whole-tank offer can exceed the budget: budget 25 minus 400 accepted
          // gives 0, which ends the loop.
          budget = Math.max(0, budget - accepted);
          filledAny = true;
          continue;
        }
        var state = f_58857_.m_8055_(pos);
        // Cauldron steps need a full 333 mB and happen only on boosted cycles or every twentieth
        // tick.
        if (water < 333 || !boosted && f_58857_.m_46467_() % 20 != 0) continue;
        if (state.m_60713_(Blocks.f_50256_))
        {
          // A block of the first checked type becomes the layered cauldron's default state, at a
          // cost of 333 mB.
          f_58857_.m_46597_(pos, Blocks.f_152476_.m_49966_());
          water -= 333;
          // Zeroing the budget ends the cycle after a single cauldron step.
          budget = 0;
          filledAny = true;
        }
        else if (state.m_60713_(Blocks.f_152476_)
            && state.m_61143_(LayeredCauldronBlock.f_153514_) < 3)
        {
          // Raises a layered cauldron by one level while its level is below 3.
          f_58857_.m_46597_(pos, state.m_61122_(LayeredCauldronBlock.f_153514_));
          water -= 333;
          budget = 0;
          filledAny = true;
        }
      }
      // Read by the next cycle's demand test.
      hadRecipient = filledAny;
      // Saves and syncs only on a net change, so a refill followed by an equal delivery counts as
      // unchanged.
      if (water != before) changed();
    }

    /**
     * Scans the same box only to detect demand: a handler that accepts a simulated fill, or a
     * cauldron that could still rise. It ignores the 333 mB and 20-tick conditions that filling
     * applies.
     */
    private boolean hasRecipient()
    {
      for (var pos : BlockPos.m_121940_(f_58858_.m_7918_(-2, -1, -2), f_58858_.m_7918_(2, 1, 2)))
      {
        if (pos.equals(f_58858_) || !f_58857_.m_46805_(pos)) continue;
        if (UrnRecipients.fill(f_58857_.m_7702_(pos), CAPACITY, false) > 0) return true;
        var state = f_58857_.m_8055_(pos);
        if (state.m_60713_(Blocks.f_50256_) || state.m_60713_(Blocks.f_152476_)
            && state.m_61143_(LayeredCauldronBlock.f_153514_) < 3) return true;
      }
      return false;
    }

    private void changed()
    {
      // Marks the entity changed and, on the server, posts a block update with flag 2, using the
      // same state as both old and new.
      m_6596_();
      if (f_58857_ != null && !f_58857_.f_46443_)
        f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 2);
    }

    @Override public int getTanks() { return 1; }
    @Override public FluidStack getFluidInTank(int tank)
    { return tank == 0 ? new FluidStack(Fluids.f_76193_, water) : FluidStack.EMPTY; }
    @Override public int getTankCapacity(int tank) { return tank == 0 ? CAPACITY : 0; }
    /**
     * Rejecting every fluid and filling 0 keeps the tank drain-only.
     */
    @Override public boolean isFluidValid(int tank, FluidStack stack) { return false; }
    @Override public int fill(FluidStack resource, FluidAction action) { return 0; }
    /**
     * Only the fluid type is compared before the amount is passed on.
     */
    @Override public FluidStack drain(FluidStack resource, FluidAction action)
    { return resource.getFluid() == Fluids.f_76193_ ? drain(resource.getAmount(), action) : FluidStack.EMPTY; }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action)
    {
      // A negative request clamps to 0 and yields EMPTY; water 150 with a request of 1000 gives
      // 150.
      int taken = Math.min(water, Math.max(0, maxDrain));
      if (taken <= 0) return FluidStack.EMPTY;
      // A simulated drain reports the amount but leaves the tank unchanged.
      if (action.execute()) { water -= taken; changed(); }
      return new FluidStack(Fluids.f_76193_, taken);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side)
    {
      // Served only while the entity is not removed, and only for the null side or the top side.
      return !m_58901_() && capability == ForgeCapabilities.FLUID_HANDLER
          && (side == null || side == Direction.UP)
          ? this.capability.cast() : super.getCapability(capability, side);
    }

    @Override public void invalidateCaps() { super.invalidateCaps(); capability.invalidate(); }
    @Override public void reviveCaps() { super.reviveCaps(); capability = LazyOptional.of(() -> this); }

    @Override
    protected void m_183515_(CompoundTag tag)
    {
      super.m_183515_(tag);
      tag.m_128405_("Water", water);
      tag.m_128405_("Cursor", cursor);
    }

    @Override
    public void m_142466_(CompoundTag tag)
    {
      super.m_142466_(tag);
      // Clamps Water to 0..CAPACITY and reduces Cursor into 0..74, so out-of-range saved values
      // cannot break the tank or the scan.
      water = Math.max(0, Math.min(CAPACITY, tag.m_128451_("Water")));
      cursor = Math.floorMod(tag.m_128451_("Cursor"), 75);
    }

    @Override public CompoundTag m_5995_() { return m_187482_(); }
    /**
     * Both sync hooks lead to the same data packet created from this entity.
     */
    @Override public Packet<ClientGamePacketListener> m_58483_() { return getUpdatePacket(); }
    public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
  }
}
