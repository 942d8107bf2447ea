/*
 * Describes the outline of a rectangle as four corner treatments, four corner sizes and four edge
 * treatments, and builds such descriptions either in code or from Android style attributes. Style
 * reading starts in the fromAttributes methods, which pull the shapeAppearance and overlay style
 * ids out of an AttributeSet, and continues in fromStyleWithCorner, which reads per-corner
 * families and sizes and feeds them to a ShapeAppearanceBuilder. The model itself has no setters.
 * Changes go through toBuilder, the builder's setters and build, so withCornerSize and
 * transformCornerSizes return new models and leave the receiver as it was. isRoundRect resolves
 * the sizes against concrete bounds to test whether the shape is a plain rounded rectangle.
 */
package app.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import com.google.android.material.R;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.RelativeCornerSize;

/** Model for holding information about shape appearance with respect to shape and corner sizes. */
public class ShapeAppearanceModel {

  /**
   * Interface definition for a callback that transforms an original {@link CornerSize}.
   */
  public interface CornerSizeTransform {
    /**
     * Called by transformCornerSizes once for each of the four corners, with that corner's current
     * size; whatever it returns becomes that corner's size in the derived model.
     */
    CornerSize transform(CornerSize cornerSize);
  }

  /**
   * Public relative size with fraction 0.5; the defaults set by the constructors here are an
   * absolute 0 instead.
   */
  public static final CornerSize DEFAULT_CORNER_SIZE = new RelativeCornerSize(0.5f);

  /**
   * These fields are package-private; inside this class they are assigned only by the two
   * constructors, and the builder's copy constructor reads them directly.
   */
  CornerTreatment topLeftCorner;
  CornerTreatment topRightCorner;
  CornerTreatment bottomRightCorner;
  CornerTreatment bottomLeftCorner;
  /**
   * Sizes stay as CornerSize objects rather than numbers, so a relative size is resolved only when
   * bounds are supplied, as in isRoundRect.
   */
  CornerSize topLeftCornerSize;
  CornerSize topRightCornerSize;
  CornerSize bottomRightCornerSize;
  CornerSize bottomLeftCornerSize;
  EdgeTreatment topEdge;
  EdgeTreatment rightEdge;
  EdgeTreatment bottomEdge;
  EdgeTreatment leftEdge;

  /**
   * Gives the same defaults as a fresh ShapeAppearanceBuilder: factory-made default treatments on
   * every corner and edge, and an absolute size of 0 on each corner.
   */
  public ShapeAppearanceModel() {
    topLeftCorner = TreatmentFactory.createDefaultCornerTreatment();
    topRightCorner = TreatmentFactory.createDefaultCornerTreatment();
    bottomRightCorner = TreatmentFactory.createDefaultCornerTreatment();
    bottomLeftCorner = TreatmentFactory.createDefaultCornerTreatment();
    topLeftCornerSize = new AbsoluteCornerSize(0);
    topRightCornerSize = new AbsoluteCornerSize(0);
    bottomRightCornerSize = new AbsoluteCornerSize(0);
    bottomLeftCornerSize = new AbsoluteCornerSize(0);
    topEdge = TreatmentFactory.createDefaultEdgeTreatment();
    rightEdge = TreatmentFactory.createDefaultEdgeTreatment();
    bottomEdge = TreatmentFactory.createDefaultEdgeTreatment();
    leftEdge = TreatmentFactory.createDefaultEdgeTreatment();
  }

  /**
   * Copies references, so the model shares treatment and size objects with the builder; later
   * builder setters replace the builder's references and do not alter a model already built.
   */
  private ShapeAppearanceModel(ShapeAppearanceBuilder builder) {
    this.topLeftCorner = builder.topLeftCorner;
    this.topRightCorner = builder.topRightCorner;
    this.bottomRightCorner = builder.bottomRightCorner;
    this.bottomLeftCorner = builder.bottomLeftCorner;
    this.topLeftCornerSize = builder.topLeftCornerSize;
    this.topRightCornerSize = builder.topRightCornerSize;
    this.bottomRightCornerSize = builder.bottomRightCornerSize;
    this.bottomLeftCornerSize = builder.bottomLeftCornerSize;
    this.topEdge = builder.topEdge;
    this.rightEdge = builder.rightEdge;
    this.bottomEdge = builder.bottomEdge;
    this.leftEdge = builder.leftEdge;
  }

