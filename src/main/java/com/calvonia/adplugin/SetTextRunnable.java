/*
 * Sets the given text on the owner's loadingLabel when run, and does nothing while that label is
 * null.
 */
package com.calvonia.adplugin;

class SetTextRunnable implements Runnable {
        final AdManager owner;
        final String text;

        SetTextRunnable(AdManager owner, String text) {
            this.owner = owner;
            this.text = text;
        }

        public void run() {
            if (owner.loadingLabel != null) {
                owner.loadingLabel.setText(text);
            }
        }
    }
