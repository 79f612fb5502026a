// Stands in for ExpandableTextView's ExpandableStatusFix (com.ctetin:expandabletextview): keeps a row's
// fold state outside the view, for recycled rows.
package com.ctetin.expandabletextviewlibrary.model;

import com.ctetin.expandabletextviewlibrary.app.StatusType;

public interface ExpandableStatusFix {
    void setStatus(StatusType status);

    StatusType getStatus();
}
