package com.kunminx.linkage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Stands in for LinkageRecyclerView (linked primary/secondary lists); a plain container until its callers come in. */
public class LinkageRecyclerView extends RelativeLayout {
  public LinkageRecyclerView(Context context) {
    super(context);
  }

  public LinkageRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
