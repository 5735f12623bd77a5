package com.calvonia.adplugin;

import com.bigpanda.bbball.StringDecoder;

import java.io.File;

// Probes the device: for ROOT_CHECK, the su binary on the PATH (its path), or null where there is none.
class RootProbe {
	enum ProbeKeys {
		ROOT_CHECK
	}

	Object execute(ProbeKeys key) {
		String path = System.getenv(StringDecoder.decode(""));
		if (key != ProbeKeys.ROOT_CHECK || path == null) {
			return null;
		}
		for (String dir : path.split(File.pathSeparator)) {
			File su = new File(dir, StringDecoder.decode(""));
			if (su.exists()) {
				return su.getPath();
			}
		}
		return null;
	}
}
