// Stand-in for Forge 47's net.minecraftforge.common.ForgeConfigSpec: config values with defaults and correction; no file is read or written.
package net.minecraftforge.common;

import java.util.Collection;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraftforge.fml.config.IConfigSpec;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private ForgeConfigSpec() {}

    public static class Builder {
        /**
         * The path is ignored in this stub. Forge files the value under it in the config.
         */
        public IntValue defineInRange(String path, int defaultValue, int min, int max) { return new IntValue(defaultValue, min, max); }

        public <T> ConfigValue<T> defineInList(String path, T defaultValue, Collection<? extends T> acceptableValues) {
            return new ConfigValue<>(defaultValue, acceptableValues::contains);
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        private final Predicate<Object> valid;
        private T value;

        ConfigValue(T defaultValue, Predicate<Object> valid) {
            this.defaultValue = defaultValue;
            this.valid = valid;
            this.value = defaultValue;
        }

        /**
         * Gives the default before any set. Forge instead throws until the config is loaded.
         */
        @Override public T get() { return value; }

        public T getDefault() { return defaultValue; }

        /** Stores the value as a config load would: an invalid value is corrected. */
        public void set(T value) { this.value = value != null && valid.test(value) ? value : correct(value); }

        T correct(T value) { return defaultValue; }
    }

    /** An out-of-range value is clamped to min or max. */
    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(int defaultValue, int min, int max) {
            super(defaultValue, v -> (Integer) v >= min && (Integer) v <= max);
            this.min = min;
            this.max = max;
        }

        @Override Integer correct(Integer value) { return value == null ? getDefault() : Math.max(min, Math.min(max, value)); }
    }
}
