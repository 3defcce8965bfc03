/*
 * Acts as the hub for the constitution tests. It shows the saved results of two tests at the top
 * and a list of rows that open tests or reference lists. onCreate loads labels, fills the top text
 * through loadTestResults, then builds the list with a SimpleAdapter that maps each row's text and
 * ID into activity_item. Test rows are started with startActivityForResult and request code 1.
 * When one returns RESULT_OK with data, onActivityResult calls loadTestResults again so the top
 * text shows what was stored. The Activity itself is the list's click listener.
 */
package com.welvalio.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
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

public class ActivityTest extends Activity implements AdapterView.OnItemClickListener {
	
	final int BTN_VIKRITI1 = 100, 
			  BTN_VIKRITI2 = 101, 
			  BTN_TYPES = 102, 
			  BTN_PULSE = 103,
			  BTN_PROBLEMS = 104,
			  BTN_HOWTO = 105,
			  BTN_SATTVA_TEST = 106;
	/**
	 * Row order as shown. buttonText must list its labels in the same order, because onItemClick
	 * uses the position for both arrays.
	 */
	final int[] 	buttonID = {
			BTN_HOWTO,
			BTN_VIKRITI1,
			BTN_VIKRITI2,
			BTN_PULSE,
			BTN_TYPES,
			BTN_PROBLEMS,
			BTN_SATTVA_TEST
	};
	String[] buttonText;
	TextView tvTopText; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dosha);
		
		buttonText = new String[] {
				getString(R.string.a_how_to_define_constitution),
				getString(R.string.a_test1), 
				getString(R.string.a_test2),
				getString(R.string.a_pulse),
				getString(R.string.a_constitution),
				getString(R.string.a_subdoshas),
				getString(R.string.a_sattva_test)
		};
		// tvTopText must be assigned before loadTestResults, which writes into it.
		tvTopText = (TextView)findViewById(R.id.tvTopText);
		tvTopText.setVisibility(View.VISIBLE);
		loadTestResults();
		
		TextView tvHeader = (TextView)findViewById(R.id.tvHeader);
		tvHeader.setText(getString(R.string.a_who_am_i));
		Log.d(C.LOG_TAG, "CREATE BUTTONS");
		createButtons();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(C.LOG_TAG, "ActivityTest: onActivityResult");
		// A null data intent ends here with no toast at all, whatever the result code.
		if (data != null) {
		  // All three tests use request code 1, so this branch cannot tell which one finished; it
		  // simply reloads both result blocks from preferences.
		  if (requestCode == 1 && resultCode == RESULT_OK) {
			  loadTestResults();
			  Toast.makeText(this, getString(R.string.test_finished), Toast.LENGTH_SHORT).show();
		  } else {
			  Toast.makeText(this, getString(R.string.test_not_finished), Toast.LENGTH_SHORT).show();
		  }
		}	
	  }
	/**
	 * Rebuilds the top text from the "WelvaLio" preferences. A test's block appears only when
	 * its *_desc value is non-empty. A missing score shows as empty text after "=".
	 */
	void loadTestResults(){
		// Missing keys come back as the "" default, so the concatenations below always have a
		// string to append.
		SharedPreferences	sPref = getSharedPreferences(C.PREFERENCES, MODE_PRIVATE);
	  	String vata1 = sPref.getString(C.PREF_VATA1, "");
	  	String pitta1 = sPref.getString(C.PREF_PITTA1, "");
	  	String kapha1 = sPref.getString(C.PREF_KAPHA1, "");
	  	String desc1 = sPref.getString(C.PREF_DESC1, "");
	  	String vata2 = sPref.getString(C.PREF_VATA2, "");
	  	String pitta2 = sPref.getString(C.PREF_PITTA2, "");
	  	String kapha2 = sPref.getString(C.PREF_KAPHA2, "");
	  	String desc2 = sPref.getString(C.PREF_DESC2, "");
	  	String text = "";
	  	String vata =   getString(R.string.a_vata);
	    String pitta =  getString(R.string.a_pitta);
	    String kapha =  getString(R.string.a_kapha);
	    // Example: with desc1 empty and desc2 set, text holds only the "test 2" block and no
	    // leading blank lines, since the separator is added only when text already holds test 1.
	    if (desc1.length() > 0) {
	    	text = getString(R.string.result_of_test) + " 1:\n\t" +
  						vata + " = " + vata1 + ", " +
  						pitta + " = " + pitta1 + ", " +
  						kapha + " = " + kapha1 + "\n" +
  						getString(R.string.your_type) + ": " +
  						desc1;
	    }
	    if (desc2.length() > 0) {
	    	if (text.length() > 0) text += "\n\n";
	    	text = text + getString(R.string.result_of_test) + " 2:\n\t" +
						vata + " = " + vata2 + ", " +
						pitta + " = " + pitta2 + ", " +
						kapha + " = " + kapha2 + "\n" +
						getString(R.string.your_type) + ": " +
						desc2;
	    }
	    // With neither description stored, the top text falls back to the prompt to take a test.
	    if (text.length() == 0) text = getString(R.string.finish_test_to_define);
	    tvTopText.setText(text);
	}
	private void createButtons() {
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(buttonText.length);
		Map<String, Object> m;
        // There are no enabled flags or locale trimming here, so every label becomes a row.
        for (int i = 0; i < buttonText.length; i++) {
        	m = new HashMap<String, Object>();
        	m.put("buttonText", buttonText[i]);
        	m.put("buttonID", buttonID[i]);
        	data.add(m);
        }
 
        // массив имен атрибутов, из которых будут читаться данные
        String[] from = { "buttonText", "buttonID" };
        // массив ID View-компонентов, в которые будут вставляться данные
        int[] to = { R.id.tvActivityItem, R.id.tvActivityItemID };
 
        // SimpleAdapter copies each map's "buttonText" and "buttonID" values into the two views
        // listed in to, pairing keys and view ids by index.
        SimpleAdapter adapter = new   SimpleAdapter(this, 
        		data, 
        		R.layout.activity_item, 
        		from, 
        		to);
        ListView lvButtons = (ListView) findViewById(R.id.lvButtons);
        lvButtons.setAdapter(adapter);
        
        // Clicks arrive at this Activity's own onItemClick.
        lvButtons.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
		Log.d(C.LOG_TAG, "itemClick: position = " + position
			+ ", id = " + id);
		Intent intent;
		// Test rows expect a result. Reference rows open ExpandableList with the row's label as
		// title and a list type extra.
		switch (buttonID[position]) {
		case BTN_VIKRITI1: 
			intent = new Intent(this, TestVikriti1.class);
			startActivityForResult(intent, 1); 
			break;
		case BTN_VIKRITI2: 
			intent = new Intent(this, TestVikriti2.class);
			startActivityForResult(intent, 1); 
			break;
		case BTN_TYPES: 
			intent = new Intent(this, ExpandableList.class);
			intent.putExtra(C.EXTRA_TITLE, buttonText[position]);
			intent.putExtra(C.EXTRA_ELV_TYPE, C.ELV_CONSTITUTION);
			startActivity(intent); 
			break;
		case BTN_PULSE: 
			intent = new Intent(this, ExpandableList.class);
			intent.putExtra(C.EXTRA_TITLE, buttonText[position]);
			intent.putExtra(C.EXTRA_ELV_TYPE, C.LV_PULSE);
			startActivity(intent);
			break;
		case BTN_PROBLEMS: 
			intent = new Intent(this, ExpandableList.class);
			intent.putExtra(C.EXTRA_TITLE, buttonText[position]);
			intent.putExtra(C.EXTRA_ELV_TYPE, C.ELV_PROBLEMS);
			startActivity(intent);
			break;
		case BTN_HOWTO: 
			intent = new Intent(this, ExpandableList.class);
			intent.putExtra(C.EXTRA_TITLE, buttonText[position]);
			intent.putExtra(C.EXTRA_ELV_TYPE, C.LV_HOWTO);
			startActivity(intent);
			break;	
		case BTN_SATTVA_TEST: 
			intent = new Intent(this, TestSattva.class);
			startActivityForResult(intent, 1); 
			break;		
		// An ID without a case only shows a toast and starts nothing.
		default:
			Toast.makeText(this, "Not implemented yet", Toast.LENGTH_SHORT).show();
		}
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both menu actions start their screen and then still defer to the superclass for the
		// return value.
		if (item.getItemId() == R.id.menu_about) {
			Intent intent = new Intent(this, About.class);
    		startActivity(intent);
		} else if (item.getItemId() == R.id.menu_help) {
			Intent intent = new Intent(this, Help.class);
    		startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}

}
