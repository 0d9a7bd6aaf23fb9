package app.repository;

import com.solrilix.newsaggregatorwidget.data.model.Feed;

import java.util.List;

import app.feed.model.ProfileEntity;

/**
 * The void methods return nothing. Every other operation returns a bare Object that callers must
 * cast.
 */
public interface AuthRepository {

  void saveBearer(String token);

  Object getSession();

  Object updateFeeds(List<Feed> feeds, boolean force);

  Object fetchSession(boolean forceRefresh);

  Object registerDevice(String deviceId);

  Object checkSession(boolean autoLogin);

  Object refreshBearer(Boolean googleSignIn);

  Object login(String credentials, boolean test);

  void setAccount(ProfileEntity account, boolean overwrite);

  final class BearerDefaults {

    /**
     * Helper for calling refreshBearer with the argument omitted. Bit 0 of mask set means
     * googleSignIn was not supplied.
     */
    public static Object refreshBearer(AuthRepository self, Boolean googleSignIn, int mask,
        Object marker) {
      // A non-null marker always throws, so pass null.
      if (marker != null) throw new UnsupportedOperationException(
          "Super calls with default arguments not supported in this target, function: refreshBearer-IoAF18A");
      // Example: mask 1 sends null regardless of the given value. Mask 0 passes it through.
      if ((mask & 1) != 0) googleSignIn = null;
      return self.refreshBearer(googleSignIn);
    }
    
  }
}
