package dorrorex.app.interfaces;

/**
 * The one component the application hands out: the platform services and the screen navigators.
 */
public interface InterfaceComponent extends InterfaceContext {
}
