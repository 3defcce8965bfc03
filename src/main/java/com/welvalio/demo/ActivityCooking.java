/*
 * Shows the recipe categories as a list, reusing the activity_dosha layout with its header and top
 * text filled in. Parallel arrays buttonID, enabled and buttonText give each row its id,
 * availability and label, and createButtons turns them into maps for ActionListAdapter. A tap on
 * an enabled row opens ExpandableList with a title and an ELV type picked from the row's id; a
 * disabled row only shows the free_version toast. On creation it also calls displayRecipeDialog,
 * which checks a flag in shared preferences before it shows the send_recipe dialog.
 */
package com.welvalio.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class ActivityCooking extends Activity {

	final int

	BTN_SOUPS = 101, BTN_RICE = 102, BTN_KICHARI = 105, BTN_VEGETABLES = 106,
			BTN_CHATNY = 110, BTN_DESERTS = 111, BTN_DRINKS = 112, BTN_GI = 113;

	final int DIALOG_RECIPE = 10;

	/**
	 * buttonID, enabled and buttonText are indexed by list position and must keep the same length
	 * and order; here only the last entry, BTN_GI, is enabled.
	 */
	final int[] buttonID = new int[] { BTN_SOUPS, BTN_RICE, BTN_KICHARI,
			BTN_VEGETABLES, BTN_CHATNY, BTN_DESERTS, BTN_DRINKS, BTN_GI };

	final boolean[] enabled = new boolean[] { false, false, false, false, false,
			false, false, true };

	String[] buttonText;

	// Called when the activity is first created
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dosha);

		// Built in onCreate because getString needs the created activity; the order matches
		// buttonID, so a_gi sits at position 7.
		buttonText = new String[] { getString(R.string.a_soups),
				getString(R.string.a_rice), getString(R.string.a_kichari),
				getString(R.string.a_vegetables), getString(R.string.a_chatny),
				getString(R.string.a_deserts), getString(R.string.a_drinks),
				getString(R.string.a_gi) };

		TextView tvHeader = (TextView) findViewById(R.id.tvHeader);
		tvHeader.setText(getString(R.string.a_recipes));

		TextView tvTopText = (TextView) findViewById(R.id.tvTopText);
		tvTopText.setText(getString(R.string.recipes_top));
		tvTopText.setVisibility(View.VISIBLE);

		createButtons();
		
		displayRecipeDialog();
	}

	/**
	 * Reads C.PREF_RECIPEDISPLAYED, which defaults to empty, and treats empty as "0". When the
	 * value is "0" it shows DIALOG_RECIPE and sets it to "1", then writes the value back with
	 * commit.
	 */
	protected void displayRecipeDialog() {
		// display the "send recipe" dialog only once
		String recipedisplayed;

		SharedPreferences prefs = this.getSharedPreferences(C.PREFERENCES, Context.MODE_PRIVATE);
		recipedisplayed = prefs.getString(C.PREF_RECIPEDISPLAYED, "");

		if (recipedisplayed == "")
			recipedisplayed = "0";

		if (recipedisplayed == "0") {
			showDialog(DIALOG_RECIPE);
			recipedisplayed = "1";
		}

		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(C.PREF_RECIPEDISPLAYED, recipedisplayed); // Saving string
		ed.commit();
	}

	/**
	 * Reached through showDialog. Only DIALOG_RECIPE builds a dialog here, a plain message whose
	 * OK button just closes it; other ids go to the superclass.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == DIALOG_RECIPE) {
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setMessage(getString(R.string.send_recipe));
			adb.setNeutralButton("OK", null);
			dialog = adb.create();
		} else
			dialog = super.onCreateDialog(id);

		return dialog;
	}

	private void createButtons() {
		Map<String, Object> m;
		// Each map carries buttonText, buttonID and enabled, the keys ActionListAdapter reads;
		// there, enabled also picks the row layout.
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(buttonText.length);

		for (int i = 0; i < buttonText.length; i++) {
			m = new HashMap<String, Object>();
			m.put("buttonText", buttonText[i]);
			m.put("buttonID", buttonID[i]);
			m.put("enabled", enabled[i]);
			data.add(m);
		}

		// массив имен атрибутов, из которых будут читаться данные
		String[] from = { "buttonText", "buttonID" };
		// массив ID View-компонентов, в которые будут вставлять данные
		int[] to = { R.id.tvActivityItem, R.id.tvActivityItemID };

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
		// Checks the same enabled array the adapter got, indexed by the clicked position, so the
		// toast and the greyed row agree.
		if (enabled[pos] == false)
			Toast.makeText(this, getString(R.string.free_version),
					Toast.LENGTH_SHORT).show();
		else {
			Intent intent = new Intent(this, ExpandableList.class);
			intent.putExtra(C.EXTRA_TITLE, buttonText[pos]);

			// Example: position 7 gives BTN_GI, which sends C.LV_FOOD_GI as EXTRA_ELV_TYPE. The
			// default branch returns before startActivity, so no intent without a type is
			// launched.
			switch (buttonID[pos]) {
			case BTN_SOUPS:
				intent.putExtra(C.EXTRA_ELV_TYPE, C.ELV_FOOD_SOUPS);
				break;

			case BTN_RICE:
				intent.putExtra(C.EXTRA_ELV_TYPE, C.ELV_FOOD_RICE);
				break;

			case BTN_KICHARI:
				intent.putExtra(C.EXTRA_ELV_TYPE, C.ELV_FOOD_KICHARI);
				break;

			case BTN_VEGETABLES:
				intent.putExtra(C.EXTRA_ELV_TYPE, C.ELV_FOOD_VEGETABLES);
				break;

			case BTN_CHATNY:
				intent.putExtra(C.EXTRA_ELV_TYPE, C.ELV_FOOD_CHATNY);
				break;

			case BTN_DESERTS:
				intent.putExtra(C.EXTRA_ELV_TYPE, C.ELV_FOOD_DESERTS);
				break;

			case BTN_DRINKS:
				intent.putExtra(C.EXTRA_ELV_TYPE, C.ELV_FOOD_DRINKS);
				break;

			case BTN_GI:
				intent.putExtra(C.EXTRA_ELV_TYPE, C.LV_FOOD_GI);
				break;

			default:
				Toast.makeText(this, "Not implemented yet", Toast.LENGTH_SHORT)
						.show();
				return;
			}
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

		// About or Help is started before this call, and the superclass result is returned for
		// every item.
		return super.onOptionsItemSelected(item);
	}

}
