/*
 * Loads entities by Id as rx.Observables; DefaultImpls.getEntity supplies the one-argument form by
 * passing refresh as false.
 */
package dorrorex.app.platform;

import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.ids.Id;

public interface EntityLoader extends Teardown {

    <T extends Entity> rx.Observable<T> getEntity(Id id, boolean refresh);

    final class DefaultImpls {

        public static rx.Observable getEntity(EntityLoader loader, Id id) {
            return loader.getEntity(id, false);
        }
    }
}
