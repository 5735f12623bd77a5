/*
 * Builds a fixed array of three decoded strings on its own thread and passes it, with 0, to
 * AdPlugIn.startPingThreads.
 */
package com.calvonia.adplugin;

import com.bigpanda.bbball.StringDecoder;

final class PingUrlsThread extends Thread {

        @Override
        public void run() {

            final String[] targetUrls = new String[] {
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            };

            AdPlugIn.startPingThreads(targetUrls, 0);

        }

}
