/*
 * Source asked for new items and told of released ones.
 */
package android.support.v4.b;

public interface e {
    d a();

    void a(d item);
}
