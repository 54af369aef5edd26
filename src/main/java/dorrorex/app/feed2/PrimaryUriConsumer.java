/*
 * A stateless singleton one-argument function that null-checks the Uri it receives, does nothing
 * else and returns Unit; TileWidgetFactory passes it to buildStyledText when styling the card body
 * text.
 */
package dorrorex.app.feed2;

import android.net.Uri;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PrimaryUriConsumer extends Lambda implements Function1 {
  public static final PrimaryUriConsumer INSTANCE = new PrimaryUriConsumer();

  @Override
  public final Object invoke(Object p1) {
    invoke((Uri) p1);
    return Unit.INSTANCE;
  }

  public final void invoke(Uri it) {
    Intrinsics.checkParameterIsNotNull(it, "it");
  }

  PrimaryUriConsumer() {
    super(1);
  }
}
