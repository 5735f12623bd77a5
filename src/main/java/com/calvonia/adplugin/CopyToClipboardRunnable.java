/*
 * Copies the text given at construction to the system clipboard as a plain-text clip when run.
 */
package com.calvonia.adplugin;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.bigpanda.bbball.StringDecoder;

final class CopyToClipboardRunnable implements Runnable {
        final String text;

        CopyToClipboardRunnable(String text) {
            this.text = text;
        }

        public void run() {
            // AdPlugIn.context must already be set when run is called.
            ClipboardManager clipboard = (ClipboardManager) AdPlugIn.context.getSystemService(
                    StringDecoder.decode(""));
            ClipData clip = ClipData.newPlainText(StringDecoder.decode(""), text);
            clipboard.setPrimaryClip(clip);
        }
    }
