/*
 * Holds only the three states that playback can report.
 */
package com.mivorio.dev712252.app777966;

public class AudioPlayback {
	public enum State {
		Playing, Paused, Stopped
	}
}
