/*
 * Checks the golem harvest rule for crops registered under pamhc2crops. Only fully grown crops are
 * harvested, replanting takes the seed from the drop, and crops in other namespaces get no rule.
 * crop registers a plain CropBlock with its seed item as tomatocrop and tomatoseeditem in the
 * given namespace, so the same crop can be tried under two namespaces.
 */
package jalbelio.compat;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jalbelio.TestHost;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;
import thaumcraft.api.golems.GolemCropRegistry;

class PamsCompatTest {
    static CropBlock crop(String namespace) {
        CropBlock crop = new CropBlock(Properties.m_284310_());
        ForgeRegistries.BLOCKS.register(new ResourceLocation(namespace, "tomatocrop"), crop);
        ForgeRegistries.ITEMS.register(new ResourceLocation(namespace, "tomatoseeditem"), new BlockItem(crop, new Item.Properties()));
        return crop;
    }

    @Test void golemRuleHarvestsMatureCropsAndReplantsFromTheDrop() {
        TestHost.start("pamhc2crops");
        CropBlock crop = crop("pamhc2crops");
        BlockPos pos = new BlockPos(4, 1, 4);
        AABB around = new AABB(pos).m_82400_(2);
        TestHost.level.m_46597_(pos, crop.m_52289_(6));
        // Age 6 is below maturity: harvest returns false and the block stays unchanged.
        assertFalse(GolemCropRegistry.harvest(TestHost.level, pos, true));
        assertEquals(crop.m_52289_(6), TestHost.level.m_8055_(pos));
        TestHost.level.m_46597_(pos, crop.m_52289_(7));
        // With replant true, a mature crop goes back to age 0 and leaves no item entity nearby,
        // because the seed came out of the drop.
        assertTrue(GolemCropRegistry.harvest(TestHost.level, pos, true));
        assertEquals(crop.m_52289_(0), TestHost.level.m_8055_(pos));
        // The box around the crop starts out empty here, so the count checked after the next
        // harvest holds only that harvest's drops.
        assertTrue(TestHost.level.m_45976_(ItemEntity.class, around).isEmpty(), "planted");
        TestHost.level.m_46597_(pos, crop.m_52289_(7));
        // With replant false, the block is cleared and exactly one item entity is left in the box.
        assertTrue(GolemCropRegistry.harvest(TestHost.level, pos, false));
        assertEquals(Blocks.f_50016_.m_49966_(), TestHost.level.m_8055_(pos));
        assertEquals(1, TestHost.level.m_45976_(ItemEntity.class, around).size());
        // The same crop registered under another namespace finds no rule.
        assertTrue(GolemCropRegistry.find(crop("other").m_52289_(7)).isEmpty(), "other namespaces");
    }
}
