// Stand-in for RollingTextView's strategy interface (com.yy.mobile.rollingtextview, not on Maven Central).
package com.yy.mobile.rollingtextview.strategy;

public interface CharOrderStrategy {}
