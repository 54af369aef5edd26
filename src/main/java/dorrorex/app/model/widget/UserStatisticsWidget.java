/*
 * Immutable model of a fixed grid of four statistics, each a StatisticElement holding a title, a
 * value string and an optional WidgetIntent to fire. The constructor rejects a null id or element,
 * so every slot is filled, and the id is exposed through getLabel. The widget and its elements
 * both compare, hash and print by value, and widget equality delegates to element equality slot by
 * slot. Order therefore matters: swapping element1 and element2 gives an unequal widget.
 */
package dorrorex.app.model.widget;

import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetIntent;
import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class UserStatisticsWidget implements Labeled {
    // Four named slots rather than a list, so the type itself fixes the count at four.
    public final StatisticElement element1;
    public final UserStatisticsWidget.StatisticElement element2;
    public final UserStatisticsWidget.StatisticElement element3;
    public final UserStatisticsWidget.StatisticElement element4;
    private final String id;

    public UserStatisticsWidget(
    String id, StatisticElement element1,
    UserStatisticsWidget.StatisticElement element2,
    UserStatisticsWidget.StatisticElement element3,
    UserStatisticsWidget.StatisticElement element4) {
        // All five arguments are required; a null in any of them throws before any field is set.
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(element1, "element1");
        Intrinsics.checkParameterIsNotNull(element2, "element2");
        Intrinsics.checkParameterIsNotNull(element3, "element3");
        Intrinsics.checkParameterIsNotNull(element4, "element4");
        this.id = id;
        this.element1 = element1;
        this.element2 = element2;
        this.element3 = element3;
        this.element4 = element4;
    }

    @Override
    public final String getLabel() {
        return id;
    }

    @Override
    public final String toString() {
        return "UserStatisticsWidget(id=" + id + ", element1=" + element1 + ", element2=" + element2
                + ", element3=" + element3 + ", element4=" + element4 + ")";
    }

    @Override
    public final int hashCode() {
        // Combines id and then elements one to four, multiplying by 31 at each step; because each
        // element hashes by value, equal widgets hash alike.
        int result = id != null ? id.hashCode() : 0;
        result = result * 31 + (element1 != null ? element1.hashCode() : 0);
        result = result * 31 + (element2 != null ? element2.hashCode() : 0);
        result = result * 31 + (element3 != null ? element3.hashCode() : 0);
        result = result * 31 + (element4 != null ? element4.hashCode() : 0);
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserStatisticsWidget)) {
            return false;
        }
        UserStatisticsWidget other = (UserStatisticsWidget) o;
        return Intrinsics.areEqual(id, other.id)
                && Intrinsics.areEqual(element1, other.element1)
                && Intrinsics.areEqual(element2, other.element2)
                && Intrinsics.areEqual(element3, other.element3)
                && Intrinsics.areEqual(element4, other.element4);
    }

    // One statistic: title and value are required text, and action is optional.
    @SuppressWarnings("WeakerAccess")
    public static final class StatisticElement {
        public final WidgetIntent action;
        public final String title;
        public final String value;

        public StatisticElement(WidgetIntent action, String title,
                         String value) {
            // action is not checked, so an element can be display-only with no intent.
            Intrinsics.checkParameterIsNotNull(title, "title");
            Intrinsics.checkParameterIsNotNull(value, "value");
            this.action = action;
            this.title = title;
            this.value = value;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof StatisticElement)) {
                return false;
            }
            StatisticElement other = (StatisticElement) o;
            return Intrinsics.areEqual(action, other.action)
                    && Intrinsics.areEqual(title, other.title)
                    && Intrinsics.areEqual(value, other.value);
        }

        @Override
        public final int hashCode() {
            // A null action counts as 0; for example, a title hash of 2 and a value hash of 3 give
            // (0 * 31 + 2) * 31 + 3 = 65.
            int result = action != null ? action.hashCode() : 0;
            result = result * 31 + (title != null ? title.hashCode() : 0);
            result = result * 31 + (value != null ? value.hashCode() : 0);
            return result;
        }

        @Override
        public final String toString() {
            return "Element(action=" + action + ", title=" + title + ", value=" + value + ")";
        }
    }
}
