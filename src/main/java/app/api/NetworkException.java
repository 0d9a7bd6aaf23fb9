/*
 * An IOException subtype that carries no message, cause or extra fields.
 */
package app.api;

import java.io.IOException;

public class NetworkException extends IOException{}
