/*
 * Shows one reference topic per launch. onCreate reads the topic type from the launching Intent
 * and picks a compiled XML resource, a header and a display mode. For per-dosha topics, the
 * EXTRA_DOSHA extra picks the variant. One of the parseXml4 methods then walks the shared
 * XmlResourceParser field from its current event to the end of the document, builds list-of-map
 * data and binds it through SimpleAdapter or SimpleExpandableListAdapter to lvData or elvData. The
 * parser is read once and closed at the end of onCreate, so parsing has to happen there, once,
 * before the close.
 */
package com.welvalio.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements View.OnClickListener for the chart link; onCreate registers this listener on tvLink
 * only in the chakras case.
 */
public class ExpandableList extends Activity implements View.OnClickListener{

	/**
	 * elvData receives the adapter in the two expandable modes and lvData in the others; both come
	 * from the same expandable_list layout.
	 */
	ExpandableListView elvData;
	ListView lvData;
	/**
	 * Parser opened in onCreate for the chosen topic and shared by the parse methods, each of
	 * which consumes it up to END_DOCUMENT; it is closed right after parsing.
	 */
	XmlResourceParser xpp;
	/**
	 * Per-dosha variant read from the Intent for topics that take one; it also picks the bullet
	 * and bottom-strip images, and stays 0 for topics that never read it.
	 */
	int dosha;
	
	/**
	 * Display modes chosen by the switch in onCreate and mapped to a parse method in the dispatch
	 * after it; a mode with no branch there only shows a toast.
	 */
	final int VIEW_EXPANDABLE_LIST = 1;
	final int VIEW_SIMPLE_LIST = 2;
	final int VIEW_BULLET_LIST = 3;
	final int VIEW_ENUMERATED_LIST = 4;
	final int VIEW_COMPOSITE_EXPANDABLE_LIST = 5;
	final int VIEW_TABLE_LIST = 6;
	
