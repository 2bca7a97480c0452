/*
 * Base grid adapter for skin previews. It owns the inflater, an AsyncImageLoader and the column
 * count, computes cell sizes from the screen width, and picks a bitmap decoder from a skin's
 * source flags. Subclasses supply loadBitmapFromPath and the item binding. layoutItem writes
 * itemWidth and itemHeight as a side effect, so subclasses should read those fields only after
 * calling it. setColumnCount and useSmallScale change values that take effect on the next
 * layoutItem call.
 */
package com.iflytek.inputmethod.setting.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.skin.flags.SkinFlags;
import com.iflytek.util.AsyncImageLoader;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DisplayUtils;

/**
 * <p>皮肤GRIDVIEW界面适配类</p>
 */
public abstract class SkinGridAdapter extends BaseAdapter {

    /**
     * Layout整体视图缩放的比例因子
     */
    protected float scaleRatio;

    /**
     * 上下文作用域
     */
    protected Context context;

    /**
     * LAYOUT文件加载类的对象
     */
    protected LayoutInflater inflater;

    /**
     * 异步图像加载
     */
    protected AsyncImageLoader imageLoader;

    /**
     * 一个宽度对应显示的图像列表列的数目
     */
    protected int columnCount;

    /**
     * 每个ITEM的宽度
     */
    protected int itemWidth;

    /**
     * 每个ITEM的高度
     */
    protected int itemHeight;

    /**
     * LOADING IMAGE回调通知
     */
    protected OnFinishListener listener;

    /**
     * 默认构造函数
     * 
     * @param vContext 上下文作用域
     */
    public SkinGridAdapter(Context vContext) {
        // 0.83 is the preview height-to-width ratio that layoutItem applies to the image width;
        // useSmallScale lowers it.
        scaleRatio = 0.83f;
        context = vContext;
        inflater = LayoutInflater.from(vContext);
        imageLoader = new AsyncImageLoader();
        // Two columns by default; setColumnCount replaces this with any positive value.
        columnCount = 2;
    }

