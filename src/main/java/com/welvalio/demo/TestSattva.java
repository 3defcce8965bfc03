/*
 * Runs a multiple-choice questionnaire whose questions and per-question options are read from an
 * XML resource, then counts how many answers picked the first, second and third option as sattva,
 * rajas and tamas points. onCreate parses the XML, sets up the answer array and views, and shows
 * an info dialog. Tapping a list row records an answer and advances through moveForward, while the
 * arrows revisit earlier questions via updateFields. After the last answer showResults tallies and
 * displays the points, and returnToParent writes them to shared preferences and finishes with
 * RESULT_OK, or with RESULT_CANCELED if the test was left early.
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
import android.view.MenuInflater;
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

public class TestSattva extends Activity implements
		View.OnClickListener {
	/**
	 * Question texts in XML order; options holds the matching option list for each question at the
	 * same index.
	 */
	ArrayList<String> questions;
	ArrayList<ArrayList<String>> options;
	/**
	 * Chosen option index per question, -1 until answered.
	 */
	int[] answers;
	boolean testFinished;
	int curPos;
	/**
	 * Furthest question index reached; the forward arrow and the previous-answer line appear only
	 * while curPos is below it.
	 */
	int curMaxPos;

	TextView tvQuestion;
	TextView tvInfo;
	TextView tvAnswer;

	/**
	 * Point counts filled by showResults, which adds onto their current values, so they must start
	 * at zero as onCreate sets them.
	 */
	int resSattva, resRajas, resTamas;
	String resDesc;

	ImageView btnBack;
	ImageView btnForward;
	ListView lvAnswers;
	Button btnOK;

	final int DIALOG_EXIT = 1;
	final int DIALOG_INFO = 2;

	/**
	 * Set from the saved font preference; it switches question, answer and result text to the
	 * medium appearance and the list to medium item layouts.
	 */
	boolean bBigFont = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_vikriti1);

		if (C.loadFontSize(this) == C.FONT_ENLARGED) {
			bBigFont = true;
		}

		questions = new ArrayList<String>();
		options = new ArrayList<ArrayList<String>>();
		getQuestionsFromXml();

		// Sized from the parsed question count, so getQuestionsFromXml must run before this line.
		answers = new int[questions.size()];
		for (int i = 0; i < answers.length; i++) {
			answers[i] = -1;
		}
		testFinished = false;

		curPos = 0;
		curMaxPos = 0;

		resDesc = "";
		resSattva = 0;
		resRajas = 0;
		resTamas = 0;

		tvQuestion = (TextView) findViewById(R.id.tvQuestion);
		tvInfo = (TextView) findViewById(R.id.tvInfo);
		tvAnswer = (TextView) findViewById(R.id.tvAnswer);

		if (bBigFont) {
			tvQuestion.setTextAppearance(this, android.R.style.TextAppearance_Medium);
			tvAnswer.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		}
		
		btnBack = (ImageView) findViewById(R.id.ivBack);
		btnForward = (ImageView) findViewById(R.id.ivForward);
		btnOK = (Button) findViewById(R.id.btnOK);

		btnBack.setOnClickListener(this);
		btnForward.setOnClickListener(this);
		btnOK.setOnClickListener(this);

		lvAnswers = (ListView) findViewById(R.id.lvAnswers);
		lvAnswers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row index is the answer; for example, tapping the first row stores 0,
				// which showResults counts as sattva.
				answers[curPos] = position;
				moveForward();
			}
		});

		curPos = 0;
		testFinished = false;

		updateFields();
		// Managed dialog built by onCreateDialog; its start button only dismisses it, because
		// myClickListener acts only on the positive button.
		showDialog(DIALOG_INFO);
	}

	// obtain items from XML
	private void getQuestionsFromXml() {
		// Walks the pull events. A question start tag records its text attribute and starts a
		// fresh option list, each text node is appended as one option, and the question end tag
		// stores the list, so questions and options stay index-aligned. A parse or IO error is
		// only printed, which keeps whatever was read before it.
		XmlResourceParser xpp;
		xpp = getResources().getXml(R.xml.test_sattva);

		ArrayList<String> curOptions = new ArrayList<String>();
		try {
			while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {

				switch (xpp.getEventType()) {
				case XmlPullParser.START_TAG:
					if (xpp.getName().equals("question")) {
						// new question, new array of options
						curOptions = new ArrayList<String>();
						String q = xpp.getAttributeValue(null, "text");
						questions.add(q);
					}
					break;
				case XmlPullParser.END_TAG:
					if (xpp.getName().equals("question")) {
						// options of this question are complete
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

				// Advance after handling the current event; the loop ends at END_DOCUMENT.
				xpp.next();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		xpp.close();

	}

	/**
	 * Arrow clicks move one position and redraw; updateFields hides the back arrow at position 0
	 * and the forward arrow at curMaxPos. OK closes the screen only after the test is finished.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ivBack:
			curPos--;
			updateFields();
			break;
		case R.id.ivForward:
			curPos++;
			updateFields();
			break;
		case R.id.llMain:
		case R.id.btnOK:
			if (testFinished) {
				returnToParent();
			}
			break;
		}
	}

	// return to calling activity
	private void returnToParent() {
		// Results go back through shared preferences rather than the intent, which carries no
		// extras.
		Intent intent = new Intent();
		if (testFinished) {
			saveText(C.PREF_SATTVA, Integer.toString(resSattva));
			saveText(C.PREF_RAJAS, Integer.toString(resRajas));
			saveText(C.PREF_TAMAS, Integer.toString(resTamas));
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED, intent);
		}
		// all data is saved now, close current activity
		finish();
	}

	/**
	 * Writes one string synchronously with commit into the app's private preference file named by
	 * C.PREFERENCES.
	 */
	void saveText(String key, String value) {
		SharedPreferences sPref = getSharedPreferences(C.PREFERENCES, MODE_PRIVATE);
		SharedPreferences.Editor ed = sPref.edit();
		ed.putString(key, value);
		ed.commit();
	}

	// update GUI
	private void updateFields() {

		// Redraws for curPos: the question text, the position as n out of the total, arrow
		// visibility, the earlier answer, and a freshly built adapter for this question's options.
		tvQuestion.setText(questions.get(curPos));
		tvInfo.setText("\n" + getString(R.string.question) + " " + (curPos + 1)
				+ " " + getString(R.string.outof) + " "
				+ questions.size());
		if (curPos == 0) {
			btnBack.setVisibility(View.INVISIBLE);
		} else {
			btnBack.setVisibility(View.VISIBLE);
		}

		if (curPos == curMaxPos) {
			btnForward.setVisibility(View.INVISIBLE);
			tvAnswer.setVisibility(View.INVISIBLE);
		} else {
			btnForward.setVisibility(View.VISIBLE);
			tvAnswer.setVisibility(View.VISIBLE);
		}

		if (answers[curPos] >= 0) {
			// Shown 1-based, so a stored index of 0 displays as 1.
			tvAnswer.setText(getString(R.string.your_answer) + ": "
					+ (answers[curPos] + 1));
		}

		// Each question has its own option list, so the list adapter is rebuilt on every redraw.
		int numOptions = options.get(curPos).size();
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(
				numOptions);
		Map<String, Object> m;
		for (int i = 0; i < numOptions; i++) {
			m = new HashMap<String, Object>();
			m.put("option", options.get(curPos).get(i));
			data.add(m);
		}

		String[] from = { "option" };
		int[] to = { R.id.tvItem };
		SimpleAdapter adapter;
		if (!bBigFont) {
			adapter = new SimpleAdapter(this, data,
					R.layout.simple_list_item_bullet, from, to);
		} else {
			adapter = new SimpleAdapter(this, data,
					R.layout.medium_simple_list_item_bullet, from, to);
		}

		lvAnswers.setAdapter(adapter);
	}

	private void showResults() {
		// Indices 0, 1 and 2 score sattva, rajas and tamas, and any other index adds nothing; for
		// example, answers {0, 2, 0, 1} give 2, 1 and 1 points.
		for (int i = 0; i < questions.size(); i++) {
			if (answers[i] == 0) {
				resSattva++;
			} else if (answers[i] == 1) {
				resRajas++;
			} else if (answers[i] == 2) {
				resTamas++;
			}
		}
		// Hides the question controls and reveals the OK button and the result text, which stay
		// hidden while the test runs.
		btnBack.setVisibility(View.GONE);
		btnForward.setVisibility(View.GONE);
		lvAnswers.setVisibility(View.INVISIBLE);
		tvQuestion.setVisibility(View.GONE);
		btnOK.setVisibility(View.VISIBLE);

		TextView tvResult = (TextView) findViewById(R.id.tvResult);
		tvResult.setVisibility(View.VISIBLE);
		if (bBigFont) {
			tvResult.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		}
		
		String points = getString(R.string.points);
		tvInfo.setText(getString(R.string.test_finished));
		tvResult.setText(getString(R.string.your_result) + ":\n\t"
				+ getString(R.string.sattva) + " - " + resSattva + " " + points
				+ ",\n\t" + getString(R.string.rajas) + " - " + resRajas + " "
				+ points + ",\n\t" + getString(R.string.tamas) + " - "
				+ resTamas + " " + points);
	}

	private void moveForward() {
		curPos++;
		// Records the furthest question reached, so the forward arrow can return to it after going
		// back.
		if (curPos > curMaxPos) {
			curMaxPos = curPos;
		}

		// curPos equals the question count one step past the last question, where updateFields
		// would read past the lists, so the results screen is shown instead.
		if (curPos == questions.size()) {
			// test finished
			testFinished = true;
			showResults();
		} else {
			// move to next question
			updateFields();
		}
	}

	/**
	 * Shared by both dialogs. Only the exit dialog's positive button acts, calling returnToParent,
	 * which reports RESULT_CANCELED while the test is unfinished.
	 */
	DialogInterface.OnClickListener myClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			// positive button = exit activity
			case Dialog.BUTTON_POSITIVE:
				returnToParent();
				break;
			}
		}
	};

	/**
	 * Built once per id by the managed-dialog mechanism and reused on later showDialog calls.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		if (id == DIALOG_EXIT) {
			// set dialog title, message and buttons
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setTitle(getString(R.string.exit_dialog_title));
			adb.setMessage(getString(R.string.confirm_exit));
			adb.setPositiveButton(R.string.yes, myClickListener);
			adb.setNegativeButton(R.string.no, myClickListener);
			dialog = adb.create();
		} else if (id == DIALOG_INFO) {
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setTitle(R.string.info_dialog_title);
			adb.setMessage(getString(R.string.sattva_description));
			adb.setNeutralButton(R.string.start_test, myClickListener);
			dialog = adb.create();
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	public void onBackPressed() {
		Log.d(C.LOG_TAG, "onBackPressed");

		// Back after finishing saves and returns like OK; before that it asks for confirmation.
		if (testFinished) {
			returnToParent();
		} else {
			showDialog(DIALOG_EXIT);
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
		// About and Help open on top of this screen, leaving the test state in place.
		if (item.getItemId() == R.id.menu_about) {
			// show About activity
			Intent intent = new Intent(this, About.class);
			startActivity(intent);
		} else if (item.getItemId() == R.id.menu_help) {
			// show Help activity
			Intent intent = new Intent(this, Help.class);
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}

}
