/*
 * Lists self-care methods as tappable rows and opens the matching content in ExpandableList.
 * onCreate loads the labels and calls createButtons, which builds one row map per index from
 * buttonText, buttonID and enabled and hands them to ActionListAdapter. A tap forwards its
 * position to handleItemClick. Every enabled row goes to the same screen, so the Intent and its
 * title are built once and the switch only chooses which list type to pass.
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

public class ActivityGeneral extends Activity {
	
	final int BTN_MASSAGE = 100, 
			  BTN_YOGA = 101, 
			  BTN_PRANAYAMA = 102, 
			  BTN_MEDITATION = 103,
			  BTN_CHAKRAS = 104,
			  BTN_COLORS = 105,
			  BTN_TRIPHALA = 106,
			  BTN_EYES = 107,
			  BTN_TEETH = 108,
			  BTN_EKADASH = 109,
			  BTN_CURE = 110,
			  BTN_PURIFICATION = 111,
			  BTN_IMMUNITY = 112;
	/**
	 * Display order of the rows. It differs from the numeric ID order, so the switch must key on
	 * the ID, not on the position.
	 */
	final int[] buttonID = {
		BTN_CURE,
		BTN_IMMUNITY,
		BTN_EYES,
		BTN_MASSAGE,
		BTN_YOGA,
		BTN_PRANAYAMA,
		BTN_MEDITATION,
		BTN_COLORS,
		BTN_TRIPHALA,
		BTN_PURIFICATION,
		BTN_EKADASH
	};
	/**
	 * Indexed like buttonID. The cold cure (0), immunity (1), triphala (8) and ekadash (10) rows
	 * are open; the rest show the free-version toast.
	 */
	final boolean[] enabled = {true, true, false, false, false, false, false, false, true, false, true };
	String[] buttonText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dosha);
		// Eleven labels, one per buttonID entry, in the same order.
		buttonText = new String[] {
					getString(R.string.t_cure_cold),
					getString(R.string.a_immunity),
					getString(R.string.a_eyes), 
					getString(R.string.a_massage), 
					getString(R.string.a_yoga), 
					getString(R.string.a_pranayama), 
					getString(R.string.a_meditation),
					getString(R.string.a_colors),
					getString(R.string.a_triphala),
					getString(R.string.a_purification),
					getString(R.string.a_ekadash),
			};
		TextView tvHeader = (TextView)findViewById(R.id.tvHeader);
		tvHeader.setText(getString(R.string.t_methods));
		createButtons();
	}
	private void createButtons() {
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(buttonText.length);
		Map<String, Object> m;
		
		// the last item is not shown for the English locale
		int en = 0;
		// With eleven labels and an English locale the loop stops at i = 9. That drops the ekadash
		// row, which is one of the enabled ones.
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
 
        ActionListAdapter adapter = new ActionListAdapter(this, data);
        ListView lvButtons = (ListView) findViewById(R.id.lvButtons);
        lvButtons.setAdapter(adapter);
        
        lvButtons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	Log.d(C.LOG_TAG, "itemClick: position = " + position
            			+ ", id = " + id);
            	// position indexes the three arrays directly, because rows were added from index 0
            	// upward and only the tail can be trimmed.
            	handleItemClick(position);
            }
        });
        
	}
	private void handleItemClick(int pos) {
		if (!enabled[pos]) {
			Toast.makeText(this, getString(R.string.free_version), Toast.LENGTH_SHORT).show();
		} else {
			Intent intent;
			// Built before the switch so each case only adds its type extra. The title comes from
			// the tapped row's label.
			intent = new Intent(this, ExpandableList.class);
			intent.putExtra(C.EXTRA_TITLE, buttonText[pos]);
			// For an ID with no case, the prepared intent is simply dropped and nothing starts.
			switch (buttonID[pos]) {
			case BTN_MASSAGE: 
				intent.putExtra(C.EXTRA_ELV_TYPE, C.ELV_MASSAGE);
				startActivity(intent);
				break;
			case BTN_PRANAYAMA: 
				intent.putExtra(C.EXTRA_ELV_TYPE, C.ELV_PRANAYAMA);
				startActivity(intent);
				break;	
			case BTN_MEDITATION: 
				intent.putExtra(C.EXTRA_ELV_TYPE, C.ELV_MEDITATION);
				startActivity(intent);
				break;
			case BTN_YOGA: 
				intent.putExtra(C.EXTRA_ELV_TYPE, C.ELV_YOGA);
				startActivity(intent);
				break;
			case BTN_COLORS: 
				intent.putExtra(C.EXTRA_ELV_TYPE, C.LV_COLORS);
				startActivity(intent);
				break;
			case BTN_TRIPHALA: 
				intent.putExtra(C.EXTRA_ELV_TYPE, C.LV_TRIPHALA);
				startActivity(intent);
				break;
			case BTN_EYES: 
				intent.putExtra(C.EXTRA_ELV_TYPE, C.LV_EYES);
				startActivity(intent);
				break;
			case BTN_TEETH: 
				intent.putExtra(C.EXTRA_ELV_TYPE, C.LV_TEETH);
				startActivity(intent);
				break;
			case BTN_EKADASH: 
				intent.putExtra(C.EXTRA_ELV_TYPE, C.LV_EKADASH);
				startActivity(intent);
				break;
			case BTN_CURE: 
				intent.putExtra(C.EXTRA_ELV_TYPE, C.ELV_COLD);
				startActivity(intent);
				break;
			case BTN_PURIFICATION: 
				intent.putExtra(C.EXTRA_ELV_TYPE, C.LV_PURIFICATION);
				startActivity(intent);
				break;
			case BTN_IMMUNITY: 
				intent.putExtra(C.EXTRA_ELV_TYPE, C.LV_IMMUNITY);
				startActivity(intent);
				break;
			}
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
