/*
 * Paints one side of a card shadow as a linear gradient, which can also be bent through a bitmap
 * mesh into a curved edge. updateGradient compares the stored bounds with the current paintRect.
 * It then either rebuilds the gradient through obtainGradient or just translates the existing one.
 * draw fills paintRect with that shader, splits it into two rotated halves, or blits the cached
 * mesh bitmap. obtainGradient reads and writes ShadowCache when isShapeCacheOpened is set, and
 * builds shadowBitmap when cacheEnabled is on; it also fills or clears the two per-side slots by
 * sideIndex.
 */
package com.valvoza.base.ui.cardview

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import kotlin.math.pow

/**
 * @Description: 线性渐变阴影
 */
class LinearShadow(private val colors: IntArray, stop: Float, private val direction: Int) : ShadowBase() {

    private var shaderGradient: LinearGradient? = null
    private var gradientPrimary: LinearGradient? = null
    private var gradientSecondary: LinearGradient? = null
    /**
     * Mesh-bent shadow that draw uses for direction 2 when not split and cacheEnabled is on. Only
     * obtainGradient assigns it, so it must have run with cacheEnabled on before such a draw, or
     * the !! in draw throws.
     */
    private var shadowBitmap: Bitmap? = null
    /**
     * Set only when blurRadius really changes. Read only on the direction 2 path of
     * updateGradient, where it forces a rebuild, and cleared by any forced rebuild there or by the
     * first refresh condition.
     */
    private var sizeChanged = false
    private var split = false
    /**
     * Picks which per-side slot obtainGradient fills and clears, and is part of the gradient cache
     * key.
     */
    private var sideIndex = 0
    private var cacheEnabled = false

    /**
     * Positions for the four gradient colors; for example, stop 0.5 gives 0, 0.5, 0.75, 1.
     * LinearGradient needs as many colors as positions, so colors must hold four.
     */
    private val gradientStops = floatArrayOf(
        0f, stop, stop + (1 - stop) / 2f, 1f
    )
    /**
     * Also sets the depth of the mesh curve at the center in fillVertices, and enters the mesh
     * bitmap cache key as blurRadius*1000 truncated.
     */
    var blurRadius: Float = 4f
        set(value) {
            if (field != value) sizeChanged = true
            field = value
        }

    private val bounds = RectF()
    /**
     * Shared by updateGradient, draw and drawMeshShadow; each use resets it with setTranslate or
     * setRotate before handing it to a shader.
     */
    private val matrix = Matrix()
    private val meshColumns = 50
    private val meshRows = 20
    /**
     * drawBitmapMesh needs (columns+1)*(rows+1) points, here 51*21 = 1071, each with an x and a y,
     * so vertices holds 2142 floats.
     */
    private val vertexTotal = (meshColumns + 1) * (meshRows + 1)
    private val verticesLazy = lazy { FloatArray(vertexTotal * 2) }
    private val vertices by verticesLazy
    private val paint = Paint()
    var angle = 2f


    /**
     * Update parameters and cache
     */
    fun updateGradient() {
        var needRefreshShader: Boolean
        // The first pass (empty bounds or no shader) and a refresh asked for by the base class
        // always rebuild. Because a null shader always lands here, the !! below only runs with a
        // shader set.
        if (bounds.isEmpty || shaderGradient == null || isNeedRefreshCache()) {
            needRefreshShader = true
            releaseShader(false)
            sizeChanged = false
        } else when (direction) {
            // vertical
            0 -> {
                // A vertical gradient depends only on height; a pure move is handled by the
                // translate below.
                needRefreshShader = bounds.height() != paintRect().height()
            }
            // horizontal
            1 -> needRefreshShader = bounds.width() != paintRect().width()
            // angled
            2 -> {
                if (sizeChanged) {
                    needRefreshShader = true
                    releaseShader(false)
                    sizeChanged = false
                } else {
                    // With cacheEnabled the mesh bitmap is also sized from the width, so a width
                    // change rebuilds too.
                    needRefreshShader = bounds.height() != paintRect().height() ||
                        (cacheEnabled && bounds.width() != paintRect().width())
                }
            }
            // reversed horizontal
            3 -> needRefreshShader = bounds.width() != paintRect().width()
            else -> needRefreshShader = false
        }

        if (needRefreshShader) {
            releaseShader(false)
            bounds.set(paintRect())
            // bounds is updated first because createGradient and the cache key both read it.
            shaderGradient = obtainGradient()
        } else {
            // The shader was built at bounds, so shifting it by the offset aligns it with the
            // current rect. For example, bounds.left 10 and paintRect().left 30 shift it 20 to the
            // right. This also replaces any rotation left by a split draw.
            matrix.setTranslate(paintRect().left - bounds.left, paintRect().top - bounds.top)
            shaderGradient!!.setLocalMatrix(matrix)
        }

    }

