// Stand-in for HighlightPro's shapes (com.hyy.highlightpro.shape): the outline drawn around a highlighted view.
package com.hyy.highlightpro.shape

open class HighlightShape

class RectShape(val rx: Float = 0f, val ry: Float = 0f, val blurRadius: Float = 0f) : HighlightShape()
