/*
 * Decorates a pool so every acquire and release runs while holding this wrapper's monitor, which
 * serializes all access to the wrapped pool.
 */
package android.support.v4.b;

final class g implements c {
    private final c a;
    private final Object b = this;

    public g(c pool) {
        this.a = pool;
    }

    @Override
    public final d a() {
        d item;
        synchronized (this.b) {
            item = this.a.a();
        }
        return item;
    }

    @Override
    public final void a(d item) {
        synchronized (this.b) {
            this.a.a(item);
        }
    }
}
