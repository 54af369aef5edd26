/*
 * Single boolean query reporting whether some condition is currently active.
 */
package dorrorex.app.interfaces;

public interface ConditionProvider {

    boolean isActive();

}
