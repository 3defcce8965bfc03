/*
 * Shows a food menu as a list of rows and routes each tap to a detail screen. onCreate loads the
 * row labels into buttonText, sets the header and intro text, then calls createButtons, which
 * joins buttonText, buttonID and enabled by index into row maps for ActionListAdapter. A tap
 * passes the row position to handleItemClick, which either shows the free-version toast for a
 * disabled row or builds an Intent from the row's ID and starts it. The three parallel arrays must
 * keep the same length and order, because the list position is used directly as their index.
 */
package com.welvalio.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityFood extends Activity {
	
	/**
	 * handleItemClick switches on these IDs. A row's ID, not its position, picks the target
	 * screen, so rows can be reordered in buttonID without touching the switch.
	 */
	final int BTN_BASIC = 101,
			  BTN_BAD_COMBINATIONS = 102, 
			  BTN_GROWING = 103,
			  BTN_POST = 104,
			  BTN_RECIPES = 110,
			  BTN_REF_PRODUCTS = 111,
			  BTN_REF_SPICES = 112,
			  BTN_FOOD_TABLE_1 = 113,
			  BTN_FOOD_TABLE_2 = 114,
			  BTN_FOOD_TABLE_3 = 115,
			  BTN_FOOD_TABLE_4 = 116;
	final int[] 	buttonID = {
			BTN_BASIC,
			BTN_BAD_COMBINATIONS,
			BTN_RECIPES,
			BTN_FOOD_TABLE_1,
			BTN_FOOD_TABLE_2,
			BTN_FOOD_TABLE_3,
			BTN_FOOD_TABLE_4,
			BTN_REF_SPICES
	};
	/**
	 * Matched to buttonID by index. Only the principles row (index 0) and the recipes row (index
	 * 2) open anything; every other row shows the free-version toast.
	 */
	final boolean[] enabled = {true, false, true, false, false, false, false, false };
	String[] buttonText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_dosha);
	
		// Built here, once the Activity exists, because getString relies on its resources. Entry i
		// labels buttonID[i].
		buttonText = new String[] {
				getString(R.string.a_principles),
				getString(R.string.a_bad_combinations),
				getString(R.string.a_recipes), 
				getString(R.string.a_table_crops),
				getString(R.string.a_table_vegs),
				getString(R.string.a_table_milk),
				getString(R.string.a_table_spices),
				getString(R.string.a_ref_spices)
		};
	
		TextView tvHeader = (TextView)findViewById(R.id.tvHeader);
		tvHeader.setText(getString(R.string.t_food));
		TextView tvTopText = (TextView)findViewById(R.id.tvTopText);
		tvTopText.setText(getString(R.string.food_top));
		tvTopText.setVisibility(View.VISIBLE);
		createButtons();
	}

	private void createButtons() {
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(buttonText.length);
		Map<String, Object> m;
		// the last item is not shown for the English locale
		int en = 0;
		// en lowers the loop bound. With eight labels and an English locale the loop runs for i =
		// 0..6, so the spices reference row is never added and can never be tapped.
		if (C.loadLocale(getApplicationContext()).equals("en")) {
			en = 1;
		}
        for (int i = 0; i < buttonText.length - en; i++) {
        	m = new HashMap<String, Object>();
        	m.put("buttonText", buttonText[i]);
        	m.put("buttonID", buttonID[i]);
        	m.put("enabled", enabled[i]);
        	data.add(m);
        }
 
        // массив имен атрибутов, из которых будут читаться данные
        String[] from = { "buttonText", "buttonID" };
        // массив ID View-компонентов, в которые будут вставляться данные
        int[] to = { R.id.tvActivityItem, R.id.tvActivityItemID };
 
        // Each row map also carries its enabled flag, which the adapter receives along with the
        // text and ID.
        ActionListAdapter adapter = new ActionListAdapter(this, data);
        ListView lvButtons = (ListView) findViewById(R.id.lvButtons);
        lvButtons.setAdapter(adapter);
        
        lvButtons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	Log.d(C.LOG_TAG, "itemClick: position = " + position
            			+ ", id = " + id);
            	// position equals the index into buttonText, buttonID and enabled, because rows
            	// were added in array order starting at 0 and none are skipped before the end.
            	handleItemClick(position);
            }
        });
	}
	private void handleItemClick(int pos) {
		if (!enabled[pos]) {
			Toast.makeText(this, getString(R.string.free_version), Toast.LENGTH_SHORT).show();
		} else {
			Intent intent;
			// Each handled ID leaves intent set. For an ID without a case, intent is null, a toast
			// is shown and nothing is started.
			switch (buttonID[pos]) {
			case BTN_BASIC: 
				intent = new Intent(this, ExpandableList.class);
				intent.putExtra(C.EXTRA_TITLE, buttonText[pos]);
				intent.putExtra(C.EXTRA_ELV_TYPE, C.LV_FOOD_BASIC);
				break;
			case BTN_BAD_COMBINATIONS: 
				intent = new Intent(this, ExpandableList.class);
				intent.putExtra(C.EXTRA_TITLE, buttonText[pos]);
				intent.putExtra(C.EXTRA_ELV_TYPE, C.LV_FOOD_BAD_COMBINATIONS);
				break;
			case BTN_GROWING: 
				intent = new Intent(this, ExpandableList.class);
				intent.putExtra(C.EXTRA_TITLE, buttonText[pos]);
				intent.putExtra(C.EXTRA_ELV_TYPE, C.LV_FOOD_GROWING);
				break;
			case BTN_RECIPES:
				// Recipes open their own screen and get no title or type extras.
				intent = new Intent(this, ActivityCooking.class);
				break;
			case BTN_REF_SPICES:
				intent = new Intent(this, ExpandableList.class);
				intent.putExtra(C.EXTRA_TITLE, buttonText[pos]);
				intent.putExtra(C.EXTRA_ELV_TYPE, C.LV_FOOD_REF_SPICES);
				break;
			// All table rows share the generic table title and differ only in the XML resource id
			// they pass; for example, the first table row passes food_table_crops.
			case BTN_FOOD_TABLE_1: 
				intent = new Intent(this, Table.class);
				intent.putExtra(C.EXTRA_TITLE, getString(R.string.t_table));
				intent.putExtra(C.EXTRA_XML_RESOURCE, R.xml.food_table_crops);
				break;	
			case BTN_FOOD_TABLE_2: 
				intent = new Intent(this, Table.class);
				intent.putExtra(C.EXTRA_TITLE, getString(R.string.t_table));
				intent.putExtra(C.EXTRA_XML_RESOURCE, R.xml.food_table_fruits);
				break;	
			case BTN_FOOD_TABLE_3: 
				intent = new Intent(this, Table.class);
				intent.putExtra(C.EXTRA_TITLE, getString(R.string.t_table));
				intent.putExtra(C.EXTRA_XML_RESOURCE, R.xml.food_table_milk);
				break;
			case BTN_FOOD_TABLE_4: 
				intent = new Intent(this, Table.class);
				intent.putExtra(C.EXTRA_TITLE, getString(R.string.t_table));
				intent.putExtra(C.EXTRA_XML_RESOURCE, R.xml.food_table_spices);
				break;	
			default:
				intent = null;
				Toast.makeText(this, "Not implemented yet", Toast.LENGTH_SHORT).show();
			}
			if (intent != null) startActivity(intent);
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
		// About and Help are started here, but the item is still passed to the superclass, and its
		// return value is what this method reports.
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
