/*
 * Holds one int constant named for the player style.
 */
package player;

public final class PlayerStyleIds {
  public static final int ayp_youtube_player = 2131886080;
}
