/*
 * Shows an expert's session history in a widget list, with a share button on the right of the
 * toolbar. The expert Id is read lazily from the "expert" argument through getExpertId. The
 * provider given to ReloadableSource uses that Id to fetch the expert service's session history
 * source. onViewCreated builds the share button and hands it to ShareClickListener, which opens
 * the expert through the navigator.
 */
package dorrorex.app.expertInterface.experts2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import eu.callevo.fleet.layout.ExtendedTouchImageView;
import dorrorex.app.expertInterface.AppResourceIds;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.style.WidgetListController;
import dorrorex.app.model.e.source.ReloadableSource;
import dorrorex.app.profile.WidgetListFragment;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DetailsExpert extends WidgetListFragment {
    @Override
    protected String getScreenName() { return "Expert: Details"; }
    /**
     * Lazy, so the arguments are read on first use only; every later getExpertId call returns the
     * same Id.
     */
    private final Lazy expertId$delegate = LazyKt.lazy(new Function0<Id>() {
        @Override
        public Id invoke() {
            return DetailsExpert.this.getArguments().getParcelable("expert");
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unlike the dashboard, which reads the Id in onCreate, this provider reads it through
        // getExpertId only when invoked.
        class DetailsControllerProvider extends Lambda<WidgetListController> implements Function0<WidgetListController> {
            DetailsControllerProvider() {
                super(0);
            }

            @Override
            public WidgetListController invoke() {
                return FragmentToolbarsKt.getToolbarHost(DetailsExpert.this).getExpertService().getSessionHistorySource(getExpertId(DetailsExpert.this));
            }
        }

        setWidgetList(new ReloadableSource(new DetailsControllerProvider()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = getContext();
        ExtendedTouchImageView shareButton = new ExtendedTouchImageView(context);
        shareButton.setImageResource(AppResourceIds.DrawableResources.ic_share_white_24);

        shareButton.setOnClickListener(new ShareClickListener(shareButton, this));
        contentView.setRightButtonView(shareButton);
    }

    /**
     * Static so the local provider class can reach the private lazy field. The cast holds because
     * the lazy only yields the parcelable stored under "expert".
     */
    public static final Id getExpertId(DetailsExpert fragment) {
        return (Id) fragment.expertId$delegate.getValue();
    }

}
