// Small working replacement of yuku.afw.storage.Preferences, which no registry serves: int values
// keyed by an enum constant's name, kept in the app's default SharedPreferences.
package yuku.afw.storage;

import android.content.Context;
import android.content.SharedPreferences;

import yuku.afw.App;

public class Preferences {
	private static SharedPreferences prefs() {
		return App.context.getSharedPreferences(App.context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	public static int getInt(Enum<?> key, int def) {
		return prefs().getInt(key.name(), def);
	}

	public static void setInt(Enum<?> key, int value) {
		prefs().edit().putInt(key.name(), value).apply();
	}
}
