package app.api;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import km.e0_2;
import km.i_2;

public class ResponseConverterFactory extends i_2.a_2 {

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory();
    }

    /**
     * Ignores type and annotations: each call returns a new FeedParser, never null.
     */
    @Override
    public i_2<nk.e0_2, ?> d(Type type, Annotation[] annotations, e0_2 retrofit) {
        return new FeedParser();
    }

}
