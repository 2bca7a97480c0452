/*
 * Wraps the WeChat open SDK to share text, web pages, local images and emoji. registerApp must run
 * first: it creates the shared static IWXAPI, and each share method returns false while that is
 * null. A share builds a media object, wraps it with buildMessage, attaches a PNG thumbnail from
 * loadThumbnail where one loads, stamps the request with a type prefix plus the current time as
 * its transaction, logs it and returns the result of sendReq. The availability checks read the
 * same static API.
 */
package com.iflytek.inputmethod.share.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.iflytek.util.BitmapUtils;
import com.iflytek.util.DebugLog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXEmojiObject;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 微信分享的API
 */
public class WeChatShare {
    private static final String TAG = WeChatShare.class.getSimpleName();
    /**
     * Shared by all methods; set by the first registerApp call and never cleared.
     */
    private static IWXAPI wxApi = null;

    /**
     * 构建微信消息，只设置非空的字段
     */
    private static WXMediaMessage buildMessage(WXMediaMessage.IMediaObject mediaObject, String title, String description, byte[] thumbData) {
        // Fields whose argument is null keep the defaults of a new message.
        WXMediaMessage message = new WXMediaMessage();
        if (null != mediaObject) {
            message.mediaObject = mediaObject;
        }
        if (null != title) {
            message.title = title;
        }
        if (null != description) {
            message.description = description;
        }
        if (null != thumbData) {
            message.thumbData = thumbData;
        }
        return message;
    }

    /**
     * sdk版本等级是否大于等于7
     */
    public static boolean isApiLevelSupported() {
        // Parses the string SDK level, so "7" or higher passes.
        return Integer.parseInt(Build.VERSION.SDK) >= 7;
    }

    /**
     * 注册微信
     */
    public static boolean registerApp(Context context, String appId) {
        // Later calls reuse the first API instance even with another context or appId, but still
        // register the appId they are given.
        if (null == wxApi) {
            wxApi = WXAPIFactory.createWXAPI(context, appId, false);
        }
        return wxApi.registerApp(appId);
    }

    /**
     * 分享emoji表情
     */
    public static boolean shareEmoji(String emojiPath) {
        // Stays false when registerApp has never been called.
        boolean wxehf = false;
        if (null != wxApi) {
            wxApi.registerApp("YOUR_WECHAT_APP_ID");//向微信注册
            final int dstWidth = 100;//缩略图的尺寸
            final int dstHeight = 100;
            final int scene = 0;
            WXEmojiObject emojiObject = new WXEmojiObject();
            emojiObject.emojiPath = emojiPath;//本地地址
            // The thumbnail is scaled to 100 pixels wide before being attached.
            WXMediaMessage msg = buildMessage(emojiObject, null, null, loadThumbnail(emojiPath, dstWidth));//加载缩略图
            SendMessageToWX.Req req = new SendMessageToWX.Req();//创建一个请求对象
            // The millisecond timestamp keeps transactions from repeated shares distinct, unless
            // two are sent in the same millisecond.
            req.transaction = "emoji" + System.currentTimeMillis();// transaction字段用于唯一标识一个请求
            req.message = msg;
            req.scene = scene;//scene的取值SendMessageToWX.Req.WXSceneTimeline和SendMessageToWX.Req.WXSceneSession
            String text = "emojiShare path = " + emojiPath + "dstWidth = " + dstWidth + "dstHeight = " + dstHeight + "scene = " + scene;
            DebugLog.d(TAG, text);
            /**
             * 调用api接口发送数据到微信*/
            wxehf = wxApi.sendReq(req);
        }
        return wxehf;
    }

    /**
     * 分享文字
     */
    public static boolean shareText(String text, int scene) {
        boolean wxehf = false;
        if (null != wxApi) {
            wxApi.registerApp("YOUR_WECHAT_APP_ID");//向微信注册
            WXTextObject textObject = new WXTextObject();
            textObject.text = text;//文本编辑信息
            // The text is also set as the message description.
            WXMediaMessage msg = buildMessage(textObject, null, text, null);
            SendMessageToWX.Req req = new SendMessageToWX.Req();//创建一个请求对象
            req.transaction = "text" + System.currentTimeMillis();// transaction字段用于唯一标识一个请求
            req.message = msg;
            req.scene = scene;//scene的取值SendMessageToWX.Req.WXSceneTimeline和SendMessageToWX.Req.WXSceneSession
            String logInfo = "textShare text = " + text + "scene = " + scene;
            DebugLog.d(TAG, logInfo);
            /**
             * 调用api接口发送数据到微信*/
            wxehf = wxApi.sendReq(req);
        }
        return wxehf;
    }

