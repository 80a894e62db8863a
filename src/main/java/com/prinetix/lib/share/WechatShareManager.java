/*
 * Sends content to WeChat through the SDK's IWXAPI. The constructor creates and registers the API
 * only when an app id is given, and otherwise shows a prompt when WeChat is missing. share() picks
 * a private builder from content.getShareWay(). Each builder fills a WXMediaMessage, attaches
 * thumbnail bytes made by ShareUtil, wraps it in a SendMessageToWX.Req with an id from
 * buildTransaction, and calls sendReq. Every builder uses mIWXAPI, which is set only in the
 * constructor, so share relies on a non-empty app id having been supplied.
 */
package com.prinetix.lib.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.prinetix.lib.R;
import com.prinetix.lib.utils.image.ImageFormat;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXEmojiObject;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.selnevo.video.ToastUtils;

import java.io.File;

public class WechatShareManager {

    private IWXAPI mIWXAPI;

    private Context mContext;

    private String mWeChatAppId;
    /**
     * Side length in pixels used for the path-based thumbnails of web page, music and emoji
     * messages.
     */
    private static final int THUMB_SIZE = 90;
    private static final int PICTURE_SIZE = 160;
    
    public static final int WEIXIN_SHARE_TYPE_TALK = 0;
    public static final int WEIXIN_SHARE_TYPE_FRENDS = 1;
    public static final int WEIXIN_SHARE_TYPE_FAVOURITE = 2;

    /**
     * An empty or null app id skips initialisation, leaving mIWXAPI null.
     */
    public WechatShareManager(Context context, String weChatAppId){

        mContext = context;
        this.mWeChatAppId = weChatAppId;

        if(!TextUtils.isEmpty(weChatAppId)){
            initWeixinShare(context);
        }
    }

