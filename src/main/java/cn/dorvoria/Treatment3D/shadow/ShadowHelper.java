/*
 * Gives a view a shadowed background built from ShadowDrawable. create builds the helper, and its
 * constructor applies the shadow at once. The view gets extra padding and a software layer, and
 * each drawable is sized on the view's first layout pass. A pressed-state list is used when the
 * two colours differ. Through create, the corner radii are always zero.
 */
package cn.dorvoria.Treatment3D.shadow;

import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public class ShadowHelper {


	private ShadowParams params;
	private View view;
	private int normalColor;
	private int pressedColor;
	private float radiusX;
	private float radiusY;
	private ShadowDrawable normalDrawable;
	private ShadowDrawable pressedDrawable;
	private StateListDrawable stateDrawable;

	private ShadowHelper(ShadowParams params, View view, int normalColor,
			int pressedColor, float radiusX, float radiusY) {
		this.params = params;
		this.view = view;
		this.normalColor = normalColor;
		this.pressedColor = pressedColor;
		this.radiusX = radiusX;
		this.radiusY = radiusY;
		// A pressed drawable is made only when the colours differ; equal colours give a single
		// plain background.
		applyShadow(this.normalColor != this.pressedColor);
	}
	
	public static ShadowHelper create(ShadowParams params, View view,
			int normalColor, int pressedColor) {
		return new ShadowHelper(params, view, normalColor, pressedColor, 0F, 0F);
	}

	@SuppressWarnings("deprecation")
	private void applyShadow(boolean press) {
		// The paint's shadow layer is drawn through a software layer; on API levels up to
		// Honeycomb this call is skipped.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		int padding = params.getPadding();
		// The padding is added to the existing padding on every side, matching the drawable's
		// inset, so content stays inside the filled rectangle. Each call adds it again.
		view.setPadding(view.getPaddingLeft() + padding, view.getPaddingTop()
				+ padding, view.getPaddingRight() + padding,
				view.getPaddingBottom() + padding);
		normalDrawable = new ShadowDrawable(params, normalColor, radiusX,
				radiusY);
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// Bounds use the measured size once layout has run. The listener then
						// removes itself, so this happens only on the first layout pass.
						normalDrawable.setBounds(0, 0,
								view.getMeasuredWidth(),
								view.getMeasuredHeight());
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							view.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						} else {
							view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					}
				});
		if (press) {
			pressedDrawable = new ShadowDrawable(params, pressedColor, radiusX,
					radiusY);
			view.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onGlobalLayout() {
							pressedDrawable.setBounds(0, 0,
									view.getMeasuredWidth(),
									view.getMeasuredHeight());
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
								view.getViewTreeObserver()
										.removeOnGlobalLayoutListener(this);
							} else {
								view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							}

						}
					});
			stateDrawable = new StateListDrawable();
			stateDrawable.addState(
					new int[] { android.R.attr.state_pressed },
					pressedDrawable);
			// The pressed state goes first because StateListDrawable uses the first matching
			// entry, and the empty state set matches every state.
			stateDrawable.addState(new int[] {}, normalDrawable);
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			if (stateDrawable != null) {
				view.setBackgroundDrawable(stateDrawable);
			} else {
				view.setBackgroundDrawable(normalDrawable);
			}
		} else {
			if (stateDrawable != null) {
				view.setBackground(stateDrawable);
			} else {
				view.setBackground(normalDrawable);
			}
		}

	}

}
