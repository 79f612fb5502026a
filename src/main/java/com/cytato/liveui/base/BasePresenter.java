package com.cytato.liveui.base;

/** A screen's presenter. */
public interface BasePresenter {
}
