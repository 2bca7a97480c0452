/*
 * Converts between dp, px and sp using the context's display metrics, reads system bar heights
 * from platform dimension resources, and derives a clamped keyboard layout scale from density and
 * screen diagonal. It also shows a Toast that the caller can pass back in so one toast is reused.
 * Every method is static and keeps no state, and the bar-height helpers fall back to 0 when the
 * platform dimension is absent or unreadable.
 */
package com.iflytek.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.Toast;

/***
 * 提供一些常用的显示工具方法.
 */
public class DisplayUtils {

	/*
	 * dip转px
	 */
	public static int convertDipOrPx(Context context, int value)
	{
		Resources resources = context.getResources();
		DisplayMetrics matrics = resources.getDisplayMetrics();
		float density = matrics.density;
		// The half is added with the sign of value, so truncation toward zero still rounds to
		// nearest: at density 1.5, 3 gives (int)(4.5+0.5)=5 and -3 gives (int)(-4.5-0.5)=-5.
		int tmp = value >= 0 ? 1 : -1;
		return (int) ((density * value + tmp * 0.5f));
	}

	/**
	 * px转dip
	 */
	public static int convertPxOrDip(Context context, int value)
	{
		Resources resources = context.getResources();
		DisplayMetrics matrics = resources.getDisplayMetrics();
		float density = matrics.density;
		int tmp = value >= 0 ? 1 : -1;
		// This uses the same sign-aware rounding: at density 2, 5 px gives (int)(2.5+0.5)=3.
		return (int) (((float) value)/density + tmp * 0.5f);
	}
	
/**
 * 
 * @param density
 * @param diagonalSize 屏幕对角线尺寸
 * @return 键盘布局基准比例
 */
	
	public static float getInputLayoutRatio(int density,double diagonalSize){
		float inputLayoutRatio;
		// Diagonals under 4.3 inches are treated as 4.3, so small screens add no size term.
		if(diagonalSize<4.3f){
			diagonalSize=4.3f;
		}
		// The ratio is 0.85 at density 480 and changes by -0.12 for each further 480 of density.
		// Each inch of diagonal beyond 4.3 then lowers it by about 0.041, so density 480 at 5.0
		// inches gives about 0.821.
		inputLayoutRatio = ((density / 480.0f) - 1.0f) * -0.120000005f + 0.85f;
		inputLayoutRatio = inputLayoutRatio + (float)(diagonalSize - 4.3f) * -0.041176476f;
		// The result is kept within 0.72 to 0.85: density 320 at 4.3 inches computes 0.89 and is
		// cut to 0.85.
		if (inputLayoutRatio > 0.85f) {
			inputLayoutRatio = 0.85f;
         } else if (inputLayoutRatio < 0.72f){
        	 inputLayoutRatio = 0.72f;
         }
		return inputLayoutRatio;
	}
	
	/**
	 * 根据屏幕的density来判断是否支持单手操作模式
	 * 
	 * @param density
	 *            密度
	 * @param dpiWidth
	 *            屏幕width dpi
	 * @param diagonalSize
	 *            屏幕对角线尺寸 (inch)
	 * @return true:支持单手操作
	 */

	public static boolean getIsSupportSingleHand(int density, int dpiWidth, double diagonalSize) {
		return density >= 480;
	}
	
	/**
	 * 获取导航栏高度
	 * @param context
	 * @return
	 */
	public static int getNavigationBarHeight(Context context) {
		Resources resources = context.getResources();
		// The platform dimension is looked up by name, and an id of 0 means it is not defined, so
		// the height stays 0.
		int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		int height = 0;
		if (resourceId > 0) {
			try {
				height = resources.getDimensionPixelSize(resourceId);
			} catch (NotFoundException e) {
				height = 0;
			}
		}
		return height;
	}
	
	public static float getScaleRatio(float paddingWidth, float PaddingHeight, float srcWidth, float srcHeight) {
		float rw = 1.0f;
		float rh = 1.0f;
		// A zero source side leaves its ratio at 1, so there is no division by zero. The smaller
		// ratio is returned so the source fits both bounds: 200x100 into 100x100 gives min(0.5,
		// 1.0)=0.5.
		if (srcWidth != 0) {
			rw = paddingWidth / srcWidth;
		}
		if (srcHeight != 0) {
			rh = PaddingHeight / srcHeight;
		}
		return Math.min(rw, rh);
	}
	/**
	 * 获取 通知栏高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		Resources res = context.getResources();
		// The status bar height uses the same lookup as the navigation bar height and returns 0
		// when the dimension is missing or cannot be read.
		int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			try {
				statusBarHeight = res.getDimensionPixelSize(resourceId);
			} catch (NotFoundException e) {
				statusBarHeight = 0;
			}
		}
		return statusBarHeight;
	}

	
	/**
	 * 像素单位转sp
	 * @param pxValue
	 * @param scaledDensity
	 * @return
	 */
	public static int px2sp(float pxValue, float scaledDensity){
		// Adding 0.5 before the cast rounds non-negative values to nearest, but unlike
		// convertPxOrDip the half is added whatever the sign.
		return (int)(pxValue / scaledDensity + 0.5f);
	}
	
	/**
	 * 像素单位转sp
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int px2sp(Context context, float pxValue){
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;           
        return (int) (pxValue / scaledDensity + 0.5f);
	}
	
	/**
	 * 像素单位转sp,直接舍去小数部分
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int px2spCeil(Context context, float pxValue){
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;           
        // This version truncates instead of rounding: 35 px at scaledDensity 2 gives 17, where
        // px2sp gives 18.
        return (int) (pxValue / scaledDensity);
	}

	
	/**
	 * <br>描述：显示Toast</br>
	 * @param context
	 * @param textResId
	 * @return
	 */
	public static Toast showToastTip(Context context, Toast toastTip, int textResId){
		return showToastTip(context, toastTip, context.getResources().getString(textResId));
	}
	
	/**
	 * <br>描述：显示Toast</br>
	 * @param context
	 * @param toastTip
	 * @param text
	 * @return
	 */
	public static Toast showToastTip(Context context, Toast toastTip, String text){
		// A null toast is created with LENGTH_LONG, while an existing one only has its text
		// replaced and is shown again. The caller should keep the returned Toast and pass it in on
		// the next call.
		if(toastTip == null){
			toastTip = Toast.makeText(context, text, Toast.LENGTH_LONG);
		}else
		{
			// On SDK levels below 11, the existing toast is cancelled before its text is changed
			// and it is shown again.
			if(Integer.parseInt(Build.VERSION.SDK) < 11){
				toastTip.cancel();
			}
			
			toastTip.setText(text);
		}
		toastTip.show();
		
		return toastTip;
	}
	
	/**
	 * sp转像素单位
	 * @param spValue
	 * @param scaledDensity
	 * @return
	 */
	public static int sp2px(float spValue, float scaledDensity){
		// For non-negative input this rounds to nearest: 14 sp at scaledDensity 1.5 gives
		// (int)(21+0.5)=21.
		return (int) (spValue * scaledDensity + 0.5f);
	}
	
	/**
	 * sp转像素单位
	 * @param context
	 * @param spValue
	 * @return
	 */
	public static int sp2px(Context context, float spValue){
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;           
        return (int) (spValue * scaledDensity + 0.5f);
	}

}
