/*
 * Static state shared between a pick request and the activity result that later answers it.
 */
package unnamed;

/** The pick ("document" or "contact") that waits for its activity result. */
public final class PickerState {
    /**
     * Holds at most one waiting result; the tests reset it to null and expect it to be null again
     * once a pick finishes.
     */
    public static SuccessResult pendingResult;
    /** The types the document picker offers. */
    public static String[] mimeTypes = {"application/pdf", "image/*", "video/*", "audio/*", "text/*", "application/*"};
}
