/*
 * Callbacks through which widget views report clicks and intents and query per-id state.
 */
package dorrorex.app.media2;

import dorrorex.app.model.ids.Id;

import dorrorex.app.model.style.WidgetIntent;

public interface ItemActions {

	void onClick(Id id);

	boolean isLoading(Id id);

	boolean isActive(Id id);

	void onChange(WidgetIntent intent);
}
