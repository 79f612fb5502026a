/*
 * Paints a bitmap through a BitmapShader clipped to a circle or rounded rectangle, with an
 * optional stroked border. onBoundsChange and the setters that affect placement call
 * updateDrawMatrix, which fits the bitmap into destRect by ImageView scale type, sets the shader
 * matrix, derives contentRect and borderRect, and marks the shader dirty. draw then rebuilds the
 * shader only if dirty, fills contentRect and strokes borderRect, using the radii array that
 * updateRadii resolves. The companion turns other drawables into instances by rasterising them,
 * recursing into layer drawables.
 */
package player.shape

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.widget.ImageView
import android.widget.ImageView.ScaleType.CENTER
import android.widget.ImageView.ScaleType.CENTER_CROP
import android.widget.ImageView.ScaleType.CENTER_INSIDE
import android.widget.ImageView.ScaleType.FIT_CENTER
import android.widget.ImageView.ScaleType.FIT_END
import android.widget.ImageView.ScaleType.FIT_START
import android.widget.ImageView.ScaleType.FIT_XY
import kotlin.math.max
import kotlin.math.min

/**
 * Bitmap类型的Drawable，另外可以根据需要设置为圆形、圆角或边框
 */
class RoundedBitmapDrawable constructor(val bitmap: Bitmap) : Drawable() {

