package com.iflytek.inputmethod.business.inputdecode.impl.asr.impl.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records 16-bit mono PCM from the microphone on its own thread and hands it to the listener in
 * chunks of intervalMs.
 */
public final class PcmRecorder
{
	private final AudioRecord record;
	private final byte[] buffer;
	private final int intervalMs;
	private PcmRecordListener listener;
	private volatile boolean running;
	private Thread thread;

	/**
	 * @throws IllegalArgumentException when the device rejects the rate
	 */
	public PcmRecorder(int sampleRate, int intervalMs)
	{
		this.intervalMs = intervalMs;
		int chunk = sampleRate * intervalMs / 1000 * 2;
		int minSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		int size = Math.max(chunk * 4, minSize);
		record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
		if (record.getState() != AudioRecord.STATE_INITIALIZED)
		{
			record.release();
			throw new IllegalStateException("AudioRecord not initialized");
		}
		buffer = new byte[chunk];
	}

	public void setRecordListener(PcmRecordListener listener)
	{
		this.listener = listener;
	}

	public synchronized boolean startRecording()
	{
		if (running)
		{
			return false;
		}
		try
		{
			record.startRecording();
		}
		catch (IllegalStateException e)
		{
			return false;
		}
		running = true;
		thread = new Thread("PcmRecorder")
		{
			@Override
			public void run()
			{
				readLoop();
			}
		};
		thread.start();
		return true;
	}

	private void readLoop()
	{
		while (running)
		{
			int read = record.read(buffer, 0, buffer.length);
			if (read > 0 && listener != null)
			{
				byte[] data = new byte[read];
				System.arraycopy(buffer, 0, data, 0, read);
				listener.hasRecordData(data);
			}
			else if (read <= 0)
			{
				try
				{
					Thread.sleep(intervalMs / 4 + 1);
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
		}
	}

	public synchronized void stop()
	{
		running = false;
		if (thread != null)
		{
			thread.interrupt();
			thread = null;
		}
		try
		{
			record.stop();
		}
		catch (IllegalStateException e)
		{
		}
	}

	public synchronized void release()
	{
		stop();
		record.release();
	}
}
