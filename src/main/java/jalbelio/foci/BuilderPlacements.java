/*
 * Plans and carries out builder-focus placements, one position per step of a PlacementQueue job.
 * enqueue turns a list of positions into one-material pieces and hands them to plan; plan stamps
 * the wand with a random job token and queues the positions. At each step it re-checks that token
 * and calls place, which validates the spot, derives the block state, checks materials and vis,
 * sets the block and then pays. The missing-materials map is shared by every step of one job and
 * is reported after the final step of a blueprint. If paying fails after the block is set, place
 * restores the old block and hands back whatever it had already taken.
 */
package jalbelio.foci;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;

import tc4revival.aspect.Aspect;
import tc4revival.aspect.TCAspects;
import tc4revival.content.CastingWandItem;
import tc4revival.content.WandFocusItem;
import tc4revival.network.FocusEffectPacket;

import thaumcraft.api.wands.placement.PlacementQueue;

/** Paces and performs builder focus placements, rolling back and refunding a placement that fails. */
public class BuilderPlacements
{
    /**
     * Names this job kind in PlacementQueue; the same key is used to enqueue and to clear the
     * player's job.
     */
    private static final ResourceLocation KIND = ResourceLocation.parse( "jalbelio:builder" );
    /** Blocks the builder must not place or replace. */
    public static final TagKey<Block> BLACKLIST = TagKey.m_203882_( Registries.f_256747_,
        ResourceLocation.parse( "jalbelio:builder_blacklist" ) );

    public static boolean replaceable( BlockState s )
    {
        // Any config value other than "any" or "replaceable" falls to the default case, so only
        // states passing m_60795_ can be replaced.
        return switch( BuilderConfig.REPLACE.get() )
        {
            case "any" -> !s.m_155947_();
            case "replaceable" -> s.m_247087_();
            default -> s.m_60795_();
        };
    }

    public static boolean allowed( ItemStack s )
    {
        // Only BlockItems qualify, judged by their block's m_49966_ state; other items return
        // false without further checks.
        return s.m_41720_() instanceof BlockItem bi && allowed( bi.m_40614_().m_49966_() );
    }

    public static boolean allowed( BlockState s )
    {
        // States for which m_155947_ is true fail here, as in the "any" replace mode, and so do
        // tagged blocks and the three excluded block classes. place checks both the old and the
        // new state with this method.
        return !s.m_155947_() && !s.m_204336_( BLACKLIST ) && !( s.m_60734_() instanceof DoublePlantBlock )
            && !( s.m_60734_() instanceof DoorBlock ) && !( s.m_60734_() instanceof BedBlock );
    }

    /** Queues placement of a single material at each of the given positions. */
    public static void enqueue( ServerPlayer p, InteractionHand hand, ItemStack wand, BlockHitResult hit,
        List<BlockPos> positions, ItemStack material )
    {
        // Insertion order keeps the queue order equal to the input order; a repeated position
        // collapses to one entry.
        LinkedHashMap<BlockPos, Piece> pieces = new LinkedHashMap<>();
        // Every piece shares this single-item template, and a null state makes place derive the
        // block from it.
        ItemStack template = material.m_255036_( 1 );
        for( BlockPos pos : positions )
            pieces.put( pos, new Piece( null, List.of( template ) ) );
        plan( p, hand, wand, hit.m_82434_(), pieces, false );
    }

