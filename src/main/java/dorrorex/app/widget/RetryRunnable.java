package dorrorex.app.widget;

/**
 * Runs a scheduled retry by requesting the page again.
 */
final class RetryRunnable implements Runnable {
    final WidgetListLoader loader;

    @Override
    public final void run() {
        WidgetListLoader.loadPage(this.loader);
    }

    RetryRunnable(WidgetListLoader widgetListLoader) {
        this.loader = widgetListLoader;
    }
}
