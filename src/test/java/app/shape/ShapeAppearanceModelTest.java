/*
 * Checks ShapeAppearanceModel under Robolectric: reading it from styles and attribute sets, the
 * builder's order of treatment and size, copies leaving the original alone, and the round-rect
 * test. sizes() evaluates the four corner sizes against BOUNDS, and families() spells the four
 * corner types as C, R or ?. Both use the order top-left, top-right, bottom-right, bottom-left, so
 * an index or letter position names a corner. The xhdpi qualifier fixes density at 2, so dp sizes
 * in styles double in pixels.
 */
package app.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.google.android.material.R;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.EdgeTreatment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ShapeAppearanceModelTest {

  /**
   * Sizes given as fractions depend on this rect, so changing it changes the 20 expected from the
   * chip and FAB styles but not the absolute sizes.
   */
  private static final RectF BOUNDS = new RectF(0, 0, 100, 40);
  private final Context context = new ContextThemeWrapper(
      RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents);

  private static float[] sizes(ShapeAppearanceModel model) {
    return new float[] {
        model.getTopLeftCornerSize().getCornerSize(BOUNDS),
        model.getTopRightCornerSize().getCornerSize(BOUNDS),
        model.getBottomRightCornerSize().getCornerSize(BOUNDS),
        model.getBottomLeftCornerSize().getCornerSize(BOUNDS)};
  }

  private static String families(ShapeAppearanceModel model) {
    StringBuilder out = new StringBuilder();
    for (CornerTreatment corner : new CornerTreatment[] {model.getTopLeftCorner(),
        model.getTopRightCorner(), model.getBottomRightCorner(), model.getBottomLeftCorner()}) {
      out.append(corner instanceof CutCornerTreatment ? "C"
          : corner instanceof RoundedCornerTreatment ? "R" : "?");
    }
    return out.toString();
  }

  private ShapeAppearanceModel fromStyle(int style, int overlay) {
    return ShapeAppearanceModel.fromStyle(context, style, overlay).build();
  }

  @Test
  public void fromStyleReadsFamilyAndSizeWithOverlayWinning() {
    ShapeAppearanceModel base = fromStyle(R.style.ShapeAppearance_MaterialComponents_Test, 0);
    assertEquals("RRRR", families(base));
    assertEquals(10f, sizes(base)[0], 0);
    // 4dp at xhdpi (density 2)
    ShapeAppearanceModel dp = fromStyle(R.style.ShapeAppearance_MaterialComponents_SmallComponent, 0);
    assertEquals(8f, sizes(dp)[2], 0);

    ShapeAppearanceModel cutTopLeft = fromStyle(
        R.style.ShapeAppearance_MaterialComponents_Test, R.style.ShapeAppearanceOverlay_TopLeftCut);
    // The overlay changes only the top-left family; the other corners keep the base rounding.
    assertEquals("CRRR", families(cutTopLeft));
    ShapeAppearanceModel bottomLeft = fromStyle(R.style.ShapeAppearance_MaterialComponents_Test,
        R.style.ShapeAppearanceOverlay_BottomLeftDifferentCornerSize);
    assertEquals("[10.0, 10.0, 10.0, 20.0]", Arrays.toString(sizes(bottomLeft)));

    ShapeAppearanceModel fraction = fromStyle(R.style.ShapeAppearance_MaterialComponents,
        R.style.ShapeAppearanceOverlay_MaterialComponents_Chip);
    assertEquals(20f, sizes(fraction)[1], 0.001);
    ShapeAppearanceModel nullSize = fromStyle(R.style.ShapeAppearance_MaterialComponents_Test,
        R.style.ShapeAppearanceOverlay_MaterialComponents_ExtendedFloatingActionButton);
    // This overlay's size replaces the base 10 at top-left with 0.
    assertEquals(0f, sizes(nullSize)[0], 0);
  }

  @Test
  public void fromAttributesReadsTheShapeAppearanceReferences() {
    AttributeSet attrs = Robolectric.buildAttributeSet()
        .addAttribute(R.attr.shapeAppearance, "@style/ShapeAppearance.MaterialComponents.Test")
        .addAttribute(R.attr.shapeAppearanceOverlay, "@style/ShapeAppearanceOverlay.Cut")
        .build();
    // Both references come from the attribute set, and the default style attribute and resource
    // are 0, so nothing else supplies values.
    ShapeAppearanceModel model = ShapeAppearanceModel.fromAttributes(context, attrs, 0, 0).build();
    // The Cut overlay makes all four corners cut while the size, 10, still comes from the base
    // style.
    assertEquals("CCCC", families(model));
    assertEquals(10f, sizes(model)[3], 0);

    ShapeAppearanceModel fab = ShapeAppearanceModel.fromAttributes(
        context, null, 0, R.style.Widget_MaterialComponents_FloatingActionButton).build();
    assertEquals("RRRR", families(fab));
    assertEquals(20f, sizes(fab)[0], 0.001);
  }

  @Test
  public void builderSetsTreatmentThenSizeAndKeepsSizeForNone() {
    RoundedCornerTreatment sized = new RoundedCornerTreatment();
    sized.size = 7;
    // setAllCornerSizes(3) comes first, so later calls win per corner: top-left gets 5 from its
    // own size, top-right takes 7 from the sized treatment, and the two corners given unsized
    // treatments keep 3.
    ShapeAppearanceModel model = ShapeAppearanceModel.builder()
        .setAllCornerSizes(3)
        .setTopLeftCornerFamily(CornerFamily.CUT, new AbsoluteCornerSize(5))
        .setTopRightCorner(sized)
        .setBottomRightCorner(new CutCornerTreatment())
        .setBottomLeftCorner(new CornerTreatment())
        .build();
    assertEquals("CRC?", families(model));
    assertEquals("[5.0, 7.0, 3.0, 3.0]", Arrays.toString(sizes(model)));
  }

  @Test
  public void derivedModelsLeaveTheOriginalUnchanged() {
    ShapeAppearanceModel original = ShapeAppearanceModel.builder().setAllCornerSizes(4).build();
    ShapeAppearanceModel bigger = original.withCornerSize(9);
    ShapeAppearanceModel doubled = original.transformCornerSizes(
        size -> new AbsoluteCornerSize(size.getCornerSize(BOUNDS) * 2));
    assertEquals(9f, sizes(bigger)[0], 0);
    assertEquals("[8.0, 8.0, 8.0, 8.0]", Arrays.toString(sizes(doubled)));
    assertEquals("[4.0, 4.0, 4.0, 4.0]", Arrays.toString(sizes(original)));
    // Only the sizes were changed, so the copy holds the very same top-left treatment object.
    assertSame(original.getTopLeftCorner(), doubled.getTopLeftCorner());
  }

  @Test
  public void roundRectNeedsFourEqualRoundedCornersAndPlainEdges() {
    ShapeAppearanceModel round = ShapeAppearanceModel.builder().setAllCornerSizes(8).build();
    assertTrue(round.isRoundRect(BOUNDS));
    // Each variant comes from toBuilder and changes one thing: a cut corner, an unequal size, or
    // an edge.
    assertFalse(round.toBuilder().setBottomLeftCorner(new CutCornerTreatment()).build()
        .isRoundRect(BOUNDS));
    assertFalse(round.toBuilder().setTopRightCornerSizeValue(2).build().isRoundRect(BOUNDS));
    ShapeAppearanceModel edged = round.toBuilder().build();
    // Even an empty EdgeTreatment subclass fails, so edges are judged by their class, not by what
    // they draw.
    edged.topEdge = new EdgeTreatment() {};
    assertFalse(edged.isRoundRect(BOUNDS));
  }
}
