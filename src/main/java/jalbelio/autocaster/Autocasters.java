/*
 * Registers the autocaster's menu type and entity type through two deferred registers that
 * register hands to an event bus. The placing item goes on LegacyContent.ITEMS, which this
 * register call does not cover. The menu type comes from IForgeMenuType.create, so its client side
 * receives the int AutocasterEntity writes when it opens the screen.
 */
package jalbelio.autocaster;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import jalbelio.LegacyContent;

/** The autocaster's menu, entity type and the item that places it. */
public final class Autocasters {
    private static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, LegacyContent.MOD_ID);
    private static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, LegacyContent.MOD_ID);
    public static final RegistryObject<MenuType<AutocasterMenu>> MENU = MENUS.register("autocaster",
            () -> IForgeMenuType.create(AutocasterMenu::new));
    public static final RegistryObject<EntityType<AutocasterEntity>> ENTITY = ENTITIES.register("autocaster",
            () -> EntityType.Builder.<AutocasterEntity>m_20704_(AutocasterEntity::new, MobCategory.MISC)
                    .m_20699_(0.8F, 0.8F).m_20702_(8).m_20712_(LegacyContent.MOD_ID + ":autocaster"));
    /** Used on a block, it places an autocaster standing on the clicked face, centred on it. */
    public static final RegistryObject<Item> ITEM = LegacyContent.ITEMS.register("autocaster",
            () -> new Item(new Item.Properties()) {
                @Override public InteractionResult m_6225_(UseOnContext context) {
                    var level = context.m_43725_();
                    // The entity is made and spawned only when f_46443_ is false, and only then is
                    // one item taken from the stack.
                    if (!level.f_46443_) {
                        var turret = ENTITY.get().m_20615_(level);
                        // Example: a click on the top face of the block at (10, 64, 10) places the
                        // turret at (10.5, 65, 10.5), standing on that block.
                        turret.m_146884_(Vec3.m_82512_(context.m_8083_().m_121945_(context.m_43719_())).m_82520_(0, -0.5, 0));
                        level.m_7967_(turret);
                        context.m_43722_().m_41774_(1);
                    }
                    return InteractionResult.m_19078_(level.f_46443_);
                }
            });

    public static void register(IEventBus bus) {
        MENUS.register(bus);
        ENTITIES.register(bus);
    }

    private Autocasters() {}
}
