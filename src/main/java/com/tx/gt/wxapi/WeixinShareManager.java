/*
 * Sends text, image or web-page shares to WeChat through the OpenSDK, using one instance created
 * on first request. Callers build a content object from one of the inner ShareContent subclasses
 * and pass it with a scene value to shareByWeixin. Those subclasses are inner classes, so they
 * need a manager instance to be created. The content's share way picks the send path. The image
 * and web-page paths first download the picture, re-encode it as JPEG aiming for at most 32768
 * bytes, and attach the bytes; every request gets a transaction tag built from a prefix and the
 * current time.
 */
package com.tx.gt.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WeixinShareManager {
	/**微信分享的内容形式,文字*/
	public static final int WEIXIN_SHARE_WAY_TEXT = 1;         //文字
	/**微信分享的内容形式,图片*/
	public static final int WEIXIN_SHARE_WAY_PIC = 2;     //图片
	/**微信分享的内容形式,网页*/
	public static final int WEIXIN_SHARE_WAY_WEBPAGE = 3;   //网页
	
	/**微信分享的终端列表,会话*/
	public static final int WEIXIN_SHARE_TYPE_TALK = 0;//微信分享的终端列表,会话
	/**微信分享的终端列表,朋友*/
	public static final int WEIXIN_SHARE_TYPE_FRENDS = 1;//微信分享的终端列表,朋友
	/**微信申请的分享的app的id*/
	private static String weixinAppId = "YOUR_WEIXIN_APP_ID";
	private Context context;
	private IWXAPI wxApi;
	private static final int THUMB_SIZE = 150;//微信分享缩略图的大小


	private static WeixinShareManager instance;
	private WeixinShareManager(Context context){
		this.context = context;
		// The id field holds a non-null literal, so this check passes and the API object is always
		// created and registered during construction.
		if(weixinAppId != null){
			initWeixinShare(context);
		}
	}
	
	/**
	 * Only the first call's context is kept; later calls return the same instance and ignore their
	 * argument.
	 */
	public static WeixinShareManager getInstance(Context context){
		if(instance == null){
			instance = new WeixinShareManager(context);
		}
		return instance;
	}
	/**
	 * Passes true as the signature-check flag, then registers the same id; every sendReq in the
	 * share methods relies on wxApi being set here.
	 */
	private void initWeixinShare(Context context) {
		wxApi = WXAPIFactory.createWXAPI(context,weixinAppId, true);
		wxApi.registerApp(weixinAppId);
	}
	/**
	 * An unrecognised share way sends nothing. type is copied unchanged into req.scene, so
	 * WEIXIN_SHARE_TYPE_TALK (0) targets a chat and WEIXIN_SHARE_TYPE_FRENDS (1) the timeline
	 * scene.
	 */
	public void shareByWeixin(ShareContent shareContent, int type){
		int shareType = shareContent.getShareWay();
		switch (shareType) {
		case WEIXIN_SHARE_WAY_PIC ://图片
            sharePicture(type, shareContent);
			break;
			
		case WEIXIN_SHARE_WAY_TEXT ://文字
			shareText(type, shareContent);
			break;
			
		case WEIXIN_SHARE_WAY_WEBPAGE://网页
			shareWebPage(type, shareContent);
			break;
			
		default:
			break;
		}
	
	}
	private void shareText(int type, ShareContent shareContent) {
		String text = shareContent.getContent();
		//创建微信分享文本内容
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
		//创建微信分享消息，添加内容
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		// The same string serves as both the message body and its description.
		msg.description = text;
		//创建微信分享消息请求
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("textshare");
		req.message = msg;
		req.scene = type;//分享的 类型  会话或朋友
		//调用微信分享
		wxApi.sendReq(req);
	}
	/**
	 * Downloads and compresses on the calling thread; if either fails, the method returns without
	 * sending anything.
	 */
	private void sharePicture(int type, ShareContent shareContent) {
		//获取网络上的图片
		byte[] picData = getHtmlByteArray(shareContent.getPicResource());
		if (picData == null) {
			return;
		}
		// The bytes have already been re-encoded as JPEG, so the same array is both the full
		// image's source and the thumbnail.
		Bitmap bitmap = BitmapFactory.decodeByteArray(picData, 0, picData.length);
		//创建微信分享图片内容
		WXImageObject imageObj = new WXImageObject(bitmap);
		//创建微信分享消息，添加内容
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imageObj;
		msg.thumbData = picData;
		//创建微信分享消息请求
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("imgshareappdata");
		req.message = msg;
		req.scene = type;//分享的 类型  会话或朋友
		//调用微信分享
		wxApi.sendReq(req);
	}
	/**
	 * Unlike sharePicture, a failed download does not stop the share: picData stays null and the
	 * page is sent with no thumbnail bytes.
	 */
	private void shareWebPage(int type, ShareContent shareContent) {
		//创建微信分享网页内容
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareContent.getURL();//网页链接
		//创建微信分享消息，添加内容
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareContent.getTitle();//网页标题
		msg.description = shareContent.getContent();//网页描述
		//创建微信分享消息，添加图片
		//获取网络上的图片
		byte[] picData = getHtmlByteArray(shareContent.getPicResource());
		msg.thumbData = picData;
		//创建微信分享消息请求
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = type;//分享的 类型  会话或朋友
		//调用微信
		wxApi.sendReq(req);
	}
	
	/** 
	  * 获取分享的唯一标示 
	  */  
	  private String buildTransaction(final String type) {  
	      // Yields the prefix followed by the current milliseconds, e.g. "textshare" plus the
	      // digits; a null prefix gives just the digits, and two calls in the same millisecond
	      // with the same prefix produce equal tags.
	      return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();  
	  } 
	  
	/**
	 * Needs an enclosing manager, e.g. manager.new ShareContentWebpage(...); only this subclass
	 * fills title, content, URL and picture together.
	 */
	public class ShareContentWebpage extends ShareContent{
		private String title;
		private String content;
		private String url;
		private String picResource;
		public ShareContentWebpage(String title, String content,String url, String picResource) {
			super();
			this.title = title;
			this.content = content;
			this.url = url;
			this.picResource = picResource;
		}
		@Override
		protected String getTitle() {
			return this.title;
		}
		@Override
		protected String getContent() {
			return this.content;
		}
		@Override
		protected String getPicResource() {
			return this.picResource;
		}
		@Override
		protected String getURL() {
			return this.url;
		}
		
		@Override
		protected int getShareWay() {
			return WEIXIN_SHARE_WAY_WEBPAGE;
		}
		
	}
	
	/** 
	 * 分享的内容 接口 
	 * */
	public abstract class ShareContent{
		/**
		 * Private, yet the sibling inner subclasses can still call it because they share the
		 * enclosing class; code outside the manager cannot subclass ShareContent.
		 */
		private ShareContent() {}
		protected abstract String getTitle();
		protected abstract String getContent();
		protected abstract String getPicResource();
		protected abstract String getURL();
		protected abstract int getShareWay();
	}
	
	/**
	 * Carries only a picture address; the title, content and URL getters return null.
	 */
	public class ShareContentPic extends ShareContent{
		
		private String picResource;
		public ShareContentPic(String picResource) {
			super();
			this.picResource = picResource;
		}
		@Override
		protected String getTitle() {
			return null;
		}
		@Override
		protected String getContent() {
			return null;
		}
		@Override
		protected String getPicResource() {
			return this.picResource;
		}
		@Override
		protected String getURL() {
			return null;
		}
		@Override
		protected int getShareWay() {
			return WEIXIN_SHARE_WAY_PIC;
		}
		
	}
	
	/**
	 * Its picture getter returns an empty string rather than null, but the text path never reads
	 * it.
	 */
	public class ShareContentText extends ShareContent{
		private String content;
		public ShareContentText(String content) {
			super();
			this.content = content;
		}
		@Override
		protected String getTitle() {
			return null;
		}
		@Override
		protected String getContent() {
			return this.content;
		}
		@Override
		protected String getPicResource() {
			return "";
		}
		@Override
		protected String getURL() {
			return null;
		}
		@Override
		protected int getShareWay() {
			return WEIXIN_SHARE_WAY_TEXT;
		}
		
	}
	
	/** 
	 * 根据完整链接获取图片，压缩后返回 byte[] 数据
	 *  
	 * @param htmlURL 
	 *            图片地址
	 *  
	 * @return 返回byte[] 类型 成功 ,byte[]为 null 表示失败 
	 */  
	public static byte[] getHtmlByteArray(final String htmlURL) {  
	    InputStream in = null;  
	    HttpURLConnection connection = null;
	  
	    // Blocking network I/O. A malformed or null URL, an I/O error or a non-200 status each
	    // leave in as null.
	    try {  
	        connection = (HttpURLConnection) new URL(htmlURL).openConnection();  
	        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {  
	            in = connection.getInputStream();  
	        }  
	    } catch (MalformedURLException e) {  
	        e.printStackTrace();  
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    }  
	    // When in is null, the read inside inputStreamToByte throws, is caught there, and returns
	    // null. The data check below then yields null after the connection is cleaned up.
	    byte[] data =  inputStreamToByte(in);
	    if (in != null) {
	        try {
	            in.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    if (connection != null) {
	        connection.disconnect();
	    }
	    if (data == null) {
	        return null;
	    }
	    
	    // Decoding first confirms the bytes form an image; the 32*1024 limit is compared against
	    // output byte counts, i.e. 32768 bytes.
	    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
	    if (bitmap == null) {
	        return null;
	    }
	    //限制微信分享图片的大小
	    return compressByQuality(bitmap,32*1024,true);
	}  
	
	  /** 
	  * 流转 Byte[]
	  */  
	  public static byte[] inputStreamToByte(InputStream is) {  
	      // Copies one byte at a time until read returns -1; any exception, including a null
	      // stream, gives null. The caller remains responsible for closing the stream.
	      try {  
	          ByteArrayOutputStream bytestream = new ByteArrayOutputStream();  
	          int ch;  
	          while ((ch = is.read()) != -1) {  
	              bytestream.write(ch);  
	          }  
	          byte imgdata[] = bytestream.toByteArray();  
	          bytestream.close();  
	          return imgdata;  
	      }catch (Exception e) {  
	          e.printStackTrace();  
	      }  
	      return null; 
	  } 
	  
	  
	  /** 
	   * 按质量压缩为 JPEG，使结果尽量不超过给定的字节数
	   */  
	  public static byte[] compressByQuality(Bitmap bitmap, long sizeByKb, boolean recycle) {  
	      ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
	      byte[] bmpNormal = null;  
	      // Quality 100 already fits, so its output is returned unchanged.
	      if (baos.size() <= sizeByKb) {  
	          bmpNormal = baos.toByteArray();   
	      } else {  
	          baos.reset();  
	          bitmap.compress(Bitmap.CompressFormat.JPEG, 0, baos);  
	          // If even quality 0 is at or above the limit, the quality-0 output is returned as
	          // is, which can be larger than the limit.
	          if (baos.size() >= sizeByKb) {  
	              bmpNormal = baos.toByteArray();   
	          } else {  
	              // 二分查找使压缩后大小不超过限制的质量
	        	  int start = 0;  
	        	  int end = 100;  
	        	  int mid = 0;  
	              while (start < end) {  
	                  mid = (start + end) / 2;  
	                  baos.reset();  
	                  bitmap.compress(Bitmap.CompressFormat.JPEG, mid, baos);  
	                  long l = baos.size();  
	                  // An exact match stops the search with the buffer holding output of exactly
	                  // the limit.
	                  if (l == sizeByKb) {  
	                      break;  
	                  } else if (l > sizeByKb) {  
	                      end = mid - 1;  
	                  } else {  
	                      start = mid + 1;  
	                  }  
	              }  
	              // When the last step lowered end, the buffer holds an oversized result, so it is
	              // compressed again at the last quality found within the limit.
	              if (end == mid - 1) {  
	                  baos.reset();  
	                  bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(start - 1, 0), baos);  
	              }  
	              bmpNormal = baos.toByteArray();   
	          }  
	      }  
	  
	      // With recycle true, the caller must not use the bitmap afterwards; getHtmlByteArray
	      // passes true because its bitmap is local.
	      if (recycle && !bitmap.isRecycled())  
	          bitmap.recycle();  
	  
	      return bmpNormal;  
	  }  

}
