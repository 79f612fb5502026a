/*
 * Callback contract for view clicks, view long clicks and item long presses by position.
 */
package ui.download.batch.listener;

import android.view.View;

public interface BatchOperationListener {


    interface ViewClickListener {

        void onViewClick(View v);

        void onViewLongClick(View v);
    }

    boolean onItemLongPress(int position);
}
