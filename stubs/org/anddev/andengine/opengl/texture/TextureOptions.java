/* Stand-in for AndEngine GLES1's TextureOptions: the one filtering option the game names. */
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
