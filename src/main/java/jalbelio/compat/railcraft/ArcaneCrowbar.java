/*
 * The boolean is the only input: true gives 150 and false gives 400 in Item.Properties. No other
 * property or method is set.
 */
package jalbelio.compat.railcraft;

import net.minecraft.world.item.Item;

/**
 * A plain damageable tool: thaumium lasts 400 uses, void metal 150. Railcraft's crowbar API is not
 * available here, so it adds no crowbar behaviour of its own.
 */
public class ArcaneCrowbar extends Item {
    public ArcaneCrowbar(boolean voidMetal) {
        super(new Item.Properties().m_41503_(voidMetal ? 150 : 400));
    }
}
