/*
 * Renders an ActionWidget as a HeroCardView. createView builds the card once, and bind fills it
 * from a widget model on each call. bind sets up the action button from the widget's action. For a
 * follow action it looks the user up in the host's repository to choose the follow or unfollow
 * title, and it shows an activity indicator while a follow request for that user is pending. bind
 * then sets the images, subtitle and title, hiding each optional part with GONE when it is absent.
 * The nested provider is a singleton that creates one renderer per ScreenHost.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.view.View;

import android.support.annotation.NonNull;

import dorrorex.app.profile.ScreenHost;
import dorrorex.app.profile.WidgetRenderer;
import dorrorex.app.media2.ImageWidgetView;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.widget.ActionWidget;
import dorrorex.app.model.widget.ActionWidget.Action;
import dorrorex.app.model.widget.ActionWidget.Action.FollowAction;
import dorrorex.app.model.widget.ActionWidget.Action.SimpleAction;

public final class ActionsWidgetFactory implements WidgetRenderer
{
    @Override
    public View createView (@NonNull Context context)
    {

        // The card is built with a follow toggle that reads this renderer's host and an intent
        // handler for the same host, and it loads images through the host's Glide request manager.
        return new HeroCardView(context, host.getGlide(), new ToggleFollowAction(this), new
                HandleIntentFunction(host));
    }

    @Override
    public void bind(@NonNull View view, @NonNull Labeled widget)
    {
        // Both flags stay false unless the action is a FollowAction whose user is found in the
        // repository.
        boolean isFollowing, isBusy;
        HeroCardView v;

        isFollowing = false;
        isBusy = false;

        v = (HeroCardView)view;

        Action action = ((ActionWidget)widget).action;

        // A user missing from the repository counts as not followed and not busy, so the button
        // then offers the follow title.
        if (action instanceof Action.FollowAction)
        {
            final FollowAction action2 =(FollowAction) action;
            final User user =(User) this.host.getRepository().findEntity
                    (action2.userId, false);
            boolean following ;

            if (user != null) following = user.isFollowing();
            else following = false;

            isFollowing = following;
            boolean busy;

            // The busy state is a follow or unfollow request in progress for this user.
            if (user != null) busy = this.host.getItemActionHandler().isFollowOperationPendingForUser(user.id);
            else busy = false;

            isBusy = busy;
        }

        Action action2 = ((ActionWidget)widget).action;

        // A null action hides the button. An action of a type other than the two handled below
        // leaves the button visible, keeping the text and listener set by an earlier bind.
        if (action2 != null)
        {
            v.followButton.setVisibility(View.VISIBLE);
            if (action2 instanceof Action.FollowAction)
            {
                final CharSequence title;

                // The title names the opposite of the current state: a followed user gets
                // unfollowTitle.
                if (isFollowing) title = ((FollowAction)action2).unfollowTitle;
                else title = ((FollowAction)action2).followTitle;
                v.followButton.setText(title);
                // While a request is pending the listener is cleared, so taps do nothing until a
                // later bind sees the request finished.
                if (isBusy)
                {
                    v.followButton.setShowsActivityIndicator(true);
                    v.followButton.setOnClickListener((View.OnClickListener) null);
                }
                else
                {
                    v.followButton.setShowsActivityIndicator(false);
                    v.followButton.setOnClickListener(new FollowClickListener(v, action2));
                }
            }
        else if (action2 instanceof Action.SimpleAction)
            {
                // The indicator is turned off here in case an earlier bind of this view left it on
                // for a follow action.
                v.followButton.setShowsActivityIndicator(false);
                v.followButton.setText(((SimpleAction) action2).title);
                v.followButton.setOnClickListener(new IntentClickListener(v, action2));
            }
        }
        else
        {
            v.followButton.setVisibility(View.GONE);
        }



        // The background image goes to bindDefault even when it is null. Only the foreground image
        // and the icon switch visibility.
        WidgetIcon image = ((ActionWidget)widget).backgroundImage;
        final ImageWidgetView backdrop = v.backdrop;
        ImageWidgetView.bindDefault(backdrop, image, v.glide);

        image =((ActionWidget)widget).foregroundImage;

        // subtitleLabel is an ImageWidgetView that carries the foreground image. It, and tagLabel
        // below, which carries the icon, are hidden when their image is null.
        if (image != null)
        {
           v.subtitleLabel.setVisibility(View.VISIBLE);
            final ImageWidgetView foregroundView = v.subtitleLabel;
            ImageWidgetView.bindDefault(foregroundView, image, v.glide);
        }
        else
        {
            v.subtitleLabel.setVisibility(View.GONE);
        }

        image = ((ActionWidget)widget).icon;

        if (image != null)
        {
            v.tagLabel.setVisibility(View.VISIBLE);
            final ImageWidgetView iconView = v.tagLabel;
            ImageWidgetView.bindDefault(iconView, image, v.glide);
        }
        else
        {
            v.tagLabel.setVisibility(View.GONE);
        }

        String subtitle3 = ((ActionWidget)widget).subtitle;

        // A null subtitle hides the text view, while an empty string still shows it.
        if (subtitle3 != null)
        {
            final StyledTextView stringWidget56 = v.subheadText;
            stringWidget56.setText(subtitle3);
            v.subheadText.setVisibility(View.VISIBLE);
        }
        else
        {
            v.subheadText.setVisibility(View.GONE);
        }

        final StyledTextView stringWidget56 = v.titleText;
        stringWidget56.setText(((ActionWidget)widget).title);

        // Visibility and text changes can alter the card's size, so a new measure pass is
        // requested.
        v.requestLayout();
    }

    @Override
    public void attachHost(ScreenHost screenHost)
    {
        // The host is fixed when the renderer is created.
    }

    public ActionsWidgetFactory(@NonNull ScreenHost context)
    {
        host = context;
    }

    /**
     * The host supplies Glide, the repository, the action handler and refresh. ToggleFollowAction
     * reads this field directly from the same package.
     */
    final ScreenHost host;

    /**
     * Singleton entry point: createRenderer makes a fresh renderer for the given host, and
     * getWidgetClass reports ActionWidget as the model type served.
     */
    public static final class ActionsWidgetFactoryProvider implements WidgetRenderer.RendererFactory<ActionWidget>
    {
        @Override
        public WidgetRenderer createRenderer(ScreenHost screenHost)
        {
            return new ActionsWidgetFactory(screenHost);


        }

        @Override
        public final Class<ActionWidget> getWidgetClass()
        {
            return modelClass;
        }

        public static final ActionsWidgetFactoryProvider instance;
        private static Class<ActionWidget> modelClass = ActionWidget.class;

        private ActionsWidgetFactoryProvider() {}  // constructor

        static
        {
            instance = new ActionsWidgetFactoryProvider();
        }
    }

    /**
     * bind creates this listener only for a FollowAction, which is what keeps the cast in onClick
     * valid. A tap passes the action's user id to the card's follow-tap function.
     */
    static final class FollowClickListener implements View.OnClickListener {
        final HeroCardView $hero;
        final Action $action;

        FollowClickListener(HeroCardView heroCardView, Action action) {
            this.$hero = heroCardView;
            this.$action = action;
        }

        @Override
        public final void onClick(View view) {
            HeroCardView.getFollowTapped(this.$hero).invoke(((FollowAction) this.$action).userId);
        }
    }

    /**
     * bind creates this listener only for a SimpleAction. A tap passes the action's intent to the
     * card's intent-triggered function.
     */
    static final class IntentClickListener implements View.OnClickListener {
        final HeroCardView $hero;
        final Action $action;

        IntentClickListener(HeroCardView heroCardView, Action action) {
            this.$hero = heroCardView;
            this.$action = action;
        }

        @Override
        public final void onClick(View view) {
            HeroCardView.getIntentTriggered(this.$hero).invoke(((SimpleAction) this.$action).intent);
        }
    }
}
