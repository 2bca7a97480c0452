/*
 * Runs the local handwriting loop for an HcrInputController. It drains the controller's
 * localStrokeQueue, merges every queued stroke into one point batch and feeds that batch to
 * LocalHcrEngine's real-time recognizer. Progress is kept in the controller's localState, read and
 * written under localLock. On the first batch while idle (1) it moves to 16 and restarts real-time
 * recognition. Once the controller sets timeout (256) and no strokes remain, it moves to 4096,
 * fetches results and passes them to handleResult. startRecognizing begins the loop once, and
 * stopRecognizing ends it.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.hcr.recognition;

import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.Coordinate;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.HcrResult;
import com.iflytek.util.log.Logging;

import java.util.ArrayList;

/**
 * 本地手写识别线程
 * 
 */
public class HandlerStrokeThread extends Thread
{
	final HcrInputController owner;

	private boolean mRunning;

	/**
	 * Holds a stroke taken by a blocking take() at the end of a pass, so the next pass merges it
	 * with any strokes queued after it.
	 */
	private Coordinate mStroke;

	public HandlerStrokeThread(HcrInputController owner)
	{
		this.owner = owner;
	}

	/**
	 * Handler start
	 */
	public final void startRecognizing()
	{
		mRunning = true;
		start();
	}

	/**
	 * Handler finish
	 */
	public final void stopRecognizing()
	{
		mRunning = false;
		// Interrupting wakes a blocking take() or sleep(), so the loop re-reads mRunning and
		// exits.
		interrupt();
		if (Logging.isDebugLogging())
		{
			Logging.d(HcrInputController.TAG,
					"LocalHandlerStrokeThread| stopHandlerStroke and interrupt");
		}
	}

	@Override
	public void run()
	{
		while (mRunning)
		{
			if (mStroke == null)
			{
				mStroke = owner.localStrokeQueue.poll();
			}

			Coordinate stroke = new Coordinate();
			while (mStroke != null)
			{
				stroke.addPoint(mStroke.getXList(), mStroke.getYList());
				mStroke = owner.localStrokeQueue.poll();
			}
			if (!stroke.isEmpty())
			{
				// 当前引擎是空闲
				if (owner.getLocalState() == 1)
				{

					// 16 marks an open real-time session, so later batches for the same character
					// skip the exit/init restart below.
					synchronized (owner.localLock)
					{
						owner.localState = 0x10;
					}
					int exitCode = LocalHcrEngine.exitRealTimeRecog();
					int initCode = LocalHcrEngine.initRealTimeRecog();
					if (Logging.isDebugLogging())
					{
						Logging.e(
								HcrInputController.TAG,
								" LocalHandlerStrokeThread __2_exitCode = "
										+ exitCode + ", initCode = " + initCode);
					}

				}

				int result = LocalHcrEngine.processPoints(stroke.getXArray(),
						stroke.getYArray());

				if (result == -1)
				{
					owner.handleResult(null, true);
					continue;
				}
			}
			// 如果待抛点的Point队列为空，同时处于抛点结束状态，那么update已经抛完的,进行单字识别
			else if (owner.getLocalState() == 0x100)
			{
				if (Logging.isDebugLogging())
				{
					Logging.d(HcrInputController.TAG,
							" LocalHandlerStrokeThread __6_ timeout");
				}

				// 4096 must be set before results are sent, because in merge mode handleResult
				// accepts a local result only while the state reads 4096.
				synchronized (owner.localLock)
				{
					owner.localState = 4096;
				}
				owner.localEngine.updateRecogResult();
				ArrayList<HcrResult> result = owner.localEngine.getResults();
				if (Logging.isDebugLogging())
				{
					Logging.d(
							HcrInputController.TAG,
							"LocalHandlerStrokeThread __6.1_ send result size : "
									+ result.size());
				}
				if (mRunning)
				{
					owner.handleResult(result, true);
				}

				try
				{
					mStroke = owner.localStrokeQueue.take();
				}
				catch (InterruptedException e)
				{
				}
			}
			else if (owner.getLocalState() == 0x1)
			{
				try
				{
					mStroke = owner.localStrokeQueue.take();
				}
				catch (InterruptedException e)
				{
				}
			}
			else
			{
				// Reached for states such as 16 with an empty queue; it polls every 200 ms until
				// setHcrTimeout switches the state to 256.
				try
				{
					sleep(200);
				}
				catch (InterruptedException e)
				{
				}
			}
		}
		if (Logging.isDebugLogging())
		{
			Logging.d(HcrInputController.TAG,
					"LocalHandlerStrokeThread 8 while over");
		}
	}

}
