package app.repository;

/**
 * Returns Object, so callers must cast the refreshed result themselves.
 */
public interface TokenRefresher {

  Object refreshToken(String token);

}
