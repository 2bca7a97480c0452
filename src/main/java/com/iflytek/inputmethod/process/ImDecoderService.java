/*
 * Hosts the input decoding engine in a bound service. onCreate builds the InputDecode from the
 * factory with an InputDecodeCallback, onBind returns an InputDecodeBinder, and onDestroy releases
 * each sub-engine before the decoder itself. The static accessors let the binder and callback
 * classes reach the private fields.
 */
package com.iflytek.inputmethod.process;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.iflytek.inputmethod.business.inputdecode.factory.InputDecodeFactory;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputCallback;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;

import unnamed.InputDecodeBinder;
import unnamed.InputDecodeCallback;
import unnamed.Logger;

public class ImDecoderService extends Service 
{	
	private InputDecode inputDecode = null;
	
	/**
	 * Created at field initialisation, so every onBind returns this same binder, and it exists
	 * before onCreate has set inputDecode.
	 */
	private InputDecodeBinder binder = new InputDecodeBinder(this);
	
	private InputCallback inputCallback = new InputDecodeCallback(this);	
		
	public static InputDecode getInputDecode(ImDecoderService service)
	{
		return service.inputDecode;
	}
	
	public static InputDecode setInputDecode(ImDecoderService service, InputDecode inputDecode)
	{
		service.inputDecode = inputDecode;
		return inputDecode;
	}
	
	public static InputCallback getInputCallback(ImDecoderService service)
	{
		return service.inputCallback;
	}
	
	public static ImDecoderService getInstance(ImDecoderService service)
	{
		// Null until onCreate assigns it.
		return service.instance;
	}
	
	private ImDecoderService instance;

	@Override
	public IBinder onBind(Intent intent) 
	{
		return this.binder;
	}
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		instance = this;
		inputDecode = InputDecodeFactory.getInputDecodeInstance(
				this, inputCallback);
		
		Logger.d("ImDecoderService", "onCreate, inputDecode = " + inputDecode);
	}
	
	@Override
	public void onDestroy() 
	{
		Logger.d("ImDecoderService", "onDestroy, inputDecode = " + inputDecode);
		
		// Each sub-engine is released only if present and before InputDecode.release. The field is
		// then cleared, so getInputDecode returns null afterwards.
		if (inputDecode != null)
		{
			if (inputDecode.getHcrInput() != null)
				inputDecode.getHcrInput().releaseHcrEngine();
			
			if (inputDecode.getAsrInput() != null)
				inputDecode.getAsrInput().releaseAsrEngine();
			
			if (inputDecode.getKeystokeInput() != null)
				inputDecode.getKeystokeInput().releaseSmartEngine();
			
			inputDecode.release();		
			inputDecode = null;
		}
		
		super.onDestroy();
	}
	
}
