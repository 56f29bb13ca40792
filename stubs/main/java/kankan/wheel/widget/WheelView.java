/*
 * Stand-in for the android-wheel widget (kankan.wheel, not served by any registry): a vertical
 * picker showing the current item in the middle of its visible items. Dragging a finger moves
 * the current item by one per item height; the scroll listeners hear when a drag starts and
 * when the finger is lifted. setCurrentItem moves it without telling them.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Unlike the android-wheel WheelView, which draws its items itself and animates flings and the
 * settle onto an item, this stub adds one child view per visible slot and jumps a whole item at a
 * time; it has no changing listeners, and scrolling finishes when the finger lifts rather than
 * when the wheel has settled.
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private float lastY;
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        adapter = viewAdapter;
        currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
        showItems();
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        showItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // An index past either end is clamped to the nearest item in this stub, whereas the
        // library's setCurrentItem ignores it on a non-cyclic wheel and wraps it on a cyclic one.
        int item = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (item != currentItem) {
            currentItem = item;
            showItems();
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** Lays out the visible items with the current one in the middle; blanks past either end. */
    private void showItems() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int half = visibleItems / 2;
        for (int i = currentItem - half; i < currentItem - half + visibleItems; i++) {
            View item;
            if (i >= 0 && i < adapter.getItemsCount()) {
                item = adapter.getItem(i, null, this);
                item.setAlpha(i == currentItem ? 1f : 0.4f);
            } else {
                item = new View(getContext());
            }
            addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight()));
        }
    }

    private int itemHeight() {
        return (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int steps = (int) ((event.getY() - lastY) / itemHeight());
                if (steps != 0) {
                    if (!scrolling) {
                        scrolling = true;
                        for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                            l.onScrollingStarted(this);
                        }
                    }
                    lastY += steps * itemHeight();
                    setCurrentItem(currentItem - steps);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                        l.onScrollingFinished(this);
                    }
                }
                break;
        }
        return true;
    }
}
