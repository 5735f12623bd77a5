// Stand-in for MoPub's MoPubLog (an ad service): the log level the SDK is started with.
package com.mopub.common.logging;

public class MoPubLog {
	public enum LogLevel {
		INFO
	}
}
