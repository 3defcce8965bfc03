/*
 * Walks the self-test flow. The Who-am-I menu starts a questionnaire for result, the test is
 * answered option by option, and OK hands the result back so the menu shows and stores the scores.
 * openTest replays the for-result intent into the class it names and dismisses the info dialog
 * each test shows first. finish feeds the test's result code and intent to the menu's shadow,
 * which calls its onActivityResult. Scores are saved under C.PREF_* keys, and the last test checks
 * directly the rule that turns three scores into a type name.
 */
package com.welvalio.demo;

import static com.welvalio.demo.ReferenceScreensTest.startWith;
import static com.welvalio.demo.ReferenceScreensTest.tap;
import static com.welvalio.demo.ReferenceScreensTest.text;
import static com.welvalio.demo.StartAndSettingsTest.prefs;
import static com.welvalio.demo.StartAndSettingsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 17 to 20: Who am I, test 1, test 2 and the sattva test. */
@RunWith(RobolectricTestRunner.class)
public class SelfTestsTest {

    /** Opens a test from its Who-am-I row, as the app starts it, and closes the info dialog. */
    static Activity openTest(ActivityTest who, int row) {
        // The tap must start the test for result with request code 1, so the intent is read with
        // getNextStartedActivityForResult.
        tap(who, row);
        ShadowActivity.IntentForResult started = shadowOf(who).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        // The activity class comes from the intent's component, so one helper serves every test
        // row.
        Activity test = startWith(testClass(started.intent), started.intent);
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(info.isShowing());
        // Each test opens an info dialog on start. Its neutral button dismisses it, and idle runs
        // the posted work before any answer is given.
        info.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        return test;
    }