    override fun draw(canvas: Canvas, path: Path, paint: Paint) {
        // A zero-size rect is still drawn; only negative sizes are skipped.
        if (paintRect().width() < 0 || paintRect().height() < 0) return
        paint.shader = shaderGradient
        when (direction) {
            // The left half is clipped and its shader rotated by -angle around the top-left
            // corner. The right half is rotated by +angle around the bottom-right corner.
            2 -> if (split) { //两个三角形斜边方向一般在左上角->右下角
                canvas.save()
                canvas.clipRect(paintRect().left, paintRect().top, paintRect().centerX(), paintRect().bottom)
                matrix.setRotate(-angle, paintRect().left, paintRect().top)
                // preTranslate applies the bounds-to-paintRect offset before the rotation, so the
                // shader is realigned first and then tilted.
                matrix.preTranslate(paintRect().left - bounds.left, paintRect().top - bounds.top)
                shaderGradient?.setLocalMatrix(matrix)
                canvas.drawRect(paintRect().left, paintRect().top, paintRect().right, paintRect().bottom, paint)
                canvas.restore()
                //draw right
                canvas.save()
                canvas.clipRect(paintRect().centerX(), paintRect().top, paintRect().right, paintRect().bottom)
                matrix.setRotate(angle, paintRect().right, paintRect().bottom)
                matrix.preTranslate(paintRect().left - bounds.left, paintRect().top - bounds.top)
                shaderGradient?.setLocalMatrix(matrix)
                canvas.drawRect(paintRect().left, paintRect().top, paintRect().right, paintRect().bottom, paint)
                canvas.restore()
            } else {
                // The cached bitmap was drawn relative to paintRect's top-left corner, so the
                // canvas is moved there and clipped to paintRect.
                if (cacheEnabled) {
                    canvas.save()
                    canvas.clipRect(paintRect())
                    canvas.translate(paintRect().left, paintRect().top)
                    canvas.drawBitmap(shadowBitmap!!, 0f, 0f, null)
                    canvas.restore()
                } else {
                    canvas.drawRect(paintRect().left, paintRect().top, paintRect().right, paintRect().bottom, paint)
                }
            }
            else -> canvas.drawRect(paintRect().left, paintRect().top, paintRect().right, paintRect().bottom, paint)
        }
    }

    override fun setSideIndex(index: Int) {
        sideIndex = index
    }

    /**
     * During traversed drawing, avoid repetitive recalculation
     */
    override fun selectSide(index: Int) {
        sideIndex = index
        // Each side's gradient is built once with setCache false, so the other slot is kept, and
        // it is reused on later calls.
        shaderGradient = if (index == 0) {
            if (gradientPrimary == null) gradientPrimary = obtainGradient(false)
            gradientPrimary
        } else {
            if (gradientSecondary == null) gradientSecondary = obtainGradient(false)
            gradientSecondary
        }
    }

    /**
     * For non-traversed drawing, generally only one side of the shadow needs to be drawn.
     * Its gradient is cached and the cache of the other side is cleared.
     */
    override fun updateShader() {
        // With setCache true, obtainGradient stores this gradient in the slot for sideIndex and
        // clears the other slot.
        shaderGradient =  obtainGradient(true)
    }

    override fun onDestroy() {
        gradientSecondary = null
        gradientPrimary = null
        shaderGradient = null
        shadowBitmap = null
    }


    /**
     * Generate draw Gradient
     *
     * When setCache is true, the gradient is stored as the cache of the current side
     * and the cache of the other side is cleared.
     */
    private fun obtainGradient(setCache: Boolean = true): LinearGradient {
        val actualColors = if (isDarkMode()) lighten(colors) else colors
        val original = if (!isShapeCacheOpened) {
            createGradient(actualColors)
        } else {
            // The key holds only the truncated bounds size, side, direction and first color. On a
            // hit the gradient is written back unchanged; on a miss it is created and stored.
            val key = ShadowCache.makeKey(bounds.width().toInt(), bounds.height().toInt(), sideIndex, direction, actualColors[0])
            val gradient = (ShadowCache.getGradient(key) as LinearGradient?) ?: createGradient(actualColors)
            ShadowCache.putGradient(key, gradient)
            gradient
        }

        //缓存图片
        if (cacheEnabled) {
            shadowBitmap = if (!isShapeCacheOpened) {
                drawMeshShadow(shader = original)
            } else {
                // Keyed by paintRect's truncated size, blurRadius*1000 and the first color; it is
                // looked up and stored back in the same way as the gradient.
                val bitmap = ShadowCache.getMeshBitmap(paintRect().width().toInt(), paintRect().height().toInt(), (blurRadius * 1000).toInt(), actualColors[0])
                    ?: drawMeshShadow(shader = original)
                ShadowCache.putMeshBitmap(
                    paintRect().width().toInt(),
                    paintRect().height().toInt(),
                    (blurRadius * 1000).toInt(),
                    actualColors[0],
                    bitmap
                )
                bitmap
            }
        }

        if (setCache) {
            if (sideIndex == 0) {
                gradientPrimary = original
                gradientSecondary = null
            } else {
                gradientSecondary = original
                gradientPrimary = null
            }
        }
        return original
    }

