/*
 * Defines a focus that, cast on the server, pays a fixed aer and aqua cost and spawns a grapple
 * hook carrying the wand's potency and whether the sticky upgrade is fitted. The upgrade list is
 * the usual frugal and potency for ranks 1 to 5, with sticky offered only at rank 3. On the client
 * nothing is spent or spawned.
 */
package jalbelio.foci;

import java.util.List;
import java.util.Map;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import tc4revival.aspect.Aspect;
import tc4revival.aspect.AspectCatalog;
import tc4revival.aspect.TCAspects;
import tc4revival.content.CastingWandItem;
import tc4revival.content.FocusUpgrade;

import thaumcraft.api.wands.ItemFocusBasic;

/** Focus that throws a grapple hook for the caster. */
public class GrappleFocusItem extends ItemFocusBasic
{
    /** Upgrade offered at rank 3 that makes the hook sticky. */
    public static FocusUpgrade sticky()
    {
        // Looked up by id each time, and its id is what cast passes to upgradeLevel.
        return FocusUpgrade.require( "jalbelio:sticky" );
    }

    @Override
    public int color( ItemStack stack )
    {
        return 0x1515FF; // bright blue
    }

    @Override
    public String sortingPrefix()
    {
        return "FGR";
    }

    @Override
    public int cooldownMillis( ItemStack stack )
    {
        // Minimum time between casts, in milliseconds.
        return 250;
    }

    @Override
    public Map<Aspect, Integer> costs( ItemStack stack )
    {
        AspectCatalog a = TCAspects.catalog();
        // The cost is the same whatever upgrades are fitted: 20 aer and 20 aqua.
        return Map.of( a.require( "aer" ), 20, a.require( "aqua" ), 20 );
    }

    @Override
    public List<FocusUpgrade> upgradesForRank( ItemStack stack, int rank )
    {
        // Ranks outside 1 to 5, such as 0 or 6, offer nothing.
        if( rank == 3 )
            return List.of( FocusUpgrade.FRUGAL, FocusUpgrade.POTENCY, sticky() );
        return rank >= 1 && rank <= 5 ? List.of( FocusUpgrade.FRUGAL, FocusUpgrade.POTENCY ) : List.of();
    }

    @Override
    public InteractionResultHolder<ItemStack> cast( ItemStack wand, Level world, Player player,
        InteractionHand hand, BlockHitResult hit )
    {
        ItemStack stack = attached( wand );
        CastingWandItem casting = (CastingWandItem) wand.m_41720_();
        // Cost and spawning happen only when f_46443_ is false; the result below is built for both
        // sides.
        if( !world.f_46443_ )
        {
            if( casting.consumeForPlayer( wand, player, costs( stack ), false, false, true ) )
            {
                GrappleEntity hook = new GrappleEntity( world, player, hand,
                    casting.focusPotency( wand, player ), upgradeLevel( stack, sticky().id ) > 0 );
                // Called before the new hook is added to the world.
                hook.replacePrevious();
                world.m_7967_( hook );
                // The pitch is 0.8 plus a tenth of a random value, so repeated casts vary
                // slightly.
                world.m_5594_( null, hook.m_20183_(), FutureFoci.ICE.get(), SoundSource.PLAYERS,
                    0.3f, 0.8f + world.f_46441_.m_188501_() * 0.1f );
            }
        }
        // Success is reported whether or not the vis could be paid.
        return InteractionResultHolder.m_19092_( wand, world.f_46443_ );
    }
}