  /**
   * Turns one styled attribute into a CornerSize, returning defaultValue when the attribute is
   * absent (peekValue gives null) or has a type other than dimension or fraction.
   */
  private static CornerSize readCornerSize(
      TypedArray a, int index, CornerSize defaultValue) {
    TypedValue value = a.peekValue(index);
    if (value == null) {
      return defaultValue;
    }
    // A dimension is converted through the display metrics into a whole pixel count, so on a
    // screen with density 2.0 a value of 8dp becomes AbsoluteCornerSize(16).
    if (value.type == TypedValue.TYPE_DIMENSION) {
      return new AbsoluteCornerSize(
          TypedValue.complexToDimensionPixelSize(value.data, a.getResources().getDisplayMetrics()));
    } else if (value.type == TypedValue.TYPE_FRACTION) {
      // Both base values are 1, so a fraction is kept as written: 50% becomes
      // RelativeCornerSize(0.5).
      return new RelativeCornerSize(value.getFraction(1.0f, 1.0f));
    }
    return defaultValue;
  }

  /**
   * Reads the given style with its overlay, if any; corners with no size set fall back to 0 px.
   */
  public static ShapeAppearanceBuilder fromStyle(
      Context context, int shapeAppearanceResId, int shapeAppearanceOverlayResId) {
    // The 0 is wrapped into an AbsoluteCornerSize by fromStyleWithDefaultSize and is used only
    // when both the per-corner and the shared cornerSize attributes are missing.
    return fromStyleWithDefaultSize(context, shapeAppearanceResId, shapeAppearanceOverlayResId, 0);
  }

  private static ShapeAppearanceBuilder fromStyleWithDefaultSize(
      Context context,
      int shapeAppearanceResId,
      int shapeAppearanceOverlayResId,
      int defaultCornerSize) {
    return fromStyleWithCorner(
        context,
        shapeAppearanceResId,
        shapeAppearanceOverlayResId,
        new AbsoluteCornerSize(defaultCornerSize));
  }

