/*
 * Starts the given GameCenterHelper's signInHelper when run, so the start can be posted as a task.
 */
package com.calvonia.adplugin;

class SignInHelperStartRunnable implements Runnable {
    final GameCenterHelper callback;

    SignInHelperStartRunnable(GameCenterHelper callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.signInHelper.start();
    }
}
