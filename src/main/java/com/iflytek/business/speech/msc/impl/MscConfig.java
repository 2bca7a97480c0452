/*
 * Builds the comma-separated key=value strings for speech sessions: init, login, session begin,
 * upload and handwriting recognition, plus the grammar for a session. Device and network values
 * come from the AppConfig held in mAppConfig, set by the constructor or setAppconfig. Language,
 * end-of-speech time and multi-candidate mode are per-instance settings changed through setters.
 * getSessionParam picks an audio and engine block by session type, sample rate and language. The
 * sms-family block can be replaced by an override that GetServerCfg loads lazily from a config
 * file.
 */
package com.iflytek.business.speech.msc.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.util.log.Logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;

public class MscConfig {
	/**
	 * Each KEY_ constant is a key prefix that already includes its '=', so the value is appended
	 * right after it; KEY_SEP joins pairs and KEY_OVER ends a string with a NUL character.
	 */
	public static final String KEY_APPID = "appid=";
	public static final String KEY_DVC = "dvc=";
	public static final String KEY_UID = "sid=";
	public static final String KEY_IMSI = "imsi=";
	public static final String KEY_IMEI = "imei=";
	public static final String KEY_MTYPE = "m_type=";
	public static final String KEY_DEVICE_ID = "dvc=";
	public static final String KEY_AUTH = "auth=";
	public static final String KEY_TIMEOUT = "timeout=";
	public static final String KEY_EOS = "eos=";
	public static final String KEY_SSM = "ssm=";
	public static final String KEY_SUB = "sub=";
	public static final String KEY_RST = "rst=";
	public static final String KEY_EXTID = "extid=";
	public static final String KEY_DF = "downfrom=";
	public static final String KEY_VER = "ver=";
	public static final String KEY_SEP = ",";
	public static final String KEY_DIV = "|";
	public static final String KEY_OVER = "\0";
	public static final String KEY_PPT = "ppt=";
	public static final String KEY_RSE = "rse=";
	public static final String KEY_NET_TYPE = "net_type=";
	public static final String KEY_NET_SUBTYPE = "net_subtype=";
	public static final String KEY_PRS = "prs=";
	public static final String WBEST = "wbest=4";

	public static final String RST_JSON = "json";

	public static final String VALUE_FALSE = "0";
	public static final String VALUE_TRUE = "1";
	/**
	 * Ends in NUL, which is why getHcrSessionParam appends it last.
	 */
	public static final String BEGIN_RECOG_PARAMS = "ssm=0,cmd=ssb,sub=hcr\0";
	public static final String END_RECOG_PARAMS = "normal end\0";

	public static final String SUB_IAT = "iat";
	public static final String SUB_UUP = "uup";

	/**
	 * printf-style templates with %d placeholders, each already ending in NUL.
	 */
	public static final String INIT_PARAMS_FORMAT = "timeout=%d\0";

	public static final String START_DATA_PARAMS_FORMAT = "opt=sta,rl=%d,rmn=%d,rmd=%d,cmcn=%d,hal=%d,hat=%d,har=%d,hab=%d,pc=%d\0";

	public static final String APPEND_DATA_PARAMS_FORMAT = "opt=apd,pc=%d\0";

	public static final int DEF_TIMEOUT = 5000; // 5000ms

	public static final String GRAMMAR_NONE = "\0";

