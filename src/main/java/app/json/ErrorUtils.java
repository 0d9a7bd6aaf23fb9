package app.json;

import app.parsing.ParsingException;

public final class ErrorUtils {

    // Makes sure JsonReader.Defaults is loaded together with this class.
    static {
        JsonReader.Defaults defaults = JsonReader.Defaults.INSTANCE;
    }

    /**
     * Throws without a throws clause, so ParsingException must stay unchecked.
     */
    public static void raiseError(ParsingException error) {
        throw error;
    }

    public static void ignore(ParsingException error) {}

}