  /**
   * shapeAppearanceOverlayResId is an overlay on the base shape appearance, where 0 means no
   * overlay.
   */
  private static ShapeAppearanceBuilder fromStyleWithCorner(
      Context context,
      int shapeAppearanceResId,
      int shapeAppearanceOverlayResId,
      CornerSize defaultCornerSize) {
    // If there's a theme overlay, apply it via a wrapper context.
    if (shapeAppearanceOverlayResId != 0) {
      // With an overlay, the base style becomes the theme of a wrapper context and the overlay
      // becomes the style that is read, so values the overlay sets win and the rest resolve from
      // the base style. Without an overlay the base style is read directly on the original
      // context.
      context = new ContextThemeWrapper(context, shapeAppearanceResId);
      shapeAppearanceResId = shapeAppearanceOverlayResId;
    }

    TypedArray a =
        context.obtainStyledAttributes(shapeAppearanceResId, R.styleable.ShapeAppearance);
    try {
      // Each corner family falls back to the shared cornerFamily, which itself falls back to 0; a
      // style setting only cornerFamilyTopLeft gives that value to the top-left corner and
      // cornerFamily, or 0, to the other three.
      int cornerFamily = a.getInt(R.styleable.ShapeAppearance_cornerFamily, 0);
      int cornerFamilyTopLeft =
          a.getInt(R.styleable.ShapeAppearance_cornerFamilyTopLeft, cornerFamily);
      int cornerFamilyTopRight =
          a.getInt(R.styleable.ShapeAppearance_cornerFamilyTopRight, cornerFamily);
      int cornerFamilyBottomRight =
          a.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomRight, cornerFamily);
      int cornerFamilyBottomLeft =
          a.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomLeft, cornerFamily);
      // Sizes follow the same chain: per-corner attribute, then cornerSize, then
      // defaultCornerSize. A style with cornerSize 4dp and cornerSizeBottomLeft 50% yields an
      // absolute 4dp in pixels for three corners and a relative 0.5 for the bottom-left.
      CornerSize cornerSize =
          readCornerSize(a, R.styleable.ShapeAppearance_cornerSize, defaultCornerSize);
      CornerSize cornerSizeTopLeft =
          readCornerSize(a, R.styleable.ShapeAppearance_cornerSizeTopLeft, cornerSize);
      CornerSize cornerSizeTopRight =
          readCornerSize(a, R.styleable.ShapeAppearance_cornerSizeTopRight, cornerSize);
      CornerSize cornerSizeBottomRight =
          readCornerSize(a, R.styleable.ShapeAppearance_cornerSizeBottomRight, cornerSize);
      CornerSize cornerSizeBottomLeft =
          readCornerSize(a, R.styleable.ShapeAppearance_cornerSizeBottomLeft, cornerSize);
      ShapeAppearanceBuilder builder = new ShapeAppearanceBuilder();
      // Each family call installs the treatment first and then the size read above, so the style's
      // size replaces any size the new treatment carries.
      builder.setTopLeftCornerFamily(cornerFamilyTopLeft, cornerSizeTopLeft);
      builder.setTopRightCornerFamily(cornerFamilyTopRight, cornerSizeTopRight);
      builder.setBottomRightCornerFamily(cornerFamilyBottomRight, cornerSizeBottomRight);
      builder.setBottomLeftCornerFamily(cornerFamilyBottomLeft, cornerSizeBottomLeft);
      return builder;
    } finally {
      // Recycling in finally releases the TypedArray even if a read throws; the returned builder
      // holds only the CornerSize and treatment objects, not the array.
      a.recycle();
    }
  }

  /**
   * Uses 0 px as the last fallback corner size, via fromAttributesWithDefaultSize.
   */
  public static ShapeAppearanceBuilder fromAttributes(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    return fromAttributesWithDefaultSize(context, attrs, defStyleAttr, defStyleRes, 0);
  }

  public static ShapeAppearanceBuilder fromAttributesWithDefaultSize(
      Context context,
      AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes,
      int defaultCornerSize) {
    return fromAttributesWithCorner(
        context, attrs, defStyleAttr, defStyleRes, new AbsoluteCornerSize(defaultCornerSize));
  }

  public static ShapeAppearanceBuilder fromAttributesWithCorner(
      Context context,
      AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes,
      CornerSize defaultCornerSize) {
    // Resolves the shapeAppearance and shapeAppearanceOverlay references from the XML attributes,
    // the default style attribute and the default style resource; an id left at 0 means unset, and
    // a 0 overlay skips the overlay step.
    TypedArray a =
        context.obtainStyledAttributes(
            attrs, R.styleable.MaterialShape, defStyleAttr, defStyleRes);
    int shapeAppearanceResId =
        a.getResourceId(R.styleable.MaterialShape_shapeAppearance, 0);
    int shapeAppearanceOverlayResId =
        a.getResourceId(R.styleable.MaterialShape_shapeAppearanceOverlay, 0);
    // Recycled before delegating because only the two ids are needed, and fromStyleWithCorner
    // obtains its own array.
    a.recycle();
    return fromStyleWithCorner(
        context, shapeAppearanceResId, shapeAppearanceOverlayResId, defaultCornerSize);
  }

  public static ShapeAppearanceBuilder builder() {
    return new ShapeAppearanceBuilder();
  }


  /**
   * Mutable holder for the twelve parts of a model; every setter returns the builder so calls can
   * be chained.
   */
  public static final class ShapeAppearanceBuilder {

    private CornerTreatment topLeftCorner;
    private CornerTreatment topRightCorner;
    private CornerTreatment bottomRightCorner;
    private CornerTreatment bottomLeftCorner;

    private CornerSize topLeftCornerSize;
    private CornerSize topRightCornerSize;
    private CornerSize bottomRightCornerSize;
    private CornerSize bottomLeftCornerSize;
    private EdgeTreatment topEdge;
    private EdgeTreatment rightEdge;
    private EdgeTreatment bottomEdge;
    private EdgeTreatment leftEdge;

    public ShapeAppearanceBuilder() {
      this.topLeftCorner = TreatmentFactory.createDefaultCornerTreatment();
      this.topRightCorner = TreatmentFactory.createDefaultCornerTreatment();
      this.bottomRightCorner = TreatmentFactory.createDefaultCornerTreatment();
      this.bottomLeftCorner = TreatmentFactory.createDefaultCornerTreatment();
      this.topLeftCornerSize = new AbsoluteCornerSize(0);
      this.topRightCornerSize = new AbsoluteCornerSize(0);
      this.bottomRightCornerSize = new AbsoluteCornerSize(0);
      this.bottomLeftCornerSize = new AbsoluteCornerSize(0);
      this.topEdge = TreatmentFactory.createDefaultEdgeTreatment();
      this.rightEdge = TreatmentFactory.createDefaultEdgeTreatment();
      this.bottomEdge = TreatmentFactory.createDefaultEdgeTreatment();
      this.leftEdge = TreatmentFactory.createDefaultEdgeTreatment();
    }

    /**
     * Starts from an existing model by sharing its references; setters reassign the builder's
     * fields rather than mutating those objects, so the source model keeps its values.
     */
    public ShapeAppearanceBuilder(ShapeAppearanceModel other) {
      this.topLeftCorner = other.topLeftCorner;
      this.topRightCorner = other.topRightCorner;
      this.bottomRightCorner = other.bottomRightCorner;
      this.bottomLeftCorner = other.bottomLeftCorner;
      this.topLeftCornerSize = other.topLeftCornerSize;
      this.topRightCornerSize = other.topRightCornerSize;
      this.bottomRightCornerSize = other.bottomRightCornerSize;
      this.bottomLeftCornerSize = other.bottomLeftCornerSize;
      this.topEdge = other.topEdge;
      this.rightEdge = other.rightEdge;
      this.bottomEdge = other.bottomEdge;
      this.leftEdge = other.leftEdge;
    }

    // Size carried by a rounded or cut corner treatment, or -1 when it has none.
    private static float getTreatmentSize(CornerTreatment cornerTreatment) {
      if (cornerTreatment instanceof RoundedCornerTreatment) {
        return ((RoundedCornerTreatment) cornerTreatment).size;
      } else if (cornerTreatment instanceof CutCornerTreatment) {
        return ((CutCornerTreatment) cornerTreatment).size;
      }
      return -1;
    }

    /**
     * Replaces only the four sizes with the same absolute value, so 12f makes every corner
     * AbsoluteCornerSize(12); the corner treatments are kept.
     */
    public ShapeAppearanceBuilder setAllCornerSizes(float size) {
      setTopLeftCornerSizeValue(size);
      setTopRightCornerSizeValue(size);
      setBottomRightCornerSizeValue(size);
      setBottomLeftCornerSizeValue(size);
      return this;
    }

    /**
     * The treatment is set first and the size second, so the given cornerSize overrides any size
     * that setBottomLeftCorner copied out of a rounded or cut treatment; with the calls reversed,
     * the treatment's size would win.
     */
    public ShapeAppearanceBuilder setBottomLeftCornerFamily(int cornerFamily,
        CornerSize cornerSize) {
      return setBottomLeftCorner(TreatmentFactory.createCornerTreatment(cornerFamily))
          .setBottomLeftCornerSize(cornerSize);
    }

    public ShapeAppearanceBuilder setBottomLeftCornerSize(CornerSize cornerSize) {
      this.bottomLeftCornerSize = cornerSize;
      return this;
    }

    /**
     * When the treatment is a rounded or cut one, its size is copied in as an absolute size: a
     * treatment with size 6 replaces even a relative bottom-left size with AbsoluteCornerSize(6).
     * Any other treatment leaves the current size alone.
     */
    public ShapeAppearanceBuilder setBottomLeftCorner(CornerTreatment cornerTreatment) {
      this.bottomLeftCorner = cornerTreatment;
      float size = getTreatmentSize(this.bottomLeftCorner);
      if (size != -1) {
        setBottomLeftCornerSizeValue(size);
      }
      return this;
    }

    public ShapeAppearanceBuilder setBottomLeftCornerSizeValue(float cornerSize) {
      this.bottomLeftCornerSize = new AbsoluteCornerSize(cornerSize);
      return this;
    }

    /**
     * Same treatment-then-size order as the bottom-left version, so the given size wins over the
     * treatment's own size.
     */
    public ShapeAppearanceBuilder setBottomRightCornerFamily(int cornerFamily,
        CornerSize cornerSize) {
      return setBottomRightCorner(TreatmentFactory.createCornerTreatment(cornerFamily))
          .setBottomRightCornerSize(cornerSize);
    }

    public ShapeAppearanceBuilder setBottomRightCornerSize(CornerSize cornerSize) {
      this.bottomRightCornerSize = cornerSize;
      return this;
    }

    public ShapeAppearanceBuilder setBottomRightCorner(CornerTreatment cornerTreatment) {
      this.bottomRightCorner = cornerTreatment;
      float size = getTreatmentSize(this.bottomRightCorner);
      if (size != -1) {
        setBottomRightCornerSizeValue(size);
      }
      return this;
    }

    public ShapeAppearanceBuilder setBottomRightCornerSizeValue(float cornerSize) {
      this.bottomRightCornerSize = new AbsoluteCornerSize(cornerSize);
      return this;
    }

    /**
     * Top-left family: treatment first and explicit size second, so cornerSize has the final say.
     */
    public ShapeAppearanceBuilder setTopLeftCornerFamily(int cornerFamily,
        CornerSize cornerSize) {
      return setTopLeftCorner(TreatmentFactory.createCornerTreatment(cornerFamily))
          .setTopLeftCornerSize(cornerSize);
    }

    public ShapeAppearanceBuilder setTopLeftCornerSize(CornerSize cornerSize) {
      this.topLeftCornerSize = cornerSize;
      return this;
    }

    public ShapeAppearanceBuilder setTopLeftCorner(CornerTreatment cornerTreatment) {
      this.topLeftCorner = cornerTreatment;
      float size = getTreatmentSize(this.topLeftCorner);
      if (size != -1) {
        setTopLeftCornerSizeValue(size);
      }
      return this;
    }

    public ShapeAppearanceBuilder setTopLeftCornerSizeValue(float cornerSize) {
      this.topLeftCornerSize = new AbsoluteCornerSize(cornerSize);
      return this;
    }

    public ShapeAppearanceBuilder setTopRightCornerFamily(int cornerFamily,
        CornerSize cornerSize) {
      return setTopRightCorner(TreatmentFactory.createCornerTreatment(cornerFamily))
          .setTopRightCornerSize(cornerSize);
    }

    public ShapeAppearanceBuilder setTopRightCornerSize(CornerSize cornerSize) {
      this.topRightCornerSize = cornerSize;
      return this;
    }

    public ShapeAppearanceBuilder setTopRightCorner(CornerTreatment cornerTreatment) {
      this.topRightCorner = cornerTreatment;
      float size = getTreatmentSize(this.topRightCorner);
      if (size != -1) {
        setTopRightCornerSizeValue(size);
      }
      return this;
    }

    public ShapeAppearanceBuilder setTopRightCornerSizeValue(float cornerSize) {
      this.topRightCornerSize = new AbsoluteCornerSize(cornerSize);
      return this;
    }

    public ShapeAppearanceModel build() {
      return new ShapeAppearanceModel(this);
    }

  }

  public EdgeTreatment getBottomEdge() {
    return bottomEdge;
  }

  /**
   * Keeps all treatments and edges and sets every corner to the same absolute size; the receiver
   * is not changed.
   */
  public ShapeAppearanceModel withCornerSize(float size) {
    return toBuilder().setAllCornerSizes(size).build();
  }

  /**
   * Reads the receiver's four sizes, passes each through the transformer in the order top-left,
   * top-right, bottom-left, bottom-right, and builds a new model from the results; treatments and
   * edges are carried over unchanged.
   */
  public ShapeAppearanceModel transformCornerSizes(CornerSizeTransform transformer) {
    return toBuilder()
        .setTopLeftCornerSize(transformer.transform(getTopLeftCornerSize()))
        .setTopRightCornerSize(transformer.transform(getTopRightCornerSize()))
        .setBottomLeftCornerSize(transformer.transform(getBottomLeftCornerSize()))
        .setBottomRightCornerSize(transformer.transform(getBottomRightCornerSize()))
        .build();
  }

  /**
   * True only when all three tests below pass for the given bounds, so a shape that mixes relative
   * and absolute sizes can be a round rect at one size and not at another.
   */
  public boolean isRoundRect(RectF bounds) {
    // An exact class match is required, so a subclass of EdgeTreatment on any side makes the
    // result false.
    boolean hasSameEdgeTreatments =
        leftEdge.getClass().equals(EdgeTreatment.class)
            && rightEdge.getClass().equals(EdgeTreatment.class)
            && topEdge.getClass().equals(EdgeTreatment.class)
            && bottomEdge.getClass().equals(EdgeTreatment.class);
    float lTopCornerSize =
        topLeftCornerSize.getCornerSize(bounds);
    // Compares the resolved floats exactly against the top-left value: absolute 8 on all corners
    // passes, while 8 against 8.0001 fails. Mixed relative and absolute sizes pass only if they
    // resolve to the same number for these bounds.
    boolean hasSameCornerSizes =
        topRightCornerSize.getCornerSize(bounds) == lTopCornerSize
            && bottomLeftCornerSize.getCornerSize(bounds) == lTopCornerSize
            && bottomRightCornerSize.getCornerSize(bounds) == lTopCornerSize;
    // Unlike the edge test, this uses instanceof, so subclasses of RoundedCornerTreatment still
    // count as rounded.
    boolean hasRoundedCorners =
        (topRightCorner instanceof RoundedCornerTreatment)
            && (topLeftCorner instanceof RoundedCornerTreatment)
            && (bottomRightCorner instanceof RoundedCornerTreatment)
            && (bottomLeftCorner instanceof RoundedCornerTreatment);
    return hasSameEdgeTreatments && hasSameCornerSizes && hasRoundedCorners;
  }

  public CornerTreatment getBottomLeftCorner() {
    return bottomLeftCorner;
  }

  public CornerSize getBottomLeftCornerSize() {
    return bottomLeftCornerSize;
  }

  public CornerTreatment getBottomRightCorner() {
    return bottomRightCorner;
  }

  public CornerSize getBottomRightCornerSize() {
    return bottomRightCornerSize;
  }

  public EdgeTreatment getLeftEdge() {
    return leftEdge;
  }

  public EdgeTreatment getRightEdge() {
    return rightEdge;
  }

  public EdgeTreatment getTopEdge() {
    return topEdge;
  }

  public CornerTreatment getTopLeftCorner() {
    return topLeftCorner;
  }

  public CornerSize getTopLeftCornerSize() {
    return topLeftCornerSize;
  }

  public CornerTreatment getTopRightCorner() {
    return topRightCorner;
  }

  public CornerSize getTopRightCornerSize() {
    return topRightCornerSize;
  }

  /**
   * The starting point for deriving a changed copy; withCornerSize and transformCornerSizes both
   * go through it.
   */
  public ShapeAppearanceBuilder toBuilder() {
    return new ShapeAppearanceBuilder(this);
  }
}
