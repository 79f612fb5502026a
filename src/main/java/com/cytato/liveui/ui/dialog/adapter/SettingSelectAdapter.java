/*
 * Backs a RecyclerView list of RoomLevelConfigInfo.NewPullListBean entries. Each name is drawn
 * underlined, and the row at selectPosition is highlighted. The selection changes through
 * setSelectPosition, which ignores out-of-range indexes, or through a row tap, which notifies the
 * ItemClickListener and then moves the highlight. Both paths rebind every row with
 * notifyDataSetChanged. currentVisible is only stored and read back here.
 */
package com.cytato.liveui.ui.dialog.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.liveui.R;

import java.util.ArrayList;
import java.util.List;

public class SettingSelectAdapter extends RecyclerView.Adapter<SettingSelectAdapter.ViewHolder> {
    public ItemClickListener mOnClickListener;
    /**
     * Index of the highlighted row; it starts at the first entry.
     */
    public int selectPosition = 0;
    public List<RoomLevelConfigInfo.NewPullListBean> dataList = new ArrayList<>();
    public boolean currentVisible = false;

    public List<RoomLevelConfigInfo.NewPullListBean> getDataList(){
        return dataList;
    }

    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return this.dataList == null ? 0 : this.dataList.size();
    }

    public boolean isCurrentNeedVisible() {
        return this.currentVisible;
    }

    public void setCurrentVisible(boolean currentVisible) {
        this.currentVisible = currentVisible;
    }

    public void setData(List<RoomLevelConfigInfo.NewPullListBean> s) {
        // The list is kept by reference, and selectPosition is left as it was.
        this.dataList = s;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.mOnClickListener = onItemClickListener;
    }


    public void setSelectPosition(int position){
        if(null == this.dataList){
            return;
        }
        // Valid indexes run from 0 to size-1; with three items, 3 or -1 leave the selection
        // unchanged.
        if(position > this.dataList.size() - 1 || position < 0) {
            return;
        }
        this.selectPosition = position;
        this.notifyDataSetChanged();
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        final RoomLevelConfigInfo.NewPullListBean bean = this.dataList.get(position);
        holder.linesName.setText(Html.fromHtml("<u>" + bean.getName() + "</u>"));
        // Rows are recycled, so both branches set a colour to clear a highlight left by an earlier
        // binding.
        if (this.selectPosition == position) {
            holder.linesName.setTextColor(0xff5fa2ee);
        } else {
            holder.linesName.setTextColor(0xffffffff);
        }
        holder.itemView.setOnClickListener(v -> {
            // Without a listener, a tap changes nothing, not even the highlight.
            if (null != mOnClickListener) {
                mOnClickListener.OnItemClick(bean,position);
                selectPosition = position;
                // Rebinds all rows so the previously selected row is repainted in white.
                notifyDataSetChanged();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.liveui_setting_dialog_item, parent, false);
        return new ViewHolder(view);
    }

    public  interface  ItemClickListener{
        void OnItemClick(RoomLevelConfigInfo.NewPullListBean item, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView linesName;
        public ViewHolder( View itemView) {
            super(itemView);
            this.linesName = itemView.findViewById(R.id.tv_text);
        }
    }
}
