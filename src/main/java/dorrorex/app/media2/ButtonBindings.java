/*
 * Adapters that connect widget action models to buttons: a mapper from the model's fill style to
 * the button fill, and click listeners that forward an action's payload to an ItemActions
 * callback. Each listener keeps the callback and action given at construction and reads them on
 * every click.
 */
package dorrorex.app.media2;

import android.view.View;

import dorrorex.app.interfaces.InterstateButton;

import dorrorex.app.model.style.WidgetAction;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ButtonBindings {

	public static final class StyleMapper extends Lambda<InterstateButton.Fill> implements Function1<WidgetAction.FillStyle, InterstateButton.Fill> {
		public static final StyleMapper INSTANCE;

		@Override
		public final InterstateButton.Fill invoke(WidgetAction.FillStyle receiver) {
			Intrinsics.checkParameterIsNotNull(receiver, "$receiver");

			InterstateButton.Fill fill;
			// Maps each of the three fill styles to the button fill of the same name; any other
			// value throws NoWhenBranchMatchedException.
			switch(receiver) {
				case solid:
					fill = InterstateButton.Fill.solid;
					break;
				case solidInverted:
					fill = InterstateButton.Fill.solidInverted;
					break;
				case outline:
					fill = InterstateButton.Fill.outline;
					break;
				default:
					throw new NoWhenBranchMatchedException();
			}
			return fill;

		}

		StyleMapper() {
			super(1);
		}

		static {
			StyleMapper mapper = new StyleMapper();
			INSTANCE = mapper;
		}
	}


	public static final class ActionClickListener implements View.OnClickListener {
		final ItemActions itemActions;
		final WidgetAction action;

		@Override
		public final void onClick(View v) {
			// The stored action must be an IntentAction; any other subtype makes this cast throw
			// on click.
			this.itemActions.onChange(((WidgetAction.IntentAction)this.action).intent);
		}

		public ActionClickListener(ItemActions itemActions, WidgetAction action) {
			this.itemActions = itemActions;
			this.action = action;
		}
	}

	public static final class ItemClickListener implements View.OnClickListener {
		final ItemActions itemActions;
		final WidgetAction action;

		@Override
		public final void onClick(View v) {
			// The stored action must be a FollowAction, whose user id is passed to onClick.
			this.itemActions.onClick(((WidgetAction.FollowAction)this.action).userId);
		}

		public ItemClickListener(ItemActions itemActions, WidgetAction action) {
			this.itemActions = itemActions;
			this.action = action;
		}
	}
}
