/*
 * Shows a fixed list of extra topics and handles row taps itself, as its own OnItemClickListener.
 * onCreate fills the parallel arrays buttonID and buttonText, then createButtons binds them
 * through a SimpleAdapter. onItemClick looks up the id at the tapped position. Most rows open
 * ExpandableList with a list type and the row title, while the ways row depends on the saved
 * locale.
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
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityExtra extends Activity implements
		AdapterView.OnItemClickListener {

	/**
	 * onItemClick matches these values, not positions; the list order comes from buttonID as set
	 * in onCreate.
	 */
	final int BTN_WAYS = 100, BTN_BOOKS = 101, BTN_START = 102, BTN_CHAKRAS = 103;

	TextView tvTopText;
	int[] buttonID;
	String[] buttonText;

	// Called when the activity is first created
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_dosha);

		// Position 0 is BTN_START and position 2 is BTN_WAYS; buttonText below must follow the
		// same order, or taps open the wrong topic.
		buttonID = new int[] { BTN_START, BTN_CHAKRAS, BTN_WAYS, BTN_BOOKS };

		buttonText = new String[] { getString(R.string.a_how_to_start),
				getString(R.string.a_chakras), getString(R.string.a_ways),
				getString(R.string.a_books) };

		TextView tvHeader = (TextView) findViewById(R.id.tvHeader);
		tvHeader.setText(getString(R.string.a_extra));

		Log.d(C.LOG_TAG, "CREATE BUTTONS");

		createButtons();

	}

	private void createButtons() {
		Map<String, Object> m;
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(
				buttonText.length);

		for (int i = 0; i < buttonText.length; i++) {
			m = new HashMap<String, Object>();
			m.put("buttonText", buttonText[i]);
			m.put("buttonID", buttonID[i]);
			data.add(m);
		}

		// массив имен атрибутов, из которых будут читаться данные
		String[] from = { "buttonText", "buttonID" };
		// массив ID View-компонентов, в которые будут вставлять данные
		int[] to = { R.id.tvActivityItem, R.id.tvActivityItemID };

		// создаем простой адаптер
		SimpleAdapter adapter = new SimpleAdapter(this, data,
				R.layout.activity_item, from, to);

		// определяем список и присваиваем ему адаптер
		ListView lvButtons = (ListView) findViewById(R.id.lvButtons);
		// Each row shows its label in tvActivityItem and its numeric id, as text, in
		// tvActivityItemID.
		lvButtons.setAdapter(adapter);

		// устанавливаем обработчик нажатий
		lvButtons.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Log.d(C.LOG_TAG, "itemClick: position = " + pos + ", id = " + id);

		Intent intent;

		switch (buttonID[pos]) {

		case BTN_WAYS:

			// Only the locale "en" uses ExpandableList with C.LV_HEALTH; any other locale opens
			// ActivityWays, which gets no title or type extras.
			if (C.loadLocale(getApplicationContext()).equals("en")) {

				intent = new Intent(this, ExpandableList.class);
				intent.putExtra(C.EXTRA_ELV_TYPE, C.LV_HEALTH);
				intent.putExtra(C.EXTRA_TITLE, buttonText[pos]);
			} else
				intent = new Intent(this, ActivityWays.class);

			startActivity(intent);
			break;

		case BTN_BOOKS:
			intent = new Intent(this, ExpandableList.class);
			intent.putExtra(C.EXTRA_ELV_TYPE, C.LV_BOOKS);
			intent.putExtra(C.EXTRA_TITLE, buttonText[pos]);
			startActivity(intent);
			break;

		case BTN_START:
			intent = new Intent(this, ExpandableList.class);
			intent.putExtra(C.EXTRA_ELV_TYPE, C.LV_START);
			intent.putExtra(C.EXTRA_TITLE, buttonText[pos]);
			startActivity(intent);
			break;

		case BTN_CHAKRAS:
			intent = new Intent(this, ExpandableList.class);
			intent.putExtra(C.EXTRA_ELV_TYPE, C.LV_CHAKRAS);
			intent.putExtra(C.EXTRA_TITLE, buttonText[pos]);
			startActivity(intent);
			break;

		// Reached only for an id with no case; each of the four ids in buttonID has one.
		default:
			Toast.makeText(this, "Not implemented yet", Toast.LENGTH_SHORT)
					.show();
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

		// About or Help has been started before this, and the superclass result is returned for
		// any item.
		return super.onOptionsItemSelected(item);
	}

}
