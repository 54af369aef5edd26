/*
 * Wires two click streams of a user list adapter to actions: a row click opens that user's item
 * through the app component's ItemActionHandler, and a follow-button click changes the follow
 * state through the DataService. Both subscriptions go into the fragment's CompositeSubscription,
 * so they live and end with that composite. A follow click first puts the button into an
 * indeterminate state, and FollowStateCallback clears it when the service calls back.
 */
package dorrorex.app.interfaces.datascreen;

import android.content.Context;

import dorrorex.app.interfaces.AppComponent;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.interfaces.ItemActionHandler;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.ids.Id;
import dorrorex.app.platform.RetryKt;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Handles multiple behaviors for users displayed in a list.
 */
public final class FollowButtonBinder {
    /**
     * Registers behaviors on this user list.
     */
    public static final void bind(final UserListAdapter receiver,
                                  final DataScreenFragment dataScreenFragment) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(dataScreenFragment, "dataScreenFragment");
        // The AppComponent comes from the fragment's toolbar host and is captured by both
        // handlers, which fetch their handler or service from it on each click rather than once at
        // bind time.
        final AppComponent appComponent = FragmentToolbarsKt.getToolbarHost(dataScreenFragment);
        CompositeSubscription subscriptions = dataScreenFragment.subscriptions.errorSubject;
        subscriptions.add(RetryKt.observeOnMain(receiver.userClicks).subscribe(new Action1<User>() {
            @Override
            public void call(User user) {
                ItemActionHandler itemActionHandler = appComponent.getItemActionHandler();
                Id id = user.id;
                Context context = dataScreenFragment.getContext();
                // Throws IllegalStateException if the fragment has no context when the click
                // arrives, for example when it is no longer attached.
                Intrinsics.checkExpressionValueIsNotNull(context, "dataScreenFragment.context");
                itemActionHandler.openItem(id, context);
            }
        }));
        Observable observable = RetryKt.observeOnMain(receiver.followClicks);
        Action1 followClickAction = new Action1<Pair<? extends User, ? extends FollowButton>>() {
            @Override
            public void call(Pair<? extends User, ? extends FollowButton> pair) {
                User user = pair.component1();
                FollowButton followingButton = pair.component2();
                followingButton.setIndeterminate(true);
                Function2 followAction;
                // Chooses the action from the state the user had when clicked: a followed user is
                // unfollowed and any other is followed, with the same callback handling both
                // outcomes.
                if (user.isFollowing()) {
                    followAction = new UnfollowUserFunction(appComponent.getDataService());
                } else {
                    followAction = new FollowUserFunction(appComponent.getDataService());
                }

                followAction.invoke(user.id, new FollowStateCallback(followingButton, user));
            }
        };
        subscriptions.add(observable.subscribe(followClickAction));
    }
}
