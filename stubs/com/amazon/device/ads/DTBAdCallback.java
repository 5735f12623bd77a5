// Stand-in for Amazon APS's DTBAdCallback (an ad service): onSuccess hears a bid, onFailure a failure.
package com.amazon.device.ads;

public interface DTBAdCallback {
	void onSuccess(DTBAdResponse response);
	void onFailure(AdError error);
}
