/*
 * Adds no members of its own; an activity reaches it by casting its application to Provider.
 */
package dorrorex.app.interfaces;

/**
 * The component as an activity reaches it through its application.
 */
public interface InterfaceContext extends AppComponent {

    /**
     * Implemented by the application, which holds the one component.
     */
    public static interface Provider {
        public InterfaceContext getComponent();
    }

}
