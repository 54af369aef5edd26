/*
 * Declares the calls that booking fragments make on their host: payment and schedule choices,
 * contact submission, navigation, form flags, and loading, progress and error display. In the code
 * shown, only two are used. BookingConfirmationFragment calls finishBooking and SaveProfileAction
 * calls submitContactInfo, both through BookExpertBaseFragment.getUiDelegate, which may return
 * null.
 */
package dorrorex.app.expertInterface.experts.booking;

import dorrorex.app.model.datastructures.ProfileUpdate;
import dorrorex.app.model.entities.ExpertSessionTimeSlot;
import dorrorex.app.model.payment.CardData;
import dorrorex.app.model.payment.ChargeSource;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import java.util.Set;

/**
 * Interface implemented by the context hosting the expert booking fragments to
 * coordinate their UI
 *
 * @see BookExpertBaseFragment
 */

public interface BookExpertSessionUiDelegate {

    void selectPaymentSource(ChargeSource source);

    void showScheduleOptions(Set<ExpertSessionTimeSlot> availableSchedule);

    void submitPayment(ChargeSource paymentSource, CardData cardData);

    void submitContactInfo(ProfileUpdate profileUpdate);

    void navigateToSchedule();

    void finishBooking();

    void setSubmitEnabled(boolean canSubmit);

    void setLoading(boolean activityLoading);

    void setWaiverAccepted(boolean waiverAccepted);

    void setBringsOwnEquipment(boolean bringsOwnEquipment);

    void showProgress();

    void navigateBack();

    /**
     * The action is a Kotlin Function0 returning Unit, so Java implementers and callers work with
     * a Function0 object rather than a Runnable.
     */
    void showError(Throwable error, Function0<Unit> action);

    CardData resolveCardData(ChargeSource source);

}
