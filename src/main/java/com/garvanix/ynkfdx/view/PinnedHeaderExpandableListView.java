/*
 * Keeps one extra header view outside the child rows. It is measured along with the list, painted
 * on top in dispatchDraw and given touches in dispatchTouchEvent. updateHeader runs after each
 * layout and after each scroll callback, because the list registers itself as its own scroll
 * listener. It picks the group of the first visible row, rebinds the header through
 * HeaderDataListener only when that group changes, and sets headerY. Setting a new header view or
 * listener resets headerGroup to -1, which forces that rebind on the next update.
 */
package com.garvanix.ynkfdx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that keeps the header of the expanded group at the top while its children
 * scroll by. The next group's row pushes the pinned header up; tapping the pinned header collapses
 * its group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * Fills the header view with the data of the group it stands for.
     */
    public interface HeaderDataListener {
        void setData(int groupPosition);
    }

    private View headerView;
    private HeaderDataListener headerDataListener;
    private boolean headerVisible;
    /**
     * -1 matches no real group, so the next updateHeader always calls setData and remeasures.
     */
    private int headerGroup = -1;
    // 置顶标题的纵向偏移，下一组顶上来时为负
    private int headerY;
    /**
     * Set on ACTION_DOWN when the press lands inside the header, and kept until UP or CANCEL so
     * the whole gesture stays away from the rows.
     */
    private boolean touchOnHeader;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setHeaderView(View view) {
        headerView = view;
        headerGroup = -1;
        requestLayout();
    }

    public void setGroupdataListener(HeaderDataListener listener) {
        headerDataListener = listener;
        headerGroup = -1;
        updateHeader();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureHeader();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateHeader();
    }

    private void measureHeader() {
        if (headerView == null) {
            return;
        }
        // The header takes exactly the list's inner width and whatever height its content needs.
        // It is laid out at 0,0 and moved only by canvas translation when drawn.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
    }

    /**
     * Finds the group of the first visible row and places the header for it.
     */
    private void updateHeader() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (headerView == null || adapter == null || getChildCount() == 0) {
            headerVisible = false;
            return;
        }
        int firstPos = getFirstVisiblePosition();
        long packed = getExpandableListPosition(firstPos);
        int group = getPackedPositionGroup(packed);
        // A null packed position, a negative group or a collapsed group hides the header.
        if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL || group < 0 || !isGroupExpanded(group)) {
            headerVisible = false;
            invalidate();
            return;
        }
        headerVisible = true;
        // Data is rebound and the header remeasured only on a group change, because new content
        // can change the header's height.
        if (group != headerGroup) {
            headerGroup = group;
            if (headerDataListener != null) {
                headerDataListener.setData(group);
            }
            measureHeader();
        }
        int headerHeight = headerView.getMeasuredHeight();
        headerY = 0;
        // Push-up: when the next group's row is visible and its top is above the header's bottom,
        // headerY goes negative by the overlap. For example, a header of 60 px and a next row at
        // top 40 give headerY = 40 - 60 = -20, so the header is drawn 20 px higher and its bottom
        // meets that row. If that row lies past the visible children, getChildAt returns null and
        // headerY stays 0.
        if (group + 1 < adapter.getGroupCount()) {
            int nextFlat = getFlatListPosition(getPackedPositionForGroup(group + 1));
            View next = getChildAt(nextFlat - firstPos);
            if (next != null && next.getTop() < headerHeight) {
                headerY = next.getTop() - headerHeight;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            canvas.save();
            canvas.translate(getPaddingLeft(), headerY);
            headerView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches on the pinned header go to it, not to the rows beneath.
        boolean onHeader = headerVisible && ev.getY() < headerY + headerView.getMeasuredHeight();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOnHeader = onHeader;
                break;
            case MotionEvent.ACTION_UP:
                // Only a press that both starts and ends on the header counts. It collapses the
                // pinned group, selects that group's row and consumes the UP.
                if (touchOnHeader && onHeader) {
                    touchOnHeader = false;
                    int group = headerGroup;
                    collapseGroup(group);
                    setSelectedGroup(group);
                    return true;
                }
                touchOnHeader = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchOnHeader = false;
                break;
        }
        if (touchOnHeader) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateHeader();
    }
}
