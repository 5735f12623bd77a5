// Stand-in for Amazon APS's DTBAdSize (an ad service): a slot's width, height and id.
package com.amazon.device.ads;

public class DTBAdSize {
	final int width;
	final int height;
	final String slotId;

	public DTBAdSize(int width, int height, String slotId) {
		this.width = width;
		this.height = height;
		this.slotId = slotId;
	}
}
