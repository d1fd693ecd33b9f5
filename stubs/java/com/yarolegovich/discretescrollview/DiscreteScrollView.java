// Replacement for DiscreteScrollView (com.yarolegovich.discretescrollview), covering the members
// this app calls: setItemTransitionTimeMillis, setItemTransformer, addScrollStateChangeListener.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal list showing one item at a time that snaps to the item nearest the centre
 * (LinearLayoutManager + PagerSnapHelper). It tells listeners when a scroll starts, moves and ends,
 * and runs the item transformer over the children whenever they move.
 */
public class DiscreteScrollView extends RecyclerView {

    public interface ScrollStateChangeListener<T extends RecyclerView.ViewHolder> {
        /** A drag or fling began while {@code adapterPosition} was the centred item. */
        void onScrollStart(T currentItemHolder, int adapterPosition);

        /** Scrolling settled with {@code adapterPosition} centred. */
        void onScrollEnd(T currentItemHolder, int adapterPosition);

        /**
         * @param scrollPosition how far the item centred at scroll start has moved off-centre, in
         *                       item widths from -1 to 1; negative when moving towards the next item
         * @param newPosition    the item it is moving towards ({@code currentPosition} ± 1)
         * @param newCurrent     that item's holder, or null if it is not laid out
         */
        void onScroll(float scrollPosition, int currentPosition, int newPosition,
                      T currentHolder, T newCurrent);
    }

    private final List<ScrollStateChangeListener<ViewHolder>> scrollStateChangeListeners =
            new ArrayList<>();
    private final PagerSnapHelper snapHelper = new TimedSnapHelper();
    private DiscreteScrollItemTransformer itemTransformer;
    private int itemTransitionTimeMillis = 150;
    private boolean scrolling;
    private int currentPosition = NO_POSITION;

    public DiscreteScrollView(Context context) {
        super(context);
        init(context);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != SCROLL_STATE_IDLE && !scrolling) {
                    scrolling = true;
                    currentPosition = centredPosition();
                    ViewHolder holder = holderAt(currentPosition);
                    if (holder != null) {
                        for (ScrollStateChangeListener<ViewHolder> l : copyOfListeners()) {
                            l.onScrollStart(holder, currentPosition);
                        }
                    }
                } else if (newState == SCROLL_STATE_IDLE && scrolling
                        && getScrollState() == SCROLL_STATE_IDLE) {
                    // (The snap helper may already have started settling from inside this dispatch.)
                    scrolling = false;
                    currentPosition = centredPosition();
                    ViewHolder holder = holderAt(currentPosition);
                    if (holder != null) {
                        for (ScrollStateChangeListener<ViewHolder> l : copyOfListeners()) {
                            l.onScrollEnd(holder, currentPosition);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyItemTransformer();
                if (scrolling) {
                    notifyScroll();
                }
            }
        });
    }

    /** How long the snap to the next item takes after a fling. */
    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransformer();
    }

    @SuppressWarnings("unchecked")
    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        scrollStateChangeListeners.add((ScrollStateChangeListener<ViewHolder>) listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyItemTransformer();
    }

    private void notifyScroll() {
        ViewHolder currentHolder = holderAt(currentPosition);
        if (currentHolder == null) {
            return;
        }
        float offset = Math.max(-1f, Math.min(1f, offsetFromCentre(currentHolder.itemView)));
        int newPosition = offset < 0 ? currentPosition + 1
                : offset > 0 ? currentPosition - 1 : currentPosition;
        ViewHolder newHolder = holderAt(newPosition);
        for (ScrollStateChangeListener<ViewHolder> l : copyOfListeners()) {
            l.onScroll(offset, currentPosition, newPosition, currentHolder, newHolder);
        }
    }

    private void applyItemTransformer() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            itemTransformer.transformItem(child, offsetFromCentre(child));
        }
    }

    /** Distance of the child's centre from this view's centre, in child widths. */
    private float offsetFromCentre(View child) {
        int width = child.getWidth();
        if (width == 0) {
            return 0f;
        }
        float centre = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float childCentre = (child.getLeft() + child.getRight()) / 2f;
        return (childCentre - centre) / width;
    }

    private int centredPosition() {
        LayoutManager layoutManager = getLayoutManager();
        View snapView = layoutManager == null ? null : snapHelper.findSnapView(layoutManager);
        return snapView == null ? NO_POSITION : getChildAdapterPosition(snapView);
    }

    private ViewHolder holderAt(int position) {
        return position == NO_POSITION ? null : findViewHolderForAdapterPosition(position);
    }

    private List<ScrollStateChangeListener<ViewHolder>> copyOfListeners() {
        return new ArrayList<>(scrollStateChangeListeners);
    }

    /** A PagerSnapHelper whose fling snap lasts itemTransitionTimeMillis. */
    private class TimedSnapHelper extends PagerSnapHelper {
        @Override
        protected SmoothScroller createScroller(final LayoutManager layoutManager) {
            if (!(layoutManager instanceof SmoothScroller.ScrollVectorProvider)) {
                return null;
            }
            return new LinearSmoothScroller(getContext()) {
                @Override
                protected void onTargetFound(View targetView, State state, Action action) {
                    int[] distance = calculateDistanceToFinalSnap(layoutManager, targetView);
                    if (distance != null) {
                        action.update(distance[0], distance[1],
                                Math.max(1, itemTransitionTimeMillis), mDecelerateInterpolator);
                    }
                }

                @Override
                protected int calculateTimeForScrolling(int dx) {
                    return Math.min(Math.max(1, itemTransitionTimeMillis),
                            super.calculateTimeForScrolling(dx));
                }
            };
        }
    }
}
