/*
 * Corner treatment subclass whose type alone marks a corner as rounded.
 */
package app.shape;

import com.google.android.material.shape.CornerTreatment;

/** A rounded corner. size is the size it carries, -1 for none. */
public class RoundedCornerTreatment extends CornerTreatment {

  float size = -1;
}
