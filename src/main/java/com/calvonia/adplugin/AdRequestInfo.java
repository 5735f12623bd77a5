/*
 * Plain holder of a URL, a title and a RequestType.
 */
package com.calvonia.adplugin;

public class AdRequestInfo {
	public String url;
	public String title;
	public RequestType request;
	
}
