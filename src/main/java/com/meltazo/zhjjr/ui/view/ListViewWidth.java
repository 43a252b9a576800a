/*
 * Sizes a ListView to its widest row: onMeasure asks getMaxWidthOfChildren to build and measure
 * every adapter row, then forces the width to that value plus horizontal padding while leaving the
 * height spec to ListView.
 */
package com.meltazo.zhjjr.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * @ClassName ListViewWidth
 * @Description 宽度自适应最宽item的ListView
 */
public class ListViewWidth extends ListView {
    public ListViewWidth(Context context) {
        super(context);
    }

    /**
     * 根据xml文件初始化
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public ListViewWidth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ListViewWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 计算listView需要的宽度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows of 120, 200 and 80 px with 8 px padding on each side give an exact width of 216;
        // with no adapter or no items the width is the padding alone.
        int i = getMaxWidthOfChildren();
        //宽度固定为最宽item的宽度加上左右内边距
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                i + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 获取item项中width的最大值
     */
    private int getMaxWidthOfChildren() {
        int maxWidth = 0;
        View view = null;
        if (null != getAdapter()) {
            int count = getAdapter().getCount();
            for (int i = 0; i < count; i++) {
                // The previous row is passed back as the convert view, so the adapter may reuse
                // one view for every row.
                view = getAdapter().getView(i, view, this);
                // A spec of 0 is UNSPECIFIED with size 0, so each row reports its natural width.
                view.measure(0, 0);
                if (view.getMeasuredWidth() > maxWidth) {
                    maxWidth = view.getMeasuredWidth();
                }
            }
        }
        return maxWidth;
    }
}
