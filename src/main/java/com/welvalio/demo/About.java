/*
 * Shows the app's about screen. It fills the version line from the package's versionName and
 * enlarges its texts when the saved font setting asks for it. Clicks from two buttons and the
 * background frame all go through one onClick: the buttons open market: store pages, and a tap
 * anywhere else on the frame closes the screen.
 */
package com.welvalio.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class About extends Activity implements View.OnClickListener {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean bigFont = false;
		setContentView(R.layout.about);

		// Only C.FONT_ENLARGED switches to medium text; any other value from C.loadFontSize keeps
		// the layout's own sizes.
		if (C.loadFontSize(this) == C.FONT_ENLARGED)
			bigFont = true;

		FrameLayout frMain = (FrameLayout) findViewById(R.id.frMain);
		frMain.setOnClickListener(this);

		PackageInfo pi;
		String version = "";
		// If the lookup throws NameNotFoundException, version stays empty and the line is still
		// shown, just with nothing between the labels.
		try {
			pi = this.getPackageManager().getPackageInfo(this.getPackageName(),
					0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String ver = getString(R.string.version) + " " + version + " "
				+ getString(R.string.from) + " "
				+ getString(R.string.releaseDate);
		TextView tvVersion = (TextView) findViewById(R.id.tvVersion);
		tvVersion.setText(ver);

		Button btnMark = (Button) findViewById(R.id.btnMark);
		btnMark.setOnClickListener(this);

		Button btnBuy = (Button) findViewById(R.id.btnBuy);
		btnBuy.setOnClickListener(this);

		// Applied after the texts are set; setTextAppearance changes only style, so the version
		// text written above is kept.
		if (bigFont) {
			tvVersion.setTextAppearance(this,
					android.R.style.TextAppearance_Medium);

			TextView tvCopyright = (TextView) findViewById(R.id.tvCopyright);
			tvCopyright.setTextAppearance(this,
					android.R.style.TextAppearance_Medium);

			btnMark.setTextAppearance(this,
					android.R.style.TextAppearance_Medium);

			btnBuy.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		}

	}

	public void onClick(View v) {

		Intent intent;
		
		// Views are told apart by id; anything other than the two buttons, here the frMain frame,
		// falls through to finish().
		if (v.getId() == R.id.btnMark) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.welvalio.demo"));
			startActivity(intent);
		}
		else 
			if (v.getId() == R.id.btnBuy) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.welvalio"));
				startActivity(intent);
			} else	
				finish();

	}
}
