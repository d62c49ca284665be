/* Stand-in for AndEngine GLES1's RatioResolutionPolicy: with no renderer, there is nothing to scale. */
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
