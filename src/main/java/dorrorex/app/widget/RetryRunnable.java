/*
 * Posted by WidgetListLoader after a non-permanent failure; it requests the page again and passes
 * the delay it was scheduled with, so a further failure waits longer.
 */
package dorrorex.app.widget;

import org.threeten.bp.Duration;

final class RetryRunnable implements Runnable {
    final WidgetListLoader loader;
    Duration retryInterval;

    @Override
    public final void run() {
        WidgetListLoader.loadPage(this.loader, this.retryInterval);
    }

    RetryRunnable(WidgetListLoader widgetListLoader) {
        this.loader = widgetListLoader;
    }
}
