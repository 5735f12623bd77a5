// Stand-in for the Facebook SDK's Sharer under its shrunk name; a_2 is its Result.
package com.facebook.share;

public interface d_2 {
	class a_2 {
	}
}
