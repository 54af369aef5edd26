/*
 * Four lifecycle states, declared in order from NEW through RESUMED.
 */
package eu.callevo.fleet.layout;

public enum LifecycleState {
    NEW,
    CREATED,
    STARTED,
    RESUMED
}
