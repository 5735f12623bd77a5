package com.calvonia.adplugin;

// Which host started the plug-in, and so which way results go back.
public enum CallType {
	NATIVE, UNITY, JS
}
