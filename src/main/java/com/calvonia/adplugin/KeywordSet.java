/*
 * Fills a set with nine decoded strings when it is built. Because it is a HashSet, any values that
 * decode to the same string collapse, so it may end up with fewer than nine.
 */
package com.calvonia.adplugin;

import com.bigpanda.bbball.StringDecoder;

import java.util.HashSet;

final class KeywordSet extends HashSet<String> {

    KeywordSet() {
        add(StringDecoder.decode(""));
        add(StringDecoder.decode(""));
        add(StringDecoder.decode(""));
        add(StringDecoder.decode(""));
        add(StringDecoder.decode(""));
        add(StringDecoder.decode(""));
        add(StringDecoder.decode(""));
        add(StringDecoder.decode(""));
        add(StringDecoder.decode(""));
    }

}
