/*
 * Renders a users-carousel widget. createView builds a FollowCarousel wired with a user-click
 * handler and an intent callback. bind turns the widget's elements into follow items and sizes the
 * carousel's pages from elementsPerPage. Each follow item reads its following state from the
 * host's entity registry and its pending-operation state from the host's action handler. The
 * nested factory is a singleton, created in its static initializer, that maps the widget class to
 * new presenters.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import dorrorex.app.interfaces.ItemActionHandler;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.widget.UsersCarouselWidget;
import dorrorex.app.model.widget.UsersCarouselWidget.CarouselElement;
import dorrorex.app.model.widget.UsersCarouselWidget.CarouselElement.PromotedAction;
import dorrorex.app.platform.EntityRegistry;
import dorrorex.app.profile.ScreenHost;
import dorrorex.app.profile.WidgetRenderer;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PagedWidgetPresenter implements WidgetRenderer {

    /**
     * Supplies the image loader, entity registry, action handler and intent handling;
     * UserClickHandler reads it too.
     */
    final ScreenHost host;

    public PagedWidgetPresenter(ScreenHost context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        host = context;
    }

    @Override
    public final View createView(Context viewContext) {
        Intrinsics.checkParameterIsNotNull(viewContext, "viewContext");
        return (View) new FollowCarousel(viewContext, host.getGlide(), (Function1) new UserClickHandler(this),
                (Function1) new PagedIntentReference(host));
    }

    @Override
    public final void bind(
            View view,
            Labeled widget2
    ) {
        FollowCarousel carousel = (FollowCarousel) view;
        UsersCarouselWidget widget = (UsersCarouselWidget) widget2;
        Intrinsics.checkParameterIsNotNull(carousel, "view");
        Intrinsics.checkParameterIsNotNull(widget, "widget");
        EntityRegistry singles = this.host.getRepository();
        ItemActionHandler commands = this.host.getItemActionHandler();
        Collection destination = (Collection) (new ArrayList());

        // Elements whose user is not known to the registry are skipped.
        for (CarouselElement element : (Iterable<CarouselElement>) widget.elements) {
            PromotedAction action = element.promotedAction;
            FollowCarousel.FollowItem item;
            if (action instanceof PromotedAction.PromotedFollow) {
                User user = (User) singles.requireEntity(((PromotedAction.PromotedFollow) action).userId);
                if (user == null) {
                    item = null;
                } else {
                    // The item carries whether a follow operation is still pending for this user,
                    // and whether the user is currently followed.
                    item = new FollowCarousel.FollowItem(element, commands.isFollowOperationPendingForUser(user.id), user.isFollowing());
                }
            } else {
                if (!(action instanceof PromotedAction.PromotedSimple)) {
                    // Any action subtype other than the two handled ones makes the whole bind
                    // throw instead of skipping the element.
                    throw new NoWhenBranchMatchedException();
                }

                // Simple promoted actions carry no follow state, so both flags are false.
                item = new FollowCarousel.FollowItem(element, false, false);
            }
            if (item != null) {
                destination.add(item);
            }
        }

        List items = (List) destination;
        Intrinsics.checkParameterIsNotNull(widget, "widget");
        Intrinsics.checkParameterIsNotNull(items, "items");
        FollowCarousel.CarouselLayoutManager layoutManager = carousel.layoutManager;
        int perPage = widget.elementsPerPage;
        // The span count is only touched when the page size differs from the current one. A zero
        // or negative elementsPerPage then throws IllegalArgumentException, and the layout manager
        // is flagged dirty after the update.
        if (perPage != layoutManager.spanCount) {
            if ((perPage > 0 ? 1 : 0) == 0) {
                throw new IllegalArgumentException("Failed requirement."
                        .toString());
            }

            layoutManager.spanCount = perPage;
            layoutManager.dirty = true;
        }

        // Page count is the ceiling of items over page size. With 7 items at 3 per page, 7 / 3 = 2
        // and the remainder 1 adds a page, giving 3; with 6 items it stays 2.
        int pageCount = items.size() / widget.elementsPerPage;
        if (items.size() % widget.elementsPerPage > 0.0F) {
            ++pageCount;
        }

        FollowCarousel.PageIndicator indicator = carousel.indicator;
        // The indicator re-lays its dots only when the page count actually changes.
        if (indicator.dotCount != pageCount) {
            indicator.dotCount = pageCount;
            indicator.layoutDots();
        }

        FollowCarousel.FollowAdapter adapter = carousel.adapter;
        Intrinsics.checkParameterIsNotNull(items, "<set-?>");

        adapter.items = items;
        // itemCount is padded to whole pages, so it can exceed items.size(). For example, 7 items
        // at 3 per page report 9 positions, 2 past the end of the list.
        carousel.adapter.itemCount = pageCount * widget.elementsPerPage;
        carousel.adapter.notifyDataSetChanged();
        carousel.requestLayout();
    }

    @Override
    public final void attachHost(ScreenHost context) {
        // Only validates the argument; the host used by this presenter is fixed at construction.
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public static final class PagedWidgetFactory implements WidgetRenderer.RendererFactory<UsersCarouselWidget> {

        private static Class<UsersCarouselWidget> widgetClass;
        public static PagedWidgetFactory instance;


        @Override
        public final WidgetRenderer createRenderer(ScreenHost context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return (WidgetRenderer) new PagedWidgetPresenter(context);
        }

        @Override
        public final Class<UsersCarouselWidget> getWidgetClass() {
            return widgetClass;
        }

        private PagedWidgetFactory() {
            instance = this;
            widgetClass = UsersCarouselWidget.class;
        }

        static {
            // Creating the single instance here runs the constructor, which stores it in instance
            // and sets widgetClass, so both are set once the class is initialized.
            new PagedWidgetPresenter.PagedWidgetFactory();
        }
    }
}
