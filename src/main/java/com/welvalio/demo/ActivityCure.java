/*
 * Lists remedies in the activity_dosha layout, with a single row for colds. Rows come from the
 * parallel arrays buttonText and buttonID through a SimpleAdapter. A tap looks up the row's id and
 * opens ExpandableList with C.ELV_COLD and the row's text as the title. The options menu opens
 * About or Help.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityCure extends Activity {
	
	final int BTN_COLD = 101;

	/**
	 * Indexed by list position in parallel with buttonText; adding a row means adding to both
	 * arrays and adding a case in handleItemClick.
	 */
	final int[] buttonID = new int[] { BTN_COLD };

	int dosha;

	String[] buttonText;	

    // Called when the activity is first created
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dosha);

    	buttonText = new String[] { 
    			getString(R.string.a_cure_cold)  
    		};
    	
		TextView tvHeader = (TextView) findViewById(R.id.tvHeader);
    	tvHeader.setText(getString(R.string.a_cure));			
    	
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
		// The SimpleAdapter copies buttonText into tvActivityItem and buttonID, as text, into
		// tvActivityItemID, following the from and to arrays in order.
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
		Intent intent = new Intent(this, ExpandableList.class);
		intent.putExtra(C.EXTRA_TITLE, buttonText[pos]);

		// Only BTN_COLD starts the activity; an id without a case leaves the prepared intent
		// unused, and nothing happens.
		switch (buttonID[pos]) {

		case BTN_COLD:
			intent.putExtra(C.EXTRA_ELV_TYPE,
					C.ELV_COLD);
			startActivity(intent);
			break;
			
		default:
			break;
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
		}
		else {
			if (item.getItemId() == R.id.menu_help) {
				intent = new Intent(this, Help.class);
				startActivity(intent);
			}
		}
		
		// Help or About has already been started here, and the superclass result is returned
		// whatever the item.
		return super.onOptionsItemSelected(item);
	}
    
}