    /** Queues a plan so its pieces are placed one per queue step. */
    public static void plan( ServerPlayer p, InteractionHand hand, ItemStack wand, Direction face,
        Map<BlockPos, Piece> pieces, boolean blueprint )
    {
        ItemStack focus = WandFocusItem.attached( wand );
        if( !( focus.m_41720_() instanceof BuilderFocusItem builder ) )
            return;
        // A fresh random token per plan overwrites the wand's "job" entry, so any older job on the
        // same wand stops at its next step.
        long token = p.m_217043_().m_188505_();
        // A virtual-conduit job may run without the wand for 60 beyond the current m_46467_ value;
        // after that it is cleared like any other job.
        long expires = p.m_9236_().m_46467_() + 60;
        wand.m_41698_( "tf_builder" ).m_128356_( "job", token );
        // Kept for virtual-conduit wands, which may no longer be held when the queue runs.
        ItemStack snapshot = wand.m_41777_();
        LinkedHashMap<BuilderNetwork.Material, Integer> missing = new LinkedHashMap<>();
        ArrayList<BlockPos> positions = new ArrayList<>( pieces.keySet() );
        // Excess positions are cut off rather than rejected. For example, 5000 positions on a
        // normal job keep the first 4096, and last becomes the 4096th.
        int max = blueprint ? 16384 : 4096;
        if( positions.size() > max )
            positions.subList( max, positions.size() ).clear();
        BlockPos last = positions.isEmpty() ? null : positions.get( positions.size() - 1 );
        PlacementQueue.enqueue( p, KIND, positions,
            blueprint ? BuilderConfig.BLUEPRINT_RATE.get() : BuilderConfig.RATE.get(), max,
            ( player, world, pos ) -> {
                // The held wand is checked at every step: the job ends once it no longer carries this job's
                // token, unless the snapshot is a virtual conduit that has not expired yet.
                ItemStack held = player.m_21120_( hand );
                if( held.m_41619_() || held.m_41737_( "tf_builder" ) == null
                    || held.m_41737_( "tf_builder" ).m_128454_( "job" ) != token )
                {
                    if( !( (CastingWandItem) snapshot.m_41720_() ).isVirtualConduit( snapshot )
                        || world.m_46467_() > expires )
                    {
                        PlacementQueue.clear( player, KIND );
                        return false;
                    }
                    held = snapshot;
                }
                // Reached with either the held wand or the snapshot. The step fails without
                // clearing the queue if the attached focus is no longer this job's builder item.
                if( !( held.m_41720_() instanceof CastingWandItem ) || WandFocusItem.attached( held ).m_41720_() != builder )
                    return false;
                boolean placed = place( player, world, hand, held, face, pos, pieces.get( pos ), focus, missing );
                // The report runs only when the step for the last kept position is reached; a job
                // cleared earlier never reports. Only the first 10 materials are named in the
                // message.
                if( blueprint && pos.equals( last ) && !missing.isEmpty() )
                {
                    MutableComponent msg = Component.m_237115_( "jalbelio.builder.missing" );
                    missing.entrySet().stream().limit( 10 ).forEach(
                        e -> msg.m_130946_( " " ).m_7220_( e.getKey().stack().m_41786_() ).m_130946_( " ×" + e.getValue() ) );
                    player.m_5661_( msg, true );
                    BuilderNetwork.missing( player, missing );
                }
                return placed;
            } );
    }

    /**
     * Counts or takes up to count matching items, first from the 36 slots and then from the other
     * hand's stack; with simulate true nothing changes. The other hand is skipped in the loop by
     * identity so it is drawn on last. For example, needing 10 with 4 in one slot and 8 in a later
     * slot takes 4 then 6 and returns 10. A count of zero or less returns 0.
     */
    private static int inventory( ServerPlayer p, InteractionHand hand, ItemStack needed, int count, boolean simulate )
    {
        ItemStack other = p.m_21120_( hand == InteractionHand.MAIN_HAND
            ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND );
        int found = 0;
        for( int i = 0; i < 36 && found < count; i++ )
        {
            ItemStack s = p.m_150109_().m_8020_( i );
            if( s == other || !ItemStack.m_150942_( s, needed ) )
                continue;
            int take = Math.min( count - found, s.m_41613_() );
            if( !simulate )
                s.m_41774_( take );
            found += take;
        }
        if( found < count && ItemStack.m_150942_( other, needed ) )
        {
            int take = Math.min( count - found, other.m_41613_() );
            if( !simulate )
                other.m_41774_( take );
            found += take;
        }
        return found;
    }

