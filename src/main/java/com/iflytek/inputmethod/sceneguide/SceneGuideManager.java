/*
 * Keeps the set of scenes whose guide is still pending (0 SwitchPanelGuide, 1 HcrGuide, 2
 * IflyGuide) and routes key and menu codes to their guides. initRecords must run first, building
 * that set from stored per-scene flags. dispatchCode maps a code to scenes, and dispatchGuide
 * keeps one guide per pending scene, cached under the scene id string, and forwards the code. When
 * a guide calls onGuideEvent, the scene leaves the set and its flag is stored as "0", so later
 * initRecords calls skip it.
 */
package com.iflytek.inputmethod.sceneguide;

import android.content.Context;

import com.iflytek.cache.entity.SettingData;
import com.iflytek.inputmethod.operation.BlcOperationHandler;
import com.iflytek.inputmethod.process.InputMethodController;
import com.iflytek.inputmethod.sceneguide.panel.HcrGuide;
import com.iflytek.inputmethod.sceneguide.panel.IflyGuide;
import com.iflytek.inputmethod.sceneguide.panel.SwitchPanelGuide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class SceneGuideManager implements SceneGuideCallback {

	/**
	 * Pending scenes; null until initRecords runs, and set to null by onGuideEvent when already
	 * empty, in which case dispatchGuide ignores every scene.
	 */
	private ArrayList activeRecords; 
	private SettingStore settingStore;

	/**
	 * Maps the scene id as a string ("0", "1", "2") to its guide; loadRecord stores null values,
	 * which dispatchGuide treats as a guide still to create.
	 */
	private Map guideInstances;

	public SceneGuideManager(Context context) {

		this.settingStore = new SettingStore(context);
		this.guideInstances = new HashMap(); 
	}


	private void dispatchGuide(int sceneId, int event, InputMethodController inputController, Context context) { 
		
		boolean active = false;
		
		GuideRecord record;
		
		if ((activeRecords != null) && (!activeRecords.isEmpty())) {
			
			for (Iterator iterator = activeRecords.iterator(); iterator.hasNext();) {

				record = (GuideRecord) iterator.next(); 
				if(record.getSceneId() == sceneId)
				{
					active = true; 
				
				}
				
			}
		}

		if (active) {
			// onGuideEvent sets the map to null when it is already empty, so it may need
			// rebuilding here.
			if (this.guideInstances == null) {

				this.guideInstances = new HashMap(); 
			}
		    AbstractSceneGuide instance = null; 
			// Only scene ids 0, 1 and 2 are handled; each new guide gets this manager as its
			// callback before its first event.
			switch (sceneId) {
			
			case 0: 
				instance = (AbstractSceneGuide) this.guideInstances
						.get(String.valueOf(0));

				if (instance == null) {
		  
					instance = new SwitchPanelGuide(inputController, context);
					

					((SwitchPanelGuide) instance).setCallback(this);
				}
				// Removing and putting back has the effect of a put: the same instance is kept for
				// later codes, which matters for HcrGuide, whose state carries over from one code
				// to the next.
				this.guideInstances.remove(String.valueOf(0));

				this.guideInstances.put(String.valueOf(0), instance);

				instance.onEvent(event);
				
				break;

			case 2: 
				instance = (AbstractSceneGuide) this.guideInstances
						.get(String.valueOf(2));

				if (instance == null) {

					instance = new IflyGuide(inputController, context); 

					((IflyGuide) instance).setCallback(this);
				}
				this.guideInstances.remove(String.valueOf(2)); 

				this.guideInstances.put(String.valueOf(2), instance); 

				instance.onEvent(event); 
				
				break;

			case 1: 
				instance = (AbstractSceneGuide) this.guideInstances
						.get(String.valueOf(1));

				if (instance == null) {

					instance = new HcrGuide(inputController, context); 

					((HcrGuide) instance).setCallback(this);
				}
				this.guideInstances.remove(String.valueOf(1));

				this.guideInstances.put(String.valueOf(1), instance); 

				instance.onEvent(event); 
			}
		}
	} 
	/**
	 * Example: no stored row adds a pending record and queues a "1" row for insertion; a stored
	 * "1" adds a record; any other value, such as "0", adds nothing.
	 */
	private void loadRecord(int sceneId, ArrayList settings) {
        SettingData setting = settingStore.getSetting(String.valueOf(sceneId));
        if(setting == null)
        {
        	GuideRecord record = new GuideRecord(sceneId);
        	activeRecords.add(record);
        	
        	SettingData newSetting = new SettingData();
        	newSetting.setSettingKey(String.valueOf(sceneId));
        	newSetting.setSettingValue("1");
        	settings.add(newSetting);
        }
        else if(setting.getSettingValue().equals("1"))
        {
        	GuideRecord record = new GuideRecord(sceneId);

        	activeRecords.add(record);
        }

        
		
        // Clears any cached guide for the scene, so the next dispatch builds a fresh one.
        if (guideInstances != null) {

        	guideInstances.remove(String.valueOf(sceneId));
        	guideInstances.put(String.valueOf(sceneId), null);
        }
        
	} 

	public final void initRecords() {

		this.activeRecords = new ArrayList();   

		ArrayList settings = new ArrayList();  
        
		loadRecord(0, settings);
		loadRecord(2, settings);
		loadRecord(1, settings);
		
		// Only rows for scenes seen for the first time are written, in one batch insert.
		if (!settings.isEmpty()) { 
			this.settingStore.saveSettings(settings);
		}

	} 



	@Override
	public final void onGuideEvent(int sceneId) {
		 

		GuideRecord record;

		
		
		if ((this.activeRecords != null) && (!this.activeRecords.isEmpty())) {
	
			// The loop breaks right after remove, so the iterator is never advanced over the
			// changed list, which would throw ConcurrentModificationException.
			for (Iterator iterator = this.activeRecords.iterator(); iterator
					.hasNext();) {
				record = (GuideRecord) iterator.next();

				if (record.getSceneId() == sceneId) {

					this.activeRecords.remove(record);
					break;
				}
			}
		} else {

			this.activeRecords = null; 
		}

		if ((this.guideInstances != null) && (!this.guideInstances.isEmpty())) {

			// Only the map entry goes; a guide already showing keeps running through its own
			// handlers.
			this.guideInstances.remove(String.valueOf(sceneId)); 
		} else {
   
			this.guideInstances = null; 
		}

		SettingData setting = this.settingStore.getSetting(String
				.valueOf(sceneId)); 

		// Updates the stored row only if one exists; loadRecord inserted one for each scene it saw
		// first.
		if (setting != null) {  

			setting.setSettingValue("0");
			this.settingStore.saveSetting(setting, true); 
		} 
	}

	/** A key code reaches the guides (same as dispatchCode). */
	public final void onKey(int code, InputMethodController inputController, Context context) {
		dispatchCode(code, inputController, context);
	}

	/** A menu code reaches the guides (same as dispatchCode). */
	public final void onMenuAction(int code, InputMethodController inputController, Context context) {
		dispatchCode(code, inputController, context);
	}

	/**
	 * Example: -50 reaches scenes 0 and 2 and then scene 1; -51, -1011 and 2001 reach scene 1; -49
	 * reaches 0 and 2; -2 reaches 2; any other code does nothing.
	 */
	public final void dispatchCode(int code, InputMethodController inputController, Context context) {
		

		switch (code) {

		case -50: 
			 
			dispatchGuide(0, code, inputController, context);
			dispatchGuide(2, code, inputController, context);
			// falls through so the handwriting guide also receives -50
		case -51:
		case -1011:

		case 2001:

			dispatchGuide(1, code, inputController, context);
			
			break;
		case -49:
			dispatchGuide(0, code, inputController, context);
			dispatchGuide(2, code, inputController, context);
			
			break;
		case -2:
			dispatchGuide(2, code, inputController, context);

			break;
		}
	}

	/**
	 * The first call stores the current time and returns false. Later calls return true within two
	 * hours of the stored time, leaving it unchanged. Otherwise they store the current time and
	 * return false. Example: 1.5 hours after gives true, 3 hours after gives false.
	 */
	@Override
	public final boolean isRecentlyShown() {
		boolean shown = false;

		SettingData setting = this.settingStore.getSetting("last_scene_guide_time");

		if (setting == null) {

			setting = new SettingData();

			setting.setSettingKey("last_scene_guide_time");
			setting.setSettingValue(String.valueOf(System.currentTimeMillis()));

			this.settingStore.saveSetting(setting, false);
		} else {
			long lastShowTime = Long.valueOf(setting.getSettingValue())
					.longValue();

			if (System.currentTimeMillis() - lastShowTime < 2L * BlcOperationHandler.ONE_HOUR_MS) {
	
		
				shown = true;
			} else {

				setting.setSettingValue(String.valueOf(System
						.currentTimeMillis()));
				this.settingStore.saveSetting(setting, true);
			}

		}
		return shown;
	}
}
