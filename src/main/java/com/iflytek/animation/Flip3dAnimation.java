/*
 * Animates a view turning about its vertical axis from fromDegrees to toDegrees, pivoting on the
 * point (centerX, centerY). The Camera is created in initialize, which the animation framework
 * calls before any applyTransformation, and that one Camera is reused for every frame.
 */
package com.iflytek.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A 3D rotation animation. This animation produces a 3D flip relative to the
 * center of the element.
 */
public final class Flip3dAnimation extends Animation
{
	private float fromDegrees;

	private float toDegrees;

	private float centerX;

	private float centerY;

	private Camera camera;

	public Flip3dAnimation(float fromDegrees, float toDegrees, float centerX,
			float centerY)
	{
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	@Override
	public final void initialize(int width, int height, int parentWidth, int parentHeight)
	{
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation transformation)
	{
		// The angle is interpolated linearly: going from 0 to 180 at interpolatedTime 0.4 gives 0
		// + 180 * 0.4 = 72 degrees.
		float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
		final Camera camera = this.camera;
		final Matrix matrix = transformation.getMatrix();
		// Angles at or beyond ±76 snap to exactly ±90, so the view is drawn edge-on instead of at
		// a steeper in-between angle; for example, 81 is drawn as 90.
		if ((degrees > -76.0F) && (degrees < 76.0F))
		{
			camera.save();
			camera.translate(0.0F, 0.0F, centerX);
			camera.rotateY(degrees);
			camera.translate(0.0F, 0.0F, -centerX);
			camera.getMatrix(matrix);
			camera.restore();
		}
		else
		{
			camera.save();
			if (degrees <= -76.0F)
				camera.rotateY(-90F);
			else
				camera.rotateY(90F);
			camera.getMatrix(matrix);
			camera.restore();
		}
		// Moving the pivot to the origin before the rotation and back after it makes the turn
		// happen about (centerX, centerY) rather than the view's top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
