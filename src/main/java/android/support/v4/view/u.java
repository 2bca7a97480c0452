package android.support.v4.view;

/**
 * The page-change listener under the short names the app's pagers implement: a(int) for a
 * change of the scroll state, b(int) for a newly selected page. listener(u) turns one into the
 * ViewPager.OnPageChangeListener the pager takes (the pagers that are ViewPagers themselves can't
 * implement that interface, whose onPageScrolled clashes with ViewPager's protected one).
 */
public interface u {

    /** The scroll state changed (ViewPager.SCROLL_STATE_*). */
    void a(int state);

    /** The page at position became the current one. */
    void b(int position);

    static ViewPager.OnPageChangeListener listener(final u target) {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                target.b(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                target.a(state);
            }
        };
    }
}
