/*
 * Runs a fixed 60-question questionnaire from string-array resources, with one option list shared
 * by every question, where the tapped row index is the points for that question. Questions 0-19,
 * 20-39 and 40-59 are summed into vata, pitta and kapha totals. getVikritiDescription turns the
 * three totals into a label naming the dominant one plus any close runner-up. Tapping a list row
 * records an answer and advances via moveForward, while the arrows revisit earlier questions
 * through updateFields. returnToParent stores the totals and the label in shared preferences with
 * RESULT_OK, or returns RESULT_CANCELED if the test is left before the end.
 */
package com.welvalio.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TestVikriti1 extends Activity implements View.OnClickListener {
	String[] questions;
	/**
	 * One option list shared by every question; a row's index is also its point value.
	 */
	String[] options;
	/**
	 * Fixed at TOTAL_QUESTIONS entries, -1 until answered; updateFields reads questions[curPos]
	 * for curPos up to 59, so the question array resource needs at least 60 entries.
	 */
	int[] answers;
	boolean testFinished;
	int curPos;
	int curMaxPos;

	TextView tvQuestion;
	TextView tvInfo;
	TextView tvAnswer;

	int resVata, resPitta, resKapha;
	String resDesc;

	ImageView btnBack;
	ImageView btnForward;
	ListView lvAnswers;
	Button btnOK;

	final int DIALOG_EXIT = 1;
	final int DIALOG_INFO = 2;

	/**
	 * Three sections of 20, matching the index ranges used in updateFields and showResults.
	 */
	final int TOTAL_QUESTIONS = 60;
	
	boolean bBigFont = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_vikriti1);

		if (C.loadFontSize(this) == C.FONT_ENLARGED) {
			bBigFont = true;
		}

		Log.d(C.LOG_TAG, "Test vikriti 1, start onCreate");
		testFinished = false;

		questions = getResources().getStringArray(R.array.vikriti1_questions);
		options = getResources().getStringArray(R.array.vikriti1_options);
		answers = new int[TOTAL_QUESTIONS];
		for (int i = 0; i < answers.length; i++) {
			answers[i] = -1;
		}
		curPos = 0;
		curMaxPos = 0;

		resDesc = "";
		resVata = 0;
		resPitta = 0;
		resKapha = 0;

		// Because the options never change, the adapter is built once here instead of on each
		// redraw.
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(
				options.length);
		Map<String, Object> m;
		for (int i = 0; i < options.length; i++) {
			m = new HashMap<String, Object>();
			m.put("option", options[i]);
			data.add(m);
		}
		
		String[] from = { "option" };
		int[] to = { R.id.tvItem };
		SimpleAdapter adapter;
		if (!bBigFont) {
			adapter = new SimpleAdapter(this, data,
					R.layout.simple_list_item_1, from, to);
		} else {
			adapter = new SimpleAdapter(this, data, R.layout.medium_simple_list_item_1, from,
					to);
		}

		lvAnswers = (ListView) findViewById(R.id.lvAnswers);
		lvAnswers.setAdapter(adapter);
		lvAnswers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row index is stored as the answer and later added directly to its section
				// total, so row 3 adds 3 points.
				answers[curPos] = position;
				moveForward();
			}
		});

		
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

		updateFields();
		// Managed dialog built in onCreateDialog; its start button only dismisses it.
		showDialog(DIALOG_INFO);
	}

	// update GUI
	private void updateFields() {

		// 0-19 Vata, 20-39 Pitta, 40-59 Kapha
		// 1-20 per dosha
		String dosha = "";
		// The section label comes from the position: below 20 vata, below 40 pitta, below 60
		// kapha.
		if (curPos < 20) {
			dosha = getString(R.string.a_vata);
		} else if (curPos < 40) {
			dosha = getString(R.string.a_pitta);
		} else if (curPos < 60) {
			dosha = getString(R.string.a_kapha);
		}
		// Number within the section; for example, curPos 45 gives 45 % 20 + 1 = 6, shown as
		// question 6 out of 20 under kapha.
		int n = curPos % 20 + 1;

		tvQuestion.setText(questions[curPos]);
		tvInfo.setText(dosha + "\n" + getString(R.string.question) + " " + n
				+ " " + getString(R.string.outof) + " 20");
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
			int s = lvAnswers.getSelectedItemPosition();
			Log.d(C.LOG_TAG, "selected item: " + s);
			// Scrolls the list to the earlier answer; the selected position is logged before and
			// after the call.
			lvAnswers.setSelection(answers[curPos]);
			// Shows the raw index, which equals the points that answer gave.
			tvAnswer.setText(getString(R.string.your_answer) + ": " + answers[curPos]);
			s = lvAnswers.getSelectedItemPosition();
			Log.d(C.LOG_TAG, "selected item: " + s);
		}
	}

	private void moveForward() {
		curPos++;
		if (curPos > curMaxPos) {
			curMaxPos = curPos;
		}

		// At 60, one past the last index, the results are shown instead of redrawing, because
		// updateFields would index past the arrays.
		if (curPos == TOTAL_QUESTIONS) {
			// test finished
			testFinished = true;
			showResults();
		} else {
			// move to next question
			updateFields();
		}
	}

	private void showResults() {
		// Adds the stored indices section by section; for example, twenty answers of 1 in the
		// first section give vata 20.
		for (int i = 0; i < 20; i++) {
			resVata += answers[i];
		}
		for (int i = 20; i < 40; i++) {
			resPitta += answers[i];
		}
		for (int i = 40; i < 60; i++) {
			resKapha += answers[i];
		}
		int total = resVata + resPitta + resKapha;
		// Guards the percentage divisions when every answer is 0.
		if (total == 0) {
			total = 1;
		}
		// Integer percentages, with kapha taking the remainder: totals 30, 20 and 10 give 50, 33
		// and 17.
		int pv = resVata * 100 / total;
		int pp = resPitta * 100 / total;
		int pk = 100 - pv - pp;
		
		// Passes the raw totals; the label depends only on their ratios.
		resDesc = getVikritiDescription(
				getApplicationContext(),
				resVata, resPitta, resKapha
				);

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
		tvInfo.setText(getString(R.string.test_finished));
		
		String points = getString(R.string.points);
		tvResult.setText(getString(R.string.your_result) + ":\n\t"
				+ getString(R.string.a_vata) + " - " + resVata + " " + points
				+ ",\n\t" + getString(R.string.a_pitta) + " - " + resPitta + " "
				+ points + ",\n\t" + getString(R.string.a_kapha) + " - "
				+ resKapha + " " + points + "\n\n"
				+ getString(R.string.your_constitution) + ":\n\t" + resDesc);
	}

	/**
	 * Saves the three totals and the label under their C keys before finishing with RESULT_OK; an
	 * unfinished test saves nothing and returns RESULT_CANCELED.
	 */
	private void returnToParent() {
		Intent intent = new Intent();
		if (testFinished) {
			saveText(C.PREF_VATA1, Integer.toString(resVata));
			saveText(C.PREF_PITTA1, Integer.toString(resPitta));
			saveText(C.PREF_KAPHA1, Integer.toString(resKapha));
			saveText(C.PREF_DESC1, resDesc);
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED, intent);
		}
		// all data is saved now, close current activity
		finish();
	}

	/**
	 * Synchronous single-key write to the private preference file named by C.PREFERENCES.
	 */
	void saveText(String key, String value) {
		SharedPreferences sPref = getSharedPreferences(C.PREFERENCES,
				MODE_PRIVATE);
		SharedPreferences.Editor ed = sPref.edit();
		ed.putString(key, value);
		ed.commit();
	}

	/**
	 * Starts from the largest total, with ties favouring vata and then pitta, and compares it with
	 * the larger of the other two. If that ratio is under 1.5, the runner-up's name is appended,
	 * and if the smallest is also within 1.5, the label becomes all three in fixed
	 * vata-pitta-kapha order. For example, 30, 25, 10 gives vata-pitta (ratio 1.2, but 3.0 for
	 * kapha), and 20, 18, 15 gives all three. With float division a zero runner-up gives an
	 * infinite or NaN ratio and is never appended, so all zeros return vata alone.
	 */
	public static String getVikritiDescription(Context c, float vata,
			float pitta, float kapha) {
		String sVata = c.getString(R.string.a_vata);
		String sPitta = c.getString(R.string.a_pitta);
		String sKapha = c.getString(R.string.a_kapha);
		String sVPK = sVata+"-"+sPitta+"-"+sKapha;
		String desc;

		if (vata >= pitta && vata >= kapha) {
			desc = sVata;
			if (pitta >= kapha) {
				// vata & pitta
				if (vata / pitta < 1.5) {
					desc += "-" +sPitta;
					if (vata / kapha < 1.5) {
						desc = sVPK;
					}
				}
			} else {
				// vata & kapha
				if (vata / kapha < 1.5) {
					desc += "-" +sKapha;
					if (vata / pitta < 1.5) {
						desc = sVPK;
					}
				}
			}
		} else if (pitta >= kapha && pitta >= vata) {
			desc = sPitta;
			if (vata >= kapha) {
				// pitta - vata
				if (pitta / vata < 1.5) {
					// A two-name label puts the dominant name first, for example pitta-vata,
					// unlike the fixed order used for all three.
					desc += "-" + sVata;
					if (pitta / kapha < 1.5) {
						desc = sVPK;
					}
				}
			} else {
				// pitta - kapha
				if (pitta / kapha < 1.5) {
					desc += "-" + sKapha;
					if (pitta / vata < 1.5) {
						desc = sVPK;
					}
				}
			}
		} else {
			desc = sKapha;
			if (vata >= pitta) {
				// kapha - vata
				if (kapha / vata < 1.5) {
					desc += "-" + sVata;
					if (kapha / pitta < 1.5) {
						desc = sVPK;
					}
				}
			} else {
				// kapha - pitta
				if (kapha / pitta < 1.5) {
					desc += "-" + sPitta;
					if (kapha / vata < 1.5) {
						desc = sVPK;
					}
				}
			}
		}
		return desc;
	}

	/**
	 * Arrows step one question and redraw; OK returns only once the test is finished.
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

	public void onBackPressed() {
		Log.d(C.LOG_TAG, "onBackPressed");

		// Once finished, back saves and returns; otherwise it opens the exit confirmation.
		if (testFinished) {
			returnToParent();
		} else {
			showDialog(DIALOG_EXIT);
		}
	}

	/**
	 * Only the positive button acts: in the exit dialog it calls returnToParent, which reports
	 * cancellation while the test is unfinished; other buttons just dismiss.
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
	 * Created once per id and reused by later showDialog calls.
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
			adb.setMessage(getString(R.string.vikriti1_description));
			adb.setNeutralButton(R.string.start_test, myClickListener);
			dialog = adb.create();
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// About and Help open over this screen, so the answers given so far are kept.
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
