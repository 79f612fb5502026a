// Stands in for GroupedRecyclerViewAdapter (com.github.donkingliang:GroupedRecyclerViewAdapter, served by no
// registry here): a RecyclerView adapter over groups, each an optional header, its children and an optional
// footer, with click listeners and group-level notifications.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnFooterClickListener {
        void onFooterClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }

    protected Context mContext;
    private OnHeaderClickListener headerClick;
    private OnFooterClickListener footerClick;
    private OnChildClickListener childClick;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public int getHeaderViewType(int groupPosition) {
        return TYPE_HEADER;
    }

    public int getFooterViewType(int groupPosition) {
        return TYPE_FOOTER;
    }

    public int getChildViewType(int groupPosition, int childPosition) {
        return TYPE_CHILD;
    }

    /** Rows of one group: header, children, footer. */
    public int countGroupItem(int groupPosition) {
        return (hasHeader(groupPosition) ? 1 : 0) + getChildrenCount(groupPosition) + (hasFooter(groupPosition) ? 1 : 0);
    }

    /** The adapter position of the group's first row. */
    public int getPositionForGroupHeader(int groupPosition) {
        int position = 0;
        for (int i = 0; i < groupPosition; i++) position += countGroupItem(i);
        return position;
    }

    public int getPositionForChild(int groupPosition, int childPosition) {
        return getPositionForGroupHeader(groupPosition) + (hasHeader(groupPosition) ? 1 : 0) + childPosition;
    }

    /** The group a row belongs to, or -1. */
    public int getGroupPositionForPosition(int position) {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += countGroupItem(i);
            if (position < count) return i;
        }
        return -1;
    }

    public int getChildPositionForPosition(int groupPosition, int position) {
        int child = position - getPositionForGroupHeader(groupPosition) - (hasHeader(groupPosition) ? 1 : 0);
        return child >= 0 && child < getChildrenCount(groupPosition) ? child : -1;
    }

    private int judgeType(int position) {
        int group = getGroupPositionForPosition(position);
        int offset = position - getPositionForGroupHeader(group);
        if (hasHeader(group) && offset == 0) return TYPE_HEADER;
        if (hasFooter(group) && offset == countGroupItem(group) - 1) return TYPE_FOOTER;
        return TYPE_CHILD;
    }

    private final java.util.Map<Integer, Integer> typeKinds = new java.util.HashMap<>();

    @Override
    public int getItemViewType(int position) {
        int kind = judgeType(position);
        int group = getGroupPositionForPosition(position);
        int viewType;
        if (kind == TYPE_HEADER) viewType = getHeaderViewType(group);
        else if (kind == TYPE_FOOTER) viewType = getFooterViewType(group);
        else viewType = getChildViewType(group, getChildPositionForPosition(group, position));
        // The returned type packs the subclass's view type with the row kind as viewType * 4 +
        // kind. For example, a child whose getChildViewType gives 3 is returned as 3 * 4 + 3 = 15,
        // so holder.getItemViewType() reads 15, where the library returns the subclass's own type.
        // onCreateViewHolder divides by 4 to hand 3 back to getChildLayout.
        int key = viewType * 4 + kind;
        typeKinds.put(key, kind);
        return key;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) count += countGroupItem(i);
        return count;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int key) {
        int kind = typeKinds.containsKey(key) ? typeKinds.get(key) : TYPE_CHILD;
        int viewType = key / 4;
        int layout = kind == TYPE_HEADER ? getHeaderLayout(viewType)
                : kind == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        final int kind = judgeType(position);
        final int group = getGroupPositionForPosition(position);
        if (kind == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, group);
        } else if (kind == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, group);
        } else {
            onBindChildViewHolder(holder, group, getChildPositionForPosition(group, position));
        }
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION) return;
            int g = getGroupPositionForPosition(at);
            if (kind == TYPE_HEADER && headerClick != null) headerClick.onHeaderClick(this, holder, g);
            else if (kind == TYPE_FOOTER && footerClick != null) footerClick.onFooterClick(this, holder, g);
            else if (kind == TYPE_CHILD && childClick != null) childClick.onChildClick(this, holder, g, getChildPositionForPosition(g, at));
        });
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void notifyGroupChanged(int groupPosition) {
        notifyItemRangeChanged(getPositionForGroupHeader(groupPosition), countGroupItem(groupPosition));
    }

    /** The group's children changed in number (expanded or collapsed): its rows are redrawn. */
    public void notifyChildrenInserted(int groupPosition) {
        // Every row is refreshed through notifyDataSetChanged, and notifyChildrenRemoved does the
        // same. In the library, these two notify a ranged insert or removal over the group's
        // children.
        notifyDataSetChanged();
    }

    public void notifyChildrenRemoved(int groupPosition) {
        notifyDataSetChanged();
    }

    public void notifyChildRangeInserted(int groupPosition, int childPosition, int count) {
        notifyItemRangeInserted(getPositionForChild(groupPosition, childPosition), count);
    }

    public void notifyChildRangeChanged(int groupPosition, int childPosition, int count) {
        notifyItemRangeChanged(getPositionForChild(groupPosition, childPosition), count);
    }

    public void notifyChildRangeRemoved(int groupPosition, int childPosition, int count) {
        notifyItemRangeRemoved(getPositionForChild(groupPosition, childPosition), count);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        headerClick = listener;
    }

    public void setOnFooterClickListener(OnFooterClickListener listener) {
        footerClick = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        childClick = listener;
    }
}
