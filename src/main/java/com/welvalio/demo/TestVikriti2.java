/*
 * A multiple-choice questionnaire screen: onCreate loads question texts and their option texts
 * from an XML resource into two parallel lists, then shows one question at a time as a list of
 * options. Tapping an option stores its index in answers and advances; the arrow images let the
 * user revisit earlier questions but never go past the furthest one reached. After the last
 * answer, showResults counts answers 0, 1 and 2 into three scores and builds a description through
 * TestVikriti1. returnToParent persists those scores and reports RESULT_OK only for a finished
 * test; the back key and exit dialog otherwise cancel.
 */
package com.welvalio.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TestVikriti2 extends Activity implements View.OnClickListener{
	
	/**
	 * Dialog ids passed to showDialog and resolved in onCreateDialog.
	 */
	final int DIALOG_EXIT = 1, DIALOG_INFO = 2;
	
	ImageView btnBack, btnForward;
	Button btnOK;
	TextView tvQuestion, tvInfo, tvAnswer;
	ListView lvAnswers;
	String resDesc;
	/**
	 * curPos is the index of the question shown; curMaxPos is the furthest index reached, which is
	 * where the forward arrow disappears.
	 */
	int curPos, curMaxPos;
	boolean testFinished, bBigFont = false; 
	
	/**
	 * Filled only once, by showResults, after the last question.
	 */
	int resVata, resPitta, resKapha;
	
	/**
	 * answers[i] holds the chosen option index for questions.get(i), or -1 while unanswered.
	 */
	int answers[];
	
	ArrayList<String> questions;
	/**
	 * options.get(i) holds the option texts of questions.get(i), so both lists must keep the same
	 * order and length.
	 */
	ArrayList<ArrayList<String>> options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_vikriti1);
		
		if(C.loadFontSize(this) == C.FONT_ENLARGED) bBigFont = true;
		
		// Get questions and options
		questions = new ArrayList<String>();
		options = new ArrayList<ArrayList<String>>();
		getQuestionsFromXml();
		
		// Set up test environment
		answers = new int[questions.size()];
		// The -1 marker keeps updateFields from showing an answer for questions not yet answered.
		for(int i = 0; i < answers.length; i++) answers[i] = -1;
		testFinished = false;
		curPos = 0;
		curMaxPos = 0;
		resVata = 0;
		resPitta = 0;
		resKapha = 0;
		resDesc = "";
		
		tvQuestion = (TextView) findViewById(R.id.tvQuestion);
		tvInfo = (TextView) findViewById(R.id.tvInfo);
		tvAnswer = (TextView) findViewById(R.id.tvAnswer);
		if(bBigFont) {
			tvQuestion.setTextAppearance(this, android.R.style.TextAppearance_Medium);
			tvAnswer.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		}
		btnBack = (ImageView) findViewById(R.id.ivBack);
		btnForward = (ImageView) findViewById(R.id.ivForward);
		btnOK = (Button) findViewById(R.id.btnOK);
		btnBack.setOnClickListener(this);
		btnForward.setOnClickListener(this);
		btnOK.setOnClickListener(this);
		
		// Set answers handler
		lvAnswers = (ListView) findViewById(R.id.lvAnswers);
		lvAnswers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Re-answering a revisited question overwrites the old choice and then moves one
				// step forward; curMaxPos is never lowered.
				answers[curPos] = pos;
				moveForward();
			}
		});
		
		curPos = 0;
		testFinished = false;
		
		updateFields();	
		// The info dialog opens over the first question; its neutral button only dismisses,
		// because myClickListener acts on the positive button alone.
		showDialog(DIALOG_INFO);
	}
	
	/**
	 * Each question start tag adds its text attribute and opens a fresh option list, each TEXT
	 * event adds one option to the current list, and the question end tag appends that list to
	 * options. On a parse or I/O error the stack trace is printed and the loop stops, keeping
	 * whatever was read so far.
	 */
	private void getQuestionsFromXml() {
		XmlResourceParser xpp = getResources().getXml(R.xml.test_vikriti2);
		ArrayList<String> curOptions = new ArrayList<String>();
		
		try {
			// The loop advances only through xpp.next() at the bottom of each pass.
			while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
				switch (xpp.getEventType()) {
				case XmlPullParser.START_TAG:
					if(xpp.getName().equals("question")) {
						curOptions = new ArrayList<String>();
						String q = xpp.getAttributeValue(null, "text");
						questions.add(q);
					}
					break;
				case XmlPullParser.END_TAG:
					if(xpp.getName().equals("question")) {
						options.add(curOptions);
					}
					break;
				case XmlPullParser.TEXT:
					String item = xpp.getText();
					curOptions.add(item);
					break;
				default:
					break;
				}
				xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		xpp.close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llMain:
			if(testFinished) {
				returnToParent();
			} 
			break;
		case R.id.btnOK:
			if(testFinished) {
				returnToParent();
			} 
			break;
		// The back arrow is invisible at index 0 and the forward arrow at curMaxPos, so these
		// steps keep curPos within the answered range.
		case R.id.ivBack:
			curPos--;
			updateFields();
			break;
		case R.id.ivForward:
			curPos++;
			updateFields();
			break;
		}
	}

	private void returnToParent() {
		Intent intent = new Intent();
		// Scores are saved only for a finished test, as strings in the "WelvaLio" preferences.
		// An exit before the end reports RESULT_CANCELED and writes nothing.
		if(testFinished) {
			saveText(C.PREF_VATA2, Integer.toString(resVata));
			saveText(C.PREF_PITTA2, Integer.toString(resPitta));
			saveText(C.PREF_KAPHA2, Integer.toString(resKapha));
			saveText(C.PREF_DESC2, resDesc);
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED, intent);
		}
		finish();
	}
	
    /**
     * commit writes synchronously, so the values are stored before finish runs.
     */
    void saveText(String key, String value) {
    	SharedPreferences sPref = getSharedPreferences(C.PREFERENCES, MODE_PRIVATE);
    	SharedPreferences.Editor ed = sPref.edit();
    	ed.putString(key, value);
    	ed.commit();
    }

	private void updateFields() {
		tvQuestion.setText(questions.get(curPos));
		tvInfo.setText("\n" + this.getString(R.string.question) + " " + (curPos + 1) + " " + this.getString(R.string.outof) + " " + questions.size());
		
		if(curPos == 0) {
			btnBack.setVisibility(View.INVISIBLE);
		} else {
			btnBack.setVisibility(View.VISIBLE);
		}
		
		// At the furthest question there is nothing further to go to and no answer yet. Example:
		// after three answers curMaxPos is 3; going back to index 1 shows both arrows and, if
		// option index 1 was chosen, "answer: 2".
		if(curPos == curMaxPos) {
			btnForward.setVisibility(View.INVISIBLE);
			tvAnswer.setVisibility(View.INVISIBLE);
		} else {
			btnForward.setVisibility(View.VISIBLE);
			tvAnswer.setVisibility(View.VISIBLE);
		}
		
		// The stored index is zero-based, so one is added for display.
		if(answers[curPos] >= 0) {
			tvAnswer.setText(this.getString(R.string.your_answer) + ": " + (answers[curPos] + 1));			
		}
		
		// One map per option, under the key "option", which the adapter binds to tvItem in each
		// row.
		int numOptions = options.get(curPos).size();
	    ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(numOptions);
	    Map<String, Object> m;
	    for (int i = 0; i < numOptions; i++) {
	      m = new HashMap<String, Object>();
	      m.put("option", options.get(curPos).get(i));
	      data.add(m);
	    }
	 
	    // массив имен атрибутов, из которых будут читаться данные
	    String[] from = { "option" };
	    // массив ID View-компонентов, в которые будут вставлять данные
	    int[] to = { R.id.tvItem };
	 
	    SimpleAdapter adapter;

		if(!bBigFont){
			adapter = new SimpleAdapter(this, data,
					R.layout.simple_list_item_bullet, from, to);
		} else {
			adapter = new SimpleAdapter(this, data,
					R.layout.medium_simple_list_item_bullet, from, to);
		}
		lvAnswers.setAdapter(adapter);
	}
	
	private void showResults() {
		// Only option indices 0, 1 and 2 score; any later option adds nothing. Example: ten
		// answers with five 0s, three 1s and two 2s give 5, 3 and 2.
		for(int i = 0; i < questions.size(); i++) {
			if(answers[i] == 0) {
				resVata++;
			} else if(answers[i] == 1) {
				resPitta++;
			} else if(answers[i] == 2) {
				resKapha++;
			}
		}
		
		int total = resVata + resPitta + resKapha;
		// Forcing total to 1 avoids division by zero when nothing scored; pk takes the remainder
		// so the three percentages sum to 100, e.g. 5, 3, 2 give 50, 30, 20.
		if(total == 0) total = 1;
		int pv = (resVata * 100) / total;
		int pp = (resPitta * 100) / total;
		int pk = 100 - pv - pp;
		resDesc = TestVikriti1.getVikritiDescription(getApplicationContext(), resVata, resPitta, resKapha);
		
		// Hides the question controls and shows OK, which now returns to the caller because
		// testFinished is already true.
		btnBack.setVisibility(View.GONE);
		btnForward.setVisibility(View.GONE);
		lvAnswers.setVisibility(View.INVISIBLE);
		tvQuestion.setVisibility(View.GONE);
		btnOK.setVisibility(View.VISIBLE);
		TextView tvResult = (TextView) findViewById(R.id.tvResult);
		tvResult.setVisibility(View.VISIBLE);
		if(bBigFont) {
			tvResult.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		}

		String points = this.getString(R.string.points);
		tvInfo.setText(this.getString(R.string.test_finished));
		tvResult.setText(this.getString(R.string.your_result) + ":" +
							"\n\t" + this.getString(R.string.a_vata) + " - " + resVata + " " + points + "," +
							"\n\t" + this.getString(R.string.a_pitta) + " - " + resPitta + " " + points + "," +
						    "\n\t" + this.getString(R.string.a_kapha) + " - " + resKapha + " " + points +
						    "\n\n" + this.getString(R.string.your_constitution) + ":\n" + 
						    resDesc);
	}
	
	private void moveForward() {
		curPos++;
		// curMaxPos only grows, so the forward arrow reappears on earlier questions after going
		// back.
		if(curPos > curMaxPos) curMaxPos = curPos;  
		
		// Here curPos is one past the last index, so updateFields must not run, as
		// questions.get(curPos) would fail.
		if(curPos == questions.size()) {
			// Test is finished. Calculate vata, pitta and kapha and display results
			testFinished = true;
			showResults();
		} else {
			// Get next question
			updateFields();
		}
		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder adb;
		Dialog dialog;

	    if (id == DIALOG_EXIT) {
	    	adb = new AlertDialog.Builder(this);
	      adb.setTitle(this.getString(R.string.exit_dialog_title));
	      adb.setMessage(this.getString(R.string.confirm_exit));
	      adb.setPositiveButton(R.string.yes, myClickListener);
	      adb.setNegativeButton(R.string.no, myClickListener);
	      dialog = adb.create();
	    } else if (id == DIALOG_INFO) {
	    	adb = new AlertDialog.Builder(this);
	      adb.setTitle(R.string.info_dialog_title);
	      adb.setMessage(this.getString(R.string.vikriti2_description));
	      adb.setNeutralButton(R.string.start_test, myClickListener);
	      dialog = adb.create();
	    } else {
	    	dialog = super.onCreateDialog(id);
	    }
		
		return dialog;
	}

	/**
	 * Only the positive button (yes in the exit dialog) leaves the screen; no and the start button
	 * just close the dialog.
	 */
	DialogInterface.OnClickListener myClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case Dialog.BUTTON_POSITIVE:
				returnToParent();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		Log.d(C.LOG_TAG, "onBackPressed");
		// A finished test saves and returns right away; an unfinished one asks for confirmation
		// first.
		if(testFinished) {
			returnToParent();
		} else {
			showDialog(DIALOG_EXIT);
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
		Intent intent;
		// Both menu items open their screen on top of this one without ending the test.
		if(item.getItemId() == R.id.menu_about) {
			intent = new Intent(this, About.class);
			startActivity(intent);
		} else if(item.getItemId() == R.id.menu_help) {
			intent = new Intent(this, Help.class);
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}
}