    /**
     * Creates the API with signature checking enabled and registers the app id only when WeChat is
     * installed. The "not installed" toast is posted to the main looper, so this can run on any
     * thread.
     */
    private void initWeixinShare(final Context context) {

        mIWXAPI = WXAPIFactory.createWXAPI(context, mWeChatAppId, true);
        
        if (!mIWXAPI.isWXAppInstalled())
        {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                
                @Override
                public void run() {
                    Toast.makeText(context, context.getString(R.string.please_install_wx_app), Toast.LENGTH_SHORT).show();
                    
                }
            });
        }
        else 
        {
            mIWXAPI.registerApp(mWeChatAppId);
        }
    }
    
    private void shareText(int scene, final ShareContent content)
    {
        // The same text is used as both the payload and the message description.
        String text = content.getContent();
        
        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        
        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;
        
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareUtil.buildTransaction("textshare"); // transaction用于唯一标识一个请求
        req.message = msg;
        req.scene = scene;
        
        // 调用api接口发送数据到微信
        mIWXAPI.sendReq(req);
    }
    
    /**
     * Sends the image file by path. The thumbnail is made by decoding the whole file and shrinking
     * it until its encoding is under 32,767 bytes. If the file cannot be decoded, a toast is shown
     * and nothing is sent.
     */
    private void sharePicture(int scene, final ShareContent content)
    {
        // 初始化WXImageObject和WXMediaMessage对象
        WXImageObject imgObj = new WXImageObject();
        imgObj.imagePath = content.getImageUrl();
        
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap bmp = BitmapFactory.decodeFile(content.getImageUrl());
        if (null == bmp)
        {
            ToastUtils.showShortToast(mContext, "分享图片为空，请重试！");
            return;
        }
        final Bitmap.CompressFormat compressFormat = getFileFormat(new File(content.getImageUrl()));
        // bitmapToByteArray is told to recycle, so the bitmap returned by extractThumbNail is
        // freed after encoding. Thumbnails use the same format as the source file.
        msg.thumbData = ShareUtil.bitmapToByteArray(ShareUtil.extractThumbNail(bmp, compressFormat), true, compressFormat);
        
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareUtil.buildTransaction("imgshareappdata");
        req.message = msg;
        req.scene = scene;
        
        // 调用api接口发送数据到微信
        mIWXAPI.sendReq(req);
    }
    
    /**
     * Returns PNG when ImageFormat reports a name equal to the third entry of
     * ImageFormat.FORMAT_NAMES, and JPEG for every other name.
     */
    public Bitmap.CompressFormat getFileFormat(final File file)
    {
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        String compressFormatName = ImageFormat.getImageFormatWithDefault(file);
        if (compressFormatName.equals(ImageFormat.FORMAT_NAMES[2]))
        {
            compressFormat = Bitmap.CompressFormat.PNG;
        }
        return compressFormat;
    }

    /**
     * 分享网页，使用默认的transaction
     * @param scene 分享场景
     * @param content 分享内容
     */
    private void shareWebPage(int scene, final ShareContent content)
    {
        shareWebPage(scene, content, ShareUtil.buildTransaction("webpage"));
    }
    
    
    /**
     * A transaction id containing "app" uses the app's launcher icon from mipmap as the thumbnail.
     * Any other id uses a 90×90 centre-cropped thumbnail of content.getImageUrl(). A missing
     * thumbnail only triggers a toast, and the request is still sent without thumbData.
     */
    private void shareWebPage(int scene, final ShareContent content, String transaction)
    {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = content.getURL();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = content.getTitle();
        msg.description = content.getContent();
        
        Bitmap thumb;
        if(transaction.contains("app")){
            thumb = BitmapFactory.decodeResource(mContext.getResources(), mContext.getResources().getIdentifier( "ic_launcher", "mipmap", mContext.getPackageName()));
        }else{
            thumb = ShareUtil.extractThumbNail(content.getImageUrl(), THUMB_SIZE, THUMB_SIZE, true);
        }
        
        if(thumb == null)
        {
            Toast.makeText(mContext, mContext.getString(R.string.share_pic_is_null), Toast.LENGTH_SHORT).show();
        }else{
            msg.thumbData = ShareUtil.bmpToByteArray(thumb);
        }
        
        
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.message = msg;
        req.scene = scene;
        mIWXAPI.sendReq(req);
    }
    
    private void shareMusic(int scene, final ShareContent content)
    {
        WXMusicObject music = new WXMusicObject();
        // The track URL is appended to the page URL after a "#wechat_music_url=" fragment, so both
        // travel in the single musicUrl field.
        music.musicUrl = content.getURL() + "#wechat_music_url="+ content.getMusicUrl();
        WXMediaMessage msg = new WXMediaMessage(music);
        msg.title = content.getTitle();
        msg.description = content.getContent();
        // As with web pages, a failed thumbnail only shows a toast, and the message is sent
        // without thumbData.
        Bitmap thumb = ShareUtil.extractThumbNail(content.getImageUrl(), THUMB_SIZE, THUMB_SIZE, true);
        if(thumb == null)
        {
            Toast.makeText(mContext, mContext.getString(R.string.share_pic_is_null), Toast.LENGTH_SHORT).show();
        }
        else 
        {
            msg.thumbData = ShareUtil.bmpToByteArray(thumb);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareUtil.buildTransaction("music");
        req.message = msg;
        req.scene = scene;
        mIWXAPI.sendReq(req);
    }
    
    /**
     * The emoji file goes by path. Its thumbnail comes from thumbPath when one is given, scaled
     * and cropped to 90×90, or else from the emoji file shrunk by encoded size. The scene argument
     * is not used, and the request always goes to WXSceneSession.
     */
    private void shareEmoji(int scene, final ShareContent content)
    {
        String emojiPath = content.getImageUrl();
        String thumbPath = content.thumbPath();
        
        WXEmojiObject emoji = new WXEmojiObject();
        emoji.emojiPath = emojiPath;
        
        // 初始化WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(emoji);
        
        msg.title = content.getTitle();
        msg.description = content.getContent();
        
        if(thumbPath == null)
        {
            Bitmap thumb = BitmapFactory.decodeFile(emojiPath);
            if (null == thumb)
            {
                Toast.makeText(mContext, mContext.getString(R.string.share_pic_is_null), Toast.LENGTH_SHORT).show();
                return;
            }
            // 设置表情图片显示缩略图
            final Bitmap.CompressFormat compressFormat = getFileFormat(new File(content.getImageUrl()));
            msg.thumbData = ShareUtil.bitmapToByteArray(ShareUtil.extractThumbNail(thumb, compressFormat), true, compressFormat);
        }
        else 
        {
            Bitmap thumb = ShareUtil.extractThumbNail(thumbPath, THUMB_SIZE, THUMB_SIZE, true);
            if (null == thumb)
            {
                Toast.makeText(mContext, mContext.getString(R.string.share_pic_is_null), Toast.LENGTH_SHORT).show();
                return;
            }
            // 设置表情图片显示缩略图
            msg.thumbData = ShareUtil.bmpToByteArray(thumb);
        }
        
        // Both branches either set thumbData or return early, so thumbData is non-null when this
        // runs.
        Log.d("size", "size:" + msg.thumbData.length);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareUtil.buildTransaction("emoji"); // transaction用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        
        // 调用api接口发送数据到微信
        mIWXAPI.sendReq(req);
    }
    
    /**
     * Same routine as ShareUtil's private eraseBG: it returns a mutable ARGB_8888 copy with every
     * pixel exactly equal to EraseColor set to fully transparent.
     */
    private static Bitmap eraseBG(final Bitmap originBitmap, final int EraseColor)
    {
        final int w = originBitmap.getWidth(), h = originBitmap.getHeight();
        int[] pixels = new int[w * h];
        Bitmap tempbmp = originBitmap.copy(Bitmap.Config.ARGB_8888, true);
        tempbmp.setHasAlpha(true);
        originBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i ++)
        {
            if (pixels[i] == EraseColor)
            {
                pixels[i] = 0;
            }
        }
        tempbmp.setPixels(pixels, 0, w, 0, 0, w, h);

        return tempbmp;
    }
    
    /**
     * Ways 1 to 6 map to text, picture, web page, music, emoji and web page again. Any other value
     * sends nothing. Only way 3 uses type, and only when it is non-empty, as the transaction id,
     * which also picks the launcher-icon thumbnail when it contains "app".
     */
    public void share(final ShareContent content, int scene, String type)
    {        
        // 按分享方式分发
        switch (content.getShareWay())
        {
        case 1:
        {
            shareText(scene, content);
            break;
        }
        case 2:
        {
            sharePicture(scene, content);
            break;
        }
        case 3:
        {
            if(!TextUtils.isEmpty(type))
            {
                shareWebPage(scene, content, type);
            }
            else
            {
                shareWebPage(scene, content);
            }
            
            break;
        }
        case 4:
        {
            shareMusic(scene, content);
            break;
        }
        case 5:
        {
            shareEmoji(scene, content);
            break;
        }
        case 6:
        {
            shareWebPage(scene, content);
            break;
        }
        }
    }
}
