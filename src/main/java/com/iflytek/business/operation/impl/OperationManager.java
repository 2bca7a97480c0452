package com.iflytek.business.operation.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.business.operation.entity.RunConfigInfo;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.http.interfaces.DataReader;
import com.iflytek.util.system.BaseEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Client of the business (operation) server. Every request method sends one HTTP request on a
 * worker thread and returns its request id at once; the answer reaches the listener as
 * onResult(errorCode, entity, requestId, requestType), where errorCode is 0 with the parsed
 * entity, or one of the ERROR_ codes with a null entity. cancel(id) stops a request: its result
 * is never delivered.
 * <p>
 * Wire format: the request goes to the address of AppConfig (blc url; log uploads to the uplog
 * url; notices and tips to the notice url) with the query string
 * {@code cmd=<command>&aid=..&version=..&uid=..&sid=..&imei=..&df=..&<request parameters>}.
 * Uploads are POSTed as {@code <request cmd=".." key="<k>"><content name=".." id="..">BASE64
 * </content></request>}, the content encrypted with the per-request key k (see encrypt). The
 * answer is XML: {@code <response><status>success</status><desc>..</desc>fields..<item>..</item>
 * </response>}, parsed by ResultParser into the entity of the request type.
 */
public class OperationManager {
	public static final String TAG = "OperationManager";

	/** The server could not be reached or the connection broke. */
	public static final int ERROR_NETWORK = 801;
	/** The server answered with another HTTP status than 200. */
	public static final int ERROR_HTTP_STATUS = 802;
	/** The answer could not be read as the entity of the request. */
	public static final int ERROR_BAD_ANSWER = 803;
	/** An upload found nothing to send (its file is missing or empty). */
	public static final int ERROR_NO_CONTENT = 804;

