package com.calvonia.adplugin;

final class PendingCallRunnable implements Runnable {

    final int code;

    PendingCallRunnable(int co) {
        this.code = co;
    }

    @Override
    public void run() {
        try {
            AdManager.getInstance().hideBannerAfter(this.code);
        } catch(Exception x) {
            x.printStackTrace();
        }
    }

}
