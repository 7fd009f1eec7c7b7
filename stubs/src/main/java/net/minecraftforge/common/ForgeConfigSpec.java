// Stand-in for Forge's net.minecraftforge.common.ForgeConfigSpec: values take their defaults when the config loads.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }
    public void load() { values.forEach(ConfigValue::reset); }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        public Builder comment(String... comment) { return this; }
        public <T> ConfigValue<T> define(String path, T defaultValue) { return add(new ConfigValue<>(path, defaultValue)); }
        /**
         * Ignores min and max, whereas Forge checks the loaded value against the range and falls
         * back to the default when it lies outside.
         */
        public IntValue defineInRange(String path, int defaultValue, int min, int max) { return add(new IntValue(path, defaultValue)); }
        private <V extends ConfigValue<?>> V add(V value) { values.add(value); return value; }
        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final T defaultValue;
        private T value;
        ConfigValue(String path, T defaultValue) { this.path = path; this.defaultValue = defaultValue; }
        void reset() { value = defaultValue; }
        public T get() { if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded: " + path); return value; }
    }

    public static class IntValue extends ConfigValue<Integer> { IntValue(String path, Integer defaultValue) { super(path, defaultValue); } }
}