	/**
	 * Set from the stored font-size choice before any parsing, since the parsers and the tvLink
	 * styling read it to choose medium layouts and text appearance.
	 */
	boolean bBigFont = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.expandable_list);
		
		// Must run before the switch, because the chakras and ekadash cases read bBigFont while
		// styling tvLink.
		if (C.loadFontSize(this) == C.FONT_ENLARGED)
			bBigFont = true;
		
		elvData = (ExpandableListView) findViewById(R.id.elvData);
		lvData = (ListView) findViewById(R.id.lvData);
		
		Intent i = getIntent();
		
		// A missing extra yields 0, which lands in whichever case matches 0 or else in default,
		// where a toast is shown and no header or list is set.
		int type_of_context = i.getIntExtra(C.EXTRA_ELV_TYPE, 0);
		
		dosha = 0;
		
		int view_mode = 0;
		// Default header from the caller; cases that set header themselves override it, and LV_DAY
		// keeps the caller's title for every dosha.
		String header = i.getStringExtra(C.EXTRA_TITLE);
		
		Log.d(C.LOG_TAG,"ExpandableList: type = " + type_of_context);
		
		switch (type_of_context) {
		
		// read content from xml
		case C.ELV_CONSTITUTION :
			view_mode = VIEW_EXPANDABLE_LIST;
			xpp = getResources().getXml(R.xml.constitution);
			break;
		case C.ELV_PROBLEMS :
			view_mode = VIEW_COMPOSITE_EXPANDABLE_LIST;
			xpp = getResources().getXml(R.xml.problems);
			break;
		case C.LV_HEALTH :
			view_mode = VIEW_BULLET_LIST;
			xpp = getResources().getXml(R.xml.ways_health);
			break;
		case C.LV_DESEASE :
			view_mode = VIEW_BULLET_LIST;
			xpp = getResources().getXml(R.xml.ways_desease);
			break;
		case C.LV_PULSE :
			view_mode = VIEW_SIMPLE_LIST;
			xpp = getResources().getXml(R.xml.pulse);
			break;
		case C.ELV_THEORY :
			view_mode = VIEW_COMPOSITE_EXPANDABLE_LIST;
			xpp = getResources().getXml(R.xml.theory);
			break;
		case C.LV_BOOKS :
			view_mode = VIEW_BULLET_LIST;
			xpp = getResources().getXml(R.xml.books);
			break;
		case C.LV_HOWTO :
			view_mode = VIEW_SIMPLE_LIST;
			xpp = getResources().getXml(R.xml.how_to_define_constitution);
			break;
		case C.ELV_BODY :
			view_mode = VIEW_EXPANDABLE_LIST;
			dosha = i.getIntExtra(C.EXTRA_DOSHA, 0);
			xpp = getResources().getXml(R.xml.body);
			break;
		case C.LV_START :
			view_mode = VIEW_BULLET_LIST;
			xpp = getResources().getXml(R.xml.start);
			break;
		case C.LV_HELP :
			header = getString(R.string.help_title);
			view_mode = VIEW_SIMPLE_LIST;
			xpp = getResources().getXml(R.xml.help);
			break;
		case C.LV_DESCRIPTION :
			dosha = i.getIntExtra(C.EXTRA_DOSHA, 0);
			view_mode = VIEW_SIMPLE_LIST;
			
			// A dosha matching none of the three closes the screen and returns before xpp is read,
			// so no parse runs for that request; the other per-dosha cases below follow the same
			// rule.
			if (dosha == C.DOSHA_VATA) {
				header = getString(R.string.t_desc_vata);
				xpp = getResources().getXml(R.xml.desc_vata);
			} else if (dosha == C.DOSHA_PITTA) {
				header = getString(R.string.t_desc_pitta);
				xpp = getResources().getXml(R.xml.desc_pitta);
			} else if (dosha == C.DOSHA_KAPHA) {
				header = getString(R.string.t_desc_kapha);
				xpp = getResources().getXml(R.xml.desc_kapha);
			} else {
				finish();
				return;
			}
			break;
		case C.LV_PROBLEMS :
			dosha = i.getIntExtra(C.EXTRA_DOSHA, 0);
			view_mode = VIEW_SIMPLE_LIST;
			
			if (dosha == C.DOSHA_VATA) {
				header = getString(R.string.t_symptoms_vata);
				xpp = getResources().getXml(R.xml.problems_vata);
			} else if (dosha == C.DOSHA_PITTA) {
				header = getString(R.string.t_symptoms_pitta);
				xpp = getResources().getXml(R.xml.problems_pitta);
			} else if (dosha == C.DOSHA_KAPHA) {
				header = getString(R.string.t_symptoms_kapha);
				xpp = getResources().getXml(R.xml.problems_kapha);
			} else {
				finish();
				return;
			}
			break;
		case C.ELV_FACE :
			dosha = i.getIntExtra(C.EXTRA_DOSHA, 0);
			view_mode = VIEW_EXPANDABLE_LIST;
			
			if (dosha == C.DOSHA_VATA) {
				header = getString(R.string.t_face_vata);
				xpp = getResources().getXml(R.xml.face_vata);
			} else if (dosha == C.DOSHA_PITTA) {
				header = getString(R.string.t_face_pitta);
				xpp = getResources().getXml(R.xml.face_pitta);
			} else if (dosha == C.DOSHA_KAPHA) {
				header = getString(R.string.t_face_kapha);
				xpp = getResources().getXml(R.xml.face_kapha);
			} else {
				finish();
				return;
			}
			break;
		case C.LV_TO_BALANCE :
			dosha = i.getIntExtra(C.EXTRA_DOSHA, 0);
			view_mode = VIEW_SIMPLE_LIST;
			
			if (dosha == C.DOSHA_VATA) {
				header = getString(R.string.t_correction_vata);
				xpp = getResources().getXml(R.xml.to_balance_vata);
			} else if (dosha == C.DOSHA_PITTA) {
				header = getString(R.string.t_correction_pitta);
				xpp = getResources().getXml(R.xml.to_balance_pitta);
			} else if (dosha == C.DOSHA_KAPHA) {
				header = getString(R.string.t_correction_kapha);
				xpp = getResources().getXml(R.xml.to_balance_kapha);
			} else {
				finish();
				return;
			}
			break;
		case C.ELV_FOOD :
			dosha = i.getIntExtra(C.EXTRA_DOSHA, 0);
			view_mode = VIEW_COMPOSITE_EXPANDABLE_LIST;
			
			if (dosha == C.DOSHA_VATA) {
				header = getString(R.string.t_diet_vata);
				xpp = getResources().getXml(R.xml.food_vata);
			} else if (dosha == C.DOSHA_PITTA) {
				header = getString(R.string.t_diet_pitta);
				xpp = getResources().getXml(R.xml.food_pitta);
			} else if (dosha == C.DOSHA_KAPHA) {
				header = getString(R.string.t_diet_kapha);
				xpp = getResources().getXml(R.xml.food_kapha);
			} else {
				finish();
				return;
			}
			break;
		case C.LV_DAY :
			dosha = i.getIntExtra(C.EXTRA_DOSHA, 0);
			view_mode = VIEW_BULLET_LIST;
			
			if (dosha == C.DOSHA_VATA) {
				xpp = getResources().getXml(R.xml.day_vata);
			} else if (dosha == C.DOSHA_PITTA) {
				xpp = getResources().getXml(R.xml.day_pitta);
			} else if (dosha == C.DOSHA_KAPHA) {
				xpp = getResources().getXml(R.xml.day_kapha);
			} else {
				finish();
				return;
			}
			break;
		case C.ELV_YOGA :
			view_mode = VIEW_COMPOSITE_EXPANDABLE_LIST;
			xpp = getResources().getXml(R.xml.yoga);
			break;
		case C.ELV_MASSAGE :
			view_mode = VIEW_COMPOSITE_EXPANDABLE_LIST;	
			xpp = getResources().getXml(R.xml.massage);
			break;
		case C.ELV_PRANAYAMA :
			header = getString(R.string.t_pranayama);
			view_mode = VIEW_COMPOSITE_EXPANDABLE_LIST;
			xpp = getResources().getXml(R.xml.pranayama);
			break;
		case C.LV_AROMA :
			header = getString(R.string.t_aroma);
			view_mode = VIEW_SIMPLE_LIST;
			
			dosha = i.getIntExtra(C.EXTRA_DOSHA, 0);
						
			if (dosha == C.DOSHA_VATA) {
				xpp = getResources().getXml(R.xml.aroma_vata);
			} else if (dosha == C.DOSHA_PITTA) {
				xpp = getResources().getXml(R.xml.aroma_pitta);
			} else if (dosha == C.DOSHA_KAPHA) {
				xpp = getResources().getXml(R.xml.aroma_kapha);
			} else {
				finish();
				return;
			}
			
			break;
		case C.LV_DICTIONARY :
			view_mode = VIEW_SIMPLE_LIST;
			header = getString(R.string.t_dictionary);
			xpp = getResources().getXml(R.xml.glossary);
			break;
		case C.ELV_MEDITATION :
			view_mode = VIEW_EXPANDABLE_LIST;
			xpp = getResources().getXml(R.xml.meditation);
			break;
		case C.LV_FOOD_BAD_COMBINATIONS :
			view_mode = VIEW_SIMPLE_LIST;
			xpp = getResources().getXml(R.xml.cooking_bad_combinations);
			break;
		case C.LV_COLORS :
			view_mode = VIEW_SIMPLE_LIST;
			xpp = getResources().getXml(R.xml.colors);
			break;
		case C.ELV_FOOD_DRINKS :
			view_mode = VIEW_EXPANDABLE_LIST;
			xpp = getResources().getXml(R.xml.cooking_drinks);
			break;
		case C.ELV_FOOD_SOUPS :
			view_mode = VIEW_EXPANDABLE_LIST;
			xpp = getResources().getXml(R.xml.cooking_soups);
			break;
		case C.LV_FOOD_BASIC :
			view_mode = VIEW_BULLET_LIST;
			xpp = getResources().getXml(R.xml.cooking_basic);
			break;
		case C.LV_FOOD_GROWING :
			// Returns right after the toast, leaving xpp unset and the header, bottom image and
			// both lists untouched.
			view_mode = VIEW_SIMPLE_LIST;
			// No content ships for this type.
			Toast.makeText(this, "Not implemented yet", Toast.LENGTH_SHORT).show();
			return;
		case C.LV_FOOD_POST :
			view_mode = VIEW_SIMPLE_LIST;
			xpp = getResources().getXml(R.xml.post);
			break;
		case C.ELV_FOOD_CHATNY :
			view_mode = VIEW_EXPANDABLE_LIST;
			xpp = getResources().getXml(R.xml.cooking_chatny);
			break;
		case C.ELV_FOOD_DESERTS :
			view_mode = VIEW_EXPANDABLE_LIST;
			xpp = getResources().getXml(R.xml.cooking_deserts);
			break;
		case C.ELV_FOOD_KICHARI :
			view_mode = VIEW_EXPANDABLE_LIST;
			xpp = getResources().getXml(R.xml.cooking_kichari);
			break;
		case C.ELV_FOOD_RICE :
			view_mode = VIEW_EXPANDABLE_LIST;
			xpp = getResources().getXml(R.xml.cooking_rice);
			break;
		case C.ELV_FOOD_VEGETABLES :
			view_mode = VIEW_EXPANDABLE_LIST;
			xpp = getResources().getXml(R.xml.cooking_vegetables);
			break;			
		case C.LV_FOOD_GI :
			view_mode = VIEW_BULLET_LIST;
			xpp = getResources().getXml(R.xml.cooking_gi);
			break;
		case C.LV_CHAKRAS :
			header = getString(R.string.t_chakras);
			view_mode = VIEW_SIMPLE_LIST;
			xpp = getResources().getXml(R.xml.chakras);
			// The chart anchor has a placeholder href; with no movement method set, the tap
			// reaches onClick through setOnClickListener and opens the chart picture instead of
			// following the href.
			TextView tvLink = (TextView)findViewById(R.id.tvLink);
			if (bBigFont)
				tvLink.setTextAppearance(this, android.R.style.TextAppearance_Medium);
			tvLink.setText(Html.fromHtml("<a href=\"nowhere\">" + getString(R.string.t_chakras_chart) + "</a>"));
			tvLink.setOnClickListener(this);
			tvLink.setVisibility(View.VISIBLE);
			break;
		case C.LV_PURIFICATION :
			view_mode = VIEW_COMPOSITE_EXPANDABLE_LIST;
			xpp = getResources().getXml(R.xml.purification);
			break;
		case C.LV_IMMUNITY :
			view_mode = VIEW_SIMPLE_LIST;
			xpp = getResources().getXml(R.xml.immunity);
			break;
		case C.LV_FOOD_REF_SPICES :
			view_mode = VIEW_EXPANDABLE_LIST;
			xpp = getResources().getXml(R.xml.ref_spices);
			break;
		case C.LV_TRIPHALA :
			view_mode = VIEW_SIMPLE_LIST;
			xpp = getResources().getXml(R.xml.triphala);
			break;
		case C.LV_EYES :
			view_mode = VIEW_SIMPLE_LIST;
			xpp = getResources().getXml(R.xml.eyes);
			break;			
		case C.LV_TEETH :
			view_mode = VIEW_SIMPLE_LIST;
			xpp = getResources().getXml(R.xml.teeth);
			break;
		case C.ELV_COLD :
			header = getString(R.string.t_cure_cold);
			view_mode = VIEW_COMPOSITE_EXPANDABLE_LIST;
			xpp = getResources().getXml(R.xml.cure_cold);
			break;
		case C.LV_EKADASH :
			view_mode = VIEW_SIMPLE_LIST;
			xpp = getResources().getXml(R.xml.ekadash);
			TextView tvLink2 = (TextView)findViewById(R.id.tvLink);
			if (bBigFont)
				tvLink2.setTextAppearance(this, android.R.style.TextAppearance_Medium);			
			// Here LinkMovementMethod makes the anchor itself react to taps, so the link opens
			// through its href and no click listener is registered.
			tvLink2.setText(Html.fromHtml("<a href=\"http://ekadash.ru\" title=\"" + getString(R.string.ekadash_online) + "\" target=\"_blank\">" + getString(R.string.ekadash_online) + "</a>"));
			tvLink2.setMovementMethod(LinkMovementMethod.getInstance());
			tvLink2.setVisibility(View.VISIBLE);
			break;
		// Unknown types return before the header, bottom image and parse steps, leaving the layout
		// as inflated.
		default : Toast.makeText(this, "Not implemented yet", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Reached only by cases that opened a parser; header may still be null when the caller
		// sent no EXTRA_TITLE and the case set none.
		TextView tvHeader = (TextView) findViewById(R.id.tvHeader);
		tvHeader.setText(header);
		
		// set color to imBottom
		ImageView ivBottom = (ImageView) findViewById(R.id.imBottom);
		// img stays 0 for bullet lists, whose rows carry the dosha image themselves, and for a
		// dosha matching none of the three; setBackgroundResource(0) then removes the background.
		int img = 0;
		if (view_mode != VIEW_BULLET_LIST) {
			if (dosha == C.DOSHA_KAPHA)
				img = R.drawable.bullet_kapha;
			else if (dosha == C.DOSHA_PITTA)
				img = R.drawable.bullet_pitta;
			else if (dosha == C.DOSHA_VATA)
				img = R.drawable.bullet_vata;
		}
		ivBottom.setBackgroundResource(img);
		
		if (view_mode == VIEW_EXPANDABLE_LIST)
			parseXml4ExpandableList(false);
		else if (view_mode == VIEW_COMPOSITE_EXPANDABLE_LIST)
			parseXml4ExpandableList(true);
		else if (view_mode == VIEW_SIMPLE_LIST)
		{
			// Only the chakras topic passes true, pairing each row with one of the seven chakra
			// images in order.
			if (type_of_context != C.LV_CHAKRAS)
				parseXml4SimpleList2(false);
			else
				parseXml4SimpleList2(true);
		}
		else if (view_mode == VIEW_BULLET_LIST)
			parseXml4BulletList();
		else if (view_mode == VIEW_ENUMERATED_LIST)
			parseXml4EnumeratedList();
		else
			Toast.makeText(this, "Not implemented yet", Toast.LENGTH_SHORT).show();
		// Closed after the single parse; a later parse in this instance would need a fresh getXml
		// call.
		xpp.close();
	}

	@Override
	public void onClick(View v) {
		
		// Only tvLink registers this listener, and only for the chakras topic, so the picture id
		// and title are fixed here.
		if (v.getId() == R.id.tvLink)
		{
			Intent i = new Intent(this, PopupPicture.class);
			i.putExtra(C.EXTRA_PICTURE_ID, R.drawable.chakras);
			i.putExtra(C.EXTRA_PICTURE_TITLE, getString(R.string.t_chakras_chart));
			startActivity(i);
			
			Log.d(C.LOG_TAG, "show sheme");
		}		
	}
	
	@Override
	public void onBackPressed()
	{
		Log.d(C.LOG_TAG, "Back pressed");
		// Closes this screen with finish() rather than the default back handling.
		finish();
	}
	
	
	/**
	 * Turns every text node into a numbered row: the number is the row count before adding plus
	 * one, so the third text becomes "3". A topText element goes to setTopText instead, because
	 * its TEXT event is read inside the START_TAG branch and the trailing xpp.next() then steps
	 * past it. Parse errors are printed and whatever rows were built before the error are still
	 * shown.
	 */
	void parseXml4EnumeratedList() {
		ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
		
		try
		{
			// The loop checks the current event first and advances at the bottom, so it starts
			// from wherever the parser stands, START_DOCUMENT on a freshly opened parser.
			while(xpp.getEventType() != XmlPullParser.END_DOCUMENT)
			{
				switch (xpp.getEventType()) {
				case XmlPullParser.START_TAG :
					
					if (xpp.getName().equals("topText"))
					{
						xpp.next();
						if (xpp.getEventType() == XmlPullParser.TEXT)
							setTopText(xpp.getText());
					}					
					break;
				case XmlPullParser.TEXT :
					String item = xpp.getText();
					
					Map<String, String> m = new HashMap<String, String>();
					m.put("number", Integer.toString(data.size() + 1));
					m.put("item", item);
					data.add(m);
					break;
				}
				xpp.next();
			}
			
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// With no rows the adapter is not set and lvData keeps no data.
		if (data.size() != 0) {
			
			SimpleAdapter adapter;

			String[] from = { "number", "item" };
			int[] to = { R.id.tvNumber, R.id.tvItem };
			
			if (bBigFont == false)
				adapter = new SimpleAdapter(this, data, R.layout.simple_list_item_enum, from, to);
			else
				adapter = new SimpleAdapter(this, data, R.layout.medium_simple_list_item_enum, from, to);

			lvData.setAdapter(adapter);
		}		
		
	}
	
	
	/**
	 * Builds one row per text node, all with the same bullet image: the dosha-specific bullet when
	 * dosha matches one of the three, otherwise the plain bullet. In onCreate only LV_DAY reads
	 * dosha for a bullet list; the other bullet topics keep dosha at 0.
	 */
	void parseXml4BulletList() {
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		
		int img = R.drawable.bullet;
		if (dosha == C.DOSHA_VATA)
			img = R.drawable.bullet_vata;
		else if (dosha == C.DOSHA_PITTA)
			img = R.drawable.bullet_pitta;
		else if (dosha == C.DOSHA_KAPHA)
			img = R.drawable.bullet_kapha;
		
		try
		{
			while(xpp.getEventType() != XmlPullParser.END_DOCUMENT)
			{
				switch (xpp.getEventType()) {
				case XmlPullParser.START_TAG :
					
					// Same topText handling as in parseXml4EnumeratedList: the text is consumed
					// here, so it never becomes a row.
					if (xpp.getName().equals("topText"))
					{
						xpp.next();
						if (xpp.getEventType() == XmlPullParser.TEXT)
							setTopText(xpp.getText());
					}
					break;
				case XmlPullParser.TEXT :
					String item = xpp.getText();

					Map<String, Object> m = new HashMap<String, Object>();
					m.put("item", item);
					// The image is stored as an Integer resource id, which SimpleAdapter binds to
					// ivImg as an image resource.
					m.put("img", img);
					data.add(m);	
					break;
				}
				xpp.next();
			}
			
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (data.size() != 0) {
			
			SimpleAdapter adapter;

			String[] from = { "item", "img" };
			int[] to = { R.id.tvItem, R.id.ivImg };
			
			if (bBigFont == false)
				adapter = new SimpleAdapter(this, data, R.layout.simple_list_item_bullet, from, to);
			else
				adapter = new SimpleAdapter(this, data, R.layout.medium_simple_list_item_bullet, from, to);
			
			lvData.setAdapter(adapter);
		}
	}	
	
	
	/**
	 * Produces one row per text node, with the text attribute of the most recent section element
	 * as its bold heading. The heading is cleared after the first row that uses it, so for
	 * <section text="A"><x>one</x><x>two</x></section> the rows are (A, one) and ("", two). When
	 * bChakras is set, each row also gets an image from imgs, indexed by the row count before
	 * adding: first row chakra1, second chakra2.
	 */
	void parseXml4SimpleList2(boolean bChakras) {
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		
		String section = "";
		
		int[] imgs = new int[] {R.drawable.chakra1, R.drawable.chakra2, R.drawable.chakra3, R.drawable.chakra4,
								R.drawable.chakra5, R.drawable.chakra6, R.drawable.chakra7};
		
		try
		{
			while(xpp.getEventType() != XmlPullParser.END_DOCUMENT)
			{
				switch (xpp.getEventType()) {
				case XmlPullParser.START_TAG :
					String tag = xpp.getName();
					
					// getAttributeValue with a null namespace reads the unqualified text attribute
					// of the section element.
					if (tag.equals("section"))
						section = xpp.getAttributeValue(null, "text");
					else if (tag.equals("topText"))
					{
						xpp.next();
						if (xpp.getEventType() == XmlPullParser.TEXT)
							setTopText(xpp.getText());
					}
					break;
				case XmlPullParser.TEXT :
					String item = xpp.getText();
					
					Map<String, Object> m;
					m = new HashMap<String, Object>();
					m.put("section", section);
					m.put("item", item);
					
					if (bChakras)
						m.put("img", imgs[data.size()]);
					
					data.add(m);
					
					section = "";
					
					break;
				}
				xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (data.size() != 0) {

			SimpleAdapter adapter;
			
			// The chakras variant adds the image column and uses the bullet_list_item_2 layouts;
			// otherwise the two-text simple_list_item_2 layouts are used.
			if (bChakras)
			{
				String[] from = { "section", "item", "img" };
				int[] to = { R.id.tvBold, R.id.tvItem, R.id.ivImg };
				
				if (bBigFont == false)
					adapter = new SimpleAdapter(this, data, R.layout.bullet_list_item_2, from, to);
				else
					adapter = new SimpleAdapter(this, data, R.layout.medium_bullet_list_item_2, from, to);
			}
			else
			{
				String[] from = { "section", "item" };
				int[] to = { R.id.tvBold, R.id.tvItem };	
				
				if (bBigFont == false)
					adapter = new SimpleAdapter(this, data, R.layout.simple_list_item_2, from, to);
				else
					adapter = new SimpleAdapter(this, data, R.layout.medium_simple_list_item_2, from, to);
			}

			lvData.setAdapter(adapter);
		}		
	}

	
	/**
	 * Builds group and child data for an expandable list. Each section start tag adds a group and
	 * opens a new child list, and the matching end tag appends that child list, so groupData and
	 * childData stay aligned by index. Text nodes become child rows of the open list; text before
	 * the first section goes into the initial list, which the first section replaces, so it is not
	 * shown. In composite mode the text attribute of an item element becomes the bold label of the
	 * next text row and is then cleared.
	 */
	void parseXml4ExpandableList(boolean bComposite) {

		ArrayList<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
		ArrayList<ArrayList<Map<String, String>>> childData;
		
		childData = new ArrayList<ArrayList<Map<String, String>>>();
		ArrayList<Map<String, String>> childDataItem = new ArrayList<Map<String, String>>();
		
		String section = "";
		String bold = "";
		
		try
		{
			while(xpp.getEventType() != XmlPullParser.END_DOCUMENT)
			{
				switch (xpp.getEventType()) {
				case XmlPullParser.START_DOCUMENT :
					Log.d(C.LOG_TAG, "START_DOCUMENT");
					break;
				case XmlPullParser.START_TAG :
					// contentEquals compares the same characters as equals does for these String
					// names.
					if (xpp.getName().contentEquals("section"))
					{
						section = xpp.getAttributeValue(null, "text");
						
						Map<String, String> m;
						m = new HashMap<String, String>();
						m.put("section", section);
						groupData.add(m);
						
						// A fresh list per section, so rows added from here on belong to this
						// group only.
						childDataItem = new ArrayList<Map<String, String>>();
					}
					else if (xpp.getName().contentEquals("topText"))
					{
						xpp.next();
						if (xpp.getEventType() == XmlPullParser.TEXT)
							setTopText(xpp.getText());
					}
					else if (xpp.getName().contentEquals("textBottom"))
					{
						// textBottom fills tvBottom the same way topText fills tvTop, consuming
						// its text so it is not added as a child row.
						xpp.next();
						if (xpp.getEventType() == XmlPullParser.TEXT)
							setBottomText(xpp.getText());
					}
					else if (xpp.getName().contentEquals("item") && bComposite)
					{
						bold = xpp.getAttributeValue(null, "text");
					}
					break;
				case XmlPullParser.END_TAG :
					if (xpp.getName().equals("section"))
					{
						// Child list i is appended when section i closes, matching group i that
						// was added at its start.
						childData.add(childDataItem);
					}
					break;
				case XmlPullParser.TEXT :
					String item = xpp.getText();
					
					Log.d(C.LOG_TAG, item);
					
					Map<String, String> m = new HashMap<String, String>();
					m.put("item", item);
					
					// For <item text="Ginger">warming</item> in composite mode the row becomes
					// item=warming, bold=Ginger, and bold is reset so the next text row gets no
					// label unless another item sets one.
					if (bComposite && !bold.equals("")) {
						m.put("bold", bold);
						bold = "";
					}

					childDataItem.add(m);
					
					break;
				}
				xpp.next();
			}
			
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Nothing is bound when no section was seen; the count of groups, not of child rows,
		// decides this.
		if (groupData.size() != 0) {

			String[] groupFrom = new String[] { "section" };
			int[] groupTo = new int[] { R.id.tvSection };
			String[] childFrom;
			int[] childTo;
			
			int childLayoutId;
			
			// Composite children show the bold label next to the text with the two-text layouts;
			// plain children use the one-text layouts.
			if (bComposite) {
				childFrom = new String[] { "item",
						"bold" };
				childTo = new int[] { R.id.tvItem, R.id.tvBold };
				
				if (bBigFont == false)
					childLayoutId = R.layout.simple_list_item_2;
				else
					childLayoutId = R.layout.medium_simple_list_item_2;
			} else {
				childFrom = new String[] { "item" };
				childTo = new int[] { R.id.tvItem };		
				
				if (bBigFont == false)
					childLayoutId = R.layout.simple_list_item_1;
				else
					childLayoutId = R.layout.medium_simple_list_item_1;
			}

			SimpleExpandableListAdapter adapter = new SimpleExpandableListAdapter(this, 
					groupData,	R.layout.simple_expandable_list_item_1, 
					groupFrom, groupTo, childData, childLayoutId,
					childFrom, childTo);

			elvData.setAdapter(adapter);
		}		
	}
	
	
	/**
	 * Reads rows of up to five named columns: a row start tag opens a new map, any other start tag
	 * names the current column, and the next text is stored under that name; the row end tag
	 * appends the map. For <row><col1>a</col1><col2>b</col2></row> the map is {col1=a, col2=b},
	 * and keys other than col1 to col5 are not shown. Unlike the other parsers it sets the adapter
	 * even with no rows and has no topText or bBigFont handling.
	 */
	void parseXml4Table2() {

		ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
		// Starts as an empty map so text before the first row has a target, but only maps closed
		// by a row end tag are added to data.
		Map<String, String> m = new HashMap<String, String>();
		
		String col = "";
		
		try
		{
			while(xpp.getEventType() != XmlPullParser.END_DOCUMENT)
			{
				switch (xpp.getEventType()) {
				
				case XmlPullParser.START_DOCUMENT :
					break;
				
				case XmlPullParser.START_TAG :	
					if (xpp.getName().equals("row"))
						m = new HashMap<String, String>();
					else
						col = xpp.getName();
					break;
					
				case XmlPullParser.END_TAG :
					if (xpp.getName().equals("row"))
						data.add(m);
					break;
					
				case XmlPullParser.TEXT :
					String s = xpp.getText();
					
					m.put(col, s);
					break;
				}
				xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Column keys map in order to tvCol1 to tvCol5 in the table_row layout; a row lacking a
		// key leaves that view without a bound value.
		String[] from = new String[] {"col1","col2","col3","col4","col5"};
		int[] to = new int[] {R.id.tvCol1,R.id.tvCol2,R.id.tvCol3,R.id.tvCol4,R.id.tvCol5};
		SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.table_row,
				from, to);
		
		lvData.setAdapter(adapter);
	}
	
	/**
	 * Empty text is ignored, leaving tvTop as the layout defines it; otherwise the text is set,
	 * tvTop is made visible and, with big font, restyled to the medium appearance.
	 */
	void setTopText(String s) {
		if (s.length() != 0) {
			TextView tvTop = (TextView)findViewById(R.id.tvTop);
			tvTop.setText(s);
			tvTop.setVisibility(View.VISIBLE);
			
			if (bBigFont)
				tvTop.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		}
	}
	
	/**
	 * Unlike setTopText it changes no visibility or appearance, so the layout's own settings for
	 * tvBottom decide how the text is seen.
	 */
	void setBottomText(String s) {
		if (s.length() != 0) {
			TextView tvBottom = (TextView)findViewById(R.id.tvBottom);
			tvBottom.setText(s);
		}
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates R.menu.main; its about and help items are handled in onOptionsItemSelected.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts About or Help for the matching item and still returns the superclass result, so
		// any other item falls through to the default handling.
		if (item.getItemId() == R.id.menu_about) {
			
			Intent i = new Intent(this, About.class);
			startActivity(i);
		}
		else
			if (item.getItemId() == R.id.menu_help) {
				
				Intent i = new Intent(this, Help.class);
				startActivity(i);				
			}
		return super.onOptionsItemSelected(item);
	}
}
