/*
 * Uses identity hashes, so equal but distinct objects get separate ids.
 */
package eu.callevo.fleet.list;

public final class IdentityIdFunction implements ItemIdProvider<Object> {
  @Override
  public final long getId(Object inst) {
    return System.identityHashCode(inst);
  }
}
