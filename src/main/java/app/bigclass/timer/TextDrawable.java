package app.bigclass.timer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

public class TextDrawable extends ShapeDrawable {
  
  public static final float SHADE_FACTOR = 0.9f;
  
  public final String text;
  public final int color;
  public final int height;
  public final int width;
  public final int fontSize;
  public final float radius;
  public final Paint textPaint;
  public final Paint borderPaint;
  public final int borderWidth;
  public final RectShape shape;
  
  
  public TextDrawable(Builder builder) {
    super(Builder.getShape(builder));
    
    // shape properties
    this.shape = Builder.getShape(builder);
    this.height = Builder.getHeight(builder);
    this.width = Builder.getWidth(builder);
    this.radius = builder.radius;
    
    // text and color
    this.text = Builder.isToUpperCase(builder) ? Builder.getText(builder).toUpperCase() : Builder.getText(builder);
    this.color = Builder.getColor(builder);
    this.fontSize = Builder.getFontSize(builder);
    
    // text paint settings
    this.textPaint = new Paint();
    this.textPaint.setColor(builder.textColor);
    this.textPaint.setAntiAlias(true);
    this.textPaint.setFakeBoldText(Builder.isBold(builder));
    this.textPaint.setStyle(Style.FILL);
    this.textPaint.setTypeface(Builder.getTypeface(builder));
    this.textPaint.setTextAlign(Align.CENTER);
    this.textPaint.setStrokeWidth(Builder.getBorderWidth(builder));
    
    // border paint settings
    this.borderWidth = Builder.getBorderWidth(builder);
    this.borderPaint = new Paint();
    this.borderPaint.setColor(builder.borderColor);
    this.borderPaint.setStyle(Style.STROKE);
    this.borderPaint.setStrokeWidth(borderWidth);
    
    // drawable paint color
    Paint paint = this.getPaint();
    // The background color goes on ShapeDrawable's own paint, and super.draw fills the shape with
    // it.
    paint.setColor(color);
  }
  
  /**
   * Returns a new builder of {@link TextDrawable}.
   */
  public static IShapeBuilder builder() {
    return new Builder();
  }
  
  private void drawBorder(Canvas canvas) {
    RectF rect = new RectF(getBounds());
    // A stroke is centred on its path, so the rectangle is pulled in by half the border width to
    // keep the border inside the bounds. Integer division rounds down: a 5 px border insets by 2.
    rect.inset(borderWidth / 2, borderWidth / 2);
    
    // OvalShape and RoundRectShape both extend RectShape, so the subclass checks must stay ahead
    // of the plain rectangle fallback.
    if (shape instanceof OvalShape) {
      canvas.drawOval(rect, borderPaint);
    } else if (shape instanceof RoundRectShape) {
      canvas.drawRoundRect(rect, radius, radius, borderPaint);
    } else {
      canvas.drawRect(rect, borderPaint);
    }
  }
  
  private int darkenColor(int color) {
    return Color.rgb((int) (Color.red(color) * SHADE_FACTOR),
        (int) (Color.green(color) * SHADE_FACTOR), (int) (Color.blue(color) * SHADE_FACTOR));
  }
  
  
  @Override
  public void draw(Canvas canvas) {
    // Fills the shape with the background color first, so the border and text paint over it.
    super.draw(canvas);
    Rect r = getBounds();
    
    if (borderWidth > 0) {
      drawBorder(canvas);
    }
    
    
    // Translating lets the text use local coordinates. The border is drawn before this because it
    // works in absolute bounds.
    int count = canvas.save();
    canvas.translate(r.left, r.top);
    
    // draw text
    int width = this.width < 0 ? r.width() : this.width;
    int height = this.height < 0 ? r.height() : this.height;
    // A negative size means font size was never set, so half the smaller side is used: 100x60
    // gives 30 px.
    int fontSize = this.fontSize < 0 ? (Math.min(width, height) / 2) : this
        .fontSize;
    textPaint.setTextSize(fontSize);
    
    // The baseline is moved so the glyphs are centred vertically. Ascent is negative: with height
    // 60, ascent -28 and descent 8, y = 30 + 10 = 40.
    canvas.drawText(text, (float)(width / 2) , (float)(height / 2) - ((textPaint.descent() + textPaint.ascent()) / 2), textPaint);
    
    canvas.restoreToCount(count);
  }
  
  
  @Override
  public void setAlpha(int alpha) {
    // Alpha affects only the text. The shape fill and border keep their own paints.
    textPaint.setAlpha(alpha);
  }
  
