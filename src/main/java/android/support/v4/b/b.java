/*
 * Pool that keeps up to two returned items in a free list linked through each item's a() and
 * a(Object). Acquiring pops the head or asks the manager, clearing the link; releasing always
 * notifies the manager as well.
 */
package android.support.v4.b;

final class b implements c {
    private d d;
    private int e;
    private final e a;
    private final int b = 2;
    private final boolean c = false;

    b(e manager) {
        this.a = manager;
    }

    @Override
    public final d a() {
        d item;
        if (this.d != null) {
            item = this.d;
            this.d = (d) item.a();
            this.e--;
        } else {
            item = this.a.a();
        }
        if (item != null) {
            item.a(null);
            e manager = this.a;
        }
        return item;
    }

    @Override
    public final void a(d item) {
        if (this.c || this.e < this.b) {
            this.e++;
            item.a(this.d);
            this.d = item;
        }
        this.a.a(item);
    }
}
