package dorrorex.app.platform;

import android.net.Uri;

import dorrorex.app.model.Availability;
import dorrorex.app.model.ExpertReviewResponse;
import dorrorex.app.model.BookedAvailability;
import dorrorex.app.model.datastructures.BankDetails;
import dorrorex.app.model.datastructures.CouponActionData;
import dorrorex.app.model.datastructures.ExpertSharingRequest;
import dorrorex.app.model.entities.Booking;
import dorrorex.app.model.entities.Session;
import dorrorex.app.model.entities.Trip;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.payment.BookExpertSessionData;
import dorrorex.app.model.payment.BookingPreconditions;
import dorrorex.app.model.style.WidgetListController;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import rx.Observable;

/**
 * Service for expert sessions, bookings and availability; it extends Teardown, so release must be
 * called when it is no longer used.
 */
public interface ExpertService
extends Teardown
{
	Observable<Session> getCurrentSession();
	Observable<Session> getNextSession();
	Observable<String> getExpertToken();
	
	PaymentService getExpertCategories();
	PaymentService getExpertDirectory();
	
	Observable<List<BankDetails>> loadBankDetails();
	
	Observable<Session> saveBankDetails(BankDetails bankDetails);
	
	/**
	 * The listener receives a Result wrapping either the session for this key or a failure.
	 */
	void observeSession(Id key, Function1<? super Result<Session>, Unit> listener);
	
	Observable<Void> deleteReview(Trip expertReview);
	
	Observable<Session> refreshSession(Session session);
	
	Observable<Session> findSession(String code);
	
	Observable<CouponActionData> loadSessionInfo( String code );
	
	Observable<List<Booking>> loadExpertSessions(Session expert);
	
	/**
	 * The reload flag is passed through along with the set of booking ids; a set cannot hold a
	 * duplicate id.
	 */
	Observable<Set<Booking>> loadBookings(Session expert, Set<Id> bookingIds, boolean reload);
	
	Observable<ExpertSharingRequest> getSharingRequest(Session expert);
	
	Observable<Uri> getSessionUri(Session expert, dorrorex.app.model.Sport sport);
	
	Observable<ExpertReviewResponse> writeReview(Session expert, String reviewMessage, int rating);
	
	/**
	 * The time argument uses the type org.threeten.bp.Instant as it stands; the range methods below take a
	 * from and a to value of that type.
	 */
	Observable<Session> updateSession(Session expert, org.threeten.bp.Instant time);
	
	Observable<Session> updateAvailability(Session expert, boolean available, org.threeten.bp.Instant from, org.threeten.bp.Instant to);
	
	Observable<List<Availability>> loadAvailability(Session expert, org.threeten.bp.Instant from, org.threeten.bp.Instant to);
	
	Observable<List<Availability>> loadBookedAvailability(Session expert, org.threeten.bp.Instant from, org.threeten.bp.Instant to);
	
	Observable<List<BookedAvailability>> loadSchedule(Session expert, org.threeten.bp.Instant from, org.threeten.bp.Instant to);
	
	Observable<BookingPreconditions> checkBookingPreconditions(Set<Booking> sessions);
	
	Observable<Void> bookExpertSession(BookExpertSessionData data);
	
	WidgetListController getSessionSource(Id expertServiceId);
	
	WidgetListController getSessionHistorySource(Id expertServiceId);
	
	WidgetListController getBookingSource(Id expertServiceId);
	
	WidgetListController getBookingHistorySource(Id expertServiceId);
	
	WidgetListController getExpertSource();
	
	boolean isSessionBookable(Session expert);
	
	Observable<Trip> updateReview(Trip expertReview, String reviewMessage, int rating);
}
