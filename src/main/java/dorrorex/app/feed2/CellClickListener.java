/*
 * Click handler for one grid cell's selection overlay: each tap passes the element's action,
 * captured at bind time, to the cell's intentTriggered callback.
 */
package dorrorex.app.feed2;

import android.view.View;

import dorrorex.app.model.widget.ElementListWidget;

final class CellClickListener implements View.OnClickListener {
  final GridWidgetView.GridCellView cell;
  final ElementListWidget.ListElement element;

  @Override public final void onClick(View it) {
    GridWidgetView.GridCellView.getIntentTriggered(cell).invoke(element.action);
  }
  CellClickListener(GridWidgetView.GridCellView cell, ElementListWidget.ListElement element) {
    super();
    this.cell = cell;
    this.element = element;
  }
}