  @Override
  public void setColorFilter(ColorFilter cf) {
    // The filter likewise applies only to the text paint.
    textPaint.setColorFilter(cf);
  }
  
  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
  
  @Override
  public int getIntrinsicWidth() {
    // Returns -1 when no width was set, which Drawable treats as having no intrinsic size.
    return width;
  }
  
  @Override
  public int getIntrinsicHeight() {
    return height;
  }
  
  
  /**
   * The Interface IConfigBuilder.
   */
  public interface IConfigBuilder {
    
    /**
     * Ends the configuration and returns to the shape step.
     *
     * @return the shape step
     */
    IShapeBuilder configStep();
    
    /**
     * Color of the border.
     *
     * @return the config step
     */
    IConfigBuilder borderColor(int color);
    
    /**
     * the font size in pixels.
     *
     * @param size the size
     */
    IConfigBuilder fontSize(int size);
    
    /**
     * Width.
     *
     * @return the config step
     */
    IConfigBuilder width(int width);
    
    /**
     * Height.
     *
     * @return the config step
     */
    IConfigBuilder height(int height);
    
    /**
     * Color of the text.
     *
     * @return the config step
     */
    IConfigBuilder textColor(int color);
    
    /**
     * Use a bold font.
     *
     * @return the config step
     */
    IConfigBuilder bold();
    
    /**
     * Makes all letters uppercase.
     *
     * @return the config step
     */
    IConfigBuilder toUpperCase();
    
    /**
     * Outline with he given <code>borderWidth</code>.
     *
     * @return the config step
     */
    IConfigBuilder withBorder(int thickness);
    
    /**
     * Sets a custom typeface for the text, will use default
     * if this method is not called.
     *
     * @return the config step
     */
    IConfigBuilder useFont(Typeface font);
  }
  
  /**
   * The Interface IShapeBuilder.
   */
  public interface IShapeBuilder {
    
    /**
     * Starts the configuration step.
     *
     * @return the config step
     */
    IConfigBuilder shapeStep();
    
    /**
     * Choose to draw rectangle shape
     *
     * @return the final step
     */
    FinalStep rect();
    
    /**
     * Choose to draw round rectangle shape.
     *
     * @param radius the radius
     * @return the final step
     */
    FinalStep roundRect(int radius);
    
    /**
     * Choose to draw a circle.
     *
     * @return the final step
     */
    FinalStep circle();
    
    /**
     * build a circle {@link TextDrawable}
     *
     * @param text  the text
     * @param color the background color of the shape
     * @return the drawable
     */
    TextDrawable buildCircle(String text, int color);
    
    /**
     * build a rect {@link TextDrawable}
     *
     * @param text  the text
     * @param color the background color of the shape
     * @return the drawable
     */
    TextDrawable buildRect(String text, int color);
    
    /**
     * build a round rect {@link TextDrawable}
     *
     * @param text   the text
     * @param color  the background color of the shape
     * @param radius the radius
     * @return the drawable
     */
    TextDrawable buildRoundRect(String text, int color, int radius);
  }
  
  /**
   * The Interface FinalStep.
   */
  public interface FinalStep {
    
    /**
     * build the drawable.
     *
     * @param text  the text to display
     * @param color the color of the shape
     * @return the text drawable
     */
    TextDrawable build(String text, int color);
  }
  
  /**
   * The Builder Class
   */
  public static class Builder implements IConfigBuilder, IShapeBuilder, FinalStep {
    
