/*
 * Corner treatment subclass whose type alone marks a corner as cut.
 */
package app.shape;

import com.google.android.material.shape.CornerTreatment;

/** A cut corner. size is the size it carries, -1 for none. */
public class CutCornerTreatment extends CornerTreatment {

  float size = -1;
}
