// Stand-in for Amazon APS's mediation type (an ad service): the ad server its bids go to.
package com.amazon.device.ads;

public enum N {
	MOPUB
}
