package dk.lantevik.trace;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import dk.lantevik.aircontrolhdfull.R;

/**
 * Opened once by FileIoChecker when the game cannot write its files: it tells the user to
 * reinstall the game.
 */
public class ReinstallActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.reinstall_title);
		TextView text = new TextView(this);
		text.setPadding(24, 24, 24, 24);
		text.setText(R.string.reinstall_text);
		setContentView(text);
	}
}
