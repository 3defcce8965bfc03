/*
 * Main menu screen: onCreate restores the saved language, which builds the list of sections, then
 * counts starts so a rating prompt can be offered once. A list tap is mapped through the parallel
 * buttonID and buttonText arrays to the activity it opens. The options menu and two icons open
 * help and about, and the menu also opens the language and font size dialogs. Language, font size,
 * run count and rating flag are all kept as strings in the C.PREFERENCES file. A language change
 * updates the resource configuration before the list is rebuilt, so the labels come out in the new
 * language.
 */
package com.welvalio.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends Activity implements View.OnClickListener {

	private Locale myLocale;
	/**
	 * These values only identify actions for handleItemClick; beyond being distinct, their numbers
	 * carry no meaning.
	 */
	final int BTN_THEORY = 101;
	final int BTN_TEST = 102;
	final int BTN_VATA = 103;
	final int BTN_PITTA = 104;
	final int BTN_KAPHA = 105;
	final int BTN_GENERAL = 106;
	final int BTN_WAYS = 107;
	final int BTN_COOKING = 108;
	final int BTN_DICTIONARY = 109;

	final int DIALOG_LANGUAGE = 10;
	final int DIALOG_FONTSIZE = 11;
	final int DIALOG_RATE = 20;

	/**
	 * Parallel to buttonText: entry i names the action for list position i, so both arrays must
	 * keep the same length and order. For example, position 5 is BTN_COOKING and shows the a_food
	 * label.
	 */
	final int[] buttonID = { BTN_THEORY, BTN_TEST, BTN_VATA, BTN_PITTA,
			BTN_KAPHA, BTN_COOKING, BTN_GENERAL, BTN_WAYS,
			BTN_DICTIONARY
	};
	String[] buttonText;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		ImageView ivHelp = (ImageView) findViewById(R.id.ivHelp);
		ImageView ivAbout = (ImageView) findViewById(R.id.ivAbout);
		ivHelp.setOnClickListener(this);
		ivAbout.setOnClickListener(this);
		
		// loadLocale always ends in changeLang, which builds the list, so the list exists before
		// onCreate returns.
		loadLocale();
		displayRateDialog();
	}

	private void createButtons() {
		// The labels are read here rather than in a field initializer so that they are fetched
		// after changeLang has switched the configuration. The tab prefix indents the three dosha
		// entries below the entry before them.
		buttonText = new String[] { getString(R.string.a_theory),
				getString(R.string.a_who_am_i),
				"\t\t" + getString(R.string.a_vata),
				"\t\t" + getString(R.string.a_pitta),
				"\t\t" + getString(R.string.a_kapha),
				getString(R.string.a_food),
				getString(R.string.a_methods),getString(R.string.a_extra), 
				getString(R.string.a_dictionary) };

		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(
				buttonText.length);
		Map<String, Object> m;
		// Each row map carries its label and action id; the loop reads buttonID[i] for every
		// label, so a shorter buttonID would throw.
		for (int i = 0; i < buttonText.length; i++) {
			m = new HashMap<String, Object>();
			m.put("buttonText", buttonText[i]);
			m.put("buttonID", buttonID[i]);
			m.put("enabled", true);
			data.add(m);
		}

		String[] from = { "buttonText", "buttonID" };
		int[] to = { R.id.tvActivityItem, R.id.tvActivityItemID };

		ActionListAdapter adapter = new ActionListAdapter(this, data);

		ListView lvMain = (ListView) findViewById(R.id.lvButtons);

		lvMain.setAdapter(adapter);

		lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d(C.LOG_TAG, "itemClick: position = " + position + ", id = "
						+ id);
				handleItemClick(position);
			}
		});

	} 
		
	private void handleItemClick(int pos) {
		// pos is the list position, and it equals the index into buttonID because the adapter rows
		// were built in that order.
		switch (buttonID[pos]) {
		case BTN_THEORY:
			Intent intent = new Intent(this, ExpandableList.class);
			// Theory and dictionary both open ExpandableList and differ only in the type extra;
			// the title passed on is the label of the tapped row.
			intent.putExtra(C.EXTRA_TITLE, buttonText[pos]);
			intent.putExtra(C.EXTRA_ELV_TYPE, C.ELV_THEORY);
			startActivity(intent);
			break;
		case BTN_TEST:
			intent = new Intent(this, ActivityTest.class);
			startActivity(intent);
			break;
		case BTN_VATA:
			intent = new Intent(this, ActivityDosha.class);
			intent.putExtra(C.EXTRA_DOSHA, C.DOSHA_VATA);
			startActivity(intent);
			break;
		case BTN_PITTA:
			intent = new Intent(this, ActivityDosha.class);
			intent.putExtra(C.EXTRA_DOSHA, C.DOSHA_PITTA);
			startActivity(intent);
			break;
		case BTN_KAPHA:
			intent = new Intent(this, ActivityDosha.class);
			intent.putExtra(C.EXTRA_DOSHA, C.DOSHA_KAPHA);
			startActivity(intent);
			break;
		case BTN_GENERAL:
			intent = new Intent(this, ActivityGeneral.class);
			startActivity(intent);
			break;
		case BTN_WAYS:
			intent = new Intent(this, ActivityExtra.class);
			startActivity(intent);
			break;
		case BTN_COOKING:
			intent = new Intent(this, ActivityFood.class);
			startActivity(intent);
			break;
		case BTN_DICTIONARY:
			intent = new Intent(this, ExpandableList.class);
			intent.putExtra(C.EXTRA_TITLE, buttonText[pos]);
			intent.putExtra(C.EXTRA_ELV_TYPE, C.LV_DICTIONARY);
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.extended, menu);

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Titles are reset by index each time the menu is prepared, so after a language change
		// they use the new strings. This requires the menu resource to hold at least four items in
		// the order help, about, language, font size.
		menu.getItem(0).setTitle(getString(R.string.menu_help));
		menu.getItem(1).setTitle(getString(R.string.menu_about));
    	menu.getItem(2).setTitle(getString(R.string.menu_language));
    	menu.getItem(3).setTitle(getString(R.string.menu_fontsize));
    	return true;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		// The checks are independent, and each path falls through to the superclass call, whose
		// result is returned.
		if (item.getItemId() == R.id.menu_about) {
			intent = new Intent(this, About.class);
			startActivity(intent);
		}
		if (item.getItemId() == R.id.menu_help) {
			intent = new Intent(this, Help.class);
			startActivity(intent);
		}
		if (item.getItemId() == R.id.menu_language) {
			showDialog(DIALOG_LANGUAGE);
		}
		if (item.getItemId() == R.id.menu_fontsize) {
			showDialog(DIALOG_FONTSIZE);
		}
		return super.onOptionsItemSelected(item);
	}

	protected void displayRateDialog() {
		SharedPreferences prefs = this.getSharedPreferences(C.PREFERENCES, MODE_PRIVATE);
		// The count and the shown flag are stored as strings; a missing value reads as "" and is
		// treated as "0".
		String numruns = prefs.getString(C.PREF_NUMRUNS, "");
		String ratedisplayed = prefs.getString(C.PREF_RATEDISPLAYED, "");
		if ("".equals(numruns)) numruns = "0";
		int n = Integer.parseInt(numruns);
		if ("".equals(ratedisplayed)) ratedisplayed = "0";
		// Trace: the first onCreate finds 0 and stores 1, and the second stores 2. The third sees
		// n = 2 with the flag "0", so it shows the prompt and stores the flag "1", and the prompt
		// never appears again.
		if (n >= 2 && "0".equals(ratedisplayed)) {
			showDialog(DIALOG_RATE);
			ratedisplayed = "1";
		}
		n++;
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(C.PREF_NUMRUNS, Integer.toString(n));
		ed.putString(C.PREF_RATEDISPLAYED, ratedisplayed);
		ed.commit();
	}
	
	DialogInterface.OnClickListener myClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			// The positive button sends a view intent for this package's store details page; the
			// negative button only lets the dialog close.
			case Dialog.BUTTON_POSITIVE:
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.welvalio.demo"));
				startActivity(intent);
				break;
			case Dialog.BUTTON_NEGATIVE:
				break;
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result;
		// showDialog caches the dialog built here for each id. The language and font handlers
		// therefore call removeDialog after a choice, so the next showDialog rebuilds the dialog
		// with the current selection checked.
		if (id == DIALOG_LANGUAGE) {
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setTitle(getString(R.string.select_language));
			String[] langs = {getString(R.string.lang_english), getString(R.string.lang_russian)};
			final String[] locales = {"en", "ru"};
			int curLang = 0;
			String curLocale = C.loadLocale(getApplicationContext());
			// Any stored value other than "ru" preselects English.
			if (curLocale.equals("ru")) curLang = 1; 
			adb.setSingleChoiceItems(langs, curLang, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					changeLang(locales[item]);
					removeDialog(DIALOG_LANGUAGE);
				}
			});
			result = adb.create();
		} else if (id == DIALOG_FONTSIZE) {
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setTitle(getString(R.string.select_fontsize));
			String[] fontSizes = {getString(R.string.font_normal), getString(R.string.font_enlarged)};
			// Choice index 0 or 1 is saved as the string "0" or "1". This screen only stores it;
			// Help checks C.loadFontSize when it builds its list.
			final String[] fonts = {"0", "1"};
			int curFont = 0;
			int size = C.loadFontSize(this);
			if (size == C.FONT_ENLARGED) curFont = 1; 
			adb.setSingleChoiceItems(fontSizes, curFont, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					saveFontSize(fonts[item]);
					removeDialog(DIALOG_FONTSIZE);
				}
			});
			result = adb.create();
		} else if (id == DIALOG_RATE) {
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setTitle(getString(R.string.rate_title));
			adb.setMessage(getString(R.string.rate_app));
			adb.setPositiveButton(R.string.rate_yes, myClickListener);
			adb.setNegativeButton(R.string.rate_no, myClickListener);
			result = adb.create();
		} else {
			// Other ids go to the framework default.
			result = super.onCreateDialog(id);
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.ivHelp:
				intent = new Intent(this, Help.class);
					startActivity(intent);
				break;
			case R.id.ivAbout:
				intent = new Intent(this, About.class);
					startActivity(intent);
				break;
		}
	}

	protected void restart() {
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}

	public void saveLocale(String lang) {
		String langPref = "Language";
		SharedPreferences prefs = this.getSharedPreferences(C.PREFERENCES, MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(langPref, lang);
		ed.commit();
	}

	public void loadLocale() {
		// This key must match the one used in saveLocale.
		String langPref = "Language";
		SharedPreferences prefs = this.getSharedPreferences(C.PREFERENCES, MODE_PRIVATE);
		// A language that was never saved comes back as "", which changeLang treats as the
		// first-run case.
		String language = prefs.getString(langPref, "");
		changeLang(language);
	}

	public void saveFontSize(String size) {
		String fontPref = C.PREF_BIGFONT;
		SharedPreferences prefs = this.getSharedPreferences(C.PREFERENCES, MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(fontPref, size);
		ed.commit();
	}

	public void changeLang(String lang) {
		// With no saved language, "ru" is stored for later runs, but the current configuration and
		// header are left as they are and only the list is built.
		if (lang.equalsIgnoreCase("")) {
			saveLocale("ru");
			createButtons();
			return;
		}
		myLocale = new Locale(lang);
		saveLocale(lang);
		// The configuration must be updated before createButtons and the header text, since both
		// read strings through getString and would otherwise get the previous language.
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.locale = myLocale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
		createButtons();
		TextView tvHeader = (TextView) findViewById(R.id.tvHeader);
		tvHeader.setText(getString(R.string.app_name));
	}
}
