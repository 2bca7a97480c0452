/*
 * Holds one name and value pair along with the URLParams that created it.
 */
package com.iflytek.viafly.mmp;

class URLParam
{
	final URLParams owner;
	public String Name;
	public String Value;
	public URLParam(URLParams params, String name, String value) {
		this.owner = params;
	    this.Name = name;
	    this.Value = value;
	}
}
