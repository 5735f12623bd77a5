// Stand-in for the Facebook SDK's GraphResponse under its shrunk name (GraphRequest.b_2 takes it).
package com.facebook;

public class N {
}
