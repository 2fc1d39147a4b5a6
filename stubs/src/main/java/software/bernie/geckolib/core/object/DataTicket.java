// Stand-in for GeckoLib 4's DataTicket (not the real class): a typed key for per-frame animation data.
package software.bernie.geckolib.core.object;

public record DataTicket<D>(String id, Class<D> objectType) {
    /** Tickets are compared by identity, like keys handed out once. */
    @Override
    public boolean equals(Object other) { return this == other; }

    @Override
    public int hashCode() { return System.identityHashCode(this); }
}
