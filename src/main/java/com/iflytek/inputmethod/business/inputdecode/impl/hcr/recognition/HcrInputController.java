/*
 * Coordinates handwriting recognition through a lazily created singleton. Touch events are built
 * into strokes and pushed to a local and/or cloud queue, chosen by the bits of engineMode (1 =
 * local, 2 = cloud) read from the callback in startHcrWork. HandlerStrokeThread consumes the local
 * queue, and StrokeThread workers consume the cloud queue and report back through the static
 * helpers. Each side's progress is an int state (1 idle, 16 recognizing, 256 timed out, 4096
 * result ready) guarded by localLock or cloudLock. handleResult then forwards results, or in
 * combined mode counts the two arrivals and merges the cloud's first candidate into the local
 * list. The order is initialize, startHcrWork, then touch events, then setHcrTimeout.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.hcr.recognition;

import android.content.Context;
import android.view.MotionEvent;

import com.iflytek.inputmethod.business.inputdecode.impl.engine.LocalEngine;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.Coordinate;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.HcrResult;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInputListener;
import com.iflytek.util.log.Logging;
import com.iflytek.util.system.SDCardHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 手写输入控制对象，接受手写输入的序列化操作<br>
 * 1.本地手写识别 <br>
 * 2.云手写识别 <br>
 * 3.本地+云手写识别序列化执行 <br>
 */

public class HcrInputController implements HcrInput
{
	/**
	 * Created on the first getInstance call and cleared by releaseHcrEngine, so the next
	 * getInstance builds a fresh controller.
	 */
	private static HcrInputController instance = null;

	static final String TAG = HcrInputController.class.getSimpleName();

	/**
	 * Point缓存队列
	 */
	LinkedBlockingQueue<Coordinate> localStrokeQueue;

	/**
	 * 云端Point缓存队列
	 */
	LinkedBlockingQueue<Coordinate> cloudStrokeQueue;

	/**
	 * 云手写识别线程缓存
	 */
	LinkedBlockingQueue<StrokeThread> threadQueue;

	/**
	 * Point累加缓存对象
	 */
	private Coordinate currentStroke;

	/**
	 * Collects every finished stroke since startHcrWork or the last hcrStmLearnChar, so a whole
	 * character can be taught to the local engine.
	 */
	private Coordinate learnPoints;

	/**
	 * Handler汉字缓存线程
	 */
	private HandlerStrokeThread strokeThread;

	/**
	 * Handler云手写识别引擎缓存线程
	 */
	private StrokeThread cloudStrokeThread;

	/**
	 * 触发后处理累加
	 */
	private ArrayList<HcrResult> results;

	/**
	 * 结果个数
	 */
	private int resultCount;

	/**
	 * 是否支持手写识别组合
	 */
	private boolean netComposeFlag;

	/**
	 * 本地手写识别
	 */
	LocalHcrEngine localEngine;

	/**
	 * 云端手写识别
	 */
	CloudHcrEngine cloudEngine;

	private Context context;

	private HcrCallback callback;

	private HcrInputListener listener;

	/**
	 * Empty arrays used only as monitors: localLock guards localState and cloudLock guards
	 * cloudState.
	 */
	byte[] localLock = new byte[0];

	byte[] cloudLock = new byte[0];

	/**
	 * 记录本地引擎的状态 0-初始 16-引擎初始化中 1-引擎空闲 256-引擎抛点超时 4096-获得本地结果
	 */
	int localState;

	/**
	 * 记录云端引擎的状态 0-初始 16-引擎初始化中 1-引擎空闲 256-引擎抛点超时 4096-获得云端结果
	 */
	int cloudState;

	private boolean localEnabled = true;

	/**
	 * 引擎模式：第1位为本地识别，第2位为云识别
	 */
	private int engineMode = 0;

	private HcrInputController(Context context, HcrCallback callback)
	{
		this.context = context;
		this.callback = callback;
		// The compose flag is read once here and decides, in combined mode, whether cloud and
		// local results are merged.
		netComposeFlag = callback.getNetHcrComposeFlag();
		localStrokeQueue = new LinkedBlockingQueue<Coordinate>();
		cloudStrokeQueue = new LinkedBlockingQueue<Coordinate>();
		threadQueue = new LinkedBlockingQueue<StrokeThread>();
		engineMode = 0;
		synchronized (localLock)
		{
			localState = 1;
		}
		synchronized (cloudLock)
		{
			cloudState = 1;
		}
	}