    /**
     * Draws the gradient into a bitmap and bends it through a bitmap mesh.
     * - Shader gradient see [createGradient]
     * - Vertex offsets follow quadratic curves. See [edgeCurve] and [edgeValue]
     */
    private fun drawMeshShadow(shader: Shader): Bitmap {
        // The flat gradient is rendered into a pooled bitmap of paintRect's size and then warped
        // into a separate bitmap. The pooled bitmap is handed back through releaseBitmap before
        // returning.
        val result = ShadowCache.obtainBitmap(paintRect().width().toInt(), paintRect().height().toInt())
        fillVertices()

        val resultCanvas = Canvas(result)
        // Translating by -left and -top lines the shader up with the bitmap origin. This changes
        // the local matrix of the passed shader, which is the same object obtainGradient returns
        // and stores.
        matrix.setTranslate(-paintRect().left, -paintRect().top)
        shader.setLocalMatrix(matrix)
        paint.shader = shader
        resultCanvas.drawRect(Rect(0, 0, result.width, result.height), paint)

        val meshBitmap = ShadowCache.createBitmap(paintRect().width().toInt(), paintRect().height().toInt(), true)
        val meshCanvas = Canvas(meshBitmap)
        // Each grid point keeps its x, and its y comes from fillVertices, so the flat gradient is
        // stretched differently per column.
        meshCanvas.drawBitmapMesh(result, meshColumns, meshRows, vertices, 0, null, 0, null)
        ShadowCache.releaseBitmap(result)

        return meshBitmap
    }

    private fun fillVertices() {
        val paintW = paintRect().width()
        val paintH = paintRect().height()
        var y: Float
        var k: Float
        var vertexIndex = 0
        for (line in 0..meshRows) {
            for (list in 0..meshColumns) {
                // Columns are evenly spaced; a width of 100 gives x = 0, 2, …, 100.
                val x = paintW / meshColumns * list
                k = edgeValue(x, paintW, paintH, paintH / blurRadius)
                y = edgeCurve(x, paintW, paintH)
                y = (k + y) / meshRows * line - y
                // shl binds looser than +, so this index is vertexIndex shl 1, the x slot just
                // before the y slot below.
                vertices[vertexIndex shl 1 + 0] = x
                vertices[(vertexIndex shl 1) + 1] = y
                vertexIndex += 1
            }
        }
    }

    private fun edgeValue(x: Float, w: Float, h: Float, b: Float): Float {
        // Parabola equal to b at x = w/2 and to h at x = 0 and x = w.
        return (h - b) / (w / 2).toDouble().pow(2.0).toFloat() * (x - w / 2).toDouble().pow(2.0).toFloat() + b
    }

    private fun edgeCurve(x: Float, w: Float, h: Float): Float {
        // Parabola equal to 0 at the center and h at both ends. For example, w 100, h 40 and x 0
        // give 4*40/10000*2500 = 40.
        return 4 * h / w.toDouble().pow(2.0).toFloat() * (x - w / 2).toDouble().pow(2.0).toFloat()
    }

    /**
     * Create a shader gradient based on the direction of the side
     */
    private fun createGradient(colors: IntArray): LinearGradient {
        // colors[0] sits at the bottom edge for 0, the left edge for 1, the top edge for 2 and the
        // right edge for any other value. CLAMP keeps the end colors beyond the gradient's ends.
        return when (direction) {
            0 -> LinearGradient(
                bounds.left, bounds.bottom,
                bounds.left, bounds.top,
                colors, gradientStops,
                Shader.TileMode.CLAMP
            )
            1 -> LinearGradient(
                bounds.left, bounds.top,
                bounds.right, bounds.top,
                colors, gradientStops,
                Shader.TileMode.CLAMP
            )
            2 -> LinearGradient(
                bounds.left, bounds.top,
                bounds.left, bounds.bottom,
                colors, gradientStops,
                Shader.TileMode.CLAMP
            )
            else -> LinearGradient(
                bounds.right, bounds.top,
                bounds.left, bounds.top,
                colors, gradientStops,
                Shader.TileMode.CLAMP
            )
        }
    }

    fun isCacheEnabled() = cacheEnabled

    fun setCacheEnabled(cacheEnabled: Boolean) {
        this.cacheEnabled = cacheEnabled
    }

    fun isSplit(): Boolean {
        return split
    }

    /**
     * Read only by draw for direction 2, where it takes precedence over cacheEnabled.
     */
    fun setSplit(split: Boolean) {
        this.split = split
    }

}