	/**
	 * Per-engine session blocks: all set ssm=1 and an audio format, and differ in sample rate and
	 * ent value; the 16 kHz language blocks are what getLauguageParams returns.
	 */
	private static final String SmsParams8K="ssm=1,sub=iat,auf=audio/L16;rate=8000,ent=sms8k\0"; 
	private static final String SmsParams16K="ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=sms16k\0";
	private static final String SmsParamsEnglish16K="ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=sms-en16k\0";
	private static final String SmsParamsSiCuan16K="ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=lmz16k\0";
	private static final String SmsParamsHeNan16K="ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=henanese16k\0";
	private static final String SmsParamsCantonese16K="ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=cantonese16k\0";
	private static final String SmsParamsDongBei16K="ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=dongbeiese16k\0";
	private static final String SmsParamsTianJin16K="ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=tianjinese16k\0";
	private static final String Params16K="ssm=1,sub=iat,auf=audio/L16;rate=16000\0";
	public static final String ContactParams16K="aue=speex-wb,ssm=1,auf=audio/L16;rate=16000\0";
	private static final String VoiceSearchParams8K="ssm=1,sub=iat,auf=audio/L16;rate=8000,ent=vsearch8k\0";
	private static final String VoiceSearchParams16K="ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=vsearch16k\0";
	private static final String UrlParams8K="ssm=1,sub=asr,rst=plain,auf=audio/L16;rate=8000\0";
	private static final String UrlParams16K="ssm=1,sub=asr,rst=plain,auf=audio/L16;rate=16000\0";
	/**
	 * Grammar for the Chinese-English mode; unlike GRAMMAR_NONE and GRAMMAR_URL it has no trailing
	 * NUL.
	 */
	private static final String GRAMMAR_SMS_CNEN = "<english>sms-en16k</english><chinese>sms16k</chinese>";
	private static final String GRAMMAR_URL ="file:///c:/url.abnf\0";
	
	private final static String TAG = "MscConfig";
	private static final int SampleRate16K = 16000;
	private AppConfig mAppConfig;
	/**
	 * Sent as eos= in every session-begin string; 3000 until setVadEos changes it.
	 */
	private int mVadEos = 3000;
	public static final int LANGUAGE_CHINESE = 0;
	public static final int LANGUAGE_CANTONESE = 1;
	public static final int LANGUAGE_ENGLISH = 2;
	public static final int LANGUAGE_SICUAN = 3;
	public static final int LANGUAGE_HENAN = 4;
	public static final int LANGUAGE_DONGBEI = 5;
	public static final int LANGUAGE_TIANJIN = 6;
	public static final int LANGUAGE_CN_EN = 7;
	/**
	 * Holds one of the LANGUAGE_ constants and drives getLauguageParams and getSessionGrammar; any
	 * other value behaves like LANGUAGE_CHINESE in both.
	 */
	private int mLanguage = LANGUAGE_CHINESE;
	/**
	 * Overrides filled by GetServerCfg, each stored with a NUL appended; null until a matching
	 * line is found, and never reset afterwards.
	 */
	private String mSmsGrammar = null;
	private String mSmsParams = null;
	private boolean mFeatureAue = false;
	/**
	 * When true, getSessionParam adds wbest=4 before the engine block.
	 */
	private boolean mSpeechMultiCand = false;
	/**
	 * The context argument is not kept; only the AppConfig is stored.
	 */
	public MscConfig(Context context, AppConfig appCfg) {
		this.mAppConfig = appCfg;
	}

	public void setAppconfig(AppConfig appConfig) {
		this.mAppConfig = appConfig;
	}
	

	/**
	 * The result ends with the NUL from KEY_OVER; empty IMEI or uid values are written as they are
	 * here, not turned into null as in the other builders.
	 */
	public String getInitParam(String appid, int timeout) {
		StringBuilder sb = new StringBuilder();
		sb.append(KEY_VER);
		sb.append(mAppConfig.getVersion());
		sb.append(KEY_SEP);
		sb.append(KEY_DF);
		sb.append(mAppConfig.getDownloadFromId());
		sb.append(KEY_SEP);
		sb.append(KEY_NET_TYPE);
		sb.append(mAppConfig.getApnType().toString());
		sb.append(KEY_SEP);
		sb.append(KEY_NET_SUBTYPE);
		sb.append(mAppConfig.getNetSubName());
		sb.append(KEY_SEP);
		sb.append("vad_enable=false,auth=1,");

		sb.append("vad_enable=false,auth=1,");

		// The dvc value joins IMEI and uid with '|', so IMEI 123 and uid u9 give dvc=123|u9.
		sb.append(KEY_DVC);
		sb.append(mAppConfig.getIMEI());
		sb.append(KEY_DIV);
		sb.append(mAppConfig.getUid());

		sb.append(KEY_SEP);
		sb.append(KEY_APPID);
		sb.append(appid);
		sb.append(KEY_SEP);
		sb.append(KEY_TIMEOUT);
		sb.append(timeout);
		sb.append(KEY_OVER);
		if (Logging.isDebugLogging()) {
			Logging.d(TAG, "init param = " + sb.toString());
		}
		return sb.toString();
	}

