/*
 * Shows a list of strings in a focusable PopupWindow dropped below an anchor view. The constructor
 * builds the window, inflates the list layout and wires an inner MenuAdapter over the given list.
 * Listeners and the horizontal offset are set through thin wrappers, and showAtAnchor comes last
 * because it sets the width and then displays the window.
 */
package order.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvoza.merchant.ui.order.R;

import java.util.ArrayList;
import java.util.List;

public class OrderPopupMenu {
    /**
     * Horizontal shift passed to showAsDropDown; set it with setOffset before calling
     * showAtAnchor.
     */
    public int xOffset= 0;
    public int yOffset= 0;

    public PopupWindow popupWindow;
    public Context context;


    public ListView listView;

    public OrderPopupMenu(Context context, List<String> list) {
        this.context= context;
        this.popupWindow= new PopupWindow(context);
        // Height follows the list content, while width is left unset until showAtAnchor receives
        // its width factor.
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        View view= LayoutInflater.from(context).inflate(R.layout.ord_lv_pw_menu, null);
        listView= view.findViewById(R.id.lv_pop_list);
        listView.setAdapter(new MenuAdapter(context, list));
        // The window is stored as the ListView tag so code that holds only the list, such as an
        // item click listener given it as the parent, can reach the window and dismiss it.
        listView.setTag(popupWindow);
        popupWindow.setContentView(view);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }


    public void setOffset(int x, int y) {
        xOffset= x;
        yOffset= y;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }


    public void showAtAnchor(View anchor, int width) {
        // Width is a multiple of one 26-dp unit, so a width of 4 gives four times dpToPx(context,
        // 26); the vertical gap below the anchor is a fixed dpToPx(context, 5).
        popupWindow.setWidth(DisplayUtils.dpToPx(context, 26.0F) * width);
        popupWindow.showAsDropDown(anchor, xOffset, DisplayUtils.dpToPx(context, 5.0F));
        popupWindow.update();
    }

    public class MenuAdapter extends BaseAdapter {
        public List<String> items;
        public Context context;

        public MenuAdapter(Context context, List<String> list) {
            this.context= context;
            // A null list becomes an empty one, so getCount returns 0 and the popup shows no rows.
            items= list== null ? new ArrayList<String>() : list;

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // The row's TextView is kept as its tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView= LayoutInflater.from(context).inflate(R.layout.ord_lv_item_pw_menu, null);
                textView= convertView.findViewById(R.id.tv_item_pw_menu);
                convertView.setTag(textView);
            } else {
                textView= (TextView) convertView.getTag();
            }
            // Concatenating with an empty string turns each item into text, and a null entry shows
            // as "null".
            textView.setText(getItem(position)+ "");
            return convertView;
        }

    }

}
