/*
 * Groups a mod's optional integrations into switchable features backed by one server config, and
 * decides which items, recipes and research each feature owns. The static initializer adds one
 * config option per group to a builder, then builds the spec and binds it, so CONFIG and SPEC
 * exist before any group's enabled() is called. register() installs recipe gates, the server
 * config file and research filters, all of which call back into recipeGroup, itemGroup and
 * researchEnabled. Those lookups check a few fixed Restoration keys first and otherwise ask
 * Ownership for a group name. Anything no group owns counts as enabled.
 */
package jalbelio;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import tc4revival.config.TCConfig;

import thaumcraft.api.config.FeatureRecipes;
import thaumcraft.api.config.MigratingConfigSpec;
import thaumcraft.api.config.RevivalConfig;
import thaumcraft.api.research.ResearchCategories;
import thaumcraft.api.research.ResearchPrerequisites;

import jalbelio.api.CelestialScanning;

public final class FutureFeatures {
    /**
     * Both fields are assigned only in the static initializer below; CONFIG answers every group's
     * option lookup.
     */
    public static final RevivalConfig CONFIG;
    public static final ForgeConfigSpec SPEC;

    /**
     * Constant names must match the names Ownership.group returns, because group() turns them back
     * into constants with Group.valueOf, which throws on an unknown name.
     */
    public enum Group {
        EX_DEORUM("ex_deorum", """
            星辉生万物的神秘桶、人偶、碎片、筛分、热源与空岛配方。""",
            "Ex Astris thaumium barrels, dolls, shards, sieving, heat and skyblock recipes for Ex Deorum."),
        RESTORATION("thaumcraft6", "神秘时代六代设备与材料复刻。",
            "Devices and materials adapted from Thaumcraft 6."),
        RAILCRAFT("railcraft", "铁路神秘撬棍、源质矿车与装卸设备。",
            "Railcraft thaumic crowbars, essentia carts and loading equipment."),
        BACKPACKS("backpacks", """
            精妙背包的神秘升级、源质、法杖充能与法杖核心管理；关闭后保留库存。""",
            "Sophisticated Backpack arcane upgrades, essentia, wand charging and focus management; inventories are retained."),
        BOTANIA("botania", "植物魔法揭示头盔、魔力墨水与护甲联动。",
            "Botania revealing helmets, mana ink and armor integration."),
        EVILCRAFT("evilcraft", "邪恶工艺血液杖端与血脉书写工具。",
            "EvilCraft blood wand cap and veined scribing tools."),
        TINKERS("tinkers", "匠魂神秘材料、特性和护甲效果。",
            "Tinkers' thaumic materials, traits and armor effects."),
        AVARITIA("avaritia", """
            无尽贪婪的元始珍珠、阿卡西记录、无限法杖与催化剂联动。""",
            "Avaritia pearls, Akashic record, infinity wand and catalyst integration."),
        /**
         * This is the one constant built with CHALLENGE defaults; every other group goes through
         * the three-argument constructor and gets BENEFIT.
         */
        AVARITIA_CATALYST("avaritia_catalyst", """
            无尽催化剂增加极致元始珍珠门槛；依赖无尽贪婪联动。""",
            "Add an extremely primordial pearl requirement to infinity catalysts; requires Avaritia integration.",
            RevivalConfig.Defaults.CHALLENGE),
        FORESTRY_BEES("forestry_bees", """
            林业魔法蜜蜂、蜂巢、突变、产物、效果与蜂箱设备。""",
            "Forestry magic bees, hives, mutations, products, effects and apiary equipment."),
        INDUSTRIAL("industrial_foregoing", """
            工业先锋与神秘作物、源质、培育及生物处理联动。""",
            "Industrial Foregoing thaumic crops, essentia, growing and mob processing."),
        EXTERNAL_HEAT("external_heat", """
            使用沉浸工程等外部热源加热神秘炼金设备。""",
            "External heat, including Immersive Engineering, for thaumic alchemy equipment."),
        CHEMTHROWER("chemthrower", """
            沉浸工程化学喷射器使用神秘液体的效果。""",
            "Immersive Engineering chemthrower effects for thaumic fluids."),
        MACHINERY("machinery_ports", """
            模块化机械的灵气与源质接口和配方要求；关闭后相关配方不能免费运行。""",
            "Modular Machinery vis/essentia ports and requirements; disabled requirements never become free recipes."),
        FOOD("food_integrations", """
            潘马斯等食物系统与神秘食物的玩法联动；要素补充独立保留。""",
            "Gameplay integration with food systems such as Pam's; aspect supplementation remains independent.");

        final String key;
        final String chinese;
        final String english;
        final RevivalConfig.Defaults defaults;
        private RevivalConfig.Option option;

        Group(String key, String chinese, String english) {
            this(key, chinese, english, RevivalConfig.Defaults.BENEFIT);
        }

