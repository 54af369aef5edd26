/*
 * Single or multiple items mode, each tied to the string id that EnumLookup.fromId matches.
 */
package dorrorex.app.model.enums;

public enum ItemsType implements Identifiable<ItemsType> {

    SINGLE_ITEM("singleItem"),
    MULTIPLE_ITEMS("multipleItems");

    private final String id;

    ItemsType(String id) {
        this.id = id;
    }

    @Override
    public final String getId() {
        return id;
    }
}
