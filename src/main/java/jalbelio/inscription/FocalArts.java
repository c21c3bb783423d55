/*
 * Registers the focal inscriber content and its network channel. That covers the table block,
 * block entity, menu and block item, three inscribed foci of capacity 15, 25 and 50, the spell
 * carrier and spell bat entities, the bat's attributes and the blank-focus ingredient.
 * register(bus) attaches the deferred registers and the attribute listener to the given bus, so it
 * has to run before registry events fire. The one packet, Edit, carries a client's design edit to
 * the server. There it is applied only to the sender's open FocalMenu with the same container id
 * while that menu is still valid.
 */
package jalbelio.inscription;

import java.util.List;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import jalbelio.LegacyContent;

public final class FocalArts {
    private static final String MOD = "jalbelio";
    private static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, MOD);
    private static final DeferredRegister<BlockEntityType<?>> TILES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MOD);
    private static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, MOD);
    private static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD);
    public static final RegistryObject<FocalTableBlock> TABLE = BLOCKS.register("focal_inscriber",
            FocalTableBlock::new);
    /**
     * Built with no data-fixer type.
     */
    public static final RegistryObject<BlockEntityType<FocalTable>> TILE = TILES.register(
            "focal_inscriber", () -> BlockEntityType.Builder.m_155273_(FocalTable::new,
                    TABLE.get()).m_58966_(null));
    public static final RegistryObject<MenuType<FocalMenu>> MENU = MENUS.register(
            "focal_inscriber", () -> IForgeMenuType.create(FocalMenu::new));
    public static final RegistryObject<InscribedFocus> LESSER = focus("lesser_focus", 15);
    public static final RegistryObject<InscribedFocus> ADVANCED = focus("advanced_focus", 25);
    public static final RegistryObject<InscribedFocus> GREATER = focus("greater_focus", 50);
    /**
     * Small 0.16 by 0.16 hitbox for the spell projectile.
     */
    public static final RegistryObject<EntityType<SpellCarrier>>
            CARRIER = ENTITIES.register("focus_spell", () -> EntityType
                    .Builder.m_20704_(SpellCarrier::new, MobCategory.MISC)
                    .m_20699_(0.16F, 0.16F).m_20702_(6).m_20717_(2)
                    .m_20712_(MOD + ":focus_spell"));
    public static final RegistryObject<EntityType<SpellBat>> BAT =
            ENTITIES.register("spell_bat", () -> EntityType.Builder
                    .m_20704_(SpellBat::new, MobCategory.CREATURE)
                    .m_20699_(0.5F, 0.9F).m_20702_(8).m_20712_(MOD + ":spell_bat"));
    /**
     * Protocol version "1". Each side's acceptance test passes only a peer reporting that same
     * string.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.parse(MOD + ":focal_arts"), () -> "1", value -> "1".equals(value),
            value -> "1".equals(value));

    /**
     * Foci go on LegacyContent's shared item register, not on this class's registers.
     */
    private static RegistryObject<InscribedFocus> focus(String id, int capacity) {
        return LegacyContent.ITEMS.register(id, () -> new InscribedFocus(capacity));
    }

    public static void register(IEventBus bus) {
        BlankFocusIngredient.register();
        LegacyContent.ITEMS.register("focal_inscriber",
                () -> new BlockItem(TABLE.get(), new Item.Properties()));
        BLOCKS.register(bus);
        TILES.register(bus);
        MENUS.register(bus);
        ENTITIES.register(bus);
        // Spell bats reuse the vanilla bat attribute set with one attribute changed to 5. The
        // entity type needs this entry to have attributes when spawned.
        bus.addListener((EntityAttributeCreationEvent e) ->
                e.put(BAT.get(), Bat.m_27455_()
                        .m_22268_(Attributes.f_22276_, 5).m_22265_()));
        // Message id 0, sent client to server only.
        CHANNEL.messageBuilder(Edit.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder(Edit::encode).decoder(Edit::decode)
                .consumerMainThread((message, context) -> {
                    ServerPlayer player = context.get().getSender();
                    // Accepted only from a player whose open menu is a FocalMenu with the packet's
                    // container id and which still passes its validity check. Otherwise it is
                    // dropped but still marked handled.
                    if (player != null && player.f_36096_ instanceof FocalMenu menu
                            && menu.f_38840_ == message.menu && menu.m_6875_(player))
                        message.design.ifPresent(design -> menu.edit(player, message.revision,
                                message.name, design, message.craft));
                    context.get().setPacketHandled(true);
                }).add();
    }

    public record Edit(int menu, int revision, String name, Optional<FocusDesign> design, boolean craft) {
        void encode(FriendlyByteBuf buffer) {
            buffer.m_130130_(menu);
            buffer.m_130130_(revision);
            // Names longer than 48 characters are rejected on both write and read.
            buffer.m_130072_(name, 48);
            buffer.writeBoolean(craft);
            // A design must be present; an Edit without one throws here.
            List<FocusDesign.Node> nodes = design.orElseThrow().nodes();
            buffer.m_130130_(nodes.size());
            for (FocusDesign.Node node : nodes) {
                // Per node the format is parent, part, then one value per setting. decode reads
                // them in part.settings order, so settings() must list the values in that order.
                buffer.m_130130_(node.parent());
                buffer.m_130068_(node.part());
                for (int value : node.settings())
                    buffer.m_130130_(value);
            }
        }

        static Edit decode(FriendlyByteBuf buffer) {
            int menu = buffer.m_130242_(), revision = buffer.m_130242_();
            String name = buffer.m_130136_(48);
            boolean craft = buffer.readBoolean();
            int count = buffer.m_130242_();
            // An out-of-range count yields an empty design without reading any nodes.
            if (count < 1 || count > FocusDesign.MAX_NODES)
                return new Edit(menu, revision, name, Optional.empty(), craft);
            ListTag nodes = new ListTag();
            for (int i = 0; i < count; i++) {
                int parent = buffer.m_130242_();
                FocusPart part = buffer.m_130066_(FocusPart.class);
                CompoundTag node = new CompoundTag();
                node.m_128405_("parent", parent);
                node.m_128359_("part", part.id);
                for (FocusPart.Setting setting : part.settings)
                    node.m_128405_(setting.key(), buffer.m_130242_());
                nodes.add(node);
            }
            return new Edit(menu, revision, name, FocusDesign.read(nodes), craft);
        }
    }

    private FocalArts() {}
}
