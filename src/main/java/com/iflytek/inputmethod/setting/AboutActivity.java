/*
 * Shows the About page in a WebView and keeps it current from the server. onCreate picks an
 * English or Chinese page and shows the downloaded copy in the app's files directory when saved
 * about info and that file exist, or the bundled asset otherwise. It then requests about info with
 * the last known time. onResult saves newer info and downloads the page into a .tmp file; onStart
 * records that path, onFinish renames it over localHtmlPath and onError deletes it. The WebView is
 * not reloaded after a download, so a new file appears on the next visit.
 */
package com.iflytek.inputmethod.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.iflytek.business.operation.entity.AboutInfo;
import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.factory.OperationManagerFactory;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.interfaces.OperationManager;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.http.factory.HttpRequestFactory;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.http.interfaces.HttpDownload;
import com.iflytek.http.listener.OnHttpDownloadListener;
import com.iflytek.inputmethod.pad.R;

import java.io.File;
import java.util.Locale;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

import unnamed.AppConfig2;
import unnamed.AppContextHolder;
import unnamed.KeyboardSettings;
import unnamed.Logger;

public class AboutActivity extends Activity implements 
											OnOperationResultListener, HttpContext,OnHttpDownloadListener{
	
	/**
	 * 操作管理器
	 */
	private OperationManager operationManager;
	
	/**
	 * 操作请求id
	 */
	private long requestId;
	
	/**
	 * 当前显示着的关于界面文件
	 */
	private String localHtmlPath;
	
	/**
	 * 当前正在下载的关于界面文件，下载完成后，修改为localHtmlPath
	 */
	private String downloadingPath;
	
	/**
	 * Http文件下载器
	 */
	private HttpDownload downloader;
	
	private AppConfig2 appConfig;
	
	/**
	 * About info saved earlier and loaded in onCreate; its time is sent with the request and
	 * compared with the server's time in onResult.
	 */
	private AboutInfo aboutInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_view);
		
		WebView webView = (WebView)findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		
		appConfig = AppConfig2.getInstance();
		
		String webUrl = null;
		// Only the language "en", in any case, picks the English files; every other language, for
		// example "fr", falls back to the Chinese page and file name.
		String language = Locale.getDefault().getLanguage();
		aboutInfo = KeyboardSettings.getAboutInfo(language, appConfig.getClientId(this), appConfig.getVersionName());
		
		/**
		 * 本次Html的存放地址
		 */
		if (language.equalsIgnoreCase(Locale.ENGLISH.getLanguage())) {
			webUrl = "file:///android_asset/about/about_en.html";
			localHtmlPath = getFilesDir().getAbsolutePath() + File.separator + "about_en.html";
		} else {
			webUrl = "file:///android_asset/about/about_zh.html";
			localHtmlPath = getFilesDir().getAbsolutePath() + File.separator + "about_zh.html";
		}

		/**
		 * 如果之前已经保存了关于信息，则直接显示；否则，显示默认界面
		 */
		if (aboutInfo == null || aboutInfo.getTitle() == null) {
			// Without saved info or its title, the bundled page is used even if a downloaded file
			// exists.
			setTitle(R.string.setting_version_info);
			webView.loadUrl(webUrl);
		} else {
			setTitle(aboutInfo.getTitle());
			
			File htmlFile = new File(localHtmlPath);		
			// Saved info alone is not enough: if the downloaded file is missing, the bundled page
			// is shown.
			if (htmlFile.exists()) {
				webView.loadUrl("file://" + localHtmlPath);
			} else {
				webView.loadUrl(webUrl);
			}
		}
		
		requestAboutInfo();
		
	}
	
	@Override
	public Context getContext() {
		return this;
	}
	
	/**
	 * 获取内容地址
	 * @return 返回"http://" + 域名
	 */
	@Override
	public HttpHost getHttpHost() {
		return AppConfig2.getInstance().getHttpHost();
	}

	/**
	 * 获取用户密码
	 * @return 返回用户名及密码，如不存在则返回null
	 */
	@Override
	public UsernamePasswordCredentials getUserPasswordCred() {
		return AppConfig2.getInstance().getUserPasswordCred();
	}
	
	@Override
	protected void onDestroy() {
		// requestId stays 0 until requestAboutInfo stores the returned id, so only a positive id
		// is cancelled.
		if (operationManager != null && requestId > 0) {
			operationManager.cancel(requestId);
		}
		if (downloader != null) {
			downloader.cancel();
		}
		super.onDestroy();
	}

	
	private void requestAboutInfo() {
		AppConfig config = appConfig.getAppConfig();
		operationManager = OperationManagerFactory.newInstance(this, this,
				config, AppContextHolder.get());
		// Earliest-time string sent when no time has been saved.
		String time = "1970-01-01 00:00:00";
		if (aboutInfo != null && aboutInfo.getTime() != null) {
			time = aboutInfo.getTime();
		}
		String language = Locale.getDefault().getLanguage();
		requestId = operationManager.getAboutInfo(time, language);
	}
	
	@Override
	public void onResult(int operation, OperationInfo info, long id, int resultCode) {
		
		// Only operation 0 with a successful AboutInfo is handled; any other result leaves the
		// shown page and files as they are.
		if (operation == 0 && info != null) {
			AboutInfo aboutInfo = (AboutInfo) info;
			if (aboutInfo != null && aboutInfo.isSuccessful()) {
				
				String oldTime = null;
				
				if (this.aboutInfo != null) oldTime = this.aboutInfo.getTime();
				
				// A null server time is treated as unchanged, and the comparison ignores case.
				// oldTime is null when nothing was saved, so any non-null server time then counts
				// as new.
				if (aboutInfo.getTime() == null || aboutInfo.getTime().equalsIgnoreCase(oldTime)) {
					/**
					 * 如果关于界面最新更新时间和之前的一样，检测本地关于界面文件是否存在，不存在则重新下载一份。
					 */
					File file = new File(localHtmlPath);
					if (!file.exists()) {
						downloadHtml(aboutInfo.getLinkUrl(), localHtmlPath);
					}
				} else {
					/**
					 * 如果存在最新关于界面，则保存相关信息，并后台下载最新界面文件,下载成功后替换之前的关于界面文件
					 */
					KeyboardSettings.saveAboutInfo(aboutInfo, oldTime, 
							appConfig.getClientId(this), appConfig.getVersionName());

					// The info is saved before the download. If the download fails, the next visit
					// has the new time but no file, and the equal-time branch above downloads it
					// again.
					downloadHtml(aboutInfo.getLinkUrl(), localHtmlPath);
				}
			}
		}
		
	}

	/**
	 * 下载指定的关于界面文件，如果地址非法，则不下载。
	 * @param htmlUrl 待下载的关于界面的地址
	 * @param localPath 下载完成后，放置到的地址
	 */
	private void downloadHtml(String htmlUrl, String localPath) {
		if (htmlUrl != null && htmlUrl.length() > 0) {
			// The download goes to localPath plus .tmp, so a partial file never replaces the shown
			// page; a temp file left from before is deleted first.
			String tempPath = localPath + ".tmp";
			File file = new File(tempPath);
			if (file.exists()) {
				file.delete();
			}
			Logger.i("AboutActivity", "download about html url : " + htmlUrl);
			// Overwrites any earlier downloader reference; only the latest one is cancelled in
			// onDestroy.
			downloader = HttpRequestFactory.newDownloadRequestInstance(0, 3, 3000, this);
			downloader.setOnHttpDownloadListener(this);
			downloader.start(htmlUrl, tempPath, null);
		}
	}
	

	@Override
	public void onStart(long id, String key, String filePath, String fileName, HttpDownload httpDownload) {
		// This reported path, not the one passed to start, is what onError deletes and onFinish
		// renames.
		downloadingPath = filePath;
	}

	@Override
	public void onProgress(long fileSize, int downSize, HttpDownload httpDownload) {
		
	}

	@Override
	public void onError(int errorCode, HttpDownload httpDownload) {
		Logger.i("AboutActivity", "download about html error : " + errorCode);
		if (downloadingPath != null) {
			File temp = new File(downloadingPath);
			if (temp.exists()) {
				temp.delete();
			}
		}
	}

	@Override
	public void onFinish(HttpDownload httpDownload) {
		if (downloadingPath != null) {
			File file = new File(downloadingPath);
			if (file.exists()) {
				Logger.i("AboutActivity", "download about html finish : " + downloadingPath);
				// Moves the finished temp file over the page path that onCreate loads on the next
				// visit.
				file.renameTo(new File(localHtmlPath));
			}
		}
	}
	
}
