// Stand-in for Minecraft 1.20.1's Holder (not the real class): a reference to a registry value.
package net.minecraft.core;

public interface Holder<T> {
    /** value(). */
    T m_203334_();

    static <T> Holder<T> direct(T value) {
        return () -> value;
    }
}