    companion object {

        /**
         * FIT types map to their ScaleToFit twin; anything else, reached only with MATRIX from
         * updateDrawMatrix, is centred.
         */
        private fun toScaleToFit(type: ImageView.ScaleType): Matrix.ScaleToFit {
            return when (type) {
                ImageView.ScaleType.FIT_XY -> Matrix.ScaleToFit.FILL
                ImageView.ScaleType.FIT_START -> Matrix.ScaleToFit.START
                ImageView.ScaleType.FIT_END -> Matrix.ScaleToFit.END
                ImageView.ScaleType.FIT_CENTER -> Matrix.ScaleToFit.CENTER
                else -> Matrix.ScaleToFit.CENTER
            }
        }

        /**
         * Returns the bitmap already held by a BitmapDrawable, otherwise rasterises the drawable;
         * null means rasterising threw, including an OutOfMemoryError from a large allocation.
         */
        fun toBitmap(drawable: Drawable): Bitmap? {
            if (drawable is BitmapDrawable) {
                return drawable.bitmap
            } else {
                try {
                    // Draw the drawable into an ARGB bitmap of at least 2x2 pixels
                    val bitmap: Bitmap = Bitmap.createBitmap(
                        max(drawable.intrinsicWidth, 2),
                        max(drawable.intrinsicHeight, 2), Bitmap.Config.ARGB_8888)

                    val canvas = Canvas(bitmap)
                    // Sets the source drawable's own bounds to the bitmap size as a side effect.
                    drawable.setBounds(0, 0, canvas.width, canvas.height)
                    drawable.draw(canvas)
                    return bitmap
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }

            return null
        }

        fun fromBitmap(bitmap: Bitmap?): RoundedBitmapDrawable? {
            return bitmap?.run {
                RoundedBitmapDrawable(this)
            }
        }

        /**
         * Converts a [Drawable] to a [Drawable]. If the drawable is already a RoundedBitmapDrawable,
         * it is returned. However, if this returns non-null, it does *not* mean that all Drawables
         * are converted. A Drawable may still be unconverted if it is a StateListDrawable or
         * other drawable type containing drawables
         */
        fun convertDrawable(drawable: Drawable?): Drawable? {
            if (drawable == null) {
                return drawable
            }
            // A RoundedBitmapDrawable passes through, a LayerDrawable is rebuilt with each layer
            // converted, and any other drawable, containers such as StateListDrawable included, is
            // rasterised once into a fixed bitmap, the original being returned only if that fails.
            return when (drawable) {
                is RoundedBitmapDrawable -> {
                    drawable
                }
                is LayerDrawable -> {
                    drawable.mutate().run {
                        // Layers are replaced on a copy made from the constant state; without a
                        // constant state the passed drawable itself is edited.
                        val newDrawable = (this.constantState?.newDrawable() ?: drawable) as LayerDrawable
                        // loop through layers to convert each
                        for (i in 0 until newDrawable.numberOfLayers) {
                            val child = newDrawable.getDrawable(i)
                            // Each layer is replaced by its converted form, and nested
                            // LayerDrawables are converted recursively. Before API 23 a layer can
                            // only be replaced by its id.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                newDrawable.setDrawable(
                                    i,
                                    convertDrawable(child))
                            } else {
                                newDrawable.setDrawableByLayerId(
                                    newDrawable.getId(i),
                                    convertDrawable(child))
                            }
                        }
                        newDrawable
                    }
                }
                else -> toBitmap(drawable)?.let { RoundedBitmapDrawable(it) } ?: drawable
            }
        }
    }

    /**
     * The bitmap's own bounds in bitmap pixels, the source rect of every mapping in
     * updateDrawMatrix.
     */
    private val bitmapRect = RectF()
    private val borderRect = RectF()
    private var borderWidth = 0f
    private val bitmapWidth: Int = bitmap.width
    private val bitmapHeight: Int = bitmap.height
    private val contentRect = RectF()
    private val path = Path()
    private var destRect = RectF() // bitmap in view space
    private val viewRect = RectF()
    private val boundsRect = RectF()
    private val fillPaint: Paint
    private val borderPaint: Paint
    /**
     * Set whenever geometry changes; draw builds a new shader only while it is set.
     */
    private var shaderDirty = true
    private val shaderMatrix = Matrix()
    private var scaleType = FIT_CENTER
    /**
     * A negative value means the four per-corner radii are used instead of one shared radius.
     */
    private var cornerRadius = -1.0f
    private var radiusTopLeft = 0f
    private var radiusTopRight = 0f
    private var radiusBottomLeft = 0f
    private var radiusBottomRight = 0f
    /**
     * Eight values, one x/y pair per corner clockwise from top-left, in the layout
     * Path.addRoundRect expects.
     */
    private val radii = FloatArray(8)
    /**
     * toInt is needed because the literal exceeds Int and is typed Long.
     */
    private var borderColor = 0xff000000.toInt()
    /**
     * Starts as a circle, so corner radii take effect only after setCircle(false) or configure.
     */
    private var isCircle = true

    init {
        bitmapRect.set(0f, 0f, bitmapWidth.toFloat(), bitmapHeight.toFloat())
        fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        fillPaint.style = Paint.Style.FILL
        fillPaint.isAntiAlias = true

        borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        borderPaint.style = Paint.Style.STROKE
        borderPaint.isAntiAlias = true

        updatePaint()
    }

    private fun updatePaint() {
        borderPaint.color = borderColor
        borderPaint.strokeWidth = borderWidth
    }

    private fun updateInnerPath() {
        path.apply {
            reset()
            addRoundRect(borderRect, radii, Path.Direction.CCW)
        }
    }

    /**
     * Example: cornerRadius -1 with top-left 8 and bottom-right 8 gives [8, 8, 0, 0, 8, 8, 0, 0];
     * cornerRadius 6 fills all eight slots with 6. Radii are ignored in circle mode.
     */
    private fun updateRadii() {
        if (this.cornerRadius >= 0) {
            // use single radius
            for (i in radii.indices) {
                radii[i] = cornerRadius
            }
        } else if (cornerRadius < 0) {
            // use individual corner radii
            radii[0] = radiusTopLeft
            radii[1] = radii[0]

            radii[2] = radiusTopRight
            radii[3] = radii[2]

            radii[4] = radiusBottomRight
            radii[5] = radii[4]

            radii[6] = radiusBottomLeft
            radii[7] = radii[6]
        }
    }

    private fun updateOuterPath() {
        path.apply {
            reset()
            addRoundRect(contentRect, radii, Path.Direction.CCW)
        }
    }

    /**
     * Must run after boundsRect, borderWidth, isCircle or scaleType changes, otherwise draw keeps
     * the old shader matrix and rects.
     */
    private fun updateDrawMatrix() {
        val spacing: Float
        val borderSpacing = borderWidth / 2f

        // A stroke is centred on its outline. Circles inset the image by the whole border width so
        // the ring sits outside it; other shapes inset by half, so the stroke overlaps the image
        // edge. Example with bounds 0..200 and width 10: a circle's image spans 10..190 and its
        // ring 0..10; a rectangle's image spans 5..195 and its stroke 0..10.
        spacing = if (isCircle) {
            borderWidth
        } else {
            borderSpacing
        }

        viewRect.set(boundsRect)

        when (scaleType) {
            CENTER_CROP -> {
                destRect.set(viewRect)
                destRect.inset(spacing, spacing)
                var scale: Float
                var dx = 0f
                var dy = 0f
                // Compares aspect ratios without dividing: true when the bitmap is wider than
                // destRect, so height fills and width overflows. Example: 400x200 into 100x100
                // gives scale 0.5, scaled width 200 and dx -50, cropping 50 px from each side.
                if (bitmapWidth * destRect.height() > destRect.width() * bitmapHeight) {
                    scale = destRect.height() / bitmapHeight.toFloat()
                    dx = (destRect.width() - bitmapWidth * scale) * 0.5f
                } else {
                    scale = destRect.width() / bitmapWidth.toFloat()
                    dy = (destRect.height() - bitmapHeight * scale) * 0.5f
                }
                shaderMatrix.reset()
                shaderMatrix.setScale(scale, scale)
                // Offsets get 0.5 added and are truncated to whole pixels, then shifted by spacing
                // to line up with the inset destRect.
                shaderMatrix.postTranslate(
                    (dx + 0.5f).toInt() + spacing,
                    (dy + 0.5f).toInt() + spacing)
            }
            CENTER_INSIDE -> {
                val scale: Float
                val dstHeight: Float
                val dstWidth: Float
                val dx: Float
                val dy: Float
                // A bitmap that already fits keeps scale 1; otherwise the tighter ratio shrinks
                // it. Example: 400x400 into a 200x100 view gives min(0.5, 0.25) = 0.25, a 100x100
                // image, dx 50.5 and dy 0.5.
                if (bitmapWidth <= viewRect.width() && bitmapHeight <= viewRect.height()) {
                    scale = 1f
                    dstHeight = bitmapHeight.toFloat()
                    dstWidth = bitmapWidth.toFloat()
                } else {
                    scale = min(viewRect.width() / bitmapWidth.toFloat(),
                        viewRect.height() / bitmapHeight.toFloat())
                    if (viewRect.height() < viewRect.width()) {
                        dstHeight = bitmapHeight * scale
                        dstWidth = bitmapWidth * scale
                    } else if (viewRect.height() > viewRect.width()) {
                        dstHeight = bitmapHeight * scale
                        dstWidth = bitmapWidth * scale
                    } else {
                        dstHeight = bitmapHeight * scale
                        dstWidth = bitmapWidth * scale
                    }
                }
                dx = (viewRect.width() - bitmapWidth * scale) * 0.5f + 0.5f
                dy = (viewRect.height() - bitmapHeight * scale) * 0.5f + 0.5f
                destRect = RectF(dx, dy, dstWidth + dx, dstHeight + dy)
                // The inset only shrinks the drawn area; the shader keeps its unshrunk placement,
                // so the image is cropped at its edge rather than rescaled inside the border.
                destRect.inset(spacing, spacing)
                shaderMatrix.reset()
                shaderMatrix.setScale(scale, scale)
                shaderMatrix.postTranslate(dx, dy)
            }
            CENTER -> {
                // width holds the smaller height and height the smaller width, and destRect below
                // uses them in that order. Example: view 300x200, bitmap 100x400 gives LEFT 100,
                // TOP -100 clamped to 0, destRect (100, 0, 200, 200), and a shader shift of 100
                // and -99 plus borderSpacing, so the middle rows show.
                val width = min(viewRect.height(), bitmapRect.height())
                val height = min(viewRect.width(), bitmapRect.width())
                val dWidth = viewRect.height() - bitmapRect.height()
                val dHeight = viewRect.width() - bitmapRect.width()

                @Suppress("LocalVariableName", "NAME_SHADOWING") var LEFT = dHeight / 2F
                val TOP = dWidth / 2F
                if (LEFT <= 0F) {
                    LEFT = 0F
                }

                @Suppress("NAME_SHADOWING") val TOP1: Float
                TOP1 = if (TOP <= 0F) {
                    0F
                } else {
                    TOP
                }

                destRect = RectF(LEFT, TOP1, height + LEFT, width + TOP1)
                destRect.inset(spacing, spacing)
                shaderMatrix.reset()
                // the translation uses the unclamped offsets
                shaderMatrix.postTranslate((dHeight / 2F + 0.5f).toInt() + borderSpacing,
                    (TOP + 0.5f).toInt() + borderSpacing)
            }
            FIT_CENTER, FIT_START, FIT_END -> {
                // The fit matrix maps bitmapRect into the inset view to find the letterboxed
                // destRect, then is rebuilt to map bitmapRect exactly onto it. Example without a
                // border: 100x50 into 200x200 with FIT_CENTER gives destRect (0, 50, 200, 150).
                viewRect.inset(spacing, spacing)
                destRect.set(bitmapRect)
                shaderMatrix.setRectToRect(bitmapRect, viewRect, toScaleToFit(scaleType))
                shaderMatrix.mapRect(destRect)
                shaderMatrix.setRectToRect(bitmapRect, destRect, Matrix.ScaleToFit.FILL)
            }
            FIT_XY -> {
                viewRect.inset(spacing, spacing)
                destRect.set(viewRect)
                shaderMatrix.reset()
                shaderMatrix.setRectToRect(bitmapRect, destRect, Matrix.ScaleToFit.FILL)
            }
            else -> {
                // Only ScaleType.MATRIX reaches this branch, and toScaleToFit treats it like
                // FIT_CENTER.
                viewRect.inset(spacing, spacing)
                destRect.set(bitmapRect)
                shaderMatrix.setRectToRect(bitmapRect, viewRect, toScaleToFit(scaleType))
                shaderMatrix.mapRect(destRect)
                shaderMatrix.setRectToRect(bitmapRect, destRect, Matrix.ScaleToFit.FILL)
            }
        }

        // The circle's border rect wraps destRect by half the border width; other shapes take it
        // from the bounds inset by half the width, so their border follows the bounds whatever the
        // scale type.
        if (isCircle) {
            borderRect.set(destRect.left - borderSpacing,
                destRect.top - borderSpacing,
                destRect.right + borderSpacing,
                destRect.bottom + borderSpacing)
        } else {
            borderRect.apply { set(boundsRect) }.also {
                it.inset(borderSpacing, borderSpacing)
            }
        }

        contentRect.set(destRect)
        shaderDirty = true
    }

    fun setBorderColor(color: Int): RoundedBitmapDrawable {
        borderColor = color
        updatePaint()
        invalidateSelf()
        return this
    }

    /**
     * Geometry is recomputed because the image inset depends on the border width.
     */
    fun setBorderWidth(width: Float): RoundedBitmapDrawable {
        borderWidth = width
        updatePaint()
        updateDrawMatrix()
        invalidateSelf()
        return this
    }

    fun setCircle(circle: Boolean): RoundedBitmapDrawable {
        isCircle = circle
        updateDrawMatrix()
        invalidateSelf()
        return this
    }

    /**
     * 设置圆角相关数据,所有圆角
     */
    fun setRadii(radiiAll: Float,
        radiiTopLeft: Float,
        radiiTopRight: Float,
        radiiBottomLeft: Float,
        radiiBottomRight: Float): RoundedBitmapDrawable {
        cornerRadius = radiiAll
        radiusTopLeft = radiiTopLeft
        radiusTopRight = radiiTopRight
        radiusBottomLeft = radiiBottomLeft
        radiusBottomRight = radiiBottomRight
        // No geometry update is needed: the paths are rebuilt from radii on each draw.
        updateRadii()
        invalidateSelf()
        return this
    }

    /**
     * Applies every setting in one pass so updateDrawMatrix and invalidateSelf run once; unlike
     * setScaleType, geometry is recomputed even when the scale type is unchanged.
     */
    fun configure(
        scaleType: ImageView.ScaleType?,
        borderWidth: Float,
        borderColor: Int,
        isCircle: Boolean,
        radiiAll: Float,
        radiiTopLeft: Float,
        radiiTopRight: Float,
        radiiBottomLeft: Float,
        radiiBottomRight: Float) {
        val scaleType = scaleType ?: ImageView.ScaleType.FIT_CENTER // default
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType
        }
        this.borderWidth = borderWidth
        this.borderColor = borderColor
        updatePaint()

        this.isCircle = isCircle
        this.cornerRadius = radiiAll
        this.radiusTopLeft = radiiTopLeft
        this.radiusTopRight = radiiTopRight
        this.radiusBottomLeft = radiiBottomLeft
        this.radiusBottomRight = radiiBottomRight
        updateRadii()

        updateDrawMatrix()

        invalidateSelf()
    }

    fun setScaleType(scaleType: ImageView.ScaleType?): RoundedBitmapDrawable {
        val scaleType = scaleType ?: ImageView.ScaleType.FIT_CENTER // default

        if (this.scaleType != scaleType) {
            this.scaleType = scaleType
            updateDrawMatrix()
            invalidateSelf()
        }
        return this
    }

    /**
     * Until the first bounds arrive boundsRect is empty, so the computed geometry only fits the
     * view once bounds are set.
     */
    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        boundsRect.set(bounds)
        updateDrawMatrix()
        updateRadii()
    }

    /**
     * Alpha and colour filter touch only fillPaint, so the border keeps its own colour and
     * opacity.
     */
    override fun setAlpha(alpha: Int) {
        fillPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter) {
        fillPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity(): Int {
        // Translucent because everything outside the circle or rounded shape is left transparent.
        return PixelFormat.TRANSLUCENT
    }

    override fun draw(canvas: Canvas) {
        // Built lazily from the latest shaderMatrix; CLAMP repeats edge pixels wherever the drawn
        // shape extends past the mapped bitmap.
        if (shaderDirty) {
            BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).run {
                this.setLocalMatrix(shaderMatrix)
                fillPaint.shader = this
            }
            shaderDirty = false
        }
        if (isCircle) {
            // The radius is half the smaller side of the content area. Content of 400x300 gives
            // min(200, 150) = 150.
            canvas.drawCircle(
                contentRect.width() / 2F + contentRect.left,
                contentRect.height() / 2F + contentRect.top,
                min(contentRect.width() / 2, contentRect.height() / 2),
                fillPaint)
            // Skipped for zero width, which a stroke paint would otherwise draw as a one-pixel
            // hairline.
            if (borderWidth > 0) {
                canvas.drawCircle(
                    borderRect.width() / 2F + borderRect.left,
                    borderRect.height() / 2F + borderRect.top,
                    min(borderRect.width() / 2, borderRect.height() / 2),
                    borderPaint)
            }
        } else {
            // The fill follows contentRect and the stroke follows borderRect, so the shared path
            // is rebuilt for each.
            updateOuterPath()
            canvas.drawPath(path, fillPaint)
            if (borderWidth > 0) {
                updateInnerPath()
                canvas.drawPath(path, borderPaint)
            }
        }
    }
}
