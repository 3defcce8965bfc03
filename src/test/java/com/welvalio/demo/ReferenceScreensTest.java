/*
 * Exercises the reference screens: the dosha menu, the ExpandableList content viewer in its
 * grouped, composite, flat and bullet modes, the methods, extra, ways and remedies menus, and the
 * picture popup. The helpers startWith, tap, cell and text are also imported by the other test
 * classes, so changing them affects every test. A menu row is judged by the intent it leaves on
 * the activity's shadow: a started intent is often replayed into startWith to check the next
 * screen. A null intent plus the free-version toast marks a gated row.
 */
package com.welvalio.demo;

import static com.welvalio.demo.StartAndSettingsTest.prefs;
import static com.welvalio.demo.StartAndSettingsTest.row;
import static com.welvalio.demo.StartAndSettingsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9 to 16: dosha menus, the content viewer, methods, extra, ways, remedies, picture popup. */
@RunWith(RobolectricTestRunner.class)
public class ReferenceScreensTest {

    /**
     * Runs create, start, resume and visible with the given intent, so its extras reach onCreate
     * as they do when the app starts the screen.
     */
    static <T extends Activity> T startWith(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Opens the content viewer with a list type and a dosha extra. Callers pass 0 where the screen
     * should not depend on a dosha.
     */
    static ExpandableList content(int type, int dosha) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ExpandableList.class)
                .putExtra(C.EXTRA_ELV_TYPE, type).putExtra(C.EXTRA_DOSHA, dosha);
        return startWith(ExpandableList.class, i);
    }

    /** Taps a row and returns the intent that the screen started, or null. */
    static Intent tap(Activity a, int pos) {
        ((ListView) a.findViewById(R.id.lvButtons)).performItemClick(null, pos, pos);
        // getNextStartedActivity removes the intent from the shadow's queue, so each tap sees only
        // what its own click started.
        return shadowOf(a).getNextStartedActivity();
    }

    static Object cell(ListAdapter adapter, int pos, String key) {
        // Simple-adapter rows are maps. The key picks a column such as section, item or img, and
        // an absent key gives null.
        return ((Map<?, ?>) adapter.getItem(pos)).get(key);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void doshaMenuOpensDescriptionAndSymptomsWithTheDoshaAndGatesTheRest() {
        // The dosha extra 1002 must give a Pitta header and eight rows. Each row's bullet is
        // checked through the resource id its drawable was created from.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityDosha.class).putExtra("dosha", 1002);
        ActivityDosha dosha = startWith(ActivityDosha.class, i);
        assertEquals("Pitta", text(dosha, R.id.tvHeader));
        ListView lv = dosha.findViewById(R.id.lvButtons);
        assertEquals(8, lv.getAdapter().getCount());
        ImageView bullet = lv.getAdapter().getView(0, null, lv).findViewById(R.id.imLeft);
        assertEquals(R.drawable.bullet_pitta, shadowOf(bullet.getDrawable()).getCreatedFromResId());

        // Row 0 passes the description type and the same dosha to ExpandableList, which must title
        // the screen with the dosha name.
        Intent description = tap(dosha, 0);
        assertEquals(C.LV_DESCRIPTION, description.getIntExtra(C.EXTRA_ELV_TYPE, 0));
        assertEquals(1002, description.getIntExtra(C.EXTRA_DOSHA, 0));
        ExpandableList screen = startWith(ExpandableList.class, description);
        assertEquals("Pitta: description", text(screen, R.id.tvHeader));
        ListView rows = screen.findViewById(R.id.lvData);
        assertEquals("Qualities", cell(rows.getAdapter(), 0, "section"));
        assertEquals(C.LV_PROBLEMS, tap(dosha, 1).getIntExtra(C.EXTRA_ELV_TYPE, 0));

        // Rows 2 to 7 are gated.
        for (int pos = 2; pos < 8; pos++) {
            assertNull(tap(dosha, pos));
            assertEquals(dosha.getString(R.string.free_version), ShadowToast.getTextOfLatestToast());
        }

        // Started with no dosha extra, the menu shows the ??? header instead of failing.
        ActivityDosha unknown = start(ActivityDosha.class);
        assertEquals("???", text(unknown, R.id.tvHeader));
    }

    @Test
    public void everyTypeThatTheScreensHandOnListsTheRowsOfItsXml() {
        // Each plain type must fill its screen with dosha 0. Each per-dosha type must do so for
        // every dosha from 1001 to 1003.
        int[] plain = {2001, 2002, 2003, 2004, 2005, 2016, 2017, 2020, 2021, 2025, 2026, 2031, 2032,
                2033, 2034, 2035, 2036, 2037, 2038, 2039, 2040, 2042, 2050, 2051, 2052, 2053, 2054,
                2044, 2055, 2056, 2057, 2058, 2059, 2060, 2100};
        int[] perDosha = {2010, 2011, 2012, 2013, 2014, 2015, 2018, 2019};
        for (int type : plain) assertHasRows(content(type, 0), type);
        for (int type : perDosha)
            for (int dosha = 1001; dosha <= 1003; dosha++) assertHasRows(content(type, dosha), type);
    }

    /**
     * A screen passes if it is still open and has either a flat adapter with rows or a grouped
     * adapter whose first group has children. Each message carries the type, so a failure names
     * it.
     */
    static void assertHasRows(ExpandableList screen, int type) {
        ListAdapter flat = ((ListView) screen.findViewById(R.id.lvData)).getAdapter();
        ExpandableListAdapter groups = ((ExpandableListView) screen.findViewById(R.id.elvData)).getExpandableListAdapter();
        assertFalse("type " + type, screen.isFinishing());
        assertTrue("type " + type, (flat != null && flat.getCount() > 0)
                || (groups != null && groups.getGroupCount() > 0 && groups.getChildrenCount(0) > 0));
    }

    @Test
    public void expandableModeReadsGroupsChildrenTopAndBottomText() {
        // Grouped mode: group maps hold section and child maps hold item. Group 2 has three
        // children, and the bottom text comes from the XML. With dosha 0 the bottom image has no
        // background.
        ExpandableList screen = content(C.ELV_CONSTITUTION, 0);
        ExpandableListAdapter a = ((ExpandableListView) screen.findViewById(R.id.elvData)).getExpandableListAdapter();
        assertEquals(3, a.getGroupCount());
        assertEquals("Prakriti", ((Map<?, ?>) a.getGroup(0)).get("section"));
        assertEquals(2, a.getChildrenCount(0));
        assertEquals(3, a.getChildrenCount(2));
        assertEquals("Vata-Pitta-Kapha.", ((Map<?, ?>) a.getChild(2, 2)).get("item"));
        assertEquals("Tests 1 and 2 help you estimate your type.", text(screen, R.id.tvBottom));
        assertNull(((ImageView) screen.findViewById(R.id.imBottom)).getBackground());

        // With a dosha, the same image shows that dosha's bullet.
        ExpandableList body = content(C.ELV_BODY, C.DOSHA_KAPHA);
        assertEquals(R.drawable.bullet_kapha,
                shadowOf(((ImageView) body.findViewById(R.id.imBottom)).getBackground()).getCreatedFromResId());
    }

    @Test
    public void compositeModeGivesEachChildItsBoldCaption() {
        // A title extra becomes the header. In composite mode each child has its caption in tvBold
        // and its text in tvItem, checked by building the child view straight from the adapter.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ExpandableList.class)
                .putExtra(C.EXTRA_ELV_TYPE, C.ELV_THEORY).putExtra(C.EXTRA_TITLE, "Theory");
        ExpandableList screen = startWith(ExpandableList.class, i);
        assertEquals("Theory", text(screen, R.id.tvHeader));
        TextView top = screen.findViewById(R.id.tvTop);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertTrue(top.getText().toString().startsWith("Ayurveda"));
        ExpandableListView elv = screen.findViewById(R.id.elvData);
        ExpandableListAdapter a = elv.getExpandableListAdapter();
        assertEquals(2, a.getGroupCount());
        View child = a.getChildView(1, 0, false, null, elv);
        assertEquals("Vata", ((TextView) child.findViewById(R.id.tvBold)).getText().toString());
        assertEquals("Ether and air: governs movement.", ((TextView) child.findViewById(R.id.tvItem)).getText().toString());
    }

    @Test
    public void simpleModePutsTheSectionTitleOnlyOnItsFirstRow() {
        // Flat mode in the dictionary: the section letter is set only on the first row of its
        // section and is an empty string on the others. With no top text, tvTop is gone.
        ExpandableList screen = content(C.LV_DICTIONARY, 0);
        assertEquals(screen.getString(R.string.t_dictionary), text(screen, R.id.tvHeader));
        ListAdapter a = ((ListView) screen.findViewById(R.id.lvData)).getAdapter();
        assertEquals(6, a.getCount());
        assertEquals("A", cell(a, 0, "section"));
        assertEquals("Agni: the digestive fire.", cell(a, 0, "item"));
        assertEquals("", cell(a, 1, "section"));
        assertEquals("D", cell(a, 2, "section"));
        assertEquals(View.GONE, screen.findViewById(R.id.tvTop).getVisibility());
    }

    @Test
    public void bulletModeUsesTheDoshaBulletAndTheTopText() {
        // Bullet mode uses the generic bullet for dosha 0 and the dosha's own bullet otherwise,
        // and shows top text specific to that dosha.
        ListAdapter plain = ((ListView) content(C.LV_HEALTH, 0).findViewById(R.id.lvData)).getAdapter();
        assertEquals(4, plain.getCount());
        assertEquals(R.drawable.bullet, cell(plain, 0, "img"));

        ExpandableList day = content(C.LV_DAY, C.DOSHA_VATA);
        ListAdapter a = ((ListView) day.findViewById(R.id.lvData)).getAdapter();
        assertEquals(3, a.getCount());
        assertEquals(R.drawable.bullet_vata, cell(a, 2, "img"));
        assertEquals("A daily routine for Vata.", text(day, R.id.tvTop));
    }

    @Test
    public void perDoshaScreensCloseForAnUnknownDoshaAndUnknownTypesShowANotice() {
        // These per-dosha types must close at once both for dosha 0 and for 1004, a value outside
        // the 1001 to 1003 range used above.
        for (int type : new int[] {2010, 2011, 2012, 2013, 2014, 2015, 2019}) {
            assertTrue("type " + type, content(type, 0).isFinishing());
            assertTrue("type " + type, content(type, 1004).isFinishing());
        }
        // Unknown types keep the screen open and show the not-implemented toast instead.
        for (int type : new int[] {2999, 2043}) {
            ExpandableList unknown = content(type, 0);
            assertEquals("type " + type, "Not implemented yet", ShadowToast.getTextOfLatestToast());
            assertFalse(unknown.isFinishing());
        }
    }

    @Test
    public void chakrasShowSevenImagesAndTheLinkOpensTheChartInThePopup() {
        // The chakras list has seven rows whose img column holds chakra1 to chakra7 in order.
        ExpandableList screen = content(C.LV_CHAKRAS, 0);
        ListAdapter a = ((ListView) screen.findViewById(R.id.lvData)).getAdapter();
        assertEquals(7, a.getCount());
        int[] images = {R.drawable.chakra1, R.drawable.chakra2, R.drawable.chakra3, R.drawable.chakra4,
                R.drawable.chakra5, R.drawable.chakra6, R.drawable.chakra7};
        for (int pos = 0; pos < 7; pos++) assertEquals(images[pos], cell(a, pos, "img"));

        // The link starts PopupPicture with the chart id in C.EXTRA_PICTURE_ID. Replaying that
        // intent checks the popup's title and image, and a tap on its root layout closes it.
        TextView link = screen.findViewById(R.id.tvLink);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        Intent popup = shadowOf(screen).getNextStartedActivity();
        assertEquals(PopupPicture.class.getName(), popup.getComponent().getClassName());
        assertEquals(R.drawable.chakras, popup.getIntExtra(C.EXTRA_PICTURE_ID, 0));

        PopupPicture picture = startWith(PopupPicture.class, popup);
        assertEquals("Chart of the chakras", text(picture, R.id.tvPicHeader));
        assertEquals(R.drawable.chakras,
                shadowOf(((ImageView) picture.findViewById(R.id.ivPicture)).getDrawable()).getCreatedFromResId());
        assertFalse(picture.isFinishing());
        picture.findViewById(R.id.llPicMain).performClick();
        assertTrue(picture.isFinishing());

        // Without a picture id the popup finishes during setup.
        assertTrue(start(PopupPicture.class).isFinishing());
    }

    @Test
    public void ekadashShowsAWebLink() {
        // The link text must be a Spanned carrying a URLSpan, so it opens as a web link; the first
        // span's target is asserted.
        TextView link = content(C.LV_EKADASH, 0).findViewById(R.id.tvLink);
        assertEquals(View.VISIBLE, link.getVisibility());
        URLSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
        assertEquals("http://ekadash.ru", spans[0].getURL());
    }

    @Test
    public void methodsOpenFourScreensGateSevenAndHideEkadashForEnglish() {
        // In ru the methods menu has eleven rows. opens gives the list type each row must pass,
        // and 0 marks a gated row that must start nothing and show the free-version toast.
        prefs().edit().putString("Language", "ru").commit();
        ActivityGeneral methods = start(ActivityGeneral.class);
        assertEquals(11, ((ListView) methods.findViewById(R.id.lvButtons)).getAdapter().getCount());
        int[] opens = {2100, 2060, 0, 0, 0, 0, 0, 0, 2055, 0, 2058};
        for (int pos = 0; pos < opens.length; pos++) {
            Intent next = tap(methods, pos);
            if (opens[pos] == 0) {
                assertNull("row " + pos, next);
                assertEquals(methods.getString(R.string.free_version), ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals("row " + pos, opens[pos], next.getIntExtra(C.EXTRA_ELV_TYPE, 0));
            }
        }
        // In en one row is dropped, so ten rows remain and Purification sits at position 9.
        prefs().edit().putString("Language", "en").commit();
        ActivityGeneral english = start(ActivityGeneral.class);
        ListView lv = english.findViewById(R.id.lvButtons);
        assertEquals(10, lv.getAdapter().getCount());
        assertEquals("Purification", row(lv, 9));
    }

    @Test
    public void extraOpensItsScreensAndWaysDependOnTheLanguage() {
        // Rows 0, 1 and 3 always open content lists, while row 2 depends on language. In en it
        // opens the health list in ExpandableList, in ru it opens ActivityWays. The second tap
        // reuses the open screen after the preference changes, so the language is read at tap
        // time.
        prefs().edit().putString("Language", "en").commit();
        ActivityExtra extra = start(ActivityExtra.class);
        assertEquals(C.LV_START, tap(extra, 0).getIntExtra(C.EXTRA_ELV_TYPE, 0));
        assertEquals(C.LV_CHAKRAS, tap(extra, 1).getIntExtra(C.EXTRA_ELV_TYPE, 0));
        Intent ways = tap(extra, 2);
        assertEquals(ExpandableList.class.getName(), ways.getComponent().getClassName());
        assertEquals(C.LV_HEALTH, ways.getIntExtra(C.EXTRA_ELV_TYPE, 0));
        assertEquals(C.LV_BOOKS, tap(extra, 3).getIntExtra(C.EXTRA_ELV_TYPE, 0));

        prefs().edit().putString("Language", "ru").commit();
        assertEquals(ActivityWays.class.getName(), tap(extra, 2).getComponent().getClassName());
    }

    @Test
    public void waysOpenDiseaseAndHealth() {
        // Ways shows its top text. Row 1 passes the health type plus a title extra for the
        // viewer's header.
        ActivityWays ways = start(ActivityWays.class);
        assertEquals(View.VISIBLE, ways.findViewById(R.id.tvTopText).getVisibility());
        assertEquals(C.LV_DESEASE, tap(ways, 0).getIntExtra(C.EXTRA_ELV_TYPE, 0));
        Intent health = tap(ways, 1);
        assertEquals(C.LV_HEALTH, health.getIntExtra(C.EXTRA_ELV_TYPE, 0));
        assertEquals("Ways to health", health.getStringExtra(C.EXTRA_TITLE));
    }

    @Test
    public void remediesAreRegisteredAndOpenColdCure() {
        // Resolving the explicit intent checks that ActivityCure is declared in the manifest.
        // Without that entry the app could not start it.
        Intent explicit = new Intent(RuntimeEnvironment.getApplication(), ActivityCure.class);
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(explicit, 0);
        assertNotNull(ri);
        ActivityCure cure = startWith(ActivityCure.class, explicit);
        assertEquals("Remedies", text(cure, R.id.tvHeader));
        // Row 0 passes the cold-cure type, which the viewer heads Cold cure.
        Intent cold = tap(cure, 0);
        assertEquals(C.ELV_COLD, cold.getIntExtra(C.EXTRA_ELV_TYPE, 0));
        ExpandableList screen = startWith(ExpandableList.class, cold);
        assertEquals("Cold cure", text(screen, R.id.tvHeader));
    }
}
