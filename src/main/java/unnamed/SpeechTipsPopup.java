/*
 * Shows a speech tip in a popup bubble: the constructor inflates a named layout, finds the text
 * view and bubble container by tag, and sets the layout as content over a transparent window
 * background. showTips then fills the text and places the popup at the bottom centre.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 说话提示气泡 继承自PopupWindow
 */
public class SpeechTipsPopup extends PopupWindow {

    public SpeechTipsPopup(Context context) {
        super(context);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initView(context);
    }

    // 文字内容
    private TextView tipsText;

    public void initView(Context context) {
        // 初始化整个提示内容布局
        View mRoot = ResourceLoader.inflateLayout(context, "viafly_main_speech_tips_layout",
                null);
        // If the layout cannot be inflated, no content view is set and tipsText stays null.
        if (mRoot == null)
            return;
        // 根据布局，得到文字控件
        tipsText = (TextView) mRoot
                .findViewWithTag("main_speech_tips_content");
        // 根据布局，得到气泡
        LinearLayout bubbleContainer = (LinearLayout) mRoot
                .findViewWithTag("mic_bubble_container");
        // A failure loading the bubble background is logged and ignored, so the popup still shows
        // without the bubble image.
        try {
            bubbleContainer
                    .setBackgroundDrawable(ResourceLoader.getDrawable(context,
                            "main_speech_mic_bubbles.9"));
        } catch (Exception e) {
            Logger.error("SpeechTipsView", "", e);
        }
        // 设置PopupWindows的背景是透明，将气泡的背景设置为有阴影背景的气泡
        setBackgroundDrawable(new ColorDrawable(0));
        // 设置显示内容为提示内容布局
        setContentView(mRoot);
    }

    public void setContent(String content) {
        tipsText.setText(content);
    }

    public void showTips(String tips, View anchor, int y) {
        // Dismissing first lets a popup that is already showing be shown again at the new offset.
        if (isShowing()) {
            dismiss();
        }
        tipsText.setText(tips);
        // 根据传入的anchor和高度设置popup弹出框的位置
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, y);
    }

}
