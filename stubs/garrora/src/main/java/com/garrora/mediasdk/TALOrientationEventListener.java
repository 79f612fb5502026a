package com.garrora.mediasdk;

/** Stands in for the TAL media SDK's orientation listener: only its callback type. */
public class TALOrientationEventListener {
    public interface ScreenDirectionChangedListener {
        void onScreenDirectionChanged(int newDirection, int preDirection);
    }
}
