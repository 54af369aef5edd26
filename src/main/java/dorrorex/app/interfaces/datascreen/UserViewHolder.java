/*
 * RecyclerView holder whose item view is a UserRowView, kept in a typed field so binders reach it
 * without casting.
 */
package dorrorex.app.interfaces.datascreen;

import android.support.v7.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class UserViewHolder extends RecyclerView.ViewHolder {
    final UserRowView userView;

    public UserViewHolder(UserRowView userView) {
        super(userView);
        Intrinsics.checkParameterIsNotNull(userView, "userView");
        this.userView = userView;
    }
}