    /**
     * 根据皮肤项目的来源标识加载项目对应的预览图像
     * 
     * @param sourceFlag 加载来源标识
     * @param resPath 指定表示图资源文件路径
     * @param paramPath 其他参数路径
     * @return 加载的结果图像
     */
    protected final Bitmap loadBitmapBySource(int sourceFlag, String resPath, String paramPath, boolean isEncrypt) {
        Bitmap bmp = null;
        // Flags are tested in a fixed order: installed, download, delete, updated. The first flag
        // whose bits are all present in sourceFlag wins, and if none matches, null is returned.
        // The installed branch calls endsWith, so resPath must not be null there.
        if ((SkinFlags.getInstalledFlag() & sourceFlag) == SkinFlags.getInstalledFlag()) {
            // Installed skins with these suffixes load from an asset package, using the parameter
            // path and isEncrypt when paramPath is non-empty. Other installed paths go through
            // loadIniBitmap with true.
            if (resPath.endsWith(".it") || resPath.endsWith(".il") || resPath.endsWith(".is")) {
                if (TextUtils.isEmpty(paramPath))
                    bmp = SkinUtils.loadAssetPackageBitmap(context, resPath);
                else
                    bmp = SkinUtils.loadAssetPackageBitmapWithParam(context, resPath, paramPath, isEncrypt);
                if (DebugLog.isDebugLogging()) {
                    DebugLog.d("SkinGridAdapter", "get bitmap from asset package| bitmap = " + bmp);
                }
            } else {
                bmp = SkinUtils.loadIniBitmap(context, resPath, true);
                if (DebugLog.isDebugLogging()) {
                    DebugLog.d("SkinGridAdapter", "get bitmap from asset ini| bitmap = " + bmp);
                }
            }
        } else if ((SkinFlags.getDownloadFlag() & sourceFlag) == SkinFlags.getDownloadFlag()) {
            bmp = SkinUtils.loadIniBitmap(context, resPath, false);
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("SkinGridAdapter", "get bitmap from files| bitmap = " + bmp);
            }
        } else if ((SkinFlags.getDeleteFlag() & sourceFlag) == SkinFlags.getDeleteFlag()) {
            bmp = SkinUtils.loadExternalBitmap(context, resPath);
            if (DebugLog.isDebugLogging()) {
                DebugLog.e("SkinGridAdapter", "get bitmap from useDeifined| bitmap = " + bmp);
            }
        } else if ((SkinFlags.getUpdatedFlag() & sourceFlag) == SkinFlags.getUpdatedFlag()) {
            // Updated skins load from external storage, passing the parameter path and isEncrypt
            // only when paramPath is non-empty.
            if (TextUtils.isEmpty(paramPath))
                bmp = SkinUtils.loadExternalBitmap(context, resPath);
            else
                bmp = SkinUtils.loadExternalBitmapWithParam(context, resPath, paramPath, isEncrypt);
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("SkinGridAdapter", "get bitmap from sdcard| bitmap = " + bmp);
            }
        }
        return bmp;
    }

    /**
     * 由GRIDADAPTER实现的加载BITMAP数据的过程
     * 
     * @param resPath 包含项目信息的字串
     * @return 加载的结果图像
     */
    protected abstract Bitmap loadBitmapFromPath(String resPath);

    /**
     * 释放内部资源占用的导致内存紧张的图像资源
     */
    public final void recycleImages() {
        if (imageLoader != null) {
            imageLoader.recycle();
        }
    }

    /**
     * 设置列数
     * 
     * @param num 正整数
     */
    public final void setColumnCount(int num) {
        // Zero or negative counts are ignored, which keeps the divisions by columnCount in
        // layoutItem away from zero.
        if (num > 0) {
            columnCount = num;
        }
    }

    /**
     * Calculate the size of the item and display the data with the layout
     * 
     * @param holder
     */
    protected void layoutItem(GridItemHolder holder) {
        ImeEnvironment ime = ImeEnvironment.getInstance();
        // 计算ITEM的尺寸和间距，以供后续的绘制
        int dist = DisplayUtils.convertDipOrPx(context, 5);

        // Worked example with two columns, a 1080-pixel screen and a dist of 10: itemWidth = (1080
        // - 3*2*10)/2 = 510. The image is 490 wide and (int)(490*0.83) = 406 high. itemHeight is
        // then 406+10 = 416, plus a text band of 138, for a final 554.
        itemWidth = (int) ((ime.getAbsScreenWidth() - ((columnCount + 1f) * 2f * dist)) / columnCount);
        int width = itemWidth - dist * 2;
        // 按缩放比例设置ITEM图片缩略图高度
        int height = (int) (width * scaleRatio);
        // 设置ITEM的总高度为图片区域高度加文字高度, 文字高度为图片区域高度的1/3
        itemHeight = height + dist;

        // The text band is a third of the image-plus-margin height, not of the final height,
        // because itemHeight is only increased afterwards.
        int textHeight = (int) (itemHeight / 3f);

        itemHeight += textHeight;

        LinearLayout.LayoutParams gParam = null;
        holder.imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height,
                Gravity.CENTER_HORIZONTAL));

        ((FrameLayout.LayoutParams) holder.imageView.getLayoutParams()).topMargin = dist;

        holder.titleView.setWidth(width);
        holder.titleView.setHeight(textHeight);
        holder.titleView.setGravity(Gravity.CENTER);
        holder.titleView.setTextColor(context.getResources().getColor(R.color.gray));

        holder.container.setBackgroundResource(R.drawable.background_grid);
        // The container must already carry LinearLayout.LayoutParams, or this cast fails. The dist
        // margins on all four sides space the cells apart.
        gParam = (LinearLayout.LayoutParams) holder.container.getLayoutParams();
        gParam.height = itemHeight;
        gParam.topMargin = dist;
        gParam.bottomMargin = dist;
        gParam.leftMargin = dist;
        gParam.rightMargin = dist;
    }

    /**
     * <p>设置一个ITEM全部绑定后（包含布局和数据绑定）的回调对象</p>
     * @param vListener
     */
    public final void setListener(OnFinishListener vListener) {
        listener = vListener;
    }

    /**
     * <p>使用小规格的主题进行绘制，这里只有一个预览图像尺寸（去掉了键盘部分）</p>
     */
    public final void useSmallScale() {
        // Only affects cells laid out after this call; no method here restores 0.83.
        scaleRatio = 0.37f;
    }

}
