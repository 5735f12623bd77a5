// Stand-in for a Facebook SDK share widget dialog under its shrunk name; b_2 is its result type.
package com.facebook.share.widget;

public class d_2 {
	public static class b_2 {
	}
}
