/*
 * Covers launch and app-wide settings: the launcher resolves to SplashScreen, which opens
 * MainActivity after a configured delay. Also covered are the main menu rows, the options menus,
 * the language and font-size dialogs, the rate prompt, and the About and Help screens. prefs,
 * start and row are shared with the other test classes. State passes between screens through the
 * C.PREFERENCES preferences file, so tests commit the keys they rely on before starting a screen.
 * Robolectric gives each test a fresh application, so first-launch behaviour can be asserted.
 */
package com.welvalio.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 1 to 8: launch, main menu, options menus, language, font size, rate dialog, About, Help. */
@RunWith(RobolectricTestRunner.class)
public class StartAndSettingsTest {

    /**
     * The same preferences file the app reads. Tests use it both to seed state and to check what
     * screens saved.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(C.PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Starts the activity with no extras through full setup. Screens that expect extras show their
     * no-extra behaviour, such as the ??? dosha header or a popup that finishes.
     */
    static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /**
     * Builds row pos straight from the adapter with no recycled view and reads its tvActivityItem
     * text, so rows not laid out on screen can be read.
     */
    static String row(ListView lv, int pos) {
        View v = lv.getAdapter().getView(pos, null, lv);
        return ((TextView) v.findViewById(R.id.tvActivityItem)).getText().toString();
    }