    /**
     * Returns false without changes for every check before the block is set. After that, any false
     * return or exception goes through the finally block, which rolls back the world and the
     * items.
     */
    private static boolean place( ServerPlayer p, ServerLevel world, InteractionHand hand, ItemStack wand,
        Direction face, BlockPos pos, Piece piece, ItemStack focus, Map<BuilderNetwork.Material, Integer> missing )
    {
        BlockState before = world.m_8055_( pos );
        // The distance test compares squared distances, so a target more than 96 blocks from the
        // player is rejected.
        if( p.m_20238_( Vec3.m_82512_( pos ) ) > 96 * 96 || !replaceable( before ) || !allowed( before )
            || before.m_60800_( world, pos ) < 0 || !world.m_7966_( p, pos ) || p.m_36187_( world, pos, p.f_8941_.m_9290_() ) )
            return false;
        BlockHitResult hit = new BlockHitResult( Vec3.m_82512_( pos ), face, pos, false );
        PlayerInteractEvent.RightClickBlock click = ForgeHooks.onRightClickBlock( p, hand, pos, hit );
        // The placement is treated as a right click so that handlers of that event can veto it.
        if( click.isCanceled() || click.getUseItem() == Event.Result.DENY )
            return false;
        ItemStack first = piece.materials.get( 0 );
        BlockState after = piece.state;
        // The context is pinned to pos and answers true from m_7058_, so the item's block computes
        // its state for the target position itself.
        if( after == null && first.m_41720_() instanceof BlockItem bi )
        {
            BlockPlaceContext context = new BlockPlaceContext( p, hand, first, hit )
            {
                @Override
                public BlockPos m_8083_()
                {
                    return pos;
                }

                @Override
                public boolean m_7058_()
                {
                    return true;
                }
            };
            after = bi.m_40614_().m_5573_( context );
        }
        // A derived state identical to the current one counts as no placement, as does a material
        // that is not a BlockItem (after stays null).
        if( after == null || after == before || !allowed( after ) || !after.m_60710_( world, pos )
            || !world.m_45752_( after, pos, CollisionContext.m_82750_( p ) ) )
            return false;
        if( !before.m_60795_() && ForgeHooks.onBlockBreakEvent( world, p.f_8941_.m_9290_(), p, pos ) < 0 )
            return false;
        CastingWandItem cast = (CastingWandItem) wand.m_41720_();
        // The focus costs are copied so that the perditio entry added below stays local to this
        // call.
        Map<Aspect, Integer> costs = new HashMap<>( ( (BuilderFocusItem) focus.m_41720_() ).costs( focus ) );
        BuilderLink.Source remote = p.m_7500_() ? null : BuilderLink.remote( p, focus );
        // A focus that carries a link tag but whose source cannot be resolved triggers the notice,
        // and placement goes on from the inventory alone.
        if( remote == null && !p.m_7500_() && focus.m_41737_( "tf_link" ) != null )
            BuilderLink.unavailable( p );
        // Check that the linked source plus the inventory cover every material before anything is paid.
        int[] remoteCounts = new int[piece.materials.size()];
        boolean ok = true;
        // When m_7500_ is true, none of the material or vis steps run and nothing is spent.
        if( !p.m_7500_() )
        {
            // Every material is checked even after one falls short, so the missing map gets each
            // shortfall. For example, needing 4 with 1 linked and 2 carried adds 1 to that
            // material's entry.
            for( int i = 0; i < remoteCounts.length; i++ )
            {
                ItemStack needed = piece.materials.get( i );
                int linked = remote == null ? 0 : remote.extract( needed, needed.m_41613_(), true );
                remoteCounts[i] = linked;
                int carried = inventory( p, hand, needed, needed.m_41613_() - linked, true );
                if( linked + carried < needed.m_41613_() )
                {
                    missing.merge( BuilderNetwork.Material.of( needed ), needed.m_41613_() - linked - carried, Integer::sum );
                    ok = false;
                }
            }
            if( !ok )
                return false;
            // Drawing on the link adds perditio scaled by link level: level 2 costs 1 << 2 = 4.
            if( Arrays.stream( remoteCounts ).sum() > 0 )
                costs.put( TCAspects.catalog().require( "perditio" ), 1 << BuilderLink.level( focus ) );
            // Vis is only checked here, with the last flag false; it is paid with true after the
            // materials are taken.
            if( !cast.consumeForPlayer( wand, p, costs, false, false, false ) )
                return false;
        }
        // Drops are computed from the old state while it is still in the world.
        List<ItemStack> drops = p.m_7500_() || before.m_60795_() ? List.of()
            : Block.m_49874_( before, world, pos, null, p, new ItemStack( Items.f_42390_ ) );
        // The snapshot must be taken before m_7731_ overwrites the position, because rollback
        // restores from it.
        BlockSnapshot snapshot = BlockSnapshot.create( world.m_46472_(), world, pos );
        if( !world.m_7731_( pos, after, 2 ) )
            return false;
        boolean done = false;
        ArrayList<ItemStack> spent = new ArrayList<>();
        try
        {
            // A cancelled place event counts as failure, so the finally block undoes the block
            // already set.
            if( ForgeEventFactory.onBlockPlace( p, snapshot, face ) )
                return false;
            if( !p.m_7500_() )
            {
                for( int i = 0; i < remoteCounts.length; i++ )
                {
                    ItemStack needed = piece.materials.get( i );
                    // The simulated remote counts are reused. Whatever remote extraction falls
                    // short of is drawn from the inventory, so a shortfall appearing since the
                    // check still fails.
                    int taken = remoteCounts[i] == 0 ? 0 : remote.extract( needed, remoteCounts[i], false );
                    taken += inventory( p, hand, needed, needed.m_41613_() - taken, false );
                    if( taken > 0 )
                        spent.add( needed.m_255036_( taken ) );
                    if( taken != needed.m_41613_() )
                        return false;
                }
                if( !cast.consumeForPlayer( wand, p, costs, false, false, true ) )
                    return false;
            }
            done = true;
        }
        finally
        {
            // Rollback runs on every early return and exception after the block was set. The
            // restoring flag is set only around the restore and its previous value is put back
            // even if restore throws. Spent items go back to the inventory, or are passed to
            // m_36176_ if they do not fit.
            if( !done )
            {
                boolean previous = world.restoringBlockSnapshots;
                world.restoringBlockSnapshots = true;
                try
                {
                    snapshot.restore( true, false );
                }
                finally
                {
                    world.restoringBlockSnapshots = previous;
                }
                spent.forEach( s -> { if( !p.m_150109_().m_36054_( s ) ) p.m_36176_( s, false ); } );
            }
        }
        // Only reached after a full payment. The first material is passed as the placing stack
        // even when the piece gave its own state.
        after.m_60734_().m_6402_( world, pos, after, p, first );
        world.m_46672_( pos, after.m_60734_() );
        // Drops of the replaced block go to the player first and are dropped at pos only if they
        // do not fit.
        drops.forEach( s -> { if( !p.m_150109_().m_36054_( s ) ) Block.m_49840_( world, pos, s ); } );
        p.m_150109_().m_6596_();
        FocusEffectPacket.blockSparkle( world, pos, 0xA0FFA0 );
        SoundType sound = after.getSoundType( world, pos, p );
        world.m_5594_( null, pos, sound.m_56777_(), SoundSource.BLOCKS, 0.4f, 1.0f );
        return true;
    }

    /** A block to place (or null to derive it from the first material) and the materials it consumes. */
    public record Piece( BlockState state, List<ItemStack> materials ) {}
}
