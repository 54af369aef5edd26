/*
 * String keys that the booking screens share for intent extras and fragment arguments; the private
 * constructor stops anyone from creating an instance.
 */
package dorrorex.app.expertInterface.experts.booking;

/**
 * Keys of the booking screens: the expert id the activity is started with, and the booking data
 * handed to each step fragment.
 */
public final class Extras {
    public static final String EXPERT = "expert";
    public static final String DATA = "data";

    private Extras() {
    }
}
