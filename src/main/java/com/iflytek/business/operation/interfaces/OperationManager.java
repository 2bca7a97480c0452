/*
 * Declares the requests a client can send to the operation service: login and logout, version
 * checks, feedback, log uploads, fetches of about, customize, fee, recommend, notify, skin, hot
 * word and run config data, user dictionary sync and personalized voice uploads. Each request
 * method returns a long, which the callers shown keep as a request id and later pass to
 * cancel(long) to drop a pending request. Results come back through the listener given to the
 * factory that builds the manager.
 */
package com.iflytek.business.operation.interfaces;

import com.iflytek.business.operation.entity.CallLog;
import com.iflytek.inputmethod.business.operation.entity.StatisticsLog;

/** Operation Engine/Manager interface
 */
public interface OperationManager {
	public final static int PERSONALIZED_VOICE_DATA_UPLOAD_MODE_OVERWRITE = 0; // before upload, delete all original data
	public final static int PERSONALIZED_VOICE_DATA_UPLOAD_MODE_APPEND = 1; // upload directly without delete
	
	public void setLogUrl(String url);
	
	public long login(String user, String password, String deviceNo, int iCreate);
	
	public long logout(String tokenId, String userId);
	
	public long checkVersion();
	
	public long feedBack(int type, String text, String tel);
	
	public long uploadErrorLog(CallLog[] callLog);
	
	public long uploadStatisticsLog(StatisticsLog[] basicLog);

	public long getAboutInfo(String time, String language);
	
	public long getCustomizeInfo(String time, String language);
	
	public long getFeeInfo(String language);
	
	public long getRecommendInfo(String time, String language);
	
	public long getNotifyInfo(String time, String language, String version);
	
	public long getMoreSkinInfo(String language);
	
	public long getSrokeUrl();
	
	public long getHotWordInfo(String time, String language);
	
	public long getUserDict( String userId, String tokenId );
	
	public long uploadUserDict( String userId, String uDictStr, String tokenId );
	
	/**
	 * The overwrite argument takes one of the two upload mode constants above, and so does the
	 * contacts upload below.
	 */
	public long uploadUserWordForPersonalizedVoice(String userId, String token, String words, int overwrite);
	
	public long uploadContactsForPersonalizedVoice(String userId, String token,String contacts, int overwrite);

	public long applyForPersonalizedVoice(String userid);

	public long getRunConfig();
	
	public long forwardFriends(String number);
	
	public long updateUserLog(CallLog[] callLog);
	
	public void cancel(long RequestId);

	public void cancel();
}
