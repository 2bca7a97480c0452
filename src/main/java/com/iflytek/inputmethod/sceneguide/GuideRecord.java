/*
 * Marks a scene whose guide is still pending; SceneGuideManager matches records only through
 * getSceneId.
 */
package com.iflytek.inputmethod.sceneguide;

public final class GuideRecord {

	private int sceneId;
	private boolean active;
	
	public GuideRecord() {
		 
	}
	

	public GuideRecord(int sceneId) {
		
		this.sceneId = sceneId;
		this.active = true;
	}


	public final int getSceneId() {

		return sceneId;
	} 
 

}