	/**
	 * Gives timeout=5000,net_type=<apn>, followed by the recognition block and its NUL; it always
	 * uses DEF_TIMEOUT, never a caller value.
	 */
	public String getHcrSessionParam() {
		String params="timeout="+ DEF_TIMEOUT+ ","
				+ KEY_NET_TYPE+ mAppConfig.getApnType().toString()+ ","
				+ BEGIN_RECOG_PARAMS;
		if (Logging.isDebugLogging()) {
			Logging.d(TAG, "getHcrSessionParam = " + params);
		}
		return params;
	}

	/**
	 * Common fields come first, then an engine block chosen by type, sampleRate and mLanguage. The
	 * third argument is written as timeout=. Only a rate of exactly 16000 selects a 16 kHz block,
	 * so 11025 or 8000 both take the 8 kHz one.
	 */
	public String getSessionParam(String type, int sampleRate, int msclogaudioCaptureTime) {
		StringBuilder sb = new StringBuilder();
		sb.append(KEY_NET_TYPE);
		sb.append(mAppConfig.getApnType().toString());
		sb.append(KEY_SEP);
		
		sb.append(KEY_NET_SUBTYPE);
		sb.append(mAppConfig.getNetSubName());
		sb.append(KEY_SEP);
		
		sb.append(KEY_TIMEOUT);
		sb.append(msclogaudioCaptureTime);
		sb.append(KEY_SEP);
		
		sb.append(KEY_EOS);
		sb.append(mVadEos);
		sb.append(KEY_SEP);
		
		// Empty values become null, and StringBuilder.append(String) writes null as the text
		// "null", so an empty IMEI yields imei=null.
		String imei = mAppConfig.getIMEI();
		if (TextUtils.isEmpty(imei)) {
			imei = null;
		}
		sb.append(KEY_IMEI);
		sb.append(imei);
		sb.append(KEY_SEP);

		String imsi = mAppConfig.getIMSI();
		if (TextUtils.isEmpty(imsi)) {
			imsi = null;
		}
		sb.append(KEY_IMSI);
		sb.append(imsi);
		sb.append(KEY_SEP);

		String uid = mAppConfig.getUid();

		if (TextUtils.isEmpty(uid)) {
			uid = null;
		}

		sb.append(KEY_UID);
		sb.append(uid);
		sb.append(KEY_SEP);
		sb.append(KEY_PRS);
		// prs= is 1 for a personal config, else 0.
		sb.append(mAppConfig.isPersonal()?"1":"0");
		sb.append(KEY_SEP);
		
		if (mSpeechMultiCand) {
			sb.append(WBEST);
			sb.append(KEY_SEP);
		}
		// Keyword blocks never pass through getSmsParams, so the file override does not affect
		// them; Chinese at 16 kHz falls back to the vsearch16k block.
		if (MscType.keyword.toString().equals(type)){
			String laugeparam=getLauguageParams();
			if (sampleRate!=SampleRate16K) {
				sb.append(VoiceSearchParams8K);
			}else {
				if (null==laugeparam) {
					sb.append(VoiceSearchParams16K);			
				}else {
					sb.append(laugeparam);
				}		
			}	
		}else if (MscType.contact.toString().equals(type)||MscType.other.toString().equals(type)||MscType.sms.toString().equals(type)) {
			// Contact, other and sms share this path, and every block here goes through
			// getSmsParams, so a file override replaces it whatever the rate or language. Example:
			// sms at 16000 with LANGUAGE_ENGLISH gets the sms-en16k block unless SmsParams was
			// configured.
			String laugeparam=getLauguageParams();
			if (sampleRate!=SampleRate16K) {
				sb.append(getSmsParams(SmsParams8K));
			}else {
				if (null==laugeparam) {
					sb.append(getSmsParams(SmsParams16K));			
				}else {
					sb.append(getSmsParams(laugeparam));
				}		
			}	
		}
		else if (MscType.url.toString().equals(type)) {
			// URL sessions ignore mLanguage and the file override.
			if (sampleRate!=SampleRate16K) {
				sb.append(UrlParams8K);
			}else {
				sb.append(UrlParams16K);			
			}						
		}
		else {
			// unknown types are passed through unchanged
			return type;
		}

		if (Logging.isDebugLogging()) {
			Logging.d(TAG, "sessBegin param = " + sb.toString());
		}
		return sb.toString();
	}
	/**
	 * Returns null for Chinese and for unknown values, which tells callers to use their own
	 * default block. LANGUAGE_CN_EN gets Params16K, which has no ent=, and the mixed language is
	 * expressed through GRAMMAR_SMS_CNEN in getSessionGrammar.
	 */
	private String getLauguageParams(){

		String result =null;
		switch (mLanguage) {
		case LANGUAGE_CN_EN:
			result = Params16K;
			break;
		case LANGUAGE_CHINESE:
			result = null;
			break;
		case LANGUAGE_CANTONESE:
			result = SmsParamsCantonese16K;
			break;
		case LANGUAGE_DONGBEI:
			result = SmsParamsDongBei16K;
			break;
		case LANGUAGE_TIANJIN:
			result = SmsParamsTianJin16K;
			break;
		case LANGUAGE_ENGLISH:
			result =SmsParamsEnglish16K;
			break;
		case LANGUAGE_HENAN:
			result = SmsParamsHeNan16K;
			break;

		case LANGUAGE_SICUAN:
			result = SmsParamsSiCuan16K;
			break;
			
		default:
			break;
		}
		return result;
	
	}
	
