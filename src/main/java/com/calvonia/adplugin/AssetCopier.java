/*
 * Copies one bundled asset, opened through the shared AdPlugIn context, into a file at the given
 * path, as a Runnable that can be posted to any thread; FileOutputStream creates the target file
 * or overwrites it.
 */
package com.calvonia.adplugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

final class AssetCopier implements Runnable {
    final String filePath;
    final String assetName;

    AssetCopier(String filePath, String assetName) {
        this.filePath = filePath;
        this.assetName = assetName;
    }

    @Override
    public void run() {
        try {
            File file = new File(this.filePath);
            InputStream assetStream = AdPlugIn.context.getAssets().open(this.assetName);
            FileOutputStream outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            while (true) {
                // read fills at most 1024 bytes and returns that count, or -1 at end of stream;
                // only the filled part is written, so a last read of 300 bytes writes exactly 300.
                int bytesRead = assetStream.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
            assetStream.close();
            outputStream.close();
        } catch (Exception e) {
            // Any exception from opening or copying is printed and not rethrown, so the run ends
            // with no signal to the caller.
            e.printStackTrace();
        }
    }
}
