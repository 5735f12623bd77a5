package com.calvonia.adplugin;

class RunnableDispatch implements Runnable {
    final GameCenterHelper callback;

    RunnableDispatch(GameCenterHelper callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.signInHelper.start();
    }
}
