package com.kunminx.linkage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.kunminx.linkage.adapter.LinkageSecondaryAdapter;

/** Stands in for LinkageRecyclerView (linked primary/secondary lists); a plain container whose secondary adapter holds the rows it is given. */
public class LinkageRecyclerView extends RelativeLayout {
  private final LinkageSecondaryAdapter secondaryAdapter = new LinkageSecondaryAdapter();

  public LinkageRecyclerView(Context context) {
    super(context);
  }

  public LinkageRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LinkageSecondaryAdapter getSecondaryAdapter() {
    return secondaryAdapter;
  }
}
