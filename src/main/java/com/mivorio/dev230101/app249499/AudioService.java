package com.mivorio.dev230101.app249499;

/**
 * The app plays no audio: only the broadcast types that InterstitialHelperBase reads.
 */
public final class AudioService {
    public enum BroadcastType {
        Paused
    }
}
