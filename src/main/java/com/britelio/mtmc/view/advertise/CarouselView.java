/*
 * Shows pages from a caller's Adapter in a ViewPager and turns to the next page every
 * DELAY_MILLIS, wrapping from the last page to the first. setAdapter wraps the Adapter in a
 * PagerAdapter and starts the timer; nextPage reposts itself while there are at least two pages,
 * and attaching and detaching start and stop it.
 */
package com.britelio.mtmc.view.advertise;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 广告轮播：页面由调用者的 Adapter 提供，每隔 3 秒自动翻到下一页，最后一页之后回到第一页
 */
public class CarouselView extends FrameLayout {

    private static final int DELAY_MILLIS = 3000;
    private ViewPager viewPager;
    private Adapter adapter;

    private Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
            if (count > 1) {
                // With 3 pages the index runs 0, 1, 2, 0. A count of 0 or 1 stops the reposting
                // until startTurning runs again.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                postDelayed(this, DELAY_MILLIS);
            }
        }
    };

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the pages with the adapter's and restarts the timer. An adapter that reports
     * isEmpty() shows no pages and does not turn.
     */
    public void setAdapter(final Adapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // isEmpty takes precedence over getCount, so an empty adapter yields no pages
                // whatever count it reports.
                return adapter.isEmpty() ? 0 : adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // getView must return a view without a parent, since addView throws
                // IllegalStateException for a view that is already attached elsewhere.
                View view = adapter.getView(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        startTurning();
    }

    private void startTurning() {
        // Removing the pending callback first keeps repeated calls, from setAdapter and from
        // attaching, from stacking several timers.
        removeCallbacks(nextPage);
        if (adapter != null && !adapter.isEmpty() && adapter.getCount() > 1) {
            postDelayed(nextPage, DELAY_MILLIS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // No page turns stay scheduled while the view is detached.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    /**
     * Supplies the pages. isEmpty() returning false turns the carousel on.
     */
    public interface Adapter {
        boolean isEmpty();

        View getView(int position);

        int getCount();
    }
}
