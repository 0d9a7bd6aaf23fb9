/*
 * Holds index constants into the YouTubePlayerView int array, one index for each named attribute.
 */
package player;

public final class PlayerAttrIds {
  public static final int YouTubePlayerView_autoPlay = 0;

  public static final int YouTubePlayerView_enableAutomaticInitialization = 1;

  public static final int YouTubePlayerView_handleNetworkEvents = 2;

  public static final int YouTubePlayerView_videoId = 3;

  /**
   * Each index constant above picks one element of this array. For example, videoId = 3 picks the
   * fourth entry.
   */
  public static final int[] YouTubePlayerView = {
    2130968654, 2130969033, 2130969147, 2130969897
  };
}
