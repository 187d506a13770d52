/*
 * ImageLoadTask reads these mutable static sides on every decode.
 */
package com.mivorio.dev712252.app777966;

/**
 * Largest bitmap sides the canvas can draw; MaxTextureSizeLinearLayout reads the real limits.
 */
public class TextureLimits {
	public static int maxWidth = 2048;
	public static int maxHeight = 2048;
}
