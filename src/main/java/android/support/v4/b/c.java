/*
 * Pool contract: a() yields an item, and a(d) hands one back.
 */
package android.support.v4.b;

public interface c {
    d a();

    void a(d item);
}