    @SuppressWarnings("unchecked")
    static Class<Activity> testClass(Intent i) {
        try {
            // An unloadable class name becomes an AssertionError, so the test fails instead of
            // throwing a checked exception.
            return (Class<Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        // Runs every task queued on the main looper, such as dialog dismissal posted after
        // performClick.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void answer(Activity test, int option) {
        ((ListView) test.findViewById(R.id.lvAnswers)).performItemClick(null, option, option);
    }

    /** Presses OK and hands the result back to the Who-am-I screen. */
    static void finish(ActivityTest who, Activity test) {
        // OK must be visible once the last question is answered, and pressing it must finish with
        // RESULT_OK.
        assertEquals(View.VISIBLE, test.findViewById(R.id.btnOK).getVisibility());
        test.findViewById(R.id.btnOK).performClick();
        assertTrue(test.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(test).getResultCode());
        // receiveResult delivers the test's result to the Who-am-I screen, matched by the test's
        // own intent. The menu must respond with the test-finished toast.
        shadowOf(who).receiveResult(test.getIntent(), shadowOf(test).getResultCode(), shadowOf(test).getResultIntent());
        assertEquals(who.getString(R.string.test_finished), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whoAmIListsItsRowsAndAsksForATestFirst() {
        // With no saved result the top text asks for a test. Rows 0, 3, 4 and 5 must open the list
        // types in types. Rows 1 and 2 start tests for result, so they are skipped with 0.
        ActivityTest who = start(ActivityTest.class);
        assertEquals("Who am I?", text(who, R.id.tvHeader));
        assertEquals(who.getString(R.string.finish_test_to_define), text(who, R.id.tvTopText));
        assertEquals(7, ((ListView) who.findViewById(R.id.lvButtons)).getAdapter().getCount());
        int[] types = {C.LV_HOWTO, 0, 0, C.LV_PULSE, C.ELV_CONSTITUTION, C.ELV_PROBLEMS};
        for (int pos = 0; pos < types.length; pos++)
            if (types[pos] != 0) assertEquals(types[pos], tap(who, pos).getIntExtra(C.EXTRA_ELV_TYPE, 0));
    }

    @Test
    public void test1ScoresThreeBlocksOfTwentyAndSavesTheResult() {
        ActivityTest who = start(ActivityTest.class);
        // Test 1 has five options and 60 questions in blocks of 20. Option index equals points: 20
        // answers of 4, 3 and 1 give Vata 80, Pitta 60 and Kapha 20.
        Activity test = openTest(who, 1);
        assertEquals(5, ((ListView) test.findViewById(R.id.lvAnswers)).getAdapter().getCount());
        assertEquals("Vata\nQuestion 1 of 20", text(test, R.id.tvInfo));
        for (int q = 0; q < 60; q++) {
            // Question index 45 is the sixth of the third block (45 − 40 + 1), headed Kapha.
            if (q == 45) assertEquals("Kapha\nQuestion 6 of 20", text(test, R.id.tvInfo));
            answer(test, q < 20 ? 4 : q < 40 ? 3 : 1);
        }
        assertTrue(text(test, R.id.tvResult).contains("Vata - 80 points"));
        finish(who, test);

        // Vata-Pitta follows from 80/60 ≈ 1.33 being under the 1.5 ratio, while 80/20 = 4 leaves
        // Kapha out.
        assertEquals("80", prefs().getString(C.PREF_VATA1, ""));
        assertEquals("60", prefs().getString(C.PREF_PITTA1, ""));
        assertEquals("20", prefs().getString(C.PREF_KAPHA1, ""));
        assertEquals("Vata-Pitta", prefs().getString(C.PREF_DESC1, ""));
        assertEquals("Result of test 1:\n\tVata = 80, Pitta = 60, Kapha = 20\nYour type: Vata-Pitta",
                text(who, R.id.tvTopText));
    }

    @Test
    public void backAndForwardMoveOnlyOverAnsweredQuestions() {
        // Back appears once an earlier question has been answered. Forward shows only while the
        // current question is before the furthest one reached. Revisiting a question shows its
        // recorded answer in tvAnswer, and moving forward past answered questions stops at the
        // first unanswered one.
        Activity test = openTest(start(ActivityTest.class), 1);
        View back = test.findViewById(R.id.ivBack);
        View forward = test.findViewById(R.id.ivForward);
        assertEquals(View.INVISIBLE, back.getVisibility());
        assertEquals(View.INVISIBLE, forward.getVisibility());
        answer(test, 3);
        answer(test, 2);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(View.INVISIBLE, forward.getVisibility());
        back.performClick();
        assertEquals("Vata\nQuestion 2 of 20", text(test, R.id.tvInfo));
        assertEquals("Your answer: 2", text(test, R.id.tvAnswer));
        assertEquals(View.VISIBLE, forward.getVisibility());
        back.performClick();
        assertEquals("Your answer: 3", text(test, R.id.tvAnswer));
        assertEquals(View.INVISIBLE, back.getVisibility());
        forward.performClick();
        forward.performClick();
        assertEquals("Vata\nQuestion 3 of 20", text(test, R.id.tvInfo));
        assertEquals(View.INVISIBLE, forward.getVisibility());
    }

    @Test
    public void backBeforeTheEndAsksAndYesReturnsUnfinished() {
        // Backing out mid-test asks for confirmation. Yes finishes with RESULT_CANCELED and saves
        // nothing under C.PREF_DESC2, and the menu shows the not-finished toast and keeps asking
        // for a test.
        ActivityTest who = start(ActivityTest.class);
        Activity test = openTest(who, 2);
        answer(test, 0);
        test.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(test.getString(R.string.confirm_exit), shadowOf(exit).getMessage().toString());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(test.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(test).getResultCode());
        assertFalse(prefs().contains(C.PREF_DESC2));
        shadowOf(who).receiveResult(test.getIntent(), shadowOf(test).getResultCode(), shadowOf(test).getResultIntent());
        assertEquals(who.getString(R.string.test_not_finished), ShadowToast.getTextOfLatestToast());
        assertEquals(who.getString(R.string.finish_test_to_define), text(who, R.id.tvTopText));
    }

    @Test
    public void test2CountsOptionsAsVataPittaKaphaAndSavesTheResult() {
        ActivityTest who = start(ActivityTest.class);
        // Test 2 has three options counted as Vata, Pitta and Kapha by index. Picks 2, 2, 2, 1, 1,
        // 0 give Kapha 3, Pitta 2 and Vata 1. Since 3/2 = 1.5 is not under 1.5, only Kapha is
        // named.
        Activity test = openTest(who, 2);
        assertEquals(3, ((ListView) test.findViewById(R.id.lvAnswers)).getAdapter().getCount());
        int[] picks = {2, 2, 2, 1, 1, 0};
        for (int pick : picks) answer(test, pick);
        finish(who, test);
        assertEquals("1", prefs().getString(C.PREF_VATA2, ""));
        assertEquals("2", prefs().getString(C.PREF_PITTA2, ""));
        assertEquals("3", prefs().getString(C.PREF_KAPHA2, ""));
        assertEquals("Kapha", prefs().getString(C.PREF_DESC2, ""));
        assertTrue(text(who, R.id.tvTopText).startsWith("Result of test 2:\n\tVata = 1, Pitta = 2, Kapha = 3"));
    }

    @Test
    public void sattvaTestCountsSattvaRajasTamasAndSavesThem() {
        ActivityTest who = start(ActivityTest.class);
        // The sattva test is row 6. Options 0, 1 and 2 count sattva, rajas and tamas, so picks 0,
        // 0, 1, 2, 0 give 3, 1 and 1.
        Activity test = openTest(who, 6);
        int[] picks = {0, 0, 1, 2, 0};
        for (int pick : picks) answer(test, pick);
        assertTrue(text(test, R.id.tvResult).contains("Sattva - 3 points"));
        finish(who, test);
        assertEquals("3", prefs().getString(C.PREF_SATTVA, ""));
        assertEquals("1", prefs().getString(C.PREF_RAJAS, ""));
        assertEquals("1", prefs().getString(C.PREF_TAMAS, ""));
    }

    @Test
    public void vikritiDescriptionNamesOneTwoOrThreeDoshasByTheRatioOfOneAndAHalf() {
        // Another dosha is named with the highest when highest/its score is under 1.5. For
        // example, 30 and 24 (1.25) give Vata-Pitta, but 30 and 19 (about 1.58) leave Pitta alone.
        // The highest is named first. When all three qualify, or all tie, the order is
        // Vata-Pitta-Kapha.
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("Vata", TestVikriti1.getVikritiDescription(c, 30, 10, 5));
        assertEquals("Vata-Pitta", TestVikriti1.getVikritiDescription(c, 30, 24, 10));
        assertEquals("Vata-Kapha", TestVikriti1.getVikritiDescription(c, 30, 10, 21));
        assertEquals("Vata-Pitta-Kapha", TestVikriti1.getVikritiDescription(c, 30, 25, 21));
        assertEquals("Vata-Pitta-Kapha", TestVikriti1.getVikritiDescription(c, 30, 21, 25));
        assertEquals("Pitta", TestVikriti1.getVikritiDescription(c, 10, 30, 19));
        assertEquals("Pitta-Vata", TestVikriti1.getVikritiDescription(c, 29, 30, 5));
        assertEquals("Pitta-Kapha", TestVikriti1.getVikritiDescription(c, 5, 30, 29));
        assertEquals("Kapha", TestVikriti1.getVikritiDescription(c, 5, 19, 30));
        assertEquals("Kapha-Vata", TestVikriti1.getVikritiDescription(c, 25, 5, 30));
        assertEquals("Kapha-Pitta", TestVikriti1.getVikritiDescription(c, 5, 25, 30));
        assertEquals("Vata-Pitta-Kapha", TestVikriti1.getVikritiDescription(c, 21, 25, 30));
        assertEquals("Vata-Pitta-Kapha", TestVikriti1.getVikritiDescription(c, 10, 10, 10));
    }
}
