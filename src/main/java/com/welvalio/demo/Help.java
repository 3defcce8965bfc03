/*
 * Shows help as a two-line list read from an XML resource. loadXml walks the pull parser's events
 * and turns each text node into a row map holding a section heading and an item. It then binds the
 * rows to lvData through a SimpleAdapter whose row layout follows the saved font size. Any view
 * whose clicks are routed here closes the screen.
 */
package com.welvalio.demo;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Help extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		loadXml();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
	
	void loadXml() {
		XmlResourceParser xpp = getResources().getXml(R.xml.help);
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		
		// Holds the heading from the latest section tag and is cleared after the first text node,
		// so only the first item after a section tag carries the heading; the items after it get
		// an empty heading.
		String section = "";

		try {
			while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
				switch (xpp.getEventType()) {
				case XmlPullParser.START_TAG:
					if (xpp.getName().equals("section"))
						section = xpp.getAttributeValue(null, "text");
					break;
				case XmlPullParser.TEXT:
					String item = xpp.getText();
					Map<String, Object> m;
					m = new HashMap<String, Object>();
					m.put("section", section);
					m.put("item", item);
					data.add(m);
					section = "";
					break;
				}

				// Advancing only at the end of the loop lets the first pass see the parser's
				// starting event before next() is ever called.
				xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		xpp.close();
		
		// With no rows the list gets no adapter and stays empty.
		if (data.size() == 0) return;

		SimpleAdapter adapter;
		String[] from = { "section", "item" };
		int[] to = { R.id.tvBold, R.id.tvItem };
		
		int fontSize = C.loadFontSize(this);
		if (fontSize == C.FONT_ENLARGED) 
			adapter = new SimpleAdapter(this, data, R.layout.medium_simple_list_item_2,
				from, to);
		else 
			adapter = new SimpleAdapter(this, data, R.layout.simple_list_item_2,
					from, to);
		
		ListView lvData = (ListView) findViewById(R.id.lvData);
		lvData.setAdapter(adapter);
	}

}
