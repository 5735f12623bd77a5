// Stand-in for the Facebook SDK's Sharer: its Result is what a share dialog's callback hears.
package com.facebook.share;

public interface Sharer {
	class Result {
	}
}
