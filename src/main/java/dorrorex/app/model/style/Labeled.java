/*
 * Declares a single getter that returns a label string from the implementing type.
 */
package dorrorex.app.model.style;

public interface Labeled {
  String getLabel();
}
