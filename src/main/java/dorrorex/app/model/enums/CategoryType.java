/*
 * Two category modes, single or multiple, each paired with the camelCase string id that
 * EnumLookup.fromId matches exactly.
 */
package dorrorex.app.model.enums;

public enum CategoryType implements Identifiable<CategoryType> {

    SINGLE_CATEGORY("singleCategory"),
    MULTIPLE_CATEGORIES("multipleCategories");

    private final String id;

    CategoryType(String id) {
        this.id = id;
    }

    @Override
    public final String getId() {
        return id;
    }
}