	/**
	 * Keyword and sms-family types get GRAMMAR_SMS_CNEN in CN_EN mode and GRAMMAR_NONE otherwise,
	 * url gets the ABNF file path, and any other type is returned unchanged, matching
	 * getSessionParam.
	 */
	public String getSessionGrammar(String type){
		String back = type;
		if (MscType.keyword.toString().equals(type)) {
			if (mLanguage == LANGUAGE_CN_EN){
				back = GRAMMAR_SMS_CNEN;
			} else {
				back = GRAMMAR_NONE;
			}
		}else if (MscType.contact.toString().equals(type)||MscType.other.toString().equals(type)||MscType.sms.toString().equals(type)) {
			if (mLanguage == LANGUAGE_CN_EN){
				back = GRAMMAR_SMS_CNEN;
			} else {
				back = GRAMMAR_NONE;
			}
		}else if (MscType.url.toString().equals(type)) {
			back = GRAMMAR_URL;
		}
		if (Logging.isDebugLogging()) {
			Logging.d(TAG, "sessBegin grammar = " + back);
		}
		
		return back;
	}	

	/**
	 * Returns the cached SmsGrammar override, reading the config file when nothing is cached, else
	 * the given default.
	 */
	private String getSmsGrammar(String back) {
		if (mSmsGrammar != null) {
			back = mSmsGrammar;
		} else {
			GetServerCfg();
			if (mSmsGrammar != null) {
				back = mSmsGrammar;
			}
		}
		return back;
	}