    /**
     * 分享网页。网站网址，网站标题，描述，缩略图路径，场景。
     */
    public static boolean shareWebpage(String webpageUrl, String title, String description, String thumbPath, int scene) {
        boolean wxehf = false;
        if (null != wxApi) {
            wxApi.registerApp("YOUR_WECHAT_APP_ID");//向微信注册
            final int dstWidth = 200;//缩略图的尺寸
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = webpageUrl;//分享网址
            // A missing, empty or undecodable thumbnail file gives null, and the page is then sent
            // without a thumbnail.
            WXMediaMessage msg = buildMessage(webpageObject, title, description, loadThumbnail(thumbPath, dstWidth));//加载缩略图并设置其他参数
            SendMessageToWX.Req req = new SendMessageToWX.Req();//创建一个请求对象
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            req.scene = scene;//scene的取值SendMessageToWX.Req.WXSceneTimeline和SendMessageToWX.Req.WXSceneSession
            String log = "webPageShare url = " + webpageUrl + "title = " + title + "des = " + description + "scene = " + scene;
            DebugLog.d(TAG, log);
            /**
             * 调用api接口发送数据到微信*/
            wxehf = wxApi.sendReq(req);
        }
        return wxehf;
    }

    /**
     * 将bitmap转化为PNG格式的byte[]数组
     */
    private static byte[] bitmapToBytes(Bitmap bitmap) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        int quality = 100;
        // PNG is lossless, so the quality value has no effect; the bytes are taken before closing,
        // so a close failure still returns the data.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(format, quality, baos);
        byte[] content = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * 微信客户端是否可用
     */
    public static boolean isWXAppAvailable() {
        boolean avi = wxApi != null;
        // Each check runs only when the earlier one passed, so a null API is never called.
        boolean instal = avi && wxApi.isWXAppInstalled();//当前客户端已安装
        boolean xapi = instal && wxApi.isWXAppSupportAPI();//当前版本可以进行api调用
        boolean level = xapi && isApiLevelSupported();//当前sdk版本等级是否大于等于7
        return avi && instal && xapi && level;
    }

    /**
     * 分享图片
     */
    public static boolean shareLocalImage(String imagePath, int scene) {
        boolean wxehf = false;
        if (null != wxApi) {
            wxApi.registerApp("YOUR_WECHAT_APP_ID");//向微信注册
            // An empty path or missing file returns false before any request is built.
            if ((null == imagePath) || (imagePath.length() == 0)) {
                return false;
            }
            File localImage = new File(imagePath);
            if (!localImage.exists()) {//判断本地文件是否存在
                return false;
            }
            WXImageObject imageObject = new WXImageObject();
            imageObject.setImagePath(imagePath);//设置图片对象的路径属性
            final int dstWidth = 200;//缩略图的尺寸
            WXMediaMessage msg = buildMessage(imageObject, null, null, loadThumbnail(imagePath, dstWidth));
            SendMessageToWX.Req req = new SendMessageToWX.Req();//创建一个请求对象
            req.transaction = "img" + System.currentTimeMillis();
            req.message = msg;
            req.scene = scene;//分享的类型
            String log = "localImageShare shareImagePath = " + imagePath + "dstWidth = " + dstWidth + "dstHeight = " + dstWidth + "scene = " + scene;
            DebugLog.d(TAG, log);

            /**
             * 调用api接口发送数据到微信*/
            wxehf = wxApi.sendReq(req);
        }
        return wxehf;
    }

    /**
     * 微信朋友圈API是否支持
     */
    public static boolean isTimelineSupported() {
        if (wxApi != null) {
            // Compares the client's supported API value against a fixed minimum; returns false
            // when no API exists.
            boolean isSupport = (0x21020001 <= wxApi.getWXAppSupportAPI());//获取微信支持的API版本
            return isSupport;
        }
        return false;
    }

    /**
     * 加载缩略图
     */
    private static byte[] loadThumbnail(String pic, int dstWidth) {
        // Returns null for a missing or empty file or an image that cannot be decoded.
        byte[] thumbnail = null;
        File file = new File(pic);
        if (!file.exists()) {
            String log = "the share image is not exist!!!";
            DebugLog.d(TAG, log);
            return null;
        }
        if (file.length() == 0) {
            String log = "the share image is not exist!!!";
            DebugLog.d(TAG, log);
            return null;
        }
        Bitmap bm = BitmapUtils.createBitmapFromFile(pic);//首先获取到图片的bitmap
        if (null == bm) {
            String log = "the share image is not exist!!!";
            DebugLog.d(TAG, log);
            return null;
        }
        //先缩放到目标宽度，再逐步缩小直到不超过32000字节，最多尝试10次
        float zoomIndex = (float) dstWidth / bm.getWidth();
        Bitmap thumbBmp = BitmapUtils.scaleBitmap(bm, zoomIndex);
        thumbnail = bitmapToBytes(thumbBmp);
        final int defaultUnit = 32 * 1000;
        int count = thumbnail.length;
        int iterator = 1;
        // Each pass scales by 32000/size but never by more than 0.9: a 64000-byte PNG is scaled by
        // 0.5, a 34000-byte one by 0.9 instead of 0.94. Since iterator starts at 1, at most nine
        // extra passes run, and the result may still exceed 32000 bytes.
        while (count > defaultUnit && iterator != 10) {
            float curIndex = (float) defaultUnit / count;
            float stdIndex = 0.9f;
            curIndex = (curIndex > stdIndex) ? stdIndex : curIndex;
            thumbBmp = BitmapUtils.scaleBitmap(thumbBmp, curIndex);
            thumbnail = bitmapToBytes(thumbBmp);
            count = thumbnail.length;
            iterator++;
        }
        // The bytes have already been copied out, so the final bitmap can be recycled.
        thumbBmp.recycle();
        return thumbnail;
    }
}
