package android.support.v4.view;

/**
 * The page-change listener under the short names the app's pagers implement: a(int) for a
 * change of the scroll state, b(int) for a newly selected page. The ViewPager calls reach them
 * through the default methods.
 */
public interface u extends ViewPager.OnPageChangeListener {

    /** The scroll state changed (ViewPager.SCROLL_STATE_*). */
    void a(int state);

    /** The page at position became the current one. */
    void b(int position);

    @Override
    default void onPageScrollStateChanged(int state) {
        a(state);
    }

    @Override
    default void onPageSelected(int position) {
        b(position);
    }

    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