    public String text;
    public int color;
    public int borderColor;
    public int textColor;
    public int borderWidth;
    public int width;
    public int height;
    public Typeface typeface;
    public RectShape shape;
    public int fontSize;
    public float radius;
    public boolean bold;
    public boolean toUpperCase;
    
    /**
     * borderColor is not set here, so it stays 0, a fully transparent color, until borderColor()
     * is called. Sizes of -1 mean "take from bounds".
     */
    public Builder() {
      text = "";
      color = Color.GRAY;
      textColor = Color.WHITE;
      borderWidth = 0;
      width = -1;
      height = -1;
      shape = new RectShape();
      typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
      fontSize = -1;
      bold = false;
      toUpperCase = false;
    }
    
    
    /**
     * All step interfaces return this same instance, so settings made in any step are shared.
     */
    @Override
    public IShapeBuilder configStep() {
      return this;
    }
    
    @Override
    public IConfigBuilder shapeStep() {
      return this;
    }
    
    @Override
    public IConfigBuilder borderColor(int color) {
      this.borderColor = color;
      return this;
    }
    
    @Override
    public IConfigBuilder textColor(int color) {
      this.textColor = color;
      return this;
    }
    
    @Override
    public IConfigBuilder fontSize(int size) {
      this.fontSize = size;
      return this;
    }
    
    @Override
    public IConfigBuilder width(int width) {
      this.width = width;
      return this;
    }
    
    @Override
    public IConfigBuilder height(int height) {
      this.height = height;
      return this;
    }
    
    @Override
    public IConfigBuilder bold() {
      this.bold = true;
      return this;
    }
    
    @Override
    public IConfigBuilder toUpperCase() {
      this.toUpperCase = true;
      return this;
    }
    
    @Override
    public IConfigBuilder withBorder(int thickness) {
      this.borderWidth = thickness;
      return this;
    }
    
    @Override
    public IConfigBuilder useFont(Typeface font) {
      this.typeface = font;
      return this;
    }
    
    @Override
    public FinalStep rect() {
      this.shape = new RectShape();
      return this;
    }
    
    @Override
    public TextDrawable build(String text, int color) {
      this.color = color;
      this.text = text;
      return new TextDrawable(this);
    }
    
    @Override
    public FinalStep circle() {
      this.shape = new OvalShape();
      return this;
    }
    
    @Override
    public TextDrawable buildCircle(String text, int color) {
      circle();
      return build(text, color);
    }
    
    @Override
    public TextDrawable buildRect(String text, int color) {
      rect();
      return build(text, color);
    }
    
    @Override
    public TextDrawable buildRoundRect(String text, int color, int radius) {
      roundRect(radius);
      return build(text, color);
    }
    
    @Override
    public FinalStep roundRect(int radius) {
      // Only roundRect sets radius. rect() and circle() leave an earlier value, which is read only
      // for RoundRectShape.
      this.radius = radius;
      // Eight values give an x and y radius for each of the four corners.
      float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius
      };
      // Null inset and inner radii make a solid rounded rectangle with no inner hole.
      this.shape = new RoundRectShape(radii, null, null);
      
      return this;
    }
    
    public static int getWidth(Builder builder) {
      return builder.width;
    }
    
    public static int getHeight(Builder builder) {
      return builder.height;
    }
    
    public static RectShape getShape(Builder builder) {
      return builder.shape;
    }
    
    public static Typeface getTypeface(Builder builder) {
      return builder.typeface;
    }
    
    public static boolean isBold(Builder builder) {
      return builder.bold;
    }
    
    public static int getFontSize(Builder builder) {
      return builder.fontSize;
    }
    
    public static int getColor(Builder builder) {
      return builder.color;
    }
    
    public static String getText(Builder builder) {
      return builder.text;
    }
    
    public static boolean isToUpperCase(Builder builder) {
      return builder.toUpperCase;
    }
    
    public static int getBorderWidth(Builder builder) {
      return builder.borderWidth;
    }
  }
  
  
  
}
