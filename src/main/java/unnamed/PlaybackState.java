/*
 * Immutable value pairing a play position with a buffer position, both stored as longs. Equality,
 * hashing and text form all use exactly these two fields, so two instances with the same positions
 * are interchangeable as map keys or in comparisons.
 */
package unnamed;

public final class PlaybackState {

    public final long playPosition;
    public final long bufferPosition;

    public PlaybackState(long playPosition, long bufferPosition) {
        this.playPosition = playPosition;
        this.bufferPosition = bufferPosition;
    }

    @Override
    public final boolean equals(Object other) {
        // Requires the exact class rather than instanceof, so only another PlaybackState (the
        // class is final) can be equal, and null is rejected before the cast.
        if (other == null || !other.getClass().equals(PlaybackState.class)) return false;
        if (this == other) return true;
        PlaybackState o = (PlaybackState) other;
        return this.playPosition == o.playPosition &&
                this.bufferPosition == o.bufferPosition;
    }

    @Override
    public final int hashCode() {
        // Mixes in the class hash before the fields, so the result is consistent with equals,
        // which compares only these two values.
        return ((PlaybackState.class.hashCode() * 31 + Long.hashCode(this.playPosition)) * 31)
                + Long.hashCode(this.bufferPosition);
    }

    @Override
    public final String toString() {
        return "PlaybackState(" + "playPosition=" + this.playPosition + ", " +
                "bufferPosition=" + this.bufferPosition + ")";
    }
}
