// Stand-in for the suggestion wizard (com.example.android.wizardpager, which no registry serves):
// a plain screen that names itself.
package com.example.android.wizardpager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends Activity {
	public static Intent createIntent(Context context) {
		return new Intent(context, MainActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Kirim saran (stand-in)");
		setContentView(text);
	}
}
