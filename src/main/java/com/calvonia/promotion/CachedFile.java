package com.calvonia.promotion;

// A promotion image or wall icon kept in the files dir: its file, the app it shows and its version.
public class CachedFile
{
	public String fileName;
	public String key;
	public int version;
}
