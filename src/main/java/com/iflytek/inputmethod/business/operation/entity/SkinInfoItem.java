/*
 * Plain data holder for one skin: an int id plus name, description, author, image URL, skin URL
 * and file name, each with a getter and setter. No values are checked, so unset strings read as
 * null and an unset id reads as 0.
 */
package com.iflytek.inputmethod.business.operation.entity;

public class SkinInfoItem{
	private int id;
	private String name;
	private String desc;
	private String imageUrl;
	private String author;
	private String skinUrl;
	private String fileName;
	
	
	public String getAuthor() {
		return author;
	}
	public String getDesc() {
		return desc;
	}
	public String getFileName() {
		return fileName;
	}
	public int getId() {
		return id;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getName() {
		return name;
	}
	public String getSkinUrl() {
		return skinUrl;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSkinUrl(String skinUrl) {
		this.skinUrl = skinUrl;
	}

	
}
