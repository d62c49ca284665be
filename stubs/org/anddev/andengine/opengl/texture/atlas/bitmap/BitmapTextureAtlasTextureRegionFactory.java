/*
 * Stand-in for AndEngine GLES1's BitmapTextureAtlasTextureRegionFactory. It opens the named
 * asset and takes the region's size from the image, so a missing image, or one that would not
 * fit the atlas at its offset, fails at load.
 */
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Sizes each region from the image bounds alone, decoding no pixels; an undecodable stream leaves
 * outWidth non-positive, so it fails the same check as a misfit.
 */
public class BitmapTextureAtlasTextureRegionFactory {
	public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext,
			final String pAssetPath, final int pX, final int pY) {
		final BitmapFactory.Options size = place(pAtlas, pContext, pAssetPath, pX, pY);
		return new TextureRegion(pAtlas, pX, pY, size.outWidth, size.outHeight);
	}

	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext,
			final String pAssetPath, final int pX, final int pY, final int pTileColumns, final int pTileRows) {
		final BitmapFactory.Options size = place(pAtlas, pContext, pAssetPath, pX, pY);
		return new TiledTextureRegion(pAtlas, pX, pY, size.outWidth, size.outHeight, pTileColumns, pTileRows);
	}

	private static BitmapFactory.Options place(final BitmapTextureAtlas pAtlas, final Context pContext,
			final String pAssetPath, final int pX, final int pY) {
		final BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			BitmapFactory.decodeStream(in, null, size);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Cannot load asset " + pAssetPath, e);
		}
		if (size.outWidth <= 0 || pX + size.outWidth > pAtlas.getWidth() || pY + size.outHeight > pAtlas.getHeight()) {
			throw new IllegalArgumentException(pAssetPath + " (" + size.outWidth + "x" + size.outHeight
					+ ") does not fit its atlas at " + pX + "," + pY);
		}
		return size;
	}
}
