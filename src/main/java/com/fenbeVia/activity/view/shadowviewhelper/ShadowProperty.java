package com.fenbeVia.activity.view.shadowviewhelper;

/**
 * 阴影参数：颜色、偏移和模糊半径（像素）
 */
public class ShadowProperty {
	private int shadowColor;
	private float shadowDx;
	private float shadowDy;
	private float shadowRadius;

	public ShadowProperty() {
	}

	public int getShadowColor() {
		return shadowColor;
	}

	public ShadowProperty setShadowColor(int shadowColor) {
		this.shadowColor = shadowColor;
		return this;
	}

	public float getShadowDx() {
		return shadowDx;
	}

	public ShadowProperty setShadowDx(float shadowDx) {
		this.shadowDx = shadowDx;
		return this;
	}

	public float getShadowDy() {
		return shadowDy;
	}

	public ShadowProperty setShadowDy(float shadowDy) {
		this.shadowDy = shadowDy;
		return this;
	}

	public float getShadowRadius() {
		return shadowRadius;
	}

	public ShadowProperty setShadowRadius(float shadowRadius) {
		this.shadowRadius = shadowRadius;
		return this;
	}

	/**
	 * 阴影向四周伸出的最大距离
	 */
	int getShadowOffset() {
		return (int) Math.ceil(shadowRadius + Math.max(Math.abs(shadowDx), Math.abs(shadowDy)));
	}
}
