/* Stand-in for AndEngine GLES1's TextureManager: with no renderer, an atlas has nothing to upload. */
package org.anddev.andengine.opengl.texture;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
	public void loadTexture(final BitmapTextureAtlas pTexture) {
	}
}
