package eu.callevo.fleet.util;

public enum UriScheme implements CharSequence {
    FILE("file"),
    HTTP("http"),
    HTTPS("https");

    private final String _scheme;
    private final String _schemeFull;

    UriScheme(final String scheme) {
        _scheme = scheme;
        // The full form is built once here so length, charAt and toString never allocate.
        _schemeFull = scheme + "://";
    }

    /**
     * The scheme without colon and slashes such has used inside URIs.
     *
     * @return scheme
     */
    public final String getScheme() {
        return _scheme;
    }

    @Override
    public final int length() {
        return _schemeFull.length();
    }

    /**
     * Access individual character of full scheme (scheme, colon, slashes)
     *
     * @return char inside of scheme at {@code index}
     */
    @Override
    public final char charAt(final int index) {
        return _schemeFull.charAt(index);
    }

    @Override
    public final CharSequence subSequence(final int start, final int end) {
        return _schemeFull.subSequence(start, end);
    }

    /**
     * Gets the full scheme (note it's not identical to the scheme
     * inside of URIs).
     *
     * @return scheme followed by colon and slashes.
     */
    @Override
    public final String toString() {
        return _schemeFull;
    }
}
