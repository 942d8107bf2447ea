/*
 * Hands out a new treatment object on every call: a rounded corner and a plain EdgeTreatment as
 * the defaults, or a corner picked by family.
 */
package app.shape;

import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.EdgeTreatment;

/** Makes the corner and edge treatments that ShapeAppearanceModel starts with or reads. */
class TreatmentFactory {

  static CornerTreatment createDefaultCornerTreatment() {
    return new RoundedCornerTreatment();
  }

  static EdgeTreatment createDefaultEdgeTreatment() {
    return new EdgeTreatment();
  }

  static CornerTreatment createCornerTreatment(@CornerFamily int cornerFamily) {
    // Every value but CUT, unknown ones too, gives a rounded corner.
    return cornerFamily == CornerFamily.CUT ? new CutCornerTreatment() : new RoundedCornerTreatment();
  }
}
