/*
 * Turns one JSON key into a template Field, trying the literal value first and otherwise a
 * substitute. Methods prefixed get catch any ParsingException from JsonReader, report it through
 * ErrorReporter and then fall back, rethrowing when no substitute exists. Methods prefixed find
 * treat a null read as absence and end with an empty field rather than throwing. The substitute
 * comes from createFallback: a reference built from the companion "$"+key string, else a copy of
 * the caller's default, else an empty field for links. Short overloads fill in
 * JsonReader.identity(), alwaysValid() or alwaysValidList() and delegate to the full-argument
 * method of the same family.
 */
package app.json;

import java.util.List;

import jj.l_2;
import jj.p_2;

import org.json.JSONObject;

import app.expression.Expression;
import app.expression.ExpressionList;
import app.parsing.ParsingContext;
import app.parsing.ParsingException;
import app.parsing.ParsingLogger;
import app.template.Field;
import app.template.Fields;

/**
 * Holds no mutable state, and every member is static.
 */
public class JsonFieldReader {
    /**
     * Accepts any string longer than zero: "" fails and " " passes. A null value would throw
     * NullPointerException from isEmpty. getExpressionString uses it to screen the "$key" string.
     */
    public static final Validator<String> nonEmptyValidator = value -> !value.isEmpty();

    /**
     * Same test as nonEmptyValidator, in static-method form; null input throws here as well.
     */
    public static boolean isNotEmpty(String value) {
        return !value.isEmpty();
    }

    /**
     * Looks up the companion key made by prefixing "$": for key "text" it reads "$text". When the
     * returned string is non-null, createFallback turns it into a Field.Reference, so a template
     * can name an expression in place of a literal value.
     */
    public static String getExpressionString(JSONObject data, String key, ParsingLogger errorLoc, ParsingContext path) {
        return JsonReader.readOptionalString(data, "$" + key, nonEmptyValidator, errorLoc, path);
    }

    /**
     * Picks the substitute in a fixed order. With expressionStr "x" it returns Reference(isLink,
     * "x") even when a default exists. With a null expressionStr and default d it returns
     * Fields.copy(d, isLink). With neither, isLink true gives an empty field and isLink false
     * gives null. Get-family callers take that null as the signal to rethrow, and find-family
     * callers replace it with an empty field.
     */
    public static <T> Field<T> createFallback(boolean isLink, String expressionStr, Field<T> defaultImpl) {
        if (expressionStr != null) {
            return new Field.Reference<T>(isLink, expressionStr);
        } else if (defaultImpl != null) {
            return Fields.copy(defaultImpl, isLink);
        } else {
            // Unchecked cast: the empty field from Field.factory is handed back under the caller's
            // type parameter.
            return isLink ? (Field<T>)Field.factory.empty(isLink) : null;
        }
    }

    /**
     * Delegates with JsonReader.identity() and JsonReader.alwaysValid(); the cast back to Field<T>
     * is unchecked.
     */
    public static <T> Field<T> getOptionalDefaultValue(JSONObject data, String key, boolean isLink, Field<T> defaultImpl, ParsingLogger errorLoc, ParsingContext path) {
        return (Field<T>)getOptionalValueWithMapperAndValidator(data, key, isLink, defaultImpl, JsonReader.identity(), JsonReader.alwaysValid(), errorLoc, path);
    }

    /**
     * Shorthand that supplies JsonReader.alwaysValid() as the validator and keeps the full
     * method's report, fallback, rethrow behaviour.
     */
    public static  <R, T> Field<T> getOptionalValueWithMapper(
            JSONObject data,
            String key,
            boolean isLink,
            Field<T> defaultImpl,
            l_2<R, T> mapper,
            ParsingLogger errorLoc,
            ParsingContext path) {

        return (Field<T>)getOptionalValueWithMapperAndValidator(data, key, isLink, defaultImpl, mapper, JsonReader.alwaysValid(), errorLoc, path);
    }

