// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner, not served): a ViewPager of pages
// made by Holders, a row of page dots over its bottom, page taps told to the listener, and
// turning to the next page (after the last, the first) every so often while turning is on.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the real banner, pages do not loop under a swipe (only the timer wraps from the last page
 * to the first), and a touch on the banner neither pauses nor restarts turning.
 */
public class ConvenientBanner<T> extends FrameLayout {

    private final ViewPager pager;
    private final LinearLayout indicator;
    private final List<T> data = new ArrayList<>();
    private CBViewHolderCreator creator;
    private int[] dots;
    private OnItemClickListener itemClickListener;
    private long turningTime;
    private boolean turning;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (turning) {
                if (data.size() > 1) {
                    pager.setCurrentItem((pager.getCurrentItem() + 1) % data.size(), true);
                }
                postDelayed(this, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
            }
        });
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator creator, List<T> pages) {
        this.creator = creator;
        data.clear();
        if (pages != null) {
            data.addAll(pages);
        }
        pager.setAdapter(new BannerAdapter());
        updateDots();
        return this;
    }

    /** Dot drawables: [0] for the other pages, [1] for the page on show. */
    public ConvenientBanner<T> setPageIndicator(int[] dots) {
        this.dots = dots;
        updateDots();
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    public ConvenientBanner<T> startTurning(long turningTime) {
        stopTurning();
        this.turningTime = turningTime;
        turning = true;
        postDelayed(turn, turningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turn);
    }

    private void updateDots() {
        indicator.removeAllViews();
        if (dots == null || data.size() < 2) {
            return;
        }
        for (int k = 0; k < data.size(); k++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(dots[k == pager.getCurrentItem() ? 1 : 0]);
            dot.setPadding(6, 6, 6, 6);
            indicator.addView(dot);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            Holder<T> holder = (Holder<T>) creator.createHolder();
            View page = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, data.get(position));
            page.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            });
            container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
