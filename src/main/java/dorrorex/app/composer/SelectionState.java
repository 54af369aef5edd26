/*
 * The five selection states an item can be in.
 */
package dorrorex.app.composer;

public enum SelectionState {
	DESELECTED,
	DIMMED,
	HIGHLIGHTED_FOR_DESELECTION,
	HIGHLIGHTED_FOR_SELECTION,
	SELECTED;
}
