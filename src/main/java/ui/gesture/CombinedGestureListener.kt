package ui.gesture

/**
 * @description 联合手势监听，包括双击手势
 */
interface CombinedGestureListener: DoubleTapListener, GestureListener
