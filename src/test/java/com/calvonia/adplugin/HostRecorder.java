package com.calvonia.adplugin;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

// A host's callback that records each call as "name" or "name[args]".
final class HostRecorder {
	static <T> T of(Class<T> type, List<String> calls) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
			return null;
		}));
	}
}
