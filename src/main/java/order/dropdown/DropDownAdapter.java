/*
 * Backs a drop-down list of strings and colours the selected row blue and every other row black.
 * getView reuses recycled rows through a DropDownViewHolder kept in the view tag, then bindView
 * sets the text and colour from the shared items list and selectedPosition. Both setters replace
 * state and call notifyDataSetChanged so the attached list rebinds its rows.
 */
package order.dropdown;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvoza.merchant.ui.order.R;

import java.util.ArrayList;
import java.util.List;

public class DropDownAdapter extends BaseAdapter {
    /**
     * Position whose text is highlighted; -1 draws every row in black.
     */
    public int selectedPosition = 0;
    public Context context;
    /**
     * Held by reference: the two-argument constructor and setItems store the caller's list itself,
     * so getCount and bindView see later changes the caller makes to it.
     */
    public List<String> items;

    public DropDownAdapter(Context context) {
        this.context= context;
        items= new ArrayList<>();
    }


    public DropDownAdapter(Context context, List<String> items) {
        this.context= context;
        this.items= items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DropDownViewHolder dropDownViewHolder;
        // A non-null convertView is a recycled row that already carries its holder in the tag, so
        // it needs no inflate or view lookup.
        if (convertView != null) {
            dropDownViewHolder= (DropDownViewHolder) convertView.getTag();
        } else {
            convertView= LayoutInflater.from(context).inflate(R.layout.ord_item_list_drop_down, null);
            dropDownViewHolder= new DropDownViewHolder(convertView);
            convertView.setTag(dropDownViewHolder);
        }
        bindView(position, dropDownViewHolder);
        return convertView;
    }

    private void bindView(int position, DropDownViewHolder holder) {
        holder.nameText.setText(items.get(position));
        // Every branch sets a colour because a recycled row may still be blue from an earlier
        // position; with selectedPosition 2, row 2 is blue and rows 0, 1 and 3 are black.
        if (selectedPosition != -1) {
            if (selectedPosition== position) {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.ord_blue));
            } else {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.ord_black));
            }
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.ord_black));
        }
    }

    /**
     * notifyDataSetChanged makes visible rows rebind, which moves the blue highlight.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition= selectedPosition;
        notifyDataSetChanged();
    }

    public void setItems(List<String> items) {
        this.items= items;
        notifyDataSetChanged();
    }

    public static class DropDownViewHolder {
        public TextView nameText;


        public DropDownViewHolder(View v) {
            this.nameText= (TextView) v.findViewById(R.id.tv_name);
        }
    }
}
