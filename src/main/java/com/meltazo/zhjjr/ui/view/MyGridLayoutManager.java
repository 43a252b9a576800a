package com.meltazo.zhjjr.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * @Description 自定义网格布局管理器
 */
public class MyGridLayoutManager extends GridLayoutManager {
    private int lines = 1;
    private List<String> list;
    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public MyGridLayoutManager(Context context, int spanCount, List<String> list) {
        super(context, spanCount);
        this.list=list;
    }
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // Position 0 must exist in the state. The first measure comes before the first layout has
        // counted the items, so it is left to the default. List must be non-null (three-argument constructor).
        View view = state.getItemCount() > 0 ? recycler.getViewForPosition(0) : null;//getViewForPosition方法会从缓存中获取view
        if (view != null) {
            if (list.size()<12){
                // Rows assume 4 columns. Below 12 items one extra slot is counted: 7 items give
                // 8/4 = 2 rows, and 3 items give 1 row. From 12 on it is a plain ceiling: 13 items
                // give 4 rows.
                lines = (list.size()+1)/4 + ((list.size()+1)%4>0?1:0);
            }else if (list.size()>=12){
                lines = (list.size())/4 + ((list.size()%4)>0?1:0);
            }
            this.measureChild(view, widthSpec, heightSpec);//调用measureChild后可以得到子view的宽高值
            int width = View.MeasureSpec.getSize(widthSpec);//RecyclerView宽
            // Every row is assumed to be as tall as the first item, and heightSpec is ignored.
            int height =  view.getMeasuredHeight()*lines*1;//每行高度乘以行数
            setMeasuredDimension(width , height);//将得到的宽高值给RecyclerView
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }
}
