/*
 * Static helpers that read device state from a Context: whether an active network is connected,
 * the default display's width in pixels, and size conversions from dp or design units to pixels.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;

public class DeviceUtils {
    private static Throwable sStackTrace = new Throwable();
    
    /**
     * 检测网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cManager.getActiveNetworkInfo();
        if (info == null || !info.isAvailable() || !info.isConnected()) {
            return false;
        }
        return true;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to nearest, e.g. 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 把设计图的计量单位换算成当前手机的计量单位
     * 
     * @param num
     *            , 设计图上的单位的数字
     * @return 手机的计量单位
     */
    public static int scaleToScreen(Context context, int num) {
        int screenWidth = getScreenWidth(context);
        int width = 720; // 设计图的宽度
        // Integer division against the 720 px design width truncates, e.g. on a 1080 px screen 25
        // becomes 1080 * 25 / 720 = 37.
        int result = (screenWidth * num) / width;

        return result;
    }
}
