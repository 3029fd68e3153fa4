// Small working replacement of yuku.afw.App, which no registry serves: an Application that keeps
// its context in a static field for code that has no Context at hand.
package yuku.afw;

import android.app.Application;
import android.content.Context;

public class App extends Application {
	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}
}
