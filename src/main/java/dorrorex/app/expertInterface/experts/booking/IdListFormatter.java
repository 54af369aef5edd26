/*
 * Contract for turning a list of ids into one display string.
 */
package dorrorex.app.expertInterface.experts.booking;

import dorrorex.app.model.ids.Id;

import java.util.List;

public interface IdListFormatter {
    String formatIds(List<Id> list);
}
