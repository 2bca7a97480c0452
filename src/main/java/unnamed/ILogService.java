package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

import com.iflytek.viafly.log.WebAppLogService;

/**
 * The calls of the app's log service (WebAppLogService) as its clients make them.
 */
public interface ILogService {
	void setBlcAid(String aid) throws RemoteException;

	void setBlcUid(String uid) throws RemoteException;

	void setBlcVersion(String versionName, String versionCode) throws RemoteException;

	void setBlcPackageName(String packageName) throws RemoteException;

	void setBlcDownloadFrom(String downloadFrom) throws RemoteException;

	void appendOpLog(String opCode, long time, String auditId) throws RemoteException;

	String appendMobileCpaLog(String cpaCode, long time) throws RemoteException;

	void triggerUpload() throws RemoteException;

	/** Turns the binder the service returns into the interface (null for another binder). */
	public static final class Stub {
		private Stub() {
		}

		public static ILogService asInterface(IBinder binder) {
			if (!(binder instanceof WebAppLogService.LogBinder)) {
				return null;
			}
			final WebAppLogService.LogBinder service = (WebAppLogService.LogBinder) binder;
			return new ILogService() {
				public void setBlcAid(String aid) {
					service.setBlcAid(aid);
				}

				public void setBlcUid(String uid) {
					service.setBlcUid(uid);
				}

				public void setBlcVersion(String versionName, String versionCode) {
					service.setBlcVersion(versionName, versionCode);
				}

				public void setBlcPackageName(String packageName) {
					service.setBlcPackageName(packageName);
				}

				public void setBlcDownloadFrom(String downloadFrom) {
					service.setBlcDownloadFrom(downloadFrom);
				}

				public void appendOpLog(String opCode, long time, String auditId) {
					service.appendOpLog(opCode, time, auditId);
				}

				public String appendMobileCpaLog(String cpaCode, long time) {
					return service.appendMobileCpaLog(cpaCode, time);
				}

				public void triggerUpload() {
					service.triggerUpload();
				}
			};
		}
	}
}
