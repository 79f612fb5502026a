// Stands in for ExpandableTextView's StatusType (com.ctetin:expandabletextview, served by no registry here):
// whether a long text shows in full or folded.
package com.ctetin.expandabletextviewlibrary.app;

public enum StatusType {
    STATUS_EXPAND,
    STATUS_CONTRACT
}
