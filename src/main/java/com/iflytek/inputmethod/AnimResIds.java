package com.iflytek.inputmethod;

/**
 * define all anim resource ids
 */
public final class AnimResIds {

	/** push in */
	public static int push_in = R.anim.push_in;
	/** fade in for skin try ui */
	public static int skin_try_fade_in = R.anim.skin_try_fade_in;
	/** fade out for skin try ui */
	public static int skin_try_fade_out = R.anim.skin_try_fade_out;
	/** fade in */
	public static int fade_in = R.anim.fade_in;
	/** fade out */
	public static int fade_out = R.anim.fade_out;
	/** fade in and push in */
	public static int fadepush_in = R.anim.fadepush_in;
	/** fade out and push out */
	public static int fadepush_out = R.anim.fadepush_out;
	/** popup enter */
	public static int popup_enter = R.anim.popup_enter;
	/** popup exit */
	public static int popup_exit = R.anim.popup_exit;
}
