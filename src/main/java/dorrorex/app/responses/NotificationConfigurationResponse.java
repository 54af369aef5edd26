/*
 * Turns a notification settings response into a list of NotificationGroup values, each holding a
 * title and its NotificationCategory entries. The parser reads the "groups" array inside "object",
 * walks each group and then each group's "categories" array, and copies the fields across. Absent
 * values get fixed defaults. Equality and hashing rest on the group list alone, so two responses
 * are equal only when their lists hold equal groups in the same order.
 */
package dorrorex.app.responses;

import kotlin.collections.EmptyList;

import eu.callevo.fleet.json.JsonArray;
import eu.callevo.fleet.json.JsonObject;

import dorrorex.app.platform.EntityRegistry;
import dorrorex.app.api2.JsonParser;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.model.datastructures.NotificationGroup;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class NotificationConfigurationResponse {
    public static final Companion companion;
    /**
     * A single shared parser, created in the static initializer and returned by getParser.
     */
    private static final JsonParser<NotificationConfigurationResponse> parser;
    public final List<NotificationGroup> groups;

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * The list is stored as given, not copied, and a null list throws.
     */
    public NotificationConfigurationResponse(final List<NotificationGroup> groups) {
        super();
        Intrinsics.checkParameterIsNotNull(groups, "groups");
        this.groups = groups;
    }

    public static final JsonParser getParser() {
        return parser;
    }


    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof NotificationConfigurationResponse) {
                final NotificationConfigurationResponse other = (NotificationConfigurationResponse) o;
                if (Intrinsics.areEqual(groups, other.groups)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        final List<NotificationGroup> groups = this.groups;
        int hashCode;
        if (groups != null) {
            hashCode = groups.hashCode();
        } else {
            hashCode = 0;
        }
        return hashCode;
    }

    @Override
    public final String toString() {
        return "NotificationConfigurationResponse(groups=" + groups + ")";
    }

    static {
        companion = new Companion();
        parser = (JsonParser<NotificationConfigurationResponse>) new JsonParser() {
            @Override
            public final Object parseObject(final JsonObject jsonObject, final EntityRegistry repository, final JsonParserContext parserContext) {
                Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
                Intrinsics.checkParameterIsNotNull(repository, "repository");
                Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
                // A missing "object" and a missing "groups" array both end in the empty-list
                // branch at the bottom instead of failing.
                final JsonObject object = jsonObject.getJsonObject("object");
                JsonArray jsonArray;
                if (object != null) {
                    jsonArray = object.getJsonArray("groups");
                }
                else {
                    jsonArray = null;
                }
                if (jsonArray != null) {
                    final java.util.Collection collection = new ArrayList();
                    // n is size - 1 and the bound is inclusive, so the loop visits indices 0 to
                    // size - 1, and an empty array yields an empty list.
                    for (int i = 0, n = jsonArray.size() - 1; i <= n; ++i) {
                        final JsonObject element = jsonArray.getJsonObject(i);
                        // A group entry that is null or not an object throws a
                        // NullPointerException, which aborts the whole parse.
                        if (element == null) {
                            Intrinsics.throwNpe();
                        }
                        String title;
                        if ((title = element.getString("title")) == null) {
                            // An absent title becomes "" rather than null.
                            title = "";
                        }
                        final JsonArray categories = element.getJsonArray("categories");
                        // Unlike the title, "categories" is required: a group without it throws a
                        // NullPointerException.
                        if (categories == null) {
                            Intrinsics.throwNpe();
                        }
                        final java.util.Collection collection2 = new ArrayList();
                        for (int j = 0, n2 = categories.size() - 1; j <= n2; ++j) {
                            final JsonObject element2 = categories.getJsonObject(j);
                            if (element2 == null) {
                                Intrinsics.throwNpe();
                            }
                            String description;
                            if ((description = element2.getString("description")) == null) {
                                description = "";
                            }
                            // Absent booleans read as false, and the absent strings below fall
                            // back to "". For example, {"id":"c1"} becomes a category with id
                            // "c1", an empty description and title, and both flags false.
                            final boolean enabled = element2.getBoolean("enabled", false);
                            String id;
                            if ((id = element2.getString("id")) == null) {
                                id = "";
                            }
                            final boolean pushEnabled = element2.getBoolean("pushEnabled", false);
                            String categoryTitle;
                            if ((categoryTitle = element2.getString("title")) == null) {
                                categoryTitle = "";
                            }
                            // The arguments go in the order description, enabled, id, pushEnabled,
                            // title, and must stay in step with the NotificationCategory
                            // constructor.
                            collection2.add(new NotificationGroup.NotificationCategory(description, enabled, id, pushEnabled, categoryTitle));
                        }
                        final List<NotificationGroup.NotificationCategory> list = (List<NotificationGroup.NotificationCategory>)collection2;
                        Intrinsics.checkExpressionValueIsNotNull(title, "title");
                        collection.add(new NotificationGroup(title, list));
                    }
                    final List<NotificationGroup> list2 = (List<NotificationGroup>)collection;
                    return new NotificationConfigurationResponse(list2);
                }
                // Reached only when no groups array was found. The response then holds an empty
                // list, not null.
                final List<NotificationGroup> list2 = (List)EmptyList.INSTANCE;
                return new NotificationConfigurationResponse(list2);
            }
        };
    }
}
