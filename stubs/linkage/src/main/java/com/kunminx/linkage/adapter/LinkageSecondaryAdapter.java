// Stands in for KunMinX LinkageRecyclerView's LinkageSecondaryAdapter: the linked lists' secondary (content) rows, drawn as nothing.
package com.kunminx.linkage.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kunminx.linkage.bean.BaseGroupedItem;

import java.util.ArrayList;
import java.util.List;

public class LinkageSecondaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<BaseGroupedItem<BaseGroupedItem.ItemInfo>> items = new ArrayList<>();

    public List<BaseGroupedItem<BaseGroupedItem.ItemInfo>> getItems() {
        return items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