    /**
     * Core of the get family for plain values. On success the read value is wrapped as Field.Value
     * with the given isLink. On any ParsingException the error is reported, then the "$key" string
     * and the default are tried through createFallback. The original exception is rethrown only
     * when both are absent and isLink is false. Example: if reading "size" throws and "$size"
     * holds "s", with isLink false the result is Reference(false, "s").
     */
    public static  <R, T> Field<T> getOptionalValueWithMapperAndValidator(
            JSONObject data,
            String key,
            boolean isLink,
            Field<T> defaultImpl,
            l_2<R, T> mapper,
            Validator<T> vali,
            ParsingLogger errorLoc,
            ParsingContext path) {

        try {
            T result = JsonReader.read(data, key, mapper, vali, errorLoc, path);
            return new Field.Value<>(isLink, result);
        } catch (ParsingException error) {
            // Reporting happens before the fallback, so the failure is recorded even when a
            // reference or default then stands in for the value.
            ErrorReporter.report(error);
            String expressionStr = getExpressionString(data, key, errorLoc, path);
            Field<T> result = createFallback(isLink, expressionStr, defaultImpl);
            if (result != null) {
                return result;
            }
            // Only reached with isLink false, no "$key" string and no default; the same exception
            // object, already reported, goes to the caller.
            throw error;
        }
    }

    public static <T> Field<T> getOptionalMappedValue(
            JSONObject data,
            String key,
            boolean isLink,
            Field<T> defaultImpl,
            p_2<ParsingContext, JSONObject, T> mapper,
            ParsingLogger errorLoc,
            ParsingContext path) {

        // Supplies JsonReader.alwaysValid() and defers to the validator-taking object reader.
        return getOptionalMappedValueWithValidator(data, key, isLink, defaultImpl, mapper, JsonReader.alwaysValid(), errorLoc, path);
    }

    /**
     * Object counterpart of getOptionalValueWithMapperAndValidator: JsonReader.readObject does the
     * read with the mapper. Failure handling is identical, including reporting first and
     * rethrowing when createFallback yields null.
     */
    public static <T> Field<T> getOptionalMappedValueWithValidator(
            JSONObject data,
            String key,
            boolean isLink,
            Field<T> defaultImpl,
            p_2<ParsingContext, JSONObject, T> mapper,
            Validator<T> vali,
            ParsingLogger errorLoc,
            ParsingContext path) {

        try {
            T result = JsonReader.readObject(data, key, mapper, vali, errorLoc, path);
            return new Field.Value<>(isLink, result);
        } catch (ParsingException error) {
            ErrorReporter.report(error);
            String expressionStr = getExpressionString(data, key, errorLoc, path);
            Field<T> result = createFallback(isLink, expressionStr, defaultImpl);
            if (result != null) {
                return result;
            }
            throw error;
        }
    }

    /**
     * Passes JsonReader.alwaysValid() as the per-element validator while keeping the caller's list
     * validator.
     */
    public static <T> Field<List<T>> getOptionalListWithMapper(
            JSONObject data,
            String key,
            boolean isLink,
            Field<List<T>> defaultImpl,
            p_2<ParsingContext, JSONObject, T> mapper,
            ListValidator<T> vali,
            ParsingLogger errorLoc,
            ParsingContext path) {

        return getOptionalListWithMapperAndValidator(data, key, isLink, defaultImpl, mapper, vali, JsonReader.alwaysValid(), errorLoc, path);
    }

    /**
     * List counterpart in the get family: readObjectList receives both the whole-list validator
     * and the per-element validator. A ParsingException from readObjectList goes through the same
     * report, fallback, rethrow sequence.
     */
    public static <T> Field<List<T>> getOptionalListWithMapperAndValidator(
            JSONObject data,
            String key,
            boolean isLink,
            Field<List<T>> defaultImpl,
            p_2<ParsingContext, JSONObject, T> mapper,
            ListValidator<T> listVali,
            Validator<T> vali,
            ParsingLogger errorLoc,
            ParsingContext path) {

        try {
            List<T> result = JsonReader.readObjectList(data, key, mapper, listVali, vali, errorLoc, path);
            return new Field.Value<>(isLink, result);
        } catch (ParsingException error) {
            ErrorReporter.report(error);
            String expressionStr = getExpressionString(data, key, errorLoc, path);
            Field<List<T>> result = createFallback(isLink, expressionStr, defaultImpl);
            if (result != null) {
                return result;
            }
            throw error;
        }
    }

    /**
     * Despite its prefix, this delegates to findOptionalMappedList, so it has no catch. A null
     * read yields a fallback or an empty field, and a ParsingException from the read propagates
     * without being reported here. It also differs from the other mapped readers in taking R, not
     * JSONObject, as the mapper's second type argument.
     */
    public static <R, T> Field<List<T>> getOptionalMappedList(
            JSONObject data,
            String key,
            boolean isLink,
            Field<List<T>> defaultImpl,
            p_2<ParsingContext, R, T> mapper,
            ParsingLogger errorLoc,
            ParsingContext path) {

        return findOptionalMappedList(data, key, isLink, defaultImpl, mapper, JsonReader.alwaysValidList(), errorLoc, path);
    }


