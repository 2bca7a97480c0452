/*
 * Factories that wrap a pool in a synchronized one, or build a capped pool over a manager.
 */
package android.support.v4.b;

public final class f {
    public static c a(c pool) {
        return new g(pool);
    }

    public static c a(e manager) {
        return new b(manager);
    }
}
