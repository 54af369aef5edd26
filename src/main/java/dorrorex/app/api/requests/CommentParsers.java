package dorrorex.app.api.requests;

import dorrorex.app.api.ObjectReferenceParser;
import dorrorex.app.model.entities.WaveForecast;

public final class CommentParsers {

    /**
     * Comment responses are resolved through the registry as WaveForecast entities.
     */
    private static final ObjectReferenceParser<WaveForecast> parser = new ObjectReferenceParser<>();

    public static final ObjectReferenceParser<WaveForecast> parser() {
        return parser;
    }
}
