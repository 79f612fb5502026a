package com.cytato.liveui.base;

/** A screen's view, as its presenter sees it. */
public interface BaseView {
}
