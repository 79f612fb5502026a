/*
 * Shows a popup list of playback line names and reports the one the user picks. The adapter is
 * created in the constructor, so setData and setCurrentVisible work before the popup exists. The
 * PopupWindow, its RecyclerView and the horizontal offset are built on the first showAtLocation
 * and reused on later shows. A tap on an item passes the item string and its position to
 * LinesSwitchListener, then dismisses the popup.
 */
package com.cytato.liveui.playback.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytato.commonutils.display.ScreenUtils;
import com.cytato.liveui.R;
import com.cytato.liveui.playback.adapter.SelectLinesAdapter;

import java.util.List;

public class PlayLinesSwitchPopuWindow {

    /**
     * Horizontal offset passed to showAtLocation. It is 0 until the first show computes it, and
     * that value is kept for every later show.
     */
    public int offsetDx;
    public Context mContext;
    public PopupWindow mSelectLinesPop;
    public SelectLinesAdapter mSelectAdapter;
    public LinesSwitchListener mLinesSwitchListener;

    public PlayLinesSwitchPopuWindow(Context context) {
        offsetDx = 0;
        this.mContext = context;
        init();
    }

    private int calculatedPopWindowOffset(View parent) {
        parent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int parentWidth = parent.getMeasuredWidth();
        int w = ScreenUtils.getScreenWidth(mContext);
        int h = ScreenUtils.getScreenHeight(mContext);
        float windowW = (w > h) ? w : h;
        int offset = (int) (windowW - 1.5 * parentWidth);
        return offset;
    }

    private void init() {
        mSelectAdapter = new SelectLinesAdapter();
    }

    public void dismiss() {
        if (mSelectLinesPop != null) {
            mSelectLinesPop.dismiss();
        }
    }

    public boolean isShowing() {
        if (mSelectLinesPop != null) {
            return mSelectLinesPop.isShowing();
        }
        return false;
    }

    public void setCurrentVisible(boolean isVisible) {
        if (mSelectAdapter != null) {
            mSelectAdapter.setCurrentVisible(isVisible);
        }
    }

    public void setData(List<String> data) {
        if (mSelectAdapter != null) {
            mSelectAdapter.setData(data);
        }
    }

    public void setmLinesSwitchListener(LinesSwitchListener mLinesSwitchListener) {
        this.mLinesSwitchListener = mLinesSwitchListener;
    }

    /**
     * The parent serves as the window anchor and, on the first show only, as the source of the
     * screen position. The popup sits at the bottom of the window, raised 180 pixels.
     */
    public void showAtLocation(View parent) {
        if (mSelectLinesPop == null) {
            View popView = LayoutInflater.from(mContext).inflate(R.layout.liveui_popup_window_select_lines_layout, null);
            // The window is focusable, so it takes input and a touch outside closes it. The fully
            // transparent background leaves only the inflated layout visible.
            mSelectLinesPop = new PopupWindow(popView, RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT, true);
            mSelectLinesPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
            mSelectLinesPop.setOutsideTouchable(true);
            mSelectLinesPop.setTouchable(true);
            RecyclerView recyclerView = popView.findViewById(R.id.recycler_view_lines);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mSelectAdapter.setOnItemClickListener((view, position) -> {
                // The clicked position indexes the adapter's current data list. That list must
                // still match what was bound when the click arrives.
                String item = mSelectAdapter.getDataList().get(position);
                if (mLinesSwitchListener != null) {
                    mLinesSwitchListener.onSwitchLines(item, position);
                }
                if (mSelectLinesPop.isShowing()) {
                    mSelectLinesPop.dismiss();
                }
            });
            recyclerView.setAdapter(mSelectAdapter);

            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            popView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Example: a parent at screen x = 900 and a popup measured 200 wide give (900 - 200) /
            // 2 - 100 = 250. Measuring with unspecified specs yields the popup's natural width.
            offsetDx = (location[0] - popView.getMeasuredWidth()) / 2 - 100;
        }

        mSelectLinesPop.showAtLocation(parent, Gravity.BOTTOM, offsetDx, 180);
    }

    /**
     * Receives the selected line string (passed as url) and its index in the list.
     */
    public interface LinesSwitchListener {
        void onSwitchLines(String url, int index);
    }
}
