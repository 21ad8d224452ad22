// Stand-in for androidx.viewpager's ViewPager, which no registry reachable here serves:
// shows one page at a time through its PagerAdapter and tells its listener of a page change.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private Object page;
    private int currentItem;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        show(0);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        show(Math.max(0, Math.min(item, adapter.getCount() - 1)));
        if (listener != null) {
            listener.onPageScrolled(currentItem, 0, 0);
            listener.onPageSelected(currentItem);
        }
    }

    /**
     * Unlike androidx's ViewPager, which also keeps neighbouring pages attached, this stub keeps
     * only the current page as a child.
     */
    private void show(int item) {
        if (page != null) {
            adapter.destroyItem(this, currentItem, page);
        }
        currentItem = item;
        page = adapter.instantiateItem(this, item);
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
