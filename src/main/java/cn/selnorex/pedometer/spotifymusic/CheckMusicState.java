package cn.selnorex.pedometer.spotifymusic;

/**
 * EventBus event: a player's state changed, so the music state is read again.
 */
public class CheckMusicState {
}
