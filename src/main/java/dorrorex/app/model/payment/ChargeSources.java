/*
 * Groups helpers for ordering lists of ChargeSource by provider.
 */
package dorrorex.app.model.payment;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

public final class ChargeSources {

    // Orders EBANX sources before all others.
    public static final class ProviderComparator<T> implements Comparator<T> {
        public static final ProviderComparator INSTANCE = new ProviderComparator();

        ProviderComparator() {
        }

        @Override
        public final int compare(Object chargeSource1, Object chargeSource2) {
            // Sources with the same provider compare as 0, so a stable sort such as List.sort
            // keeps their order. Otherwise the EBANX side is smaller: (EBANX, STRIPE) gives -1 and
            // (STRIPE, EBANX) gives 1.
            if (Intrinsics.areEqual(((ChargeSource) chargeSource1).getProvider(), ((ChargeSource) chargeSource2).getProvider())) {
                return 0;
            }
            else {
                return Intrinsics.areEqual(((ChargeSource) chargeSource1).getProvider(), ChargeSourceProvider.EBANX)
                        ? -1
                        : 1;
            }
        }
    }
}
