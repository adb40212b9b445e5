package de.solsarel.pnwpn.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Lays its child pages side by side, each as wide as the pager, and shows one of them. A
 * horizontal swipe moves to the neighbouring page and tells the OnScreenSwitchListener.
 */
public class HorizontalPagerWithPageControl extends ViewGroup {

    /**
     * Told the new page index after each swipe that changes the page.
     */
    public interface OnScreenSwitchListener {
        void onScreenSwitched(int screen);
    }

    private OnScreenSwitchListener onScreenSwitchListener;
    private int currentScreen = 0;
    private final int touchSlop;
    private float downX;
    private boolean dragging;

    public HorizontalPagerWithPageControl(Context context) {
        this(context, null);
    }

    public HorizontalPagerWithPageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Starts the pager on its first page. The page text and dots live in the layout and follow
     * the pager through the OnScreenSwitchListener.
     */
    public void addPagerControl() {
        currentScreen = 0;
        scrollTo(0, 0);
    }

    public void setOnScreenSwitchListener(OnScreenSwitchListener onScreenSwitchListener) {
        this.onScreenSwitchListener = onScreenSwitchListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        scrollTo(currentScreen * width, 0);
    }

    /**
     * Takes the touch from the menu buttons once the finger has moved sideways past the touch
     * slop, so taps still reach the buttons.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            dragging = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float deltaX = event.getX() - downX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // the page follows the finger, within the pages
                int maxX = (getChildCount() - 1) * getWidth();
                scrollTo((int) Math.max(0, Math.min(maxX, currentScreen * getWidth() - deltaX)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // a cancelled swipe falls back to the page it started on
                int screen = currentScreen;
                boolean swiped = event.getAction() == MotionEvent.ACTION_UP;
                if (swiped && deltaX < -touchSlop && currentScreen < getChildCount() - 1) {
                    screen++;
                } else if (swiped && deltaX > touchSlop && currentScreen > 0) {
                    screen--;
                }
                switchToScreen(screen);
                break;
        }
        return true;
    }

    private void switchToScreen(int screen) {
        boolean changed = screen != currentScreen;
        currentScreen = screen;
        scrollTo(currentScreen * getWidth(), 0);
        if (changed && onScreenSwitchListener != null) {
            onScreenSwitchListener.onScreenSwitched(currentScreen);
        }
    }
}
