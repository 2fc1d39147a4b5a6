// Stand-in for Minecraft 1.20.1's NonNullList (not the real class): a fixed-size list with a fill value.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;

    private NonNullList(List<E> list) {
        this.list = list;
    }

    /** withSize(n, fill). */
    public static <E> NonNullList<E> m_122780_(int size, E fill) {
        // Minecraft uses a fixed-size array and rejects a null fill; here add works and null
        // passes.
        List<E> l = new ArrayList<>(size);
        for (int i = 0; i < size; i++) l.add(fill);
        return new NonNullList<>(l);
    }

    public static <E> NonNullList<E> create() {
        return new NonNullList<>(new ArrayList<>());
    }

    @Override public E get(int i) { return list.get(i); }

    @Override public E set(int i, E e) { return list.set(i, java.util.Objects.requireNonNull(e)); }

    @Override public void add(int i, E e) { list.add(i, java.util.Objects.requireNonNull(e)); }

    @Override public E remove(int i) { return list.remove(i); }

    @Override public int size() { return list.size(); }
}