	private static final AtomicLong nextId = new AtomicLong(1);
	private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, TAG);
			thread.setDaemon(true);
			return thread;
		}
	});

	private final Context context;
	private final AppConfig appConfig;
	private final OnOperationResultListener listener;
	private final Handler mainHandler;
	private final Map<Long, OperationTask> tasks = new ConcurrentHashMap<Long, OperationTask>();
	private final Random random = new Random();

	public OperationManager(Context context, BaseEnvironment environment, AppConfig appConfig,
			OnOperationResultListener listener, boolean callbackOnMainThread) {
		this.context = context;
		this.appConfig = appConfig;
		this.listener = listener;
		this.mainHandler = callbackOnMainThread ? new Handler(Looper.getMainLooper()) : null;
	}

	// ---- requests -------------------------------------------------------------------------

	/** Run configuration: terminal ids and the switches of BlcConfig. Type 1, RunConfigInfo. */
	public long getRunConfig() {
		return request(1, "getconfig", appConfig.getBlcUrl(), commonParams());
	}

	/** Type 2, LoginInfo. */
	public long login(String userName, String password, String loginSid, int mode) {
		URLParams params = commonParams();
		params.addStringParam(TagName.userName, nonNull(userName));
		params.addStringParam(TagName.password, nonNull(password));
		params.addStringParam("loginsid", nonNull(loginSid));
		params.addIntParam(TagName.Mode, mode);
		return request(2, "login", appConfig.getBlcUrl(), params);
	}

	/** Ends the user's session (the sid of its login) on the server. Type 3, BasicInfo. */
	public long logout(String userName, String loginSid) {
		URLParams params = commonParams();
		params.addStringParam(TagName.userName, nonNull(userName));
		params.addStringParam("loginsid", nonNull(loginSid));
		return request(3, "logout", appConfig.getBlcUrl(), params);
	}

	/** Update check for this version; auto marks the background check. Type 4, UpdateInfo. */
	public long checkVersion(boolean auto) {
		URLParams params = commonParams();
		params.addBooleanParam(TagName.isAuto, auto);
		return request(4, "checkversion", appConfig.getBlcUrl(), params);
	}

	/** Sends a feedback text (FeedbackType ordinal). Type 5, BasicInfo. */
	public long feedBack(int type, String text, String contact) {
		URLParams params = commonParams();
		params.addIntParam(TagName.type, type);
		params.addStringParam(TagName.Contact, nonNull(contact));
		return upload(5, "feedback", appConfig.getBlcUrl(), params, "feedback", null, utf8(nonNull(text)));
	}

	/** Where the backed-up user dictionary can be downloaded. Type 8, UserDictInfo. */
	public long getUserDict(String userName, String password) {
		URLParams params = commonParams();
		params.addStringParam(TagName.userName, nonNull(userName));
		params.addStringParam(TagName.password, nonNull(password));
		return request(8, "getuserdict", appConfig.getBlcUrl(), params);
	}

	/** Backs up the user dictionary file. Type 9, UserDictInfo. */
	public long uploadUserDict(String dictPath, String userName, String password) {
		URLParams params = commonParams();
		params.addStringParam(TagName.userName, nonNull(userName));
		params.addStringParam(TagName.password, nonNull(password));
		return uploadFile(9, "uploaduserdict", params, dictPath, TagName.dict, userName);
	}

	/** One page of recommended apps of a class. Type 13, RecommendInfo. */
	public long getRecommendInfo(String time, String language, int classId, int start, String sortNo) {
		return request(13, "getrecommend", appConfig.getBlcUrl(),
				recommendParams(time, language, classId, start, sortNo));
	}

	/** The banner apps of a recommendation class. Type 41, RecommendInfo. */
	public long getBannerRecommendInfo(String time, String language, int classId, int start, String sortNo) {
		return request(41, "getbanner", appConfig.getBlcUrl(),
				recommendParams(time, language, classId, start, sortNo));
	}

	/** The classes of app recommendations. Type 40, RecommendClassInfo. */
	public long getRecommendClassInfo(String time) {
		URLParams params = commonParams();
		params.addStringParam(TagName.time, nonNull(time));
		return request(40, "getrecommendclass", appConfig.getBlcUrl(), params);
	}

	/** The user experience programme page. Type 14, AboutInfo. */
	public long getUserExperInfo(String time, String language) {
		URLParams params = commonParams();
		params.addStringParam(TagName.time, nonNull(time));
		params.addStringParam(TagName.language, nonNull(language));
		return request(14, "getuserexper", appConfig.getBlcUrl(), params);
	}

	/** Notices for this client (and user). Type 20, NotifyInfo. */
	public long getNotifyInfo(String time, String language, String userName) {
		URLParams params = commonParams();
		params.addStringParam(TagName.time, nonNull(time));
		params.addStringParam(TagName.language, nonNull(language));
		params.addStringParam(TagName.userName, nonNull(userName));
		return request(20, "getnotice", noticeUrl(), params);
	}

	/** Tab lights (floating tips) newer than timestamp. Type 45, NetTabLightData. */
	public long getToast(String timestamp) {
		URLParams params = commonParams();
		params.addStringParam(TagName.timestamp, nonNull(timestamp));
		return request(45, "gettoast", noticeUrl(), params);
	}

	/** Where the backed-up settings file can be downloaded. Type 27, DownResInfo. */
	public long getSettingFile() {
		URLParams params = commonParams();
		params.addStringParam(TagName.userName, nonNull(appConfig.getUserName()));
		return request(27, "getsetting", appConfig.getBlcUrl(), params);
	}

	/** Backs up the settings file. Type 28, UploadPersonalizedVoiceUserDataInfo. */
	public long uploadSettingFile(String filePath) {
		URLParams params = commonParams();
		params.addStringParam(TagName.userName, nonNull(appConfig.getUserName()));
		return uploadFile(28, "uploadsetting", params, filePath, "setting", appConfig.getUserName());
	}

	/** One page of theme classes. Type 29, NetworkClassSkin. */
	public long getThemeClassData(String start) {
		URLParams params = commonParams();
		params.addStringParam("start", nonNull(start));
		return request(29, "getthemeclass", appConfig.getBlcUrl(), params);
	}

	/** One page of the themes of a class. Type 30, NetworkSkin. */
	public long getThemeListData(String classId, String start) {
		URLParams params = commonParams();
		params.addStringParam(TagName.categoryid, nonNull(classId));
		params.addStringParam("start", nonNull(start));
		return request(30, "getthemelist", appConfig.getBlcUrl(), params);
	}

	/** The theme store front page of a class. Type 34, NetworkRecommendSkin. */
	public long getRecommendThemeData(String classId, String count) {
		URLParams params = commonParams();
		params.addStringParam(TagName.categoryid, nonNull(classId));
		params.addStringParam(TagName.count, nonNull(count));
		return request(34, "getthemerecommend", appConfig.getBlcUrl(), params);
	}

	/** Uploads log lines and an optional zipped log file. Type 33, UpLogInfo. */
	public long uploadLog(ArrayList<String> logs, String zipPath) {
		final long id = nextId.getAndIncrement();
		String url = appConfig.getUpLogUrl() != null ? appConfig.getUpLogUrl() : appConfig.getLogUrl();
		final OperationTask task = new OperationTask(this, id, 33, "uploadlog", url, commonParams(), newKey());
		final String text = join(logs);
		final String zip = zipPath;
		task.body = new DataReader() {
			@Override
			public byte[] read() {
				ArrayList<String> names = new ArrayList<String>();
				ArrayList<byte[]> datas = new ArrayList<byte[]>();
				names.add(TagName.log);
				datas.add(encrypt(utf8(text), task.key));
				if (zip != null) {
					byte[] zipped = readFile(zip);
					if (zipped != null) {
						names.add("zip");
						datas.add(encrypt(zipped, task.key));
					}
				}
				return buildBody(task, names, datas);
			}
		};
		return start(task);
	}

	/** Posts a statistics address the server handed out, as it is. Type 46, StatInfo. */
	public long postStatistics(String url) {
		return request(46, "stat", url, null);
	}

	/** Messages for the Lingxi assistant of that version. Type 43, CommonMsgInfo. */
	public long getLingxiMsg(String lxVersion) {
		URLParams params = commonParams();
		params.addStringParam(TagName.lxversion, nonNull(lxVersion));
		return request(43, "getlingximsg", appConfig.getBlcUrl(), params);
	}

	/** Reports changed client facts ("type:..;key:value;.." lines). Type 47, BasicInfo. */
	public long uploadClientInfo(ArrayList<String> infos) {
		return upload(47, "uploadclientinfo", appConfig.getBlcUrl(), commonParams(), TagName.clientinfo, null,
				utf8(join(infos)));
	}

	/** One page of SMS templates of a category, after the template id (null: from the top). */
	public long getSms(String categoryId, String lastId) {
		URLParams params = commonParams();
		params.addStringParam(TagName.categoryid, nonNull(categoryId));
		params.addStringParam(TagName.id, nonNull(lastId));
		return request(38, "getsms", appConfig.getBlcUrl(), params);
	}

	/** The SMS template categories below a parent category. Type 39, SmsCategoryInfo. */
	public long getSmsCategory(String parentId) {
		URLParams params = commonParams();
		params.addStringParam(TagName.parentId, nonNull(parentId));
		return request(39, "getsmscategory", appConfig.getBlcUrl(), params);
	}

	/** A page of the expression store (resource type 16). Type 44, NetExpressionInfo. */
	public long getExpression(int resType, String start, String resId, String time, int expressionType) {
		URLParams params = resParams(resType, start, resId, null, time, -1);
		params.addIntParam(TagName.type, expressionType);
		return request(44, "getres", appConfig.getBlcUrl(), params);
	}

	/**
	 * Resources by type: 2 stroke data (StrokeInfo, request type 36), 4 hot-word update
	 * (HotWordInfo, 19), 5 class dictionaries (NetworkClassDictsInfo, 35), 7 themes (NetworkSkin,
	 * 30), 12 plugins (NetPluginRes, 31), 13 offline speech (AitalkInfo, 37), 14 hot-word list
	 * (HotWordDetailsInfo, 42), 16 expressions (NetExpressionInfo, 44); other types give a
	 * DownResInfo (26). start pages a list, resId names wanted ids ("a,b,"), childType a sub
	 * type, time the client's last update time, mode a request mode (-1 none).
	 */
	public long getDownRes(int resType, String start, String resId, String childType, String time, int mode) {
		return request(resRequestType(resType), "getres", appConfig.getBlcUrl(),
				resParams(resType, start, resId, childType, time, mode));
	}

	public long getDownRes(int resType, String childType) {
		return getDownRes(resType, null, null, childType, null, -1);
	}

	public long getDownRes(int resType, int childType) {
		return getDownRes(resType, null, null, String.valueOf(childType), null, -1);
	}

	/** Stops the request: its result is dropped. */
	public void cancel(long requestId) {
		OperationTask task = tasks.remove(Long.valueOf(requestId));
		if (task != null) {
			task.cancel();
		}
	}

	/** Stops every request of this manager. */
	public void cancel() {
		for (Long id : new ArrayList<Long>(tasks.keySet())) {
			cancel(id.longValue());
		}
	}

	// ---- upload content -----------------------------------------------------------------------

	/**
	 * Encrypts (and, applied again, decrypts) data with key: each byte is XORed with the low byte
	 * of a xorshift32 sequence seeded by the key (0 is replaced by 0x9E3779B9).
	 */
	public static byte[] encrypt(byte[] data, int key) {
		if (data == null) {
			return null;
		}
		int state = key != 0 ? key : 0x9E3779B9;
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			state ^= state << 13;
			state ^= state >>> 17;
			state ^= state << 5;
			out[i] = (byte) (data[i] ^ state);
		}
		return out;
	}

	/**
	 * The upload body for one encrypted content named contentKey (its owner id contentId may be
	 * null).
	 */
	static byte[] buildContent(String contentKey, String contentId, OperationTask task, byte[] encrypted) {
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<String> ids = new ArrayList<String>();
		ArrayList<byte[]> datas = new ArrayList<byte[]>();
		names.add(contentKey);
		ids.add(contentId);
		datas.add(encrypted);
		return buildBody(task, names, ids, datas);
	}

	private static byte[] buildBody(OperationTask task, ArrayList<String> names, ArrayList<byte[]> datas) {
		ArrayList<String> ids = new ArrayList<String>();
		for (int i = 0; i < names.size(); i++) {
			ids.add(null);
		}
		return buildBody(task, names, ids, datas);
	}

	private static byte[] buildBody(OperationTask task, ArrayList<String> names, ArrayList<String> ids,
			ArrayList<byte[]> datas) {
		StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
		body.append("<request cmd=\"").append(escape(task.cmd)).append("\" key=\"").append(task.key).append("\">\n");
		for (int i = 0; i < names.size(); i++) {
			body.append("<content name=\"").append(escape(names.get(i))).append('"');
			if (ids.get(i) != null) {
				body.append(" id=\"").append(escape(ids.get(i))).append('"');
			}
			body.append('>').append(Base64.encodeToString(datas.get(i), Base64.NO_WRAP)).append("</content>\n");
		}
		body.append("</request>\n");
		return utf8(body.toString());
	}

	// ---- internals ---------------------------------------------------------------------------

	private long request(int type, String cmd, String url, URLParams params) {
		long id = nextId.getAndIncrement();
		return start(new OperationTask(this, id, type, cmd, url, params, 0));
	}

	private long upload(int type, String cmd, String url, URLParams params, final String contentKey,
			final String contentId, final byte[] content) {
		long id = nextId.getAndIncrement();
		final OperationTask task = new OperationTask(this, id, type, cmd, url, params, newKey());
		task.body = new DataReader() {
			@Override
			public byte[] read() {
				return buildContent(contentKey, contentId, task, encrypt(content, task.key));
			}
		};
		return start(task);
	}

	private long uploadFile(int type, String cmd, URLParams params, String path, String contentKey, String contentId) {
		long id = nextId.getAndIncrement();
		OperationTask task = new OperationTask(this, id, type, cmd, appConfig.getBlcUrl(), params, newKey());
		task.body = new EncryptedFileReader(this, path, task.key, contentKey, contentId, task);
		return start(task);
	}

	private long start(OperationTask task) {
		tasks.put(Long.valueOf(task.id), task);
		executor.execute(task);
		return task.id;
	}

	/**
	 * Called by the task when it is done. A successful run configuration is applied to BlcConfig
	 * before the listener hears of it.
	 */
	void finish(final OperationTask task, final int error, final OperationInfo info) {
		// A result for the main thread stays in tasks, so cancel(id) can stop it, until it is delivered.
		boolean posted = listener != null && mainHandler != null;
		if ((posted ? tasks.get(Long.valueOf(task.id)) : tasks.remove(Long.valueOf(task.id))) == null
				|| task.isCancelled()) {
			return;
		}
		if (error == 0 && info instanceof RunConfigInfo && ((RunConfigInfo) info).isSuccessful()) {
			BlcConfig.update(context, (RunConfigInfo) info);
		}
		if (listener == null) {
			return;
		}
		if (mainHandler == null) {
			listener.onResult(error, info, task.id, task.type);
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (tasks.remove(Long.valueOf(task.id)) != null && !task.isCancelled()) {
					listener.onResult(error, info, task.id, task.type);
				}
			}
		});
	}

	private int newKey() {
		synchronized (random) {
			return random.nextInt();
		}
	}

	private String noticeUrl() {
		return appConfig.getNoticeUrl() != null ? appConfig.getNoticeUrl() : appConfig.getBlcUrl();
	}

	private URLParams commonParams() {
		URLParams params = new URLParams();
		params.addStringParam(TagName.Aid, nonNull(appConfig.getAid()));
		params.addStringParam(TagName.Version, nonNull(appConfig.getVersion()));
		params.addStringParam(TagName.Uid, nonNull(appConfig.getUid()));
		params.addStringParam(TagName.sid, nonNull(appConfig.getSid()));
		params.addStringParam(TagName.IMEI, nonNull(appConfig.getIMEI()));
		params.addStringParam(TagName.df, nonNull(appConfig.getDownloadFromId()));
		params.addStringParam(TagName.osid, nonNull(appConfig.getOSID()));
		params.addStringParam(TagName.Ua, nonNull(appConfig.getUserAgent()));
		return params;
	}

	private URLParams recommendParams(String time, String language, int classId, int start, String sortNo) {
		URLParams params = commonParams();
		params.addStringParam(TagName.time, nonNull(time));
		params.addStringParam(TagName.language, nonNull(language));
		params.addIntParam(TagName.categoryid, classId);
		params.addIntParam("start", start);
		params.addStringParam(TagName.sortno, nonNull(sortNo));
		return params;
	}

	private URLParams resParams(int resType, String start, String resId, String childType, String time, int mode) {
		URLParams params = commonParams();
		params.addIntParam(TagName.ResType, resType);
		params.addStringParam("start", nonNull(start));
		params.addStringParam(TagName.resId, nonNull(resId));
		params.addStringParam(TagName.ChildType, nonNull(childType));
		params.addStringParam(TagName.time, nonNull(time));
		params.addIntParam(TagName.Mode, mode);
		return params;
	}

	static int resRequestType(int resType) {
		switch (resType) {
		case 2:
			return 36;
		case 4:
			return 19;
		case 5:
			return 35;
		case 7:
			return 30;
		case 12:
			return 31;
		case 13:
			return 37;
		case 14:
			return 42;
		case 16:
			return 44;
		default:
			return 26;
		}
	}

	private static byte[] readFile(String path) {
		File file = new File(path);
		if (!file.isFile() || file.length() == 0) {
			return null;
		}
		byte[] data = new byte[(int) file.length()];
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					return null;
				}
				read += n;
			}
			return data;
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static String join(ArrayList<String> lines) {
		StringBuilder text = new StringBuilder();
		if (lines != null) {
			for (String line : lines) {
				text.append(line).append('\n');
			}
		}
		return text.toString();
	}

	private static String nonNull(String value) {
		return value == null ? "" : value;
	}

	private static byte[] utf8(String text) {
		try {
			return text.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			return text.getBytes();
		}
	}

	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