    /**
     * Sleeps past R.integer.splash_delay with a 500 ms margin, then runs whatever has been posted
     * to the main looper by then.
     */
    static void waitForSplash() throws InterruptedException {
        Thread.sleep(RuntimeEnvironment.getApplication().getResources()
                .getInteger(R.integer.splash_delay) + 500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherStartsSplashWhichOpensMainActivityAndCloses() throws Exception {
        // The launcher intent for this package must resolve to SplashScreen. On first run the
        // splash animates the app name once and saves en as Language under the default test
        // locale.
        Context ctx = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(ctx.getPackageName());
        ResolveInfo ri = ctx.getPackageManager().resolveActivity(main, 0);
        assertEquals(SplashScreen.class.getName(), ri.activityInfo.name);

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, main).setup().get();
        assertEquals(1, shadowOf((View) splash.findViewById(R.id.ivAppName)).getAnimations().size());
        assertEquals("en", prefs().getString("Language", ""));
        assertFalse(splash.isFinishing());

        // After the delay the splash must have started MainActivity and finished itself.
        waitForSplash();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSplashLeftByBackOrRotatedOpensMainActivityOnlyOnce() throws Exception {
        // One splash is left with back and destroyed, and another is recreated as on rotation.
        // Across both, exactly one MainActivity start must reach the application, so a second read
        // gives null.
        ActivityController<SplashScreen> back = Robolectric.buildActivity(SplashScreen.class).setup();
        back.get().onBackPressed();
        back.pause().stop().destroy();
        Robolectric.buildActivity(SplashScreen.class).setup().recreate();

        waitForSplash();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void firstRunSavesRussianForRuUkBeAndASavedLanguageIsApplied() throws Exception {
        // On first run the system locale picks the saved language: ru, uk and be save ru, and
        // anything else saves en. Clearing the preferences each round makes every start a first
        // run.
        for (String system : new String[] {"ru", "uk", "be", "de"}) {
            prefs().edit().clear().commit();
            RuntimeEnvironment.setQualifiers(system);
            Robolectric.buildActivity(SplashScreen.class).setup();
            assertEquals(system, system.equals("de") ? "en" : "ru", prefs().getString("Language", ""));
        }
        // A saved ru overrides an en system locale, so the splash's configuration and strings
        // switch to Russian.
        RuntimeEnvironment.setQualifiers("en");
        prefs().edit().putString("Language", "ru").commit();
        SplashScreen splash = start(SplashScreen.class);
        assertEquals("ru", splash.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Теория", splash.getString(R.string.a_theory));
        // Lets the splash's pending step run before the test ends.
        waitForSplash();
    }

    @Test
    public void mainMenuHasNineRowsThatOpenTheirScreens() {
        // opens lists the activity each of the nine rows must start. Rows 2 to 4 must pass the
        // dosha values 1001, 1002 and 1003 in that order.
        MainActivity main = start(MainActivity.class);
        assertEquals(main.getString(R.string.app_name),
                ((TextView) main.findViewById(R.id.tvHeader)).getText().toString());
        ListView lv = main.findViewById(R.id.lvButtons);
        assertEquals(9, lv.getAdapter().getCount());
        assertEquals("Theory", row(lv, 0));
        assertEquals("Dictionary", row(lv, 8));

        String[] opens = {"ExpandableList", "ActivityTest", "ActivityDosha", "ActivityDosha",
                "ActivityDosha", "ActivityFood", "ActivityGeneral", "ActivityExtra", "ExpandableList"};
        for (int i = 0; i < 9; i++) {
            lv.performItemClick(null, i, i);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals("row " + i, "com.welvalio.demo." + opens[i], next.getComponent().getClassName());
            if (i >= 2 && i <= 4) assertEquals(1001 + i - 2, next.getIntExtra(C.EXTRA_DOSHA, 0));
        }
        // Rows 0 and 8 both open ExpandableList and are told apart by list type. Row 0 also passes
        // a Theory title.
        lv.performItemClick(null, 0, 0);
        Intent theory = shadowOf(main).getNextStartedActivity();
        assertEquals(C.ELV_THEORY, theory.getIntExtra(C.EXTRA_ELV_TYPE, 0));
        assertEquals("Theory", theory.getStringExtra(C.EXTRA_TITLE));
        lv.performItemClick(null, 8, 8);
        assertEquals(C.LV_DICTIONARY, shadowOf(main).getNextStartedActivity().getIntExtra(C.EXTRA_ELV_TYPE, 0));

        // The header's help and about icons open the same screens as the options menu.
        main.findViewById(R.id.ivHelp).performClick();
        assertEquals(Help.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.ivAbout).performClick();
        assertEquals(About.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void optionsMenusListTheirItemsInOrder() {
        // onPrepareOptionsMenu is called before reading the items. MainActivity lists Help, About,
        // Language and Font size, while ActivityDosha has only two items.
        MainActivity main = start(MainActivity.class);
        Menu menu = shadowOf(main).getOptionsMenu();
        main.onPrepareOptionsMenu(menu);
        assertEquals(4, menu.size());
        String[] titles = {"Help", "About", "Language", "Font size"};
        for (int i = 0; i < 4; i++) assertEquals(titles[i], menu.getItem(i).getTitle().toString());
        shadowOf(main).clickMenuItem(R.id.menu_help);
        assertEquals(Help.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ActivityDosha dosha = start(ActivityDosha.class);
        Menu small = shadowOf(dosha).getOptionsMenu();
        assertEquals(2, small.size());
        shadowOf(dosha).clickMenuItem(R.id.menu_about);
        assertEquals(About.class.getName(), shadowOf(dosha).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void languageDialogSavesTheChoiceAndRebuildsRowsAndHeader() {
        // Choosing the second item saves ru and rebuilds the header and rows of the main screen
        // that is already open, without restarting it.
        prefs().edit().putString("Language", "en").commit();
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_language);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Русский", shadowOf(dialog).getItems()[1].toString());
        shadowOf(dialog).clickOnItem(1);

        assertEquals("ru", prefs().getString("Language", ""));
        assertEquals("Справочник по Аюрведе, демо",
                ((TextView) main.findViewById(R.id.tvHeader)).getText().toString());
        assertEquals("Теория", row((ListView) main.findViewById(R.id.lvButtons), 0));
    }

    @Test
    public void fontSizeDialogSavesTheChoiceAndLaterListsUseMediumRows() {
        // Item 1 stores 1 in C.PREF_BIGFONT and item 0 stores 0. A Help screen started afterwards
        // must draw its first item larger in the first case.
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_fontsize);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("1", prefs().getString(C.PREF_BIGFONT, ""));
        float enlarged = firstHelpItemTextSize();

        shadowOf(main).clickMenuItem(R.id.menu_fontsize);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("0", prefs().getString(C.PREF_BIGFONT, ""));
        assertTrue(enlarged > firstHelpItemTextSize());
    }

    /**
     * Starts a new Help each time so the current preference is read, and builds the first row
     * straight from the adapter.
     */
    static float firstHelpItemTextSize() {
        ListView lv = start(Help.class).findViewById(R.id.lvData);
        return ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvItem)).getTextSize();
    }

    @Test
    public void loadFontSizeTreatsOnlyZeroAndAMissingKeyAsNormal() {
        // A missing key and 0 give FONT_NORMAL; any other value, even true, gives FONT_ENLARGED.
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals(C.FONT_NORMAL, C.loadFontSize(ctx));
        prefs().edit().putString(C.PREF_BIGFONT, "0").commit();
        assertEquals(C.FONT_NORMAL, C.loadFontSize(ctx));
        prefs().edit().putString(C.PREF_BIGFONT, "true").commit();
        assertEquals(C.FONT_ENLARGED, C.loadFontSize(ctx));
    }

    @Test
    public void rateDialogShowsOnceFromTheThirdLaunchAndYesOpensTheStore() {
        // num_runs counts MainActivity starts as a string. The first two starts show no dialog.
        // The third shows the rate dialog and sets rate_displayed, and Yes starts an ACTION_VIEW
        // store intent once idle runs the click's posted work.
        for (int launch = 1; launch <= 2; launch++) {
            start(MainActivity.class);
            assertNull("launch " + launch, ShadowAlertDialog.getLatestAlertDialog());
        }
        assertEquals("2", prefs().getString("num_runs", ""));
        MainActivity third = start(MainActivity.class);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertEquals("1", prefs().getString("rate_displayed", ""));
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(third).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.welvalio.demo", store.getDataString());

        // reset drops the dialog remembered from the third launch. Without it getLatestAlertDialog
        // would still return that dialog, and the fourth launch, with num_runs at 4, must show
        // none.
        ShadowAlertDialog.reset();
        start(MainActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("4", prefs().getString("num_runs", ""));
    }

    @Test
    public void aboutShowsTheVersionOpensTheStoreListingsAndClosesOnATap() {
        About about = start(About.class);
        assertEquals("version 1.0 from 2014-03-01",
                ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        about.findViewById(R.id.btnMark).performClick();
        assertEquals("market://details?id=com.welvalio.demo", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.btnBuy).performClick();
        assertEquals("market://details?id=com.welvalio", shadowOf(about).getNextStartedActivity().getDataString());
        assertFalse(about.isFinishing());
        float normal = ((TextView) about.findViewById(R.id.tvCopyright)).getTextSize();
        about.findViewById(R.id.frMain).performClick();
        assertTrue(about.isFinishing());

        prefs().edit().putString(C.PREF_BIGFONT, "1").commit();
        About big = start(About.class);
        assertTrue(((TextView) big.findViewById(R.id.tvCopyright)).getTextSize() > normal);
    }

    @Test
    public void helpListsSectionsWithTheTitleOnTheFirstItemAndClosesOnATap() {
        // Help uses the dictionary's section rule: the bold title is set only on a section's first
        // item and is empty on the rest. A tap on the list's parent closes the screen.
        Help help = start(Help.class);
        ListView lv = help.findViewById(R.id.lvData);
        assertEquals(6, lv.getAdapter().getCount());
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("Menus", ((TextView) first.findViewById(R.id.tvBold)).getText().toString());
        assertEquals("Tap a row to open a topic.", ((TextView) first.findViewById(R.id.tvItem)).getText().toString());
        View second = lv.getAdapter().getView(1, null, lv);
        assertEquals("", ((TextView) second.findViewById(R.id.tvBold)).getText().toString());
        View third = lv.getAdapter().getView(2, null, lv);
        assertEquals("Tests", ((TextView) third.findViewById(R.id.tvBold)).getText().toString());

        ((View) lv.getParent()).performClick();
        assertTrue(help.isFinishing());
    }
}
