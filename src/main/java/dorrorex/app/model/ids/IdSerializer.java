/*
 * Converts Id values to and from the text form "namespace/identifier". The static initializer
 * builds a lookup from each IdType's namespace to that type. parse splits the text and resolves
 * its first part through that lookup. format joins the type's namespace and the identifier with a
 * slash.
 */
package dorrorex.app.model.ids;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import dorrorex.app.format.Formatter;
import dorrorex.app.platform.TaggedTree;

import timber.log.Timber;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class IdSerializer implements Formatter {

    public static IdSerializer INSTANCE;
    private static final Timber.Tree logger;
    private static final Map<String, IdType> idTypesByNamespace;

    private IdSerializer() {
        INSTANCE = (IdSerializer) this;
    }

    @Override
    public final String format(Object id) {
        return format((Id) id);
    }

    static {
        final IdSerializer identification = new IdSerializer();
        INSTANCE = identification;
        logger = new TaggedTree("IdSerializer");
        // A LinkedHashMap keeps the enum declaration order, and put means a repeated namespace
        // would map to the later constant.
        final Map<String, IdType> map = new LinkedHashMap<>();
        final IdType[] idTypes = IdType.values();
        int index = 0;
        while (index < idTypes.length) {
            IdType idType = idTypes[index];
            map.put(idType.getNamespace(), idType);
            index++;
        }
        idTypesByNamespace = map;
    }

    public static Id parse(String stringRepresentation) {
        Intrinsics.checkParameterIsNotNull(stringRepresentation, "stringRepresentation");
        // The limit of 2 splits only at the first slash, so "posts/a/b" gives namespace "posts"
        // and identifier "a/b"; text without a slash gives one part and is rejected below.
        final List<String> components = StringsKt.split((CharSequence) stringRepresentation, new String[]{"/"}, false, 2);
        Id id;
        if (components.size() != 2) {
            logger.w("id " + stringRepresentation + " has to less or to many parts");
            id = null;
        } else {
            String namespace = components.get(0);
            // An unknown namespace is logged and yields null rather than throwing.
            IdType idType = idTypesByNamespace.get(namespace);
            if (idType == null) {
                logger.w("no idType found for namespace " + namespace);
                id = null;
            } else {
                id = new Id(components.get(1), idType);
            }
        }
        return id;
    }

    public static String format(Id parameter) {
        Intrinsics.checkParameterIsNotNull(parameter, "parameter");
        return parameter.getType().getNamespace() + "/" + parameter.getIdentifier();
    }
}
