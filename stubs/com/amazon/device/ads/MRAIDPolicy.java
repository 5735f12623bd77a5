// Stand-in for Amazon APS's MRAIDPolicy (an ad service): the ad server whose MRAID support the ads use.
package com.amazon.device.ads;

public enum MRAIDPolicy {
	MOPUB
}
