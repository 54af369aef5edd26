/*
 * Declares the expert-facing operations: current and next session lookup, bank details,
 * verification, reviews, availability and schedule queries over Instant ranges, booking, and list
 * controllers for sessions, bookings and experts. Most operations return an rx Observable, while
 * isSessionBookable answers directly and the list getters return WidgetListController objects like
 * the one LocationSource implements. Owners free it through release, inherited from Teardown.
 */
package dorrorex.app.platform;

import android.net.Uri;

import dorrorex.app.model.Availability;
import dorrorex.app.model.ExpertReviewResponse;
import dorrorex.app.model.BookedAvailability;
import dorrorex.app.model.datastructures.BankDetails;
import dorrorex.app.model.datastructures.CouponActionData;
import dorrorex.app.model.datastructures.ExpertSharingRequest;
import dorrorex.app.model.entities.ExpertSessionTimeSlot;
import dorrorex.app.model.entities.Expert;
import dorrorex.app.model.entities.ExpertReview;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.payment.BookExpertSessionData;
import dorrorex.app.model.payment.BookingPreconditions;
import dorrorex.app.model.style.WidgetListController;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import rx.Observable;

public interface ExpertService
extends Teardown
{
	Observable<Expert> getCurrentSession();
	Observable<Expert> getNextSession();
	Observable<String> getExpertToken();
	
	/**
	 * Both getters return a PaymentService rather than an Observable.
	 */
	PaymentService getExpertCategories();
	PaymentService getExpertDirectory();
	
	Observable<List<BankDetails>> loadBankDetails();
	
	Observable<Expert> saveBankDetails(BankDetails bankDetails);
	
	/**
	 * Asks the server to email the expert a verification link; the listener receives a Result
	 * wrapping either the expert or a failure.
	 */
	void sendVerificationEmail(Id key, Function1<? super Result<Expert>, Unit> listener);
	
	Observable<Void> deleteReview(ExpertReview expertReview);
	
	Observable<Expert> refreshSession(Expert session);
	
	Observable<Expert> findSession(String code);
	
	Observable<CouponActionData> loadSessionInfo( String code );
	
	Observable<List<ExpertSessionTimeSlot>> loadExpertSessions(Expert expert);
	
	/**
	 * Besides the expert, takes the booking ids to fetch and a reload flag; the result is a Set of
	 * time slots.
	 */
	Observable<Set<ExpertSessionTimeSlot>> loadBookings(Expert expert, Set<Id> bookingIds, boolean reload);
	
	Observable<ExpertSharingRequest> getSharingRequest(Expert expert);
	
	Observable<Uri> getSessionUri(Expert expert, dorrorex.app.model.Sport sport);
	
	Observable<ExpertReviewResponse> writeReview(Expert expert, String reviewMessage, int rating);
	
	/**
	 * The time argument uses the type org.threeten.bp.Instant as it stands; the range methods below take a
	 * from and a to value of that type.
	 */
	Observable<Expert> updateSession(Expert expert, org.threeten.bp.Instant time);
	
	Observable<Expert> updateAvailability(Expert expert, boolean available, org.threeten.bp.Instant from, org.threeten.bp.Instant to);
	
	Observable<List<Availability>> loadAvailability(Expert expert, org.threeten.bp.Instant from, org.threeten.bp.Instant to);
	
	Observable<List<Availability>> loadBookedAvailability(Expert expert, org.threeten.bp.Instant from, org.threeten.bp.Instant to);
	
	Observable<List<BookedAvailability>> loadSchedule(Expert expert, org.threeten.bp.Instant from, org.threeten.bp.Instant to);
	
	/**
	 * Takes the chosen slots as a Set and emits a BookingPreconditions value for them.
	 */
	Observable<BookingPreconditions> checkBookingPreconditions(Set<ExpertSessionTimeSlot> sessions);
	
	Observable<Void> bookExpertSession(BookExpertSessionData data);
	
	/**
	 * These four list getters each take the expert service id; getExpertSource below takes no
	 * argument.
	 */
	WidgetListController getSessionSource(Id expertServiceId);
	
	WidgetListController getSessionHistorySource(Id expertServiceId);
	
	WidgetListController getBookingSource(Id expertServiceId);
	
	WidgetListController getBookingHistorySource(Id expertServiceId);
	
	WidgetListController getExpertSource();
	
	/**
	 * Returns a boolean directly instead of through an Observable.
	 */
	boolean isSessionBookable(Expert expert);
	
	Observable<ExpertReview> updateReview(ExpertReview expertReview, String reviewMessage, int rating);
}
