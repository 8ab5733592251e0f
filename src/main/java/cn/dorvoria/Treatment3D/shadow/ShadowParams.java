/*
 * Shadow settings passed to ShadowDrawable; getPadding reserves room for the blur plus the offset.
 */
package cn.dorvoria.Treatment3D.shadow;

import java.io.Serializable;

public class ShadowParams implements Serializable {

	private int shadowColor;
	private int radius;
	private int offsetX;
	private int offsetY;

	public int getPadding() {
		return getBlurExtent() * 2;
	}

	public ShadowParams setShadowColor(int color) {
		shadowColor = color;
		return this;
	}

	public int getBlurExtent() {
		// A radius of zero or less gives no extent. Otherwise the extent is the larger offset plus
		// the radius: radius 6 with offsets 2 and 4 gives 10, and getPadding gives 20.
		return this.radius <= 0 ? 0 : Math.max(this.offsetX, this.offsetY) + this.radius;
	}

	
	public ShadowParams setRadius(int radius) {
		this.radius = radius;
		return this;
	}

	public int getShadowColor() {
		return shadowColor;
	}

	public int getRadius() {
		return radius;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}
}
