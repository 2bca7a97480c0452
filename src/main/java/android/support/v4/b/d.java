/*
 * Item holding a single link, read by a() and set by a(Object).
 */
package android.support.v4.b;

public interface d {
    Object a();

    void a(Object next);
}
