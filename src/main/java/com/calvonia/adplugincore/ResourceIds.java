/*
 * Looks up an Android resource id by type and name at run time through reflection. Callers such as
 * PromotionLaunchTask therefore need no compile-time reference to a generated resource class. Each
 * caught failure prints its stack trace and leaves the result at 0.
 */
package com.calvonia.adplugincore;

import java.lang.reflect.Field;

import com.bigpanda.bbball.StringDecoder;

public class ResourceIds {

	// Reads an int constant from a nested class of the given package's class by reflection.
	public static int getResourceId(String package_name, String type, String key) {
		Class<?> cls;
		int resId = 0;
		try {
			// The package name plus a decoded suffix names the outer class to load.
			cls = Class.forName(package_name + StringDecoder.decode("AAAAAtZX"));
			Class<?>[] clses = cls.getClasses();
			int len = clses.length;
			Class<?> inner = null;
			for (int i = 0; i < len; i++) {
				// Each nested class name is split on a decoded separator, and its second piece is
				// compared with type. The first match wins.
				if (clses[i].getName().split(StringDecoder.decode("AAAAAqQh"))[1].equals(type)) {
					inner = clses[i];
					break;
				}
			}
			if (inner != null) {
				Field field = inner.getField(key);
				// Reads the static field's value. If no nested class matched, resId stays 0.
				resId = field.getInt(inner);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return resId;
	}
}
