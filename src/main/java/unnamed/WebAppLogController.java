/*
 * Sends operation and CPA logs to a bound WebAppLogService through its ILogService interface. One
 * shared instance owns a Handler that runs bind, unbind, op-log appends, upload triggers and
 * connection events one at a time. CPA appends and the setBlc calls instead reach the service
 * directly on the caller's thread. Each call binds first when the bound flag is false, but
 * bindService connects asynchronously. service is only set once onServiceConnected runs, and calls
 * made before then do not reach the service. ServiceListener.onConnected tells callers when the
 * service is ready.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.iflytek.viafly.log.WebAppLogService;

public final class WebAppLogController {

	/**
	 * Set by the constructor, so only the Context passed to the first getInstance call is used for
	 * binding.
	 */
	private static Context appContext = null;
	private static WebAppLogController instance = null;

	private ILogService service;

	private ServiceListener listener;

	/**
	 * Set from bindService's return value and cleared only after unbindService returns normally;
	 * volatile because caller threads and the handler both read it.
	 */
	private volatile boolean bound = false;

	/**
	 * Serializes appendOpLog, appendMobileCpaLog and triggerUpload among caller threads; work done
	 * by the handler does not take it.
	 */
	private Object lock = new Object();

	private WebAppLogController(Context context) {
		appContext = context;

	}

	/**
	 * Later calls return the existing instance and ignore their context argument.
	 */
	public static WebAppLogController getInstance(Context context) {
		if (instance == null) {
			instance = new WebAppLogController(context);

		}

		return instance;
	}

	/**
	 * A null listener keeps the previous one; a bind is queued in every case.
	 */
	public void setListener(ServiceListener l) {
		if (l != null) {
			listener = l;
		}
		handler.sendEmptyMessage(MSG_BIND);
	}

	/**
	 * The unbind runs after 2000 ms in the handler queue and also clears the listener.
	 */
	public void scheduleUnbind() {
		handler.sendEmptyMessageDelayed(MSG_UNBIND, 2000);
	}

	/**
	 * Queues the entry, so the service call happens later on the handler's thread; an empty opCode
	 * is logged and dropped.
	 */
	public void appendOpLog(String opCode, long currentTime, String auditID) {
		if (TextUtils.isEmpty(opCode)) {
			Logger.w("WebAppLogController", "appendOpLog opCode is empty");
			return;
		}

		synchronized (lock) {
			LogInfo logInfo = new LogInfo();
			logInfo.opCode = opCode;
			logInfo.timeStamp = currentTime;
			logInfo.auditId = auditID;

			Message message = handler.obtainMessage();
			message.what = MSG_APPEND_OPLOG;
			message.obj = logInfo;
			handler.sendMessage(message);
		}
	}

	/**
	 * Unlike appendOpLog, this calls the service at once and returns its audit id. It returns null
	 * when cpaCode is empty, the service is not yet connected or the remote call fails.
	 */
	public String appendMobileCpaLog(String cpaCode, long currentTime) {
		String auditID = null;
		if (TextUtils.isEmpty(cpaCode)) {
			Logger.w("WebAppLogController", "appendMobileCpaLog cpaCode is empty");
		} else {
			synchronized (lock) {
				auditID = appendCpaLogImpl(cpaCode, currentTime);
			}
		}
		return auditID;
	}

	public void triggerUpload() {
		synchronized (lock) {
			handler.sendEmptyMessage(MSG_TRIGGER_UPLOAD);
		}
	}

	/**
	 * This and the following setBlc methods share one pattern: bind if the flag is false, forward
	 * only when service is already connected, and log a RemoteException instead of throwing it.
	 */
	public void setBlcAid(String blcAid) {
		if (!bound) {
			Logger.i("WebAppLogController", "setLogBlcAid bind flag is false");
			bind();
		}

		if (service != null) {
			try {
				service.setBlcAid(blcAid);
			} catch (RemoteException e) {
				Logger.e("WebAppLogController", "", e);
			}
		}
	}

	public void setBlcUid(String blcUid) {
		if (!bound) {
			Logger.i("WebAppLogController", "setLogBlcUid bind flag is false");
			bind();
		}

		if (service != null) {
			try {
				service.setBlcUid(blcUid);
			} catch (RemoteException e) {
				Logger.e("WebAppLogController", "", e);
			}
		}

	}

	public void setBlcVersion(String versionName, String versionCode) {
		if (!bound) {
			Logger.i("WebAppLogController", "setLogBlcVersion bind flag is false");
			bind();
		}

		if (service != null) {
			try {
				service.setBlcVersion(versionName, versionCode);
			} catch (RemoteException e) {
				Logger.e("WebAppLogController", "", e);
			}
		}
	}

	public void setBlcPackageName(String packageName) {
		if (!bound) {
			Logger.i("WebAppLogController", "setLogBlcPackageName bind flag is false");
			bind();
		}

		if (service != null) {
			try {
				service.setBlcPackageName(packageName);
			} catch (RemoteException e) {
				Logger.e("WebAppLogController", "", e);
			}
		}
	}

	public void setBlcDownloadFrom(String downloadFrom) {
		if (!bound) {
			Logger.i("WebAppLogController", "setLogBlcDownloadFrom bind flag is false");
			bind();
		}

		if (service != null) {
			try {
				service.setBlcDownloadFrom(downloadFrom);
			} catch (RemoteException e) {
				Logger.e("WebAppLogController", "", e);
			}
		}
	}

	/**
	 * A true bound flag returns early. If bindService returns false or throws, bound stays false
	 * and the next call tries again.
	 */
	private void bind() {
		if (bound) {
			Logger.w("WebAppLogController", "service already bind");
			return;
		}

		try {
			bound = appContext.bindService(new Intent(appContext, WebAppLogService.class), connection,
					Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			Logger.e("WebAppLogController", "", e);
		}
	}

	/**
	 * service is not cleared here; only a disconnect message resets it to null.
	 */
	private void unbind() {
		if (!bound) {
			Logger.w("WebAppLogController", "service already un bind");
			return;
		}
		try {
			appContext.unbindService(connection);
			bound = false;
		} catch (Exception e) {
			Logger.e("WebAppLogController", "", e);
		}
	}

	public interface ServiceListener {
		void onConnected();
	}

	private static final int MSG_BIND = 0x00;
	private static final int MSG_UNBIND = 0x01;
	private static final int MSG_APPEND_OPLOG = 0x02;
	private static final int MSG_TRIGGER_UPLOAD = 0x04;
	private static final int MSG_SERVICE_CONNECTED = 0x05;
	private static final int MSG_SERVICE_DISCONNECTED = 0x06;
	/**
	 * Created with no Looper argument, so it uses the Looper of the thread that builds the
	 * controller, and all messages run in order on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_BIND:
				Logger.i("WebAppLogController", "MSG_BIND");
				bind();
				break;
			case MSG_UNBIND:
				Logger.i("WebAppLogController", "MSG_UNBIND");
				if (bound) {
					unbind();
				}
				// The listener is cleared even when nothing was bound.
				listener = null;
				break;
			case MSG_APPEND_OPLOG:
				Logger.i("WebAppLogController", "MSG_APPEND_OPLOG");
				if ((msg.obj != null) && (msg.obj instanceof LogInfo)) {
					// Exceptions from the service call are caught so one failing entry does not
					// escape handleMessage.
					try {
						LogInfo logInfo = (LogInfo) msg.obj;

						appendOpLogImpl(logInfo.opCode, logInfo.timeStamp, logInfo.auditId);
					} catch (Exception e) {
						Logger.e("WebAppLogController", "", e);
					}
				}
				break;
			case MSG_TRIGGER_UPLOAD:
				Logger.i("WebAppLogController", "MSG_TRIGGER_UPLOAD");
				triggerUploadImpl();
				break;
			case MSG_SERVICE_CONNECTED:
				Logger.i("WebAppLogController", "MSG_SERVICE_CONNECTED");
				if (listener != null) {
					listener.onConnected();
				}
				break;
			case MSG_SERVICE_DISCONNECTED:
				Logger.i("WebAppLogController", "MSG_SERVICE_DISCONNECTED");
				// Only service is reset; bound keeps its value.
				service = null;
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Android runs these callbacks on the main thread. service is assigned here directly, and the
	 * listener is notified through the handler queue.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			Logger.i("WebAppLogController", "onServiceDisconnected");
			handler.sendEmptyMessage(MSG_SERVICE_DISCONNECTED);
		}

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder binder) {
			Logger.i("WebAppLogController", "onServiceConnected");
			service = ILogService.Stub.asInterface(binder);
			handler.sendEmptyMessage(MSG_SERVICE_CONNECTED);
		}
	};

	private void appendOpLogImpl(String opCode, long timeStamp, String auditID) {
		if (!bound) {
			Logger.i("WebAppLogController", "appendOplogImpl bind flag is false");
			bind();
		}
		if (service != null) {
			try {

				service.appendOpLog(opCode, timeStamp, auditID);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private String appendCpaLogImpl(String cpaCode, long timeStamp) {
		if (!bound) {
			Logger.i("WebAppLogController", "appendCpaLogImpl bind flag is false");
			bind();
		}
		if (service != null) {
			try {
				return service.appendMobileCpaLog(cpaCode, timeStamp);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private void triggerUploadImpl() {
		if (!bound) {
			Logger.i("WebAppLogController", "triggerUploadImpl bind flag is false");
			bind();
		}
		if (service != null) {
			try {
				service.triggerUpload();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Carries appendOpLog's arguments from the caller to the handler as the message object.
	 */
	class LogInfo {
		public String opCode;
		public long timeStamp;
		public String auditId;

		private LogInfo() {
		}
	}

}
