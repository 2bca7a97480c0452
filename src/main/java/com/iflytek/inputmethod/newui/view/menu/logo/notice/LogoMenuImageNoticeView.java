/*
 * Builds one full-size page that shows a single slot 3 notice: its picture, its prompt text and a
 * close area. The constructor stores the item, position, context and host before calling
 * initHeader, because initHeader reads them. AsyncImageLoader fetches the picture and reports back
 * through the ImageCallback methods; without a URL, a default logo is shown. A touch on the body
 * selects the notice, a click on the close area hands the item to the drawer, and other touches on
 * the page are consumed.
 */
package com.iflytek.inputmethod.newui.view.menu.logo.notice;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.ColorResIds;
import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.view.menu.MenuHost;
import com.iflytek.inputmethod.newui.view.menu.MenuPage;
import com.iflytek.inputmethod.operation.NoticeStatLogger;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.AsyncImageLoader;
import com.iflytek.util.AsyncImageLoader.ImageCallback;

public class LogoMenuImageNoticeView extends LinearLayout implements MenuPage, ImageCallback
{
    /**
     * 通知条目数据。
     */
    ListMenuData.SubItem item;

    /**
     * 条目位置。
     */
    int position;

    /**
     * 上下文。
     */
    Context context;

    /**
     * 菜单宿主。
     */
    MenuHost menuCallback;

    /**
     * 图片显示控件。
     */
    private ImageView imageView;

    /**
     * 图片异步加载器。
     */
    private AsyncImageLoader imageLoader;

    /**
     * 默认滑动手势消费。
     */
    private OnTouchListener touchListener = new ImageNoticeTouchConsumer(this);

    /**
     * 图片通知视图。
     *
     * @param context 上下文。
     * @param menuCallback 菜单宿主。
     * @param data 通知条目。
     * @param position 条目位置。
     */
    public LogoMenuImageNoticeView(Context context, MenuHost menuCallback,
            ListMenuData.SubItem data, int position)
    {
        super(context);
        this.context = context;
        this.menuCallback = menuCallback;
        this.item = data;
        this.position = position;
        // The loader must exist before initHeader, which starts the picture load with it.
        this.imageLoader = new AsyncImageLoader();

        initHeader(context);
        // This is logged once per constructed page, and the notice page view builds new instances
        // on every setPageVisible, so each rebuild logs again.
        NoticeStatLogger.logNoticeDisplay(data.getMsgId(), data.getShowId());
    }

    @Override
    public final View getView()
    {
        return this;
    }

    @Override
    public final void setPageVisible(boolean visible, int left, int top)
    {
        // DO NOTHING.
    }

    @Override
    public final int getTabType()
    {
        // This is the same tab type value that the other pages in this package return.
        return 3;
    }

    @Override
    public final void initHeader(Context context)
    {
        setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // The listener field is already set here, because field initializers run right after
        // super(context), before the constructor calls this method.
        setOnTouchListener(touchListener);

        View view = LayoutInflater.from(context).inflate(LayoutRes.logo_menu_imagenotice_body_item,
                null);
        // Only the body's parent view selects the notice; touches that no child takes fall to the
        // page-level consumer set above.
        view.findViewById(IdRes.parent).setOnTouchListener(new ImageItemTouchListener(this));
        imageView = (ImageView) view.findViewById(IdRes.image);

        String url = item.getPicUrl();
        if (url != null) {
            // The URL is passed as both of the first two arguments and this view is the callback,
            // so the result lands in imageLoadFinished or imageLoadFailed.
            imageLoader.loadDrawable(url, url, this);
        }
        else {
            imageView.setImageResource(DrawableResourceIds.setting_download_def_logo);
        }

        TextView textView = (TextView) view.findViewById(IdRes.title);
        textView.setText(item.getPrompt());

        int normalColor = context.getResources().getColor(ColorResIds.menu_text_normal_color);

        textView.getPaint().setAntiAlias(true);
        textView.setTypeface(PaintCreator.getTypeface(Settings2.getKeyFontsName()));
        textView.setTextColor(normalColor);
        // Using sp units makes the title follow the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        ImageView imageView2 = (ImageView) view.findViewById(IdRes.close);
        imageView2.setBackgroundDrawable(this.context.getResources().getDrawable(
                DrawableResourceIds.close_btn_normal));
        LinearLayout layout = (LinearLayout) view.findViewById(IdRes.closelayout);
        // The whole close layout takes the click, not just the close icon.
        layout.setOnClickListener(new ImageItemClickListener(this));

        addView(view);
    }

    @Override
    public void imageLoadFinished(Bitmap bitmap, String path)
    {
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void imageLoadFailed(int loadResult, String path)
    {
        // A failed load shows the same default logo as a missing URL.
        imageView.setImageResource(DrawableResourceIds.setting_download_def_logo);
    }

    @Override
    public Bitmap loadBitmapFromPath(String imgUrl)
    {
        return null;
    }
}
