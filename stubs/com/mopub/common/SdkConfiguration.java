// Stand-in for MoPub's SdkConfiguration (an ad service's start settings): the ad unit it starts with and a log level.
package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

public class SdkConfiguration {
	public static class Builder {
		public Builder(String adUnitId) {
		}

		public Builder withLogLevel(MoPubLog.LogLevel logLevel) {
			return this;
		}

		public SdkConfiguration build() {
			return new SdkConfiguration();
		}
	}
}
