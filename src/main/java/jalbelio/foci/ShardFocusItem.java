/*
 * Defines a focus that looks for a living entity in front of the caster and, on the server, pays
 * ignis, perditio and aer, and also aqua if the persistent upgrade is fitted. It then spawns a
 * homing shard aimed at that entity, carrying the wand's potency and the persistent flag. With no
 * valid target the cast ends before any cost. Persistent is offered only at rank 5; ranks 1 to 4
 * give frugal and potency.
 */
package jalbelio.foci;

import java.util.List;
import java.util.Map;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import tc4revival.aspect.Aspect;
import tc4revival.aspect.AspectCatalog;
import tc4revival.aspect.TCAspects;
import tc4revival.content.CastingWandItem;
import tc4revival.content.FocusTargeting;
import tc4revival.content.FocusUpgrade;

import thaumcraft.api.wands.ItemFocusBasic;

/** Focus that fires a shard homing onto the living entity the caster points at. */
public class ShardFocusItem extends ItemFocusBasic
{
    /** Upgrade offered at rank 5; it adds aqua to the cost. */
    public static FocusUpgrade persistent()
    {
        // Its id is what costs and cast pass to upgradeLevel.
        return FocusUpgrade.require( "jalbelio:persistent" );
    }

    @Override
    public int color( ItemStack stack )
    {
        return 0x9929BD; // purple
    }

    @Override
    public String sortingPrefix()
    {
        return "FSH";
    }

    @Override
    public int cooldownMillis( ItemStack stack )
    {
        // Minimum time between casts, in milliseconds.
        return 300;
    }

    @Override
    public Map<Aspect, Integer> costs( ItemStack stack )
    {
        AspectCatalog a = TCAspects.catalog();
        // The upgrade raises the cost from 15 to 20 by adding 5 aqua.
        return upgradeLevel( stack, persistent().id ) > 0
            ? Map.of( a.require( "ignis" ), 5, a.require( "perditio" ), 5, a.require( "aer" ), 5, a.require( "aqua" ), 5 )
            : Map.of( a.require( "ignis" ), 5, a.require( "perditio" ), 5, a.require( "aer" ), 5 );
    }

    @Override
    public List<FocusUpgrade> upgradesForRank( ItemStack stack, int rank )
    {
        // Rank 5 also offers frugal and potency; ranks above 5 or below 1 offer nothing.
        if( rank == 5 )
            return List.of( FocusUpgrade.FRUGAL, FocusUpgrade.POTENCY, persistent() );
        return rank >= 1 && rank <= 4 ? List.of( FocusUpgrade.FRUGAL, FocusUpgrade.POTENCY ) : List.of();
    }

    @Override
    public InteractionResultHolder<ItemStack> cast( ItemStack wand, Level world, Player player,
        InteractionHand hand, BlockHitResult hit )
    {
        // Only entities that are LivingEntity, return true from m_6084_ and false from m_5833_ can
        // be targets.
        Entity target = FocusTargeting.pointed( player, 0, 32, 1.1,
            e -> e instanceof LivingEntity living && living.m_6084_() && !living.m_5833_() );
        // The target check runs on both sides, so a cast with nothing targeted ends with m_19098_
        // before anything is spent.
        if( !( target instanceof LivingEntity living ) )
            return InteractionResultHolder.m_19098_( wand );
        ItemStack stack = attached( wand );
        CastingWandItem casting = (CastingWandItem) wand.m_41720_();
        // Only when f_46443_ is false is vis paid and the shard spawned.
        if( !world.f_46443_ )
        {
            if( casting.consumeForPlayer( wand, player, costs( stack ), false, false, true ) )
            {
                HomingShardEntity shard = new HomingShardEntity( world, player, living,
                    casting.focusPotency( wand, player ), upgradeLevel( stack, persistent().id ) > 0 );
                world.m_7967_( shard );
                // Same pattern as the grapple sound but with a higher base pitch of 1.1.
                world.m_5594_( null, shard.m_20183_(), FutureFoci.SCAN.get(), SoundSource.PLAYERS,
                    0.3f, 1.1f + world.f_46441_.m_188501_() * 0.1f );
            }
        }
        // Once a target was found, success is reported even if the vis could not be paid.
        return InteractionResultHolder.m_19092_( wand, world.f_46443_ );
    }
}