    /**
     * Expression reader with JsonReader.identity() and alwaysValid(); altErrorStrategy is
     * forwarded unchanged to JsonReader.readExpression.
     */
    public static <T> Field<Expression<T>> getOptionalWrappedValue(
            JSONObject data,
            String key,
            boolean isLink,
            Field<Expression<T>> defaultImpl,
            ParsingLogger errorLoc,
            ParsingContext path,
            ValueType<T> altErrorStrategy) {

        return getOptionalWrappedValueWithMapperAndValidator(
                    data,
                    key,
                    isLink,
                    defaultImpl,
                    JsonReader.identity(),
                    JsonReader.alwaysValid(),
                    errorLoc,
                    path,
                    altErrorStrategy
                );
        }

    /**
     * Like getOptionalWrappedValue, but with the caller's validator.
     */
    public static <T> Field<Expression<T>> getOptionalWrappedValueWithValidator(
            JSONObject data,
            String key,
            boolean isLink,
            Field<Expression<T>> defaultImpl,
            Validator<T> vali,
            ParsingLogger errorLoc,
            ParsingContext path,
            ValueType<T> altErrorStrategy) {

        return getOptionalWrappedValueWithMapperAndValidator(
                    data,
                    key,
                    isLink,
                    defaultImpl,
                    JsonReader.identity(),
                    vali,
                    errorLoc,
                    path,
                    altErrorStrategy
                );
    }

    /**
     * Like getOptionalWrappedValue, but with the caller's mapper.
     */
    public static <R, T> Field<Expression<T>> getOptionalWrappedValueWithMapper(
            JSONObject data,
            String key,
            boolean isLink,
            Field<Expression<T>> defaultImpl,
            l_2<R, T> mapper,
            ParsingLogger errorLoc,
            ParsingContext path,
            ValueType<T> altErrorStrategy) {

        return getOptionalWrappedValueWithMapperAndValidator(
                    data,
                    key,
                    isLink,
                    defaultImpl,
                    mapper,
                    JsonReader.alwaysValid(),
                    errorLoc,
                    path,
                    altErrorStrategy
                );
    }

    /**
     * Get-family reader whose Field holds the Expression produced by JsonReader.readExpression.
     * Failures follow the same report, fallback, rethrow steps as the plain-value reader.
     */
    public static <R, T> Field<Expression<T>> getOptionalWrappedValueWithMapperAndValidator(
            JSONObject data,
            String key,
            boolean isLink,
            Field<Expression<T>> defaultImpl,
            l_2<R, T> mapper,
            Validator<T> vali,
            ParsingLogger errorLoc,
            ParsingContext path,
            ValueType<T> altErrorStrategy) {

        try {
            Expression<T> result = JsonReader.readExpression(data, key, mapper, vali, errorLoc, path, altErrorStrategy);
            return new Field.Value<>(isLink, result);
        } catch (ParsingException error) {
            ErrorReporter.report(error);
            String expressionStr = getExpressionString(data, key, errorLoc, path);
            Field<Expression<T>> result = createFallback(isLink, expressionStr, defaultImpl);
            if (result != null) {
                return result;
            }
            throw error;
        }
    }

    /**
     * Find-family reader for an ExpressionList. A null from readOptionalExpressionList counts as
     * absent, and per-element checks use JsonReader.alwaysValid(). With no catch, a
     * ParsingException from the read reaches the caller.
     */
    public static <R, T> Field<ExpressionList<T>> findOptionalExpressionList(
            JSONObject data,
            String key,
            boolean isLink,
            Field<ExpressionList<T>> defaultImpl,
            l_2<R, T> mapper,
            ListValidator<T> listVali,
            ParsingLogger errorLoc,
            ParsingContext path,
            ValueType<T> altErrorStrategy) {

        ExpressionList<T> result = JsonReader.readOptionalExpressionList(data, key, mapper, listVali, JsonReader.alwaysValid(), errorLoc, path, altErrorStrategy);
        if (result != null) {
            return new Field.Value<>(isLink, result);
        }

        String expressionStr = getExpressionString(data, key, errorLoc, path);
        Field<ExpressionList<T>> fallback = createFallback(isLink, expressionStr, defaultImpl);
        if (fallback != null) {
            return fallback;
        } else {
            // Reached only when isLink is false and neither "$key" nor a default exists, because
            // createFallback already returns an empty field for links. Here empty(false) is
            // returned in place of the null createFallback gave.
            return Field.factory.empty(isLink);
        }

    }

