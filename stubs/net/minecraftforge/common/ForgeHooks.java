// Stand-in for Forge 47's net.minecraftforge.common.ForgeHooks: posts the game events vanilla code hands to Forge.
package net.minecraftforge.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.util.MutableHashedLinkedMap;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ForgeHooks {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> FORGE_ATTRIBUTES = new HashMap<>();

    /** Default attributes of modded living entities, by type. */
    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributesView() { return Collections.unmodifiableMap(FORGE_ATTRIBUTES); }

    /** Loader: collects the mods' attributes through EntityAttributeCreationEvent. */
    public static void modifyAttributes() {
        FMLJavaModLoadingContext.get().getModEventBus().post(new EntityAttributeCreationEvent(FORGE_ATTRIBUTES));
    }

    public static PlayerInteractEvent.RightClickBlock onRightClickBlock(Player player, InteractionHand hand, BlockPos pos, BlockHitResult hitVec) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos, hitVec);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    /** Returns -1 when the break was cancelled, else the experience to drop (none here). */
    public static int onBlockBreakEvent(Level level, GameType gameType, ServerPlayer player, BlockPos pos) {
        // Posts an event with no level, position, state or player, and ignores the game mode.
        // Forge fills these in and returns the event's experience rather than 0.
        return MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent()) ? -1 : 0;
    }

    /** False when the attack was cancelled. */
    public static boolean onLivingAttack(LivingEntity entity, DamageSource source, float amount) {
        // The amount is ignored here. Forge passes it into the event.
        return !MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(entity, source));
    }

    /** Runs the tab's generator, lets the mods change the entries, then hands them to the tab's output. */
    public static void onCreativeModeTabBuildContents(CreativeModeTab tab, ResourceKey<CreativeModeTab> tabKey, CreativeModeTab.DisplayItemsGenerator generator,
                                                      CreativeModeTab.ItemDisplayParameters params, CreativeModeTab.Output output) {
        MutableHashedLinkedMap<ItemStack, CreativeModeTab.TabVisibility> entries = new MutableHashedLinkedMap<>();
        BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(entries);
        generator.m_257865_(params, event);
        FMLJavaModLoadingContext.get().getModEventBus().post(event);
        for (Map.Entry<ItemStack, CreativeModeTab.TabVisibility> entry : entries) output.m_246267_(entry.getKey(), entry.getValue());
    }
}
