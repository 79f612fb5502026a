package com.cytato.livecore.viewmodel;

/** A room's view model, handed out by Room.getViewModel. */
public interface ViewModel {
}
