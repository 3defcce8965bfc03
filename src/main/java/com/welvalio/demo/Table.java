/*
 * Builds a table screen from an XML resource whose id arrives as an intent extra. Each row element
 * is inflated into llMain as a five-column row view, and a footer text is added after parsing.
 * onCreate must set bBigFont before parsing, because parseXml4Table uses it to pick the row layout
 * and text styles. The options menu opens About or Help.
 */
package com.welvalio.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Table extends Activity {

    /**
     * Set once in onCreate from the stored font size, before any rows are built.
     */
    private boolean bBigFont = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.table_list);
        if (C.loadFontSize(this) == C.FONT_ENLARGED) {
            bBigFont = true;
        }
        TextView tvHeader = (TextView) findViewById(R.id.tvHeader);
        tvHeader.setText(getString(R.string.t_table));
        // A missing extra yields 0, and then neither rows nor the footer are added.
        int xml_id = getIntent().getIntExtra(C.EXTRA_XML_RESOURCE, 0);
        if (xml_id != 0) {
            XmlResourceParser xpp = getResources().getXml(xml_id);
            parseXml4Table(xpp);
            xpp.close();
        }
    }

    /**
     * Parse XML file containing table rows and add them to the layout
     */
    void parseXml4Table(XmlPullParser xpp) {
        // Background colours for rows whose third column matches one of two set values.
        int cHot = Color.parseColor("#66ffb187");
        int cCool = Color.parseColor("#66aacff4");
        // Each start of a row element resets m, so values from one row do not carry into the next.
        String tag = "row";
        LinearLayout llMain = (LinearLayout) findViewById(R.id.llMain);
        LayoutInflater ltInflater = getLayoutInflater();
        // m maps the name of the last started child element to its text, and col holds that name.
        // For example, <row><col1>A</col1><col2>B</col2></row> ends with m = {col1: A, col2: B}.
        Map<String, String> m = new HashMap<>();
        String col = "";
        try {
            // The parser is advanced by hand. Every branch falls through to the next() call at the
            // bottom of the loop. The topText and section branches call next() once more to read
            // their own text, so that TEXT event is used there and then skipped, and it never
            // reaches m.
            while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
                switch (xpp.getEventType()) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (xpp.getName().equals(tag)) {
                            m = new HashMap<>();
                        } else if (xpp.getName().equals("topText")) {
                            xpp.next();
                            if (xpp.getEventType() == XmlPullParser.TEXT) {
                                TextView topText = (TextView) findViewById(R.id.tvTopText);
                                topText.setText(xpp.getText());
                                topText.setVisibility(View.VISIBLE);
                                if (bBigFont)
                                    topText.setTextAppearance(this, android.R.style.TextAppearance_Medium);
                            }
                        } else if (xpp.getName().equals("section")) {
                            xpp.next();
                            if (xpp.getEventType() == XmlPullParser.TEXT) {
                                TextView tvSection = new TextView(this);
                                tvSection.setText(xpp.getText());
                                tvSection.setTextAppearance(this, R.style.SmallHeader);
                                tvSection.setPadding(0, (int) getResources().getDimension(R.dimen.activity_vertical_margin), 0, 0);
                                llMain.addView(tvSection);
                            }
                        } else {
                            // Any other element name becomes the current column key. The key is
                            // kept until the next child element starts.
                            col = xpp.getName();
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // A row view is created only at the row's end tag, and only if col1
                        // received text. Rows without col1 are dropped.
                        if (xpp.getName().equals(tag) & m.get("col1") != null) {
                            View item;
                            if (!bBigFont)
                                item = ltInflater.inflate(R.layout.table_row, llMain, false);
                            else
                                item = ltInflater.inflate(R.layout.medium_table_row, llMain, false);
                            TextView tvCol1 = (TextView) item.findViewById(R.id.tvCol1);
                            tvCol1.setText(m.get("col1"));
                            TextView tvCol2 = (TextView) item.findViewById(R.id.tvCol2);
                            tvCol2.setText(m.get("col2"));
                            TextView tvCol3 = (TextView) item.findViewById(R.id.tvCol3);
                            tvCol3.setText(m.get("col3"));
                            TextView tvCol4 = (TextView) item.findViewById(R.id.tvCol4);
                            tvCol4.setText(m.get("col4"));
                            TextView tvCol5 = (TextView) item.findViewById(R.id.tvCol5);
                            tvCol5.setText(m.get("col5"));

                            // The exact text of column three picks the style. Two values tint the
                            // row hot or cool, a third value makes all five cells bold, and any
                            // other value gives a white background.
                            if (m.get("col3").equals("с")) {
                                item.setBackgroundColor(cHot);
                            } else if (m.get("col3").equals("о")) {
                                item.setBackgroundColor(cCool);
                            } else if (m.get("col3").equals("Вирья")) {
                                tvCol1.setTextAppearance(this, R.style.ListItemBold);
                                tvCol2.setTextAppearance(this, R.style.ListItemBold);
                                tvCol3.setTextAppearance(this, R.style.ListItemBold);
                                tvCol4.setTextAppearance(this, R.style.ListItemBold);
                                tvCol5.setTextAppearance(this, R.style.ListItemBold);
                            } else {
                                item.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            }
                            // add the row to the layout
                            llMain.addView(item);
                        }
                        break;

                    // Text is stored under the current column key, and later text for the same key
                    // replaces the earlier value.
                    case XmlPullParser.TEXT:
                        String s = xpp.getText();
                        m.put(col, s);
                        break;
                    default:
                        break;
                }
                //reading the next event
                xpp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The footer is always added below the table, after any section headers and rows.
        TextView tvBottom = new TextView(this);
        tvBottom.setText(getString(R.string.food_table_bottom));
        tvBottom.setTextAppearance(this, R.style.ListItemSimple);
        tvBottom.setPadding(0, (int) getResources().getDimension(R.dimen.activity_vertical_margin), 0, 0);
        // This second setTextAppearance replaces the ListItemSimple style set above when the
        // enlarged font is on.
        if (bBigFont) tvBottom.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        llMain.addView(tvBottom);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After opening About or Help, every item is still passed to the superclass, and its
        // return value is used.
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