        Group(String key, String chinese, String english, RevivalConfig.Defaults defaults) {
            this.key = key;
            this.chinese = chinese;
            this.english = english;
            this.defaults = defaults;
        }

        public boolean enabled() {
            // The option is read on every call rather than cached, so a changed config value
            // applies at once. For example, with AVARITIA_CATALYST on and AVARITIA off, this
            // returns false.
            if (!CONFIG.option(key).get()) return false;
            // The catalyst challenge only applies while the Avaritia integration itself is on.
            return this != AVARITIA_CATALYST || AVARITIA.enabled();
        }

        public RevivalConfig.Option option() {
            return CONFIG.option(key);
        }
    }

    static {
        var builder = new ForgeConfigSpec.Builder();
        // The profile is passed as a lambda, so the server profile is read when the config asks
        // for it, not while this class is being initialized.
        CONFIG = new RevivalConfig(builder, true, () -> TCConfig.SERVER.revival.profile());
        // Options have to be added to the builder before build() below, and bind() needs the
        // finished spec.
        for (var group : Group.values())
            group.option = CONFIG.feature(group.key, group.chinese, group.english, group.defaults);
        SPEC = builder.build();
        CONFIG.bind(SPEC);
    }

    public static void register() {
        FeatureRecipeCondition.register();
        // The first gate covers thaumicomniverse recipes under meat_treat/ and lets them through
        // only while Restoration is enabled.
        FeatureRecipes.register(ResourceLocation.parse("jalbelio:omniverse_meat_treat"),
            id -> id.m_135827_().equals("thaumicomniverse") && id.m_135815_().startsWith("meat_treat/"),
            Group.RESTORATION::enabled);
        // The server config is saved as its own file, and MigratingConfigSpec is pointed at the
        // sibling thaumicomniverse server file so that values can be carried over from it.
        ModLoadingContext.get().registerConfig(
            ModConfig.Type.SERVER,
            new MigratingConfigSpec(SPEC).fromSibling("thaumicomniverse-revival-server.toml"),
            "jalbelio-revival-server.toml");
        // Every group gets one recipe gate. No key contains a dot, so the ids come out as, for
        // example, jalbelio:ex_deorum. A recipe matches only the group that recipeGroup
        // assigns it, so recipes with no owner (null) match no gate.
        for (var group : Group.values()) FeatureRecipes.register(
            ResourceLocation.parse("jalbelio:" + group.key.replace('.', '/')),
            id -> group == recipeGroup(id),
            group::enabled);
        // Research entries whose feature is off are filtered out of the categories.
        ResearchCategories.registerEnablementFilter(
            ResourceLocation.parse("jalbelio:features"),
            FutureFeatures::researchEnabled);
        // Disabled research is also dropped from every entry's visible and hidden parent lists, so
        // a prerequisite from a switched-off group no longer appears as a parent.
        ResearchPrerequisites.register(
            ResourceLocation.parse("jalbelio:features"),
            (entry, catalog, parents) -> new ResearchPrerequisites.Parents(
                parents.visible().stream().filter(FutureFeatures::researchEnabled).toList(),
                parents.hidden().stream().filter(FutureFeatures::researchEnabled).toList()));
    }

    /**
     * Returns null when Ownership names no owner for this kind and key.
     */
    private static Group group(String kind, String key) {
        var name = Ownership.group(kind, key);
        return name == null ? null : Group.valueOf(name);
    }

    public static Group itemGroup(String key) {
        return switch (key) {
            // These item keys belong to Restoration no matter what Ownership reports.
            case "quartz_sliver", "focal_inscriber", "lesser_focus", "advanced_focus", "greater_focus" -> Group.RESTORATION;
            default -> group("items", key);
        };
    }

    public static Group recipeGroup(ResourceLocation id) {
        // For example, jalbelio:inscription/anything maps straight to RESTORATION. Any other id is
        // looked up by its full string form.
        if (id.m_135827_().equals("jalbelio")
            && (id.m_135815_().equals("restored/quartz_slivers")
            || id.m_135815_().startsWith("inscription/")))
            return Group.RESTORATION;
        return group("recipes", id.toString());
    }

    public static boolean ownsItem(String key) {
        return itemGroup(key) != null;
    }

    public static boolean itemEnabled(String key) {
        var group = itemGroup(key);
        // A null group means the item has no owner, so it is treated as always enabled.
        return group == null || group.enabled();
    }

    public static boolean researchEnabled(String key) {
        // Celestial research is hidden whenever CelestialScanning reports that it is suppressed,
        // even if Restoration is on.
        if (key.equals("thaumicomniverse:RESTORED_CELESTIAL") && CelestialScanning.suppressed()) return false;
        // Inscription research and focal arts follow Restoration directly, before Ownership is
        // asked.
        if (key.startsWith("jalbelio:INSCRIPTION_") || key.equals("jalbelio:M_FOCAL_ARTS")) {
            return Group.RESTORATION.enabled();
        }
        var group = group("research", key);
        return group == null || group.enabled();
    }
}
