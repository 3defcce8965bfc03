/*
 * Shows two rows, ways to disease and ways to health, under an intro text, and opens each one as a
 * list in ExpandableList. onCreate loads the labels and calls createButtons, which fills a
 * SimpleAdapter from the parallel buttonText and buttonID arrays. A tap passes its position to
 * handleItemClick, which turns the row's ID into the list type extra.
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
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityWays extends Activity {
	
	final int BTN_DESEASE = 101, BTN_HEALTH = 102;
	
	/**
	 * Same order as buttonText: position 0 is the disease row and position 1 is the health row.
	 */
	final int[] buttonID = {
		BTN_DESEASE, BTN_HEALTH
	};
	String[] buttonText;
	int dosha;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	
		setContentView(R.layout.activity_dosha);
	
		buttonText = new String[] {
				getString(R.string.a_ways_to_desease),
				getString(R.string.a_ways_to_health),
		};
	
		TextView tvHeader = (TextView)findViewById(R.id.tvHeader);
		tvHeader.setText(getString(R.string.a_ways));
		TextView tvTopText = (TextView)findViewById(R.id.tvTopText);
		tvTopText.setText(getString(R.string.ways_top));
		tvTopText.setVisibility(View.VISIBLE);
		Log.d(C.LOG_TAG, "ActivityDosha, dosha = " + dosha);
		createButtons();
	}
	
	private void createButtons() {
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(buttonText.length);
		Map<String, Object> m;
        // Every label becomes a row, so the list position equals the array index used in
        // handleItemClick.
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
 
        // Maps each row's "buttonText" and "buttonID" values into the two views of activity_item,
        // pairing keys and view ids by index.
        SimpleAdapter adapter = new   SimpleAdapter(this, 
        		data, 
        		R.layout.activity_item, 
        		from, 
        		to);
        ListView lvButtons = (ListView) findViewById(R.id.lvButtons);
        lvButtons.setAdapter(adapter);
        
        lvButtons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	Log.d(C.LOG_TAG, "itemClick: position = " + position
            			+ ", id = " + id);
            	handleItemClick(position);
            }
        });
        
	}
	private void handleItemClick(int pos) {
		// The title is the tapped row's label. The intent is started only inside a matching case,
		// so an unknown ID opens nothing.
		Intent intent = new Intent(this, ExpandableList.class);
		intent.putExtra(C.EXTRA_TITLE, buttonText[pos]);
		switch (buttonID[pos]) {
		case BTN_DESEASE: 
			intent.putExtra(C.EXTRA_ELV_TYPE, C.LV_DESEASE);
			startActivity(intent); 
			break;
		case BTN_HEALTH: 
			intent.putExtra(C.EXTRA_ELV_TYPE, C.LV_HEALTH);
			startActivity(intent); 
			break;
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
