/*
 * Click handler for the details screen's share button. It gets the navigator from the fragment's
 * toolbar host and reads the expert Id again from the fragment's "expert" argument. It then calls
 * the navigator's openWithoutSharing default with that Id and the button's context.
 */
package dorrorex.app.expertInterface.experts2;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;

import eu.callevo.fleet.layout.ExtendedTouchImageView;
import dorrorex.app.interfaces.ExpertNavigator;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.model.ids.Id;

final class ShareClickListener implements View.OnClickListener {
    final ExtendedTouchImageView shareButton;
    final DetailsExpert detailsExpert;

    ShareClickListener(ExtendedTouchImageView shareButton, DetailsExpert detailsExpert) {
        this.shareButton = shareButton;
        this.detailsExpert = detailsExpert;
    }

    @Override
    public final void onClick(View it) {
        ExpertNavigator navigator = FragmentToolbarsKt.getToolbarHost(detailsExpert).getExpertNavigator();
        Parcelable parcelable = detailsExpert.getArguments().getParcelable("expert");
        Id expertId = (Id) parcelable;
        Context context = shareButton.getContext();
        ExpertNavigator.NavigatorDefaults.openWithoutSharing(navigator, expertId, context);
    }
}
