// Stand-in for Amazon APS's DTBAdCallback (an ad service): a(f_2) hears a bid, a(m) a failure.
package com.amazon.device.ads;

public interface i_2 {
	void a(f_2 response);
	void a(m error);
}