	public void initialize()
	{
		// initialize must run before recognition, since several methods below only reach an engine
		// through these fields.
		localEngine = new LocalHcrEngine(SDCardHelper.getFilesDir(context)
				+ File.separator + "hcruserdict.dat", callback);
		cloudEngine = new CloudHcrEngine(context, callback);
	}

	/**
	 * Later calls return the existing instance and ignore their context and callback arguments.
	 */
	public static HcrInputController getInstance(Context context,
			HcrCallback callback)
	{
		if (instance == null)
		{
			instance = new HcrInputController(context, callback);
		}
		return instance;
	}

	/**
	 * Receives results from both worker threads; synchronized so local and cloud arrivals are
	 * handled one at a time. In single-engine modes a result from the matching side clears that
	 * side and is forwarded, while a result from the other side is ignored.
	 */
	synchronized void handleResult(ArrayList<HcrResult> result, boolean local)
	{
		if (Logging.isDebugLogging())
		{
			Logging.i(TAG, "hasResult __1__ local = " + local);
		}
		if (engineMode == 1 && local)
		{
			clearLocalStrokes();
			if (listener != null)
			{
				listener.onResult(result, true);
			}
		}
		else if (engineMode == 2 && !local)
		{
			clearCloudStrokes();
			if (listener != null)
			{
				listener.onResult(result, true);
			}
		}
		else if (engineMode == 3)
		{
			if (netComposeFlag)
			{
				// A local result counts only once its thread set 4096. A cloud result counts at
				// 4096 or at 256, so a cloud reply that arrives after the timeout but before its
				// state changes is still merged.
				if ((local && getLocalState() == 4096 || (!local && (getCloudState() == 4096 || getCloudState() == 256))))
				{
					resultCount++;
					if (Logging.isDebugLogging())
					{
						Logging.i(TAG, "hasResult __3__ mResultCntNo = "
								+ resultCount + ", local = " + local);
					}
					// resultCount is reset to 0 by clearCloudStrokes, so 1 means the first of the
					// two engines has answered for this character.
					if (resultCount == 1)
					{
						if (local)
						{
							synchronized (localLock)
							{
								localState = 1;
							}
						}
						else
						{
							synchronized (cloudLock)
							{
								cloudState = 1;
							}
						}

						// An empty first answer leaves no stored list. If it came from the local
						// side, the cloud side is stopped and an error is reported instead of
						// waiting.
						if (result == null || result.size() == 0)
						{
							results = null;
							// 本地未得到结果，停止云端识别
							if (local)
							{
								stopCloudStroke();
								listener.onError(1);
							}
						}
						else
						{
							// The copy is stored before the placeholder below is inserted, so the
							// stored list never contains the empty entry.
							final int size = result.size();
							results = new ArrayList<HcrResult>(size);
							for (int i = 0; i < size; i++)
							{
								results.add(result.get(i));
							}

							if (local)
							{
								// 本地结果第填入空格
								HcrResult item = new HcrResult();
								// The empty entry keeps index 1 free in the list shown now, the
								// slot where the cloud candidate is placed when the second answer
								// arrives. For a local list [A, B] the user first sees [A, "", B].
								item.setResult("");
								result.add(1, item);
								if (listener != null)
								{
									listener.onResult(result, true);
								}
							}
						}
					}
					else if (resultCount == 2)
					{
						// Both answers are in, so queues, states and resultCount are reset for the
						// next character.
						clearLocalStrokes();
						clearCloudStrokes();

						ArrayList<HcrResult> localRes = null;
						HcrResult netRes = null;
						boolean duplicated = false;
						// 多笔，只合并云结果的第一个
						if (result != null && !result.isEmpty())
						{
							if (local)
							{
								localRes = result;
								// Whichever side arrives second, localRes ends up as the local
								// list and netRes as the cloud's first candidate.
								netRes = results != null && !results.isEmpty() ? results.get(0) : null;
							}
							else
							{
								localRes = results;
								netRes = result.get(0);
							}
							if (localRes != null && netRes != null)
							{
								// With convert type 1 the cloud text is passed through the
								// engine's Chinese conversion so it can match local candidates.
								if (callback.getCodeConvertType() == 1)
								{
									netRes.setResult(LocalEngine.nativeSmartUtilChineseConvert(
											netRes.getResult().toCharArray(), 1));
								}

								// A match at index 0 or 1 counts as already shown and nothing is
								// inserted. A match further down is removed and then reinserted at
								// 1. For example, local [A, B, C] with cloud C gives [A, C, B],
								// and with cloud B the list stays unchanged.
								for (int i = 0; i < localRes.size(); i++)
								{
									if (localRes.get(i).getResult().equals(
											netRes.getResult()))
									{
										if (i <= 1)
										{
											duplicated = true;
										}
										else
										{
											localRes.remove(i);
											duplicated = false;
										}
										break;
									}
								}
								if (!duplicated)
								{
									localRes.add(1, netRes);
								}
							}
						}
						else
						{
							// When the second answer is empty, the stored first answer is
							// delivered on its own.
							localRes = results;
						}	

						if (localRes == null)
						{
							listener.onError(1);

						}
						else
						{
							if (listener != null)
							{
								if (local)
								{
									// The boolean passed to the listener reflects which engine
									// answered second, not where the candidates came from.
									listener.onResult(localRes, true);
								}
								else
								{
									listener.onResult(localRes, false);
								}
							}
						}
					}
				}
				else
				{
					Logging.i(TAG, "hasResult __4__ not deal");
				}
			}
			else
			// 多笔，不支持合并
			{
				// Without composing, only state 4096 counts, and only non-empty local results are
				// forwarded. Cloud results in this mode just advance resultCount.
				if ((local && getLocalState() == 4096)
						|| (!local && getCloudState() == 4096))
				{
					resultCount++;
					if (Logging.isDebugLogging())
					{
						Logging.i(TAG, "hasResult __3__ mResultCntNo = "
								+ resultCount + ", local = " + local);
					}
					if (resultCount == 1)
					{
						if (local)
						{
							synchronized (localLock)
							{
								localState = 1;
							}
						}
						else
						{
							synchronized (cloudLock)
							{
								cloudState = 1;
							}
						}
					}
					else if (resultCount == 2)
					{
						clearLocalStrokes();
						clearCloudStrokes();
					}

					if (result == null || result.size() == 0)
					{
						;
					}
					else
					{
						if (local && listener != null)
						{
							listener.onResult(result, true);
						}
					}
				}
				else
				{
					Logging.i(TAG, "hasResult __4__ not deal");
				}
			}
		}
	}

