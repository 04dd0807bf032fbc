// Stand-in for Minecraft 1.21.1: a kind of data component (a typed key of the component map).
package net.minecraft.core.component;

public interface DataComponentType<T> {
    static <T> Builder<T> builder() {
        return new Builder<>();
    }

    final class Builder<T> {
        public DataComponentType<T> build() {
            return new DataComponentType<T>() {
                @Override
                public String toString() {
                    return "DataComponentType@" + Integer.toHexString(hashCode());
                }
            };
        }
    }
}