    /**
     * Core of the find family for plain values. A non-null result from JsonReader.readOptional is
     * wrapped as Field.Value. Null, whatever made readOptional return it, leads to the fallback
     * chain, so the Field.Value built here never holds null.
     */
    public static <R, T> Field<T> findOptionalValueWithMapperAndValidator(
            JSONObject data,
            String key,
            boolean isLink,
            Field<T> defaultImpl,
            l_2<R, T> mapper,
            Validator<T> vali,
            ParsingLogger errorLoc,
            ParsingContext path) {

        T result = JsonReader.readOptional(data, key, mapper, vali, errorLoc, path);
        if (result != null) {
            return new Field.Value<>(isLink, result);
        }

        String expressionStr = getExpressionString(data, key, errorLoc, path);
        Field<T> fallback = createFallback(isLink, expressionStr, defaultImpl);
        if (fallback != null) {
            return fallback;
        } else {
            return Field.factory.empty(isLink);
        }

    }

    public static <R, T> Field<T> findOptionalValueWithMapper(
            JSONObject data,
            String key,
            boolean isLink,
            Field<T> defaultImpl,
            l_2<R, T> mapper,
            ParsingLogger errorLoc,
            ParsingContext path) {

        return findOptionalValueWithMapperAndValidator(data, key, isLink, defaultImpl, mapper, JsonReader.alwaysValid(), errorLoc, path);
    }

    /**
     * Object variant of the find family; readOptionalObject supplies the value, and null again
     * means fall back.
     */
    public static <T> Field<T> findOptionalMappedValueWithValidator(
            JSONObject data,
            String key,
            boolean isLink,
            Field<T> defaultImpl,
            p_2<ParsingContext, JSONObject, T> mapper,
            Validator<T> vali,
            ParsingLogger errorLoc,
            ParsingContext path) {

        T result = JsonReader.readOptionalObject(data, key, mapper, vali, errorLoc, path);
        if (result != null) {
            return new Field.Value<>(isLink, result);
        }

        String expressionStr = getExpressionString(data, key, errorLoc, path);
        Field<T> fallback = createFallback(isLink, expressionStr, defaultImpl);
        if (fallback != null) {
            return fallback;
        } else {
            return Field.factory.empty(isLink);
        }

    }

    public static <T> Field<T> findOptionalMappedValue(
            JSONObject data,
            String key,
            boolean isLink,
            Field<T> defaultImpl,
            p_2<ParsingContext, JSONObject, T> mapper,
            ParsingLogger errorLoc,
            ParsingContext path) {

        return findOptionalMappedValueWithValidator(data, key, isLink, defaultImpl, mapper, JsonReader.alwaysValid(), errorLoc, path);
    }

    /**
     * Unchecked cast, as in getOptionalDefaultValue. Behaves as
     * findOptionalValueWithMapperAndValidator with the identity mapper and the alwaysValid
     * validator.
     */
    public static <T> Field<T> findOptionalDefaultValue(
            JSONObject data,
            String key,
            boolean isLink,
            Field<T> defaultImpl,
            ParsingLogger errorLoc,
            ParsingContext path) {

        return (Field<T>)findOptionalValueWithMapperAndValidator(data, key, isLink, defaultImpl, JsonReader.identity(), JsonReader.alwaysValid(), errorLoc, path);
    }

    /**
     * Find-family Expression reader. Unlike readExpression in the get family,
     * readOptionalExpression takes one more argument, passed here as null between path and
     * altErrorStrategy.
     */
    public static <R, T> Field<Expression<T>> findOptionalWrappedValueWithMapperAndValidator(
            JSONObject data,
            String key,
            boolean isLink,
            Field<Expression<T>> defaultImpl,
            l_2<R, T> mapper,
            Validator<T> vali,
            ParsingLogger errorLoc,
            ParsingContext path,
            ValueType<T> altErrorStrategy) {

        Expression<T> result = JsonReader.readOptionalExpression(data, key, mapper, vali, errorLoc, path, null, altErrorStrategy);

        if (result != null) {
            return new Field.Value<>(isLink, result);
        }

        String expressionStr = getExpressionString(data, key, errorLoc, path);
        Field<Expression<T>> fallback = createFallback(isLink, expressionStr, defaultImpl);
        if (fallback != null) {
            return fallback;
        } else {
            return Field.factory.empty(isLink);
        }

    }

