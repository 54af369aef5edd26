/*
 * Returns a list controller for a key and accepts a filter query and a reset.
 */
package dorrorex.app.platform;

import dorrorex.app.model.ids.Id;
import dorrorex.app.model.style.WidgetListController;

public interface SessionStore
extends Teardown
{
	WidgetListController getSource(Id key);

	void setFilter(String query);
	void reset();
}
