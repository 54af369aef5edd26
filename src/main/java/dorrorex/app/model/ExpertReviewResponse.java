/*
 * Bundles an expert review with an optional sharing request as an immutable value whose equals,
 * hashCode and toString compare and print both fields, in the manner of a Kotlin data class.
 */
package dorrorex.app.model;

import dorrorex.app.model.datastructures.ExpertSharingRequest;
import dorrorex.app.model.entities.ExpertReview;
import kotlin.jvm.internal.Intrinsics;

/**
 * Pairs a review with an optional sharing request; only review is null-checked.
 */
public final class ExpertReviewResponse {
    public static final ExpertReviewResponseCompanion Companion = new ExpertReviewResponseCompanion();
    private final ExpertSharingRequest sharingRequest;
    public final ExpertReview review;

    public ExpertReviewResponse(ExpertReview review, ExpertSharingRequest sharingRequest) {
        Intrinsics.checkParameterIsNotNull(review, "review");
        this.review = review;
        this.sharingRequest = sharingRequest;
    }

    /**
     * Two responses are equal when their reviews are equal and their sharing requests are equal,
     * with two null requests counting as equal.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ExpertReviewResponse) {
                ExpertReviewResponse expertReviewResponse = (ExpertReviewResponse) other;
                if (Intrinsics.areEqual((Object) this.review, (Object) expertReviewResponse.review) && Intrinsics.areEqual((Object) this.sharingRequest, (Object) expertReviewResponse.sharingRequest)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        ExpertReview review = this.review;
        int i = 0;
        // Combines as 31 times the review hash plus the request hash, using 0 for null; for
        // example, a review hash of 5 and no request give 155.
        int hashCode = (review != null ? review.hashCode() : 0) * 31;
        ExpertSharingRequest expertSharingRequest = this.sharingRequest;
        if (expertSharingRequest != null) {
            i = expertSharingRequest.hashCode();
        }
        return hashCode + i;
    }

    public String toString() {
        return "ExpertReviewResponse(review=" + this.review + ", sharingRequest=" + this.sharingRequest + ")";
    }

    /**
     * Holds no members and can't be built outside ExpertReviewResponse; its one instance is the
     * static Companion field.
     */
    public static final class ExpertReviewResponseCompanion {
        private ExpertReviewResponseCompanion() {
        }
    }
}
