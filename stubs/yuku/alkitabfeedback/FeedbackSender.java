// Stand-in for yuku.alkitabfeedback's FeedbackSender: there is no feedback server here, so a try
// to send the pending feedback is only written to the log.
package yuku.alkitabfeedback;

import android.content.Context;
import android.util.Log;

public class FeedbackSender {
	private static FeedbackSender instance;

	public static synchronized FeedbackSender getInstance(Context context) {
		if (instance == null) instance = new FeedbackSender();
		return instance;
	}

	public void trySend() {
		Log.i("FeedbackSender", "trySend: no feedback server here, nothing sent");
	}
}
