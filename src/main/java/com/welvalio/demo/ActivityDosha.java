/*
 * Shows the topic list for one dosha, which arrives as C.EXTRA_DOSHA in the starting intent.
 * onCreate sets the header from the dosha, then createButtons builds rows from the parallel arrays
 * buttonID, enabled and buttonText, adds a dosha-specific bullet image and hands them to
 * ActionListAdapter. A tap on an enabled row opens ExpandableList with the row title, a type
 * picked from the row's id and the same dosha value passed on. Disabled rows show the free_version
 * toast.
 */
package com.welvalio.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityDosha extends Activity {

	final int BTN_DESCRIPTION = 101, BTN_PROBLEMS = 102, BTN_TO_BALANCE = 103,
			BTN_FOOD = 104, BTN_FACE = 105, BTN_AROMA = 106, BTN_COLORS = 107,
			BTN_BODY = 108, BTN_DAY = 109;

	/**
	 * Position order is description, problems, to balance, food, aroma, face, body, day, and it
	 * must match buttonText and enabled entry for entry. BTN_COLORS is declared but has no row.
	 */
	final int[] buttonID = new int[] { BTN_DESCRIPTION, BTN_PROBLEMS,
			BTN_TO_BALANCE, BTN_FOOD, BTN_AROMA, BTN_FACE, BTN_BODY, BTN_DAY };

	/**
	 * Only the first two rows, description and problems, open anything; the rest are shown with
	 * the disabled layout.
	 */
	final boolean[] enabled = new boolean[] { true, true, false, false, false,
			false, false, false };

	int dosha;

	String[] buttonText;

	// Called when the activity is first created
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dosha);

		buttonText = new String[] { getString(R.string.a_desc),
				getString(R.string.a_symptoms),
				getString(R.string.a_correction), getString(R.string.a_diet),
				getString(R.string.a_aroma), getString(R.string.a_face),
				getString(R.string.a_body), getString(R.string.a_day) };

		TextView tvHeader = (TextView) findViewById(R.id.tvHeader);
		String header = "???";

		Intent paramIntent = getIntent();
		// Defaults to 0 when the extra is missing. A value that is none of the three dosha
		// constants leaves the header as "???" and shows a toast.
		dosha = paramIntent.getIntExtra(C.EXTRA_DOSHA, 0);

		switch (dosha) {
		case C.DOSHA_VATA:
			header = getString(R.string.a_vata);
			break;

		case C.DOSHA_PITTA:
			header = getString(R.string.a_pitta);
			break;

		case C.DOSHA_KAPHA:
			header = getString(R.string.a_kapha);
			break;

		default:
			Toast.makeText(this, "Never get here!", Toast.LENGTH_SHORT).show();
			break;
		}

		tvHeader.setText(header);

		Log.d(C.LOG_TAG, "ActivityDosha, dosha = " + dosha);

		createButtons();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void createButtons() {

		// Falls back to the generic bullet for an unknown dosha; the chosen id is stored in every
		// row under imLeft.
		int img = R.drawable.bullet;

		if (dosha == C.DOSHA_VATA)
			img = R.drawable.bullet_vata;
		else if (dosha == C.DOSHA_PITTA)
			img = R.drawable.bullet_pitta;
		else if (dosha == C.DOSHA_KAPHA)
			img = R.drawable.bullet_kapha;

		Map<String, Object> m;
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(
				buttonText.length);

		for (int i = 0; i < buttonText.length; i++) {
			m = new HashMap<String, Object>();
			m.put("buttonText", buttonText[i]);
			m.put("buttonID", buttonID[i]);
			m.put("imLeft", img);
			m.put("enabled", enabled[i]);
			data.add(m);
		}

		// массив имен атрибутов, из которых будут читаться данные
		String[] from = { "buttonText", "buttonID", "imLeft" };
		// массив ID View-компонентов, в которые будут вставлять данные
		int[] to = { R.id.tvActivityItem, R.id.tvActivityItemID, R.id.imLeft };

		// создаем адаптер
		ActionListAdapter adapter = new ActionListAdapter(this, data);

		// определяем список и присваиваем ему адаптер
		ListView lvButtons = (ListView) findViewById(R.id.lvButtons);
		lvButtons.setAdapter(adapter);

		// устанавливаем обработчик нажатий
		lvButtons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Log.d(C.LOG_TAG, "itemClick: position = " + pos + ", id = " + id);

				handleItemClick(pos);
			}
		});
	}

	private void handleItemClick(int pos) {

		// Example: position 1 maps to BTN_PROBLEMS and sends C.LV_PROBLEMS, while position 2 is
		// disabled, so only the toast appears.
		if (enabled[pos] == false)
			Toast.makeText(this, getString(R.string.free_version),
					Toast.LENGTH_SHORT).show();
		else {

			Intent intent = new Intent(this, ExpandableList.class);
			intent.putExtra(C.EXTRA_TITLE, buttonText[pos]);

			switch (buttonID[pos]) {

			case BTN_DESCRIPTION:
				intent.putExtra(C.EXTRA_ELV_TYPE,
						C.LV_DESCRIPTION);
				break;

			case BTN_PROBLEMS:
				intent.putExtra(C.EXTRA_ELV_TYPE,
						C.LV_PROBLEMS);
				break;

			case BTN_TO_BALANCE:
				intent.putExtra(C.EXTRA_ELV_TYPE,
						C.LV_TO_BALANCE);
				break;

			case BTN_FOOD:
				intent.putExtra(C.EXTRA_ELV_TYPE, C.ELV_FOOD);
				break;

			case BTN_FACE:
				intent.putExtra(C.EXTRA_ELV_TYPE, C.ELV_FACE);
				break;

			case BTN_AROMA:
				intent.putExtra(C.EXTRA_ELV_TYPE, C.LV_AROMA);
				break;

			case BTN_COLORS:
				intent.putExtra(C.EXTRA_ELV_TYPE, C.LV_COLORS);
				break;

			case BTN_BODY:
				intent.putExtra(C.EXTRA_ELV_TYPE, C.ELV_BODY);
				break;

			case BTN_DAY:
				intent.putExtra(C.EXTRA_ELV_TYPE, C.LV_DAY);
				break;

			default:
				Toast.makeText(this, "Not implmented yet", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// Passed on so ExpandableList shows content for the same dosha. The default branch
			// returns earlier, so this line runs only for a known id.
			intent.putExtra(C.EXTRA_DOSHA, dosha);
			startActivity(intent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;

		if (item.getItemId() == R.id.menu_about) {
			intent = new Intent(this, About.class);
			startActivity(intent);
		} else {
			if (item.getItemId() == R.id.menu_help) {
				intent = new Intent(this, Help.class);
				startActivity(intent);
			}
		}

		return super.onOptionsItemSelected(item);
	}
}
