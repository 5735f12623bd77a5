/*
 * Thread that opens a connection to a URL and closes its input stream unread, so the request is
 * made only for its effect.
 */
package com.calvonia.adplugin;

import java.net.URL;

final class UrlPingThread extends Thread {

        final String url;

        UrlPingThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            try {
                // Errors are printed and dropped.
                new URL(url).openConnection().getInputStream().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
