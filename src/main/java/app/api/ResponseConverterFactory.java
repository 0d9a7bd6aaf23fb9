/*
 * Sends every Retrofit response body to a new FeedParser, whatever the declared type and
 * annotations. Because it never returns null, converter factories added after it are never asked
 * about bodies.
 */
package app.api;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class ResponseConverterFactory extends Converter.Factory {

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new FeedParser();
    }

}