	/**
	 * The new pairs follow sessionParam after a comma; empty IMSI or uid are written as null, and
	 * ssm=0, rst=json and rse=utf-8 close the string without a NUL.
	 */
	public String getUploadSessionParam(String sessionParam) {
		StringBuilder sb = new StringBuilder();
		sb.append(sessionParam);
		sb.append(KEY_SEP);
		sb.append(KEY_SUB);
		sb.append(SUB_UUP);
		sb.append(KEY_SEP);
		sb.append(KEY_NET_TYPE);
		sb.append(mAppConfig.getApnType().toString());
		sb.append(KEY_SEP);
		sb.append(KEY_NET_SUBTYPE);
		sb.append(mAppConfig.getNetSubName());
		sb.append(KEY_SEP);

		String imsi = mAppConfig.getIMSI();
		if (TextUtils.isEmpty(imsi)) {
			imsi = null;
		}
		sb.append(KEY_IMSI);
		sb.append(imsi);
		sb.append(KEY_SEP);

		String uid = mAppConfig.getUid();

		if (TextUtils.isEmpty(uid)) {
			uid = null;
		}

		sb.append(KEY_UID);
		sb.append(uid);
		sb.append(KEY_SEP);

		sb.append(KEY_SSM);
		sb.append(VALUE_FALSE);
		sb.append(KEY_SEP);
		sb.append(KEY_RST);
		sb.append(RST_JSON);
		sb.append(KEY_SEP);
		sb.append(KEY_RSE);
		sb.append("utf-8");
		
		if (Logging.isDebugLogging()) {
			Logging.d(TAG, "upload param = " + sb.toString());
		}
		return sb.toString();
	}

	/**
	 * Uses the appid from AppConfig instead of a parameter. The timeout value is followed directly
	 * by getOsInfoParam, whose output always starts with a comma, so the pairs stay separated.
	 */
	public String getLoginParam(int timeout) {
		StringBuilder sb = new StringBuilder();
		sb.append(KEY_VER);
		sb.append(mAppConfig.getVersion());
		sb.append(KEY_SEP);
		sb.append(KEY_DF);
		sb.append(mAppConfig.getDownloadFromId());
		sb.append(KEY_SEP);
		sb.append(KEY_NET_TYPE);
		sb.append(mAppConfig.getApnType().toString());
		sb.append(KEY_SEP);
		sb.append(KEY_NET_SUBTYPE);
		sb.append(mAppConfig.getNetSubName());
		sb.append(KEY_SEP);
		sb.append(KEY_AUTH);
		sb.append("1");
		sb.append(KEY_SEP);
		sb.append(KEY_APPID);
		sb.append(mAppConfig.getAid());
		sb.append(KEY_SEP);
		String imsi = mAppConfig.getIMSI();
		if (TextUtils.isEmpty(imsi)) {
			imsi = null;
		}
		sb.append(KEY_IMSI);
		sb.append(imsi);
		sb.append(KEY_SEP);

		String uid = mAppConfig.getUid();
		if (TextUtils.isEmpty(uid)) {
			uid = null;
		}

		sb.append(KEY_UID);
		sb.append(uid);
		sb.append(KEY_SEP);

		sb.append(KEY_TIMEOUT);
		sb.append(timeout);
		sb.append(getOsInfoParam());
		sb.append(KEY_SEP);
		sb.append(KEY_RSE);
		sb.append("utf-8");
		if (Logging.isDebugLogging()) {
			Logging.d(TAG, "login param = " + sb.toString());
		}
		return sb.toString();
	}

	/**
	 * Each Build field that resolves adds a ",key=value" pair, and osversion and ossystem=Android
	 * are always present, giving for example
	 * ",osmanufact=X,osmodel=Y,osproduct=Z,osversion=R,ossystem=Android".
	 */
	private String getOsInfoParam() {
		StringBuilder sb = new StringBuilder();
		String fac = GetBuildParams("MANUFACTURER");
		if (fac != null){
			sb.append(KEY_SEP);
			sb.append("osmanufact=");
			sb.append(fac);
		}

		String mod = GetBuildParams("MODEL");
		if (mod != null){
			sb.append(KEY_SEP);
			sb.append("osmodel=");
			sb.append(mod);
		}
		String pro = GetBuildParams("PRODUCT");
		if (pro != null){
			sb.append(KEY_SEP);
			sb.append("osproduct=");
			sb.append(pro);
		}
		sb.append(KEY_SEP);
		sb.append("osversion=");
		sb.append(Build.VERSION.RELEASE);
		sb.append(KEY_SEP);
		sb.append("ossystem=");
		sb.append("Android");
		return sb.toString();
	}

