/*
 * Circular network avatar with a thin ring transformation. bindUser first installs a placeholder
 * showing the user's colour and initials, then loads the avatar rendition that matches the
 * requested size. setPressed dims the image while a clickable instance is pressed.
 */
package dorrorex.app.interfaces.datascreen;

import android.content.Context;
import android.util.AttributeSet;

import dorrorex.app.interfaces.Resources2;
import dorrorex.app.interfaces.views.CircleNetworkImageView;
import dorrorex.app.model.entities.Image;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.enums.PictureSize;
import dorrorex.app.o.drawable.TextCircleDrawable;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.o.transform.CircleRingTransformation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UserImageView extends CircleNetworkImageView {
    public UserImageView(Context context) {
        this(context, null, 2, null);
    }

    public UserImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The ring is black and one divider dimension thick.
        setImageTransformation(new CircleRingTransformation(ContextKt.getColorRes(context, android.R.color.black), getResources().getDimensionPixelSize(Resources2.Dimens.divider), context));
    }

    public UserImageView(Context context, AttributeSet attributeSet, int i, DefaultConstructorMarker marker) {
        // Bit 2 of the mask marks the attribute set as defaulted, so it is replaced with null; the
        // one-argument constructor passes 2.
        this(context, (i & 2) != 0 ? null : attributeSet);
    }

    @Override
    public final void setPressed(boolean z) {
        super.setPressed(z);
        // Non-clickable avatars keep full opacity when pressed.
        if (isClickable()) {
            setAlpha(z ? 0.5f : 1.0f);
        }
    }

    public final void bindUser(User user, com.bumptech.glide.RequestManager requestManager, PictureSize pictureSize, int i) {
        Intrinsics.checkParameterIsNotNull(requestManager, "requestManager");
        Intrinsics.checkParameterIsNotNull(pictureSize, "renditionType");
        TextCircleDrawable textCircleDrawable = new TextCircleDrawable();
        textCircleDrawable.setFillColor(user != null && user.color != null ? user.color : ContextKt.getColorRes(getContext(), Resources2.Colors.textSecondary));
        textCircleDrawable.setText(user != null && user.initials != null ? user.initials : "?");
        setPlaceholderDrawable(textCircleDrawable);
        // A missing user, avatar, rendition map or entry for the size yields a null URL for
        // loadImage; the single size value is used for both width and height.
        Image.Rendition rendition = user != null && user.avatar != null && user.avatar.renditions != null ? user.avatar.renditions.get(pictureSize) : null;
        loadImage(rendition != null ? rendition.url : null, i, i, requestManager);
    }
}
