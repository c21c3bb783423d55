// Stand-in for the host mod's thaumcraft.api.config.RevivalConfig: feature switches on a Forge config, each "default", "on" or "off", where default follows the host's profile.
package thaumcraft.api.config;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;

public class RevivalConfig {
    /** The host's difficulty profile. */
    public enum Profile { RELAXED, CHALLENGING }

    /** A benefit is on by default; a challenge only under the challenging profile. */
    public enum Defaults {
        BENEFIT, CHALLENGE;

        public boolean on(Profile profile) { return this == BENEFIT || profile == Profile.CHALLENGING; }
    }

    public final class Option {
        public final Defaults defaults;
        private final ForgeConfigSpec.ConfigValue<String> value;

        Option(Defaults defaults, ForgeConfigSpec.ConfigValue<String> value) {
            this.defaults = defaults;
            this.value = value;
        }

        /** Read live on every call. */
        public boolean get() {
            return switch (value.get()) {
                case "on" -> true;
                case "off" -> false;
                default -> defaults.on(profile.get());
            };
        }

        /** Host: the config file's value, "default", "on" or "off" (anything else reads as "default"). */
        public void set(String setting) { value.set(setting); }
    }

    private final ForgeConfigSpec.Builder builder;
    private final Supplier<? extends Profile> profile;
    private final Map<String, Option> options = new LinkedHashMap<>();

    /** profile is read lazily, only when a default is resolved. */
    public RevivalConfig(ForgeConfigSpec.Builder builder, boolean bilingual, Supplier<? extends Profile> profile) {
        this.builder = builder;
        this.profile = profile;
    }

    /** Defines the option on the builder; must run before the builder is built. */
    public Option feature(String key, String chinese, String english, Defaults defaults) {
        Option option = new Option(defaults, builder.defineInList(key, "default", List.of("default", "on", "off")));
        options.put(key, option);
        return option;
    }

    public Option option(String key) {
        Option option = options.get(key);
        if (option == null) throw new IllegalArgumentException("Unknown revival option: " + key);
        return option;
    }

    public void bind(ForgeConfigSpec builtSpec) {}
}
