// Replacement for InkPageIndicator (com.pixelcan.inkpageindicator), covering the member this app
// calls: setViewPager(ViewPager).
package com.pixelcan.inkpageindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * One dot per page of a ViewPager, the current page's dot drawn in a stronger colour. The
 * highlighted dot slides between dots while the pager is dragged.
 */
public class InkPageIndicator extends View implements ViewPager.OnPageChangeListener {
    private static final int PAGE_COLOR = 0xFFBDBDBD;
    private static final int CURRENT_PAGE_COLOR = 0xFF616161;

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float dotDiameter;
    private float gap;

    private ViewPager viewPager;
    private PagerAdapter observedAdapter;
    private int pageCount;
    private int currentPage;
    /** Where the highlighted dot is drawn, in pages; fractional while dragging. */
    private float selectedPosition;

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateFromPager();
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterChangeListener =
            (pager, oldAdapter, newAdapter) -> {
                observeAdapter(newAdapter);
                updateFromPager();
            };

    public InkPageIndicator(Context context) {
        this(context, null);
    }

    public InkPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InkPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Dot size, gap and both colours are fixed here, and the XML attributes are not read,
        // unlike the InkPageIndicator library, which takes the dot diameter, gap and both colours
        // from its styleable attributes.
        float density = context.getResources().getDisplayMetrics().density;
        dotDiameter = 8 * density;
        gap = 12 * density;
        pagePaint.setColor(PAGE_COLOR);
        currentPagePaint.setColor(CURRENT_PAGE_COLOR);
    }

    /** Shows the pages of {@code pager} and follows its page changes. */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            pager.addOnAdapterChangeListener(adapterChangeListener);
            observeAdapter(pager.getAdapter());
        } else {
            observeAdapter(null);
        }
        updateFromPager();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        selectedPosition = position + positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        selectedPosition = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
            currentPage = viewPager.getCurrentItem();
            selectedPosition = currentPage;
            invalidate();
        }
    }

    private void observeAdapter(PagerAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
    }

    private void updateFromPager() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        currentPage = viewPager == null ? 0 : viewPager.getCurrentItem();
        selectedPosition = currentPage;
        if (count != pageCount) {
            pageCount = count;
            requestLayout();
        }
        invalidate();
    }

    private float dotsWidth() {
        return pageCount == 0 ? 0 : pageCount * dotDiameter + (pageCount - 1) * gap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = (int) Math.ceil(dotsWidth()) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) Math.ceil(dotDiameter) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount == 0) {
            return;
        }
        float radius = dotDiameter / 2f;
        float innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float firstCentreX = getPaddingLeft() + (innerWidth - dotsWidth()) / 2f + radius;
        float centreY = getPaddingTop() + innerHeight / 2f;
        float step = dotDiameter + gap;
        for (int i = 0; i < pageCount; i++) {
            canvas.drawCircle(firstCentreX + i * step, centreY, radius, pagePaint);
        }
        // The highlighted dot is simply drawn at a fractional position, so it slides between dots;
        // the library instead animates an ink-like join and retreat between the old and new dots.
        float selected = Math.max(0, Math.min(pageCount - 1, selectedPosition));
        canvas.drawCircle(firstCentreX + selected * step, centreY, radius, currentPagePaint);
    }
}
