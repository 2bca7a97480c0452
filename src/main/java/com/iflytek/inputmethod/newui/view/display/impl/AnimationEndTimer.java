/*
 * Counts down once and, when finished, calls the layout's onAnimationEnd with a null animation;
 * tick callbacks do nothing.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.os.CountDownTimer;

/**
 * Animation End Timer
 */
final class AnimationEndTimer extends CountDownTimer {

	private final NormalInputLayout layout;

	AnimationEndTimer(final NormalInputLayout layout, long millisInFuture, long countDownInterval) {

		super(millisInFuture, countDownInterval);

		this.layout = layout;

	}

	@Override
	public final void onFinish() {

		// Null is acceptable here because onAnimationEnd never reads its argument.
		layout.onAnimationEnd(null);

	}

	@Override
	public final void onTick(long millisUntilFinished) {

	}

}