	/**
	 * Reads a public static field of android.os.Build by reflection, so the instance passed to get
	 * is ignored. Any exception, such as an unknown name or a null value, gives null, and
	 * getOsInfoParam then skips that pair.
	 */
	private String GetBuildParams(String name) {
		String back = null;
		try {

			Field field = Build.class.getField(name);
			Build sb = new Build();
			if (field != null) {
				back = field.get(sb).toString();
			}
		} catch (Exception e) {
		}
		return back;
	}

	public String getUserName() {
		return mAppConfig.getUserName();
	}
	/**
	 * Returns the cached SmsParams override, or rereads the config file; while no override exists,
	 * every call rereads it and returns the default passed in.
	 */
	public String getSmsParams(String back){
		if (mSmsParams != null) {
			back = mSmsParams;
		} else {
			GetServerCfg();
			if (mSmsParams != null) {
				back = mSmsParams;
			}
		}
		return back;	
	}

	// Reads optional SmsGrammar / SmsParams overrides from a config file on external storage.
	private void GetServerCfg() {

		// Reads at most 1024 bytes in one read call, so longer content is cut off; unfilled buffer
		// bytes become NUL chars, which trim() strips from the last value. The buffer is still
		// parsed after a read exception.
		File file = new File("/sdcard/iFlytekIME.cfg");
		if (file.exists()) {
			byte[] buf = new byte[1024];
			try {
				FileInputStream fis = new FileInputStream(file);
				fis.read(buf);
				fis.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			String cfg = new String(buf);
			// Lines are split only on CRLF, so a file with bare LF endings is one item. SmsGrammar
			// is tested first, so a line naming both counts as grammar. The value is everything
			// after the first '=', trimmed, plus NUL: "SmsParams = ssm=1,sub=iat" gives
			// "ssm=1,sub=iat\0". Later matching lines overwrite earlier ones.
			String[] items = cfg.split("\r\n");

			for (int i = 0; i < items.length; i++) {
				if (-1 != items[i].indexOf("SmsGrammar")) {
					int index = items[i].indexOf("=");
					if (-1 != index) {
						mSmsGrammar = items[i].substring(index + 1);
						mSmsGrammar = mSmsGrammar.trim() + "\0";
					}
				}else if (-1 != items[i].indexOf("SmsParams")) {
					int index = items[i].indexOf("=");
					if (-1 != index) {
						mSmsParams = items[i].substring(index + 1);
						mSmsParams = mSmsParams.trim() + "\0";
					}	
				}
			}
		}
	}

	/**
	 * No range check; the value is used by the next getSessionParam call.
	 */
	public void setVadEos(int VadEos){
		this.mVadEos = VadEos;
	}
	
	/**
	 * Values outside the LANGUAGE_ constants are stored as given.
	 */
	public void setLanguage(int language){
		this.mLanguage = language;
	}
	
	public int getLanguage(){
		return this.mLanguage;
	}
	
	public void setFeatureAue(boolean isFeatureAue){
		this.mFeatureAue = isFeatureAue;
	}
	public boolean isFeatureAue(){
		return this.mFeatureAue;
	}
	public boolean isSpeechMultiCand() {
		return mSpeechMultiCand;
	}
	/**
	 * Turns wbest=4 on or off in later session strings.
	 */
	public void setSpeechMultiCand(boolean mSpeechMultiCand) {
		this.mSpeechMultiCand = mSpeechMultiCand;
	}

}