    public static <R, T> Field<Expression<T>> findOptionalWrappedValueWithMapper(
            JSONObject data,
            String key,
            boolean isLink,
            Field<Expression<T>> defaultImpl,
            l_2<R, T> mapper,
            ParsingLogger errorLoc,
            ParsingContext path,
            ValueType<T> altErrorStrategy) {

        return findOptionalWrappedValueWithMapperAndValidator(data, key, isLink, defaultImpl, mapper, JsonReader.alwaysValid(), errorLoc, path, altErrorStrategy);
    }

    public static <T> Field<Expression<T>> findOptionalWrappedValueWithValidator(
            JSONObject data,
            String key,
            boolean isLink,
            Field<Expression<T>> defaultImpl,
            Validator<T> vali,
            ParsingLogger errorLoc,
            ParsingContext path,
            ValueType<T> altErrorStrategy) {

        return findOptionalWrappedValueWithMapperAndValidator(data, key, isLink, defaultImpl, JsonReader.identity(), vali, errorLoc, path, altErrorStrategy);
    }

    /**
     * String specialisation: values go through JsonReader.stringValidator() rather than
     * alwaysValid().
     */
    public static Field<Expression<String>> findOptionalWrappedStrings(
            JSONObject data,
            String key,
            boolean isLink,
            Field<Expression<String>> defaultImpl,
            ParsingLogger errorLoc,
            ParsingContext path,
            ValueType<String> altErrorStrategy) {

        return findOptionalWrappedValueWithMapperAndValidator(
                data,
                key,
                isLink,
                defaultImpl,
                JsonReader.identity(),
                JsonReader.stringValidator(),
                errorLoc,
                path,
                altErrorStrategy
        );
    }

    /**
     * List variant of the find family; readOptionalList takes both listVali and the per-element
     * vali, and null means fall back.
     */
    public static <R, T> Field<List<T>> findOptionalListWithMapperAndValidator(
            JSONObject data,
            String key,
            boolean isLink,
            Field<List<T>> defaultImpl,
            l_2<R, T> mapper,
            ListValidator<T> listVali,
            Validator<T> vali,
            ParsingLogger errorLoc,
            ParsingContext path) {

        List<T> result = JsonReader.readOptionalList(data, key, mapper, listVali, vali, errorLoc, path);
        if (result != null) {
            return new Field.Value<>(isLink, result);
        }

        String expressionStr = getExpressionString(data, key, errorLoc, path);
        Field<List<T>> fallback = createFallback(isLink, expressionStr, defaultImpl);
        if (fallback != null) {
            return fallback;
        } else {
            return Field.factory.empty(isLink);
        }

    }

    public static <R, T> Field<List<T>> findOptionalListWithMapper(
            JSONObject data,
            String key,
            boolean isLink,
            Field<List<T>> defaultImpl,
            l_2<R, T> mapper,
            ListValidator<T> listVali,
            ParsingLogger errorLoc,
            ParsingContext path) {

        return findOptionalListWithMapperAndValidator(data, key, isLink, defaultImpl, mapper, listVali, JsonReader.alwaysValid(), errorLoc, path);
    }

    /**
     * Find-family object-list reader. Unlike findOptionalListWithMapperAndValidator, it passes
     * only listVali to readOptionalObjectList, with no per-element validator.
     */
    public static <R, T> Field<List<T>> findOptionalMappedList(
            JSONObject data,
            String key,
            boolean isLink,
            Field<List<T>> defaultImpl,
            p_2<ParsingContext, R, T> mapper,
            ListValidator<T> listVali,
            ParsingLogger errorLoc,
            ParsingContext path) {

        List<T> result = JsonReader.readOptionalObjectList(data, key, mapper, listVali, errorLoc, path);
        if (result != null) {
            return new Field.Value<>(isLink, result);
        }

        String expressionStr = getExpressionString(data, key, errorLoc, path);
        Field<List<T>> fallback = createFallback(isLink, expressionStr, defaultImpl);
        if (fallback != null) {
            return fallback;
        } else {
            return Field.factory.empty(isLink);
        }

    }


}
