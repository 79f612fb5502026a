/*
 * Lists playback lines in a RecyclerView as numbered labels, colouring the selected row blue and
 * the others black. A row click notifies the listener, moves the selection and redraws every row.
 * setSelectPosition moves the selection from outside, but only within the current list's range.
 * currentVisible is only stored and returned for callers; the adapter itself never reads it.
 */
package com.cytato.liveui.playback.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cytato.liveui.R;

import java.util.ArrayList;
import java.util.List;

public class SelectLinesAdapter extends RecyclerView.Adapter<SelectLinesAdapter.ViewHolder> {

    /**
     * Index into dataList of the highlighted row; starts at the first line.
     */
    public int selectPosition = 0;
    public List<String> dataList = new ArrayList<>();
    public ItemClickListener mOnClickListener;
    public boolean currentVisible = false;//当前view是否是展开的

    public List<String> getDataList() {
        return dataList;
    }


    public boolean isCurrentNeedVisible() {
        return currentVisible;
    }

    public void setCurrentVisible(boolean currentVisible) {
        this.currentVisible = currentVisible;
    }

    public interface ItemClickListener {
        void OnItemClick(String data, int position);
    }

    /**
     * Keeps the given list reference rather than a copy, and it may be null, which getItemCount
     * treats as empty. selectPosition is not reset, so after a shorter list arrives no row may be
     * highlighted.
     */
    public void setData(List<String> data) {
        this.dataList = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mOnClickListener = listener;
    }

    public void setSelectPosition(int selectPosition) {
        if (dataList == null) {
            return;
        }
        // With three lines, 0 to 2 are accepted; -1 or 3 are ignored and nothing is redrawn.
        if (selectPosition <= dataList.size() - 1 && selectPosition >= 0) {
            this.selectPosition = selectPosition;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String data = dataList.get(position);
        // The label comes from the position, not from the line's string: position 0 shows "线路1".
        holder.linesName.setText("线路" + (position + 1));
        if (selectPosition != position) {
            holder.linesName.setTextColor(Color.BLACK);
        } else {
            holder.linesName.setTextColor(0xFF5FA2EE);
        }
        // The selection only changes when a listener is set, while the click tracking call runs
        // either way.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.OnItemClick(data, position);
                    selectPosition = position;
                    notifyDataSetChanged();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The last row's divider is made INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        if (position == dataList.size() - 1) {
            holder.divideView.setVisibility(View.INVISIBLE);
        } else {
            holder.divideView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.liveui_layout_popup_select_lines_item, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView linesName;
        public final View divideView;

        public ViewHolder(View view) {
            super(view);
            linesName = (TextView) view.findViewById(R.id.text_view_lines_item);
            divideView = view.findViewById(R.id.item_divide_line);
        }
    }
}