	@Override
	public synchronized void addHcrMotionEvent(MotionEvent motionEvent)
	{

		final int x = (int) motionEvent.getX();
		final int y = (int) motionEvent.getY();
		switch (motionEvent.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// A new down event always starts a fresh stroke; move, up and other actions create
				// one only if none exists.
				currentStroke = new Coordinate();
				currentStroke.addPoint(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				if (currentStroke == null)
				{
					currentStroke = new Coordinate();
				}
				currentStroke.addPoint(x, y);
				break;
			case MotionEvent.ACTION_UP:
				if (currentStroke == null)
				{
					currentStroke = new Coordinate();
				}
				currentStroke.addPoint(x, y);
				// 笔画结束标记
				currentStroke.addPoint(-1, -1);
				// learnPoints must already exist, which startHcrWork guarantees.
				learnPoints.addPoint(currentStroke.getXList(),
						currentStroke.getYList());
				if ((engineMode & 1) != 0)
				{
					// The same Coordinate object goes into both queues when both engine bits are
					// set.
					localStrokeQueue.add(currentStroke);
				}
				if ((engineMode & 2) != 0)
				{
					cloudStrokeQueue.add(currentStroke);
				}
				break;
			default:
				if (currentStroke == null)
				{
					currentStroke = new Coordinate();
				}
				currentStroke.addPoint(x, y);
				break;
		}
	}

	/**
	 * Cloud workers announce themselves here when they start and leave when they end.
	 */
	final void registerStrokeThread(StrokeThread thread)
	{
		threadQueue.add(thread);
	}

	/**
	 * Drops finished threads and the calling thread itself. Iterating a LinkedBlockingQueue
	 * tolerates removal during the loop.
	 */
	static void removeDeadStrokeThread(HcrInputController controller)
	{
		for (StrokeThread thread : controller.threadQueue)
		{
			if (!thread.isAlive() || thread == Thread.currentThread())
			{
				controller.threadQueue.remove(thread);
			}
		}
	}

	/**
	 * These static helpers let cloud workers update state and report results under the
	 * controller's own locks.
	 */
	static void setCloudState(HcrInputController controller, int state)
	{
		synchronized (controller.cloudLock)
		{
			controller.cloudState = state;
		}
	}

	static void handleResult(HcrInputController controller, ArrayList<HcrResult> result, boolean local)
	{
		controller.handleResult(result, local);
	}

	final int getLocalState()
	{
		synchronized (localLock)
		{
			return localState;
		}
	}

	final int getCloudState()
	{
		synchronized (cloudLock)
		{
			return cloudState;
		}
	}

	@Override
	public synchronized void setHcrTimeout()
	{
		synchronized (localLock)
		{
			localState = 0x100;
		}

		synchronized (cloudLock)
		{
			cloudState = 0x100;
		}
		// With local handling disabled, the whole script is recognized here in one call instead of
		// through HandlerStrokeThread: 4096 while recognizing, then back to idle.
		if (!localEnabled)
		{
			Coordinate coordinate = localStrokeQueue.poll();
			Coordinate strokes = new Coordinate();
			while (coordinate != null)
			{
				strokes.addPoint(coordinate.getXList(), coordinate.getYList());
				coordinate = localStrokeQueue.poll();
			}
			synchronized (localLock)
			{
				localState = 4096;
			}
			localEngine.recognize(strokes.getXArray(), strokes.getYArray());
			ArrayList<HcrResult> local = localEngine.getResults();
			synchronized (localLock)
			{
				localState = 1;
			}
			if (listener != null)
			{
				listener.onResult(local, true);
			}
		}
		listener.onHcrBegin();
	}

	@Override
	public void setHcrWorkListener(HcrInputListener hcrListener)
	{
		this.listener = hcrListener;
	}

	@Override
	public synchronized void startHcrWork()
	{

		clearLocalStrokes();
		clearCloudStrokes();

		if (learnPoints == null)
		{
			learnPoints = new Coordinate();
		}
		else
		{
			learnPoints.clearPoints();
		}
		// The mode is reread on every start, so a change takes effect at the next character.
		// Threads for a bit that is no longer set are stopped.
		engineMode = callback.getHcrEngineMode();
		if (Logging.isDebugLogging())
		{
			Logging.d(TAG, "startHcrWork| mHcrEngineMode change To "
					+ engineMode);
		}

		if ((engineMode & 1) != 0)
		{
			if (localEnabled)
			{
				// At most one local thread exists; it keeps running across characters and waits on
				// its queue.
				if (strokeThread == null)
				{
					strokeThread = new HandlerStrokeThread(this);
					strokeThread.setName(HandlerStrokeThread.class
							.getSimpleName());
					strokeThread.startRecognizing();
				}
			}
		}
		else
		{
			if (strokeThread != null)
			{
				strokeThread.stopRecognizing();
				strokeThread = null;
			}
		}

		if ((engineMode & 2) != 0)
		{
			if (cloudStrokeThread == null)
			{
				cloudStrokeThread = new StrokeThread(this);
				cloudStrokeThread.setName(StrokeThread.class.getSimpleName());
				cloudStrokeThread.startStroke();
			}
			else
			{
				// An existing cloud worker is restarted rather than replaced.
				cloudStrokeThread.restartStroke();
			}
		}
		else
		{
			if (cloudStrokeThread != null)
			{
				cloudStrokeThread.stopStroke();
				cloudStrokeThread = null;
			}
		}
	}

	@Override
	public synchronized void stopHcrWork()
	{
		if (strokeThread != null)
		{
			strokeThread.stopRecognizing();
			strokeThread = null;
		}

		clearLocalStrokes();
		stopCloudStroke();
	}

	private synchronized void clearLocalStrokes()
	{
		try
		{
			// A concurrent consumer can empty the queue between isEmpty and remove; the
			// NoSuchElementException catch below absorbs that case.
			while (!localStrokeQueue.isEmpty())
			{
				localStrokeQueue.remove();
			}
		}
		catch (NoSuchElementException e)
		{
			// do nothing
		}

		synchronized (localLock)
		{
			localState = 1;
		}
		// Discards any half-built stroke, so a pending move or up event starts a new Coordinate.
		if (currentStroke != null)
		{
			currentStroke.clearPoints();
			currentStroke = null;
		}
	}

	private synchronized void stopCloudStroke()
	{
		if (cloudStrokeThread != null)
		{
			cloudStrokeThread.stopStroke();
			cloudStrokeThread = null;
		}
		clearCloudStrokes();

	}

	private synchronized void clearCloudStrokes()
	{
		try
		{
			while (!cloudStrokeQueue.isEmpty())
			{
				cloudStrokeQueue.remove();
			}
		}
		catch (NoSuchElementException e)
		{
			// do nothing
		}

		synchronized (cloudLock)
		{
			cloudState = 1;
		}
		// Resetting the count here is what starts a new two-answer merge in handleResult.
		resultCount = 0;
		if (currentStroke != null)
		{
			currentStroke.clearPoints();
			currentStroke = null;
		}
	}

	@Override
	public void setHcrRecogManner(int recogManner)
	{
		Logging.d(TAG, "recogManner = " + recogManner);
		if (localEngine != null)
		{
			localEngine.setRecogMode(recogManner);
		}
		if (cloudEngine != null)
		{
			cloudEngine.setInputType(recogManner);
		}
	}

	@Override
	public void releaseHcrEngine()
	{
		if (localEngine != null)
		{
			localEngine.exitEngine();
			localEngine = null;
		}
		if (cloudEngine != null)
		{
			cloudEngine.reset();
			cloudEngine = null;
		}
		if (instance != null)
		{
			instance = null;
		}
	}

	@Override
	public void setGestureEnable(boolean enable)
	{
		if (localEngine != null)
		{
			localEngine.setGestureEnable(enable);
		}

		if (cloudEngine != null)
		{
			cloudEngine.setGestureEnable(enable);
		}
	}

	@Override
	public void setWritingArea(int left, int top, int right, int bottom)
	{
		if (localEngine != null)
		{
			// The local writing area is set through a static call, but only once a local engine
			// exists.
			LocalHcrEngine.setWritingArea(left, top, right, bottom);
		}

		if (cloudEngine != null)
		{
			cloudEngine.setWritingArea(left, top, right, bottom);
		}
	}

	@Override
	public void cancelCurrentRecog()
	{
		clearLocalStrokes();
		clearCloudStrokes();
		if (cloudStrokeThread != null)
		{
			cloudStrokeThread.cancelStroke();
		}
	}

	@Override
	public void hcrStmUpdate(boolean bLearnedDict)
	{

		if (localEngine != null)
		{
			localEngine.updateStm(bLearnedDict);
		}
	}

	@Override
	public void hcrStmLearnChar(String learnChar)
	{
		if (localEngine != null)
		{
			// Teaches the local engine all strokes written since the last start or learn and
			// labels them with learnChar. The points are then cleared so they are not learned
			// twice.
			if (learnPoints != null && !learnPoints.isEmpty())
			{
				localEngine.learnChar(learnPoints.getXArray(),
						learnPoints.getYArray(), learnChar);
				learnPoints.clearPoints();
			}
		}
	}

	@Override
	public void hcrStmSaveDict()
	{
		if (localEngine != null)
		{
			localEngine.saveDict();
		}
	}

	@Override
	public void clearHcrLearnPoints()
	{
		if (learnPoints != null)
		{
			learnPoints.clearPoints();
		}
	}
}
