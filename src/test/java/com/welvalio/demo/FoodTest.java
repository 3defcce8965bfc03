/*
 * Drives the food screens under Robolectric: the food menu reached from the main menu, the recipes
 * list with its first-visit dialog, and the table screen built from an XML resource. Helpers from
 * ReferenceScreensTest and StartAndSettingsTest start activities, tap list rows and read
 * preferences. Each tap yields the next started intent, or null when the row is gated and only the
 * free-version toast appears. The helpers here read table cells and solid row colours so the tests
 * can check tinting by the third column.
 */
package com.welvalio.demo;

import static com.welvalio.demo.ReferenceScreensTest.startWith;
import static com.welvalio.demo.ReferenceScreensTest.tap;
import static com.welvalio.demo.ReferenceScreensTest.text;
import static com.welvalio.demo.StartAndSettingsTest.prefs;
import static com.welvalio.demo.StartAndSettingsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 21 to 23: the food menu, recipes and the food tables. */
@RunWith(RobolectricTestRunner.class)
public class FoodTest {

    /**
     * Puts the XML resource id under C.EXTRA_XML_RESOURCE in an explicit intent and runs Table
     * through full setup, so its rows are already built when it is returned.
     */
    static Table table(int xml) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Table.class).putExtra(C.EXTRA_XML_RESOURCE, xml);
        return startWith(Table.class, i);
    }

    /**
     * Reads one cell of a table row by view id. The cast fails if the id is not a TextView.
     */
    static String col(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The cast assumes a ColorDrawable background, so rows without one, such as the header checked
     * below, must not be passed here.
     */
    static int background(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void foodMenuOpensPrinciplesAndRecipesAndGatesTheRest() {
        // Row 5 of the main menu opens the food menu, and its intent is replayed into ActivityFood
        // so the menu gets the extras the app would pass.
        MainActivity main = start(MainActivity.class);
        Intent food = tap(main, 5);
        ActivityFood menu = startWith(ActivityFood.class, food);
        assertEquals(menu.getString(R.string.t_food), text(menu, R.id.tvHeader));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.tvTopText).getVisibility());
        // Row 0 must carry the basic-food list type and row 2 must open ActivityCooking. The
        // remaining rows 1 and 3 to 6 must start nothing and show the free-version toast.
        assertEquals(C.LV_FOOD_BASIC, tap(menu, 0).getIntExtra(C.EXTRA_ELV_TYPE, 0));
        assertEquals(ActivityCooking.class.getName(), tap(menu, 2).getComponent().getClassName());
        for (int pos : new int[] {1, 3, 4, 5, 6}) {
            assertNull(tap(menu, pos));
            assertEquals(menu.getString(R.string.free_version), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void spicesRowIsHiddenForEnglishAndGatedOtherwise() {
        // The row count depends on the saved Language: seven rows for en and eight for ru. In ru
        // the extra row at position 7 is gated. The value is committed so the screen reads it on
        // start.
        prefs().edit().putString("Language", "en").commit();
        assertEquals(7, ((ListView) start(ActivityFood.class).findViewById(R.id.lvButtons)).getAdapter().getCount());
        prefs().edit().putString("Language", "ru").commit();
        ActivityFood menu = start(ActivityFood.class);
        assertEquals(8, ((ListView) menu.findViewById(R.id.lvButtons)).getAdapter().getCount());
        assertNull(tap(menu, 7));
    }

    @Test
    public void recipesShowTheSendRecipeDialogOnTheFirstVisitOnlyAndOpenTheGiList() {
        // On the first start the send-recipe dialog must show and the marker must be stored under
        // C.PREF_RECIPEDISPLAYED. A second start must raise no new dialog, so the latest dialog is
        // still the first instance.
        ActivityCooking cooking = start(ActivityCooking.class);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());
        assertEquals(cooking.getString(R.string.send_recipe), shadowOf(first).getMessage().toString());
        assertEquals("1", prefs().getString(C.PREF_RECIPEDISPLAYED, ""));
        start(ActivityCooking.class);
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());

        // Rows 0 to 6 are gated; only row 7 opens a list.
        for (int pos = 0; pos < 7; pos++) {
            assertNull(tap(cooking, pos));
            assertEquals(cooking.getString(R.string.free_version), ShadowToast.getTextOfLatestToast());
        }
        // Scrolling recycles the rows' views: the enabled GI row keeps the enabled look.
        ListView lv = cooking.findViewById(R.id.lvButtons);
        lv.scrollListBy(1000);
        // After the scroll the last child is row 7. Comparing its colour with text_disabled
        // catches a reused view that kept the grey of a gated row.
        TextView last = lv.getChildAt(lv.getChildCount() - 1).findViewById(R.id.tvActivityItem);
        assertEquals("Glycemic index", last.getText().toString());
        assertNotEquals(cooking.getColor(R.color.text_disabled), last.getCurrentTextColor());
        Intent gi = tap(cooking, 7);
        assertEquals(C.LV_FOOD_GI, gi.getIntExtra(C.EXTRA_ELV_TYPE, 0));
        // The glycemic-index list is in flat mode: three rows whose maps hold the text under the
        // key item.
        ExpandableList list = startWith(ExpandableList.class, gi);
        assertEquals("Glycemic index", text(list, R.id.tvHeader));
        ListAdapter rows = ((ListView) list.findViewById(R.id.lvData)).getAdapter();
        assertEquals(3, rows.getCount());
        assertEquals("Low: lentils, barley, apples.", ((Map<?, ?>) rows.getItem(0)).get("item"));
    }

    @Test
    public void tableTintsRowsByTheThirdColumnAndAddsHeadingsAndFooter() {
        // The crops table gives 9 children of llMain: header (0), heading (1), three foods (2–4),
        // heading (5), two foods (6, 7) and the footer (8).
        Table t = table(R.xml.food_table_crops);
        assertEquals(t.getString(R.string.t_table), text(t, R.id.tvHeader));
        assertEquals(View.VISIBLE, t.findViewById(R.id.tvTopText).getVisibility());
        LinearLayout ll = t.findViewById(R.id.llMain);
        assertEquals(1 + 2 + 5 + 1, ll.getChildCount());

        View header = ll.getChildAt(0);
        assertEquals("Вирья", col(header, R.id.tvCol3));
        // The header is bold and untinted. Food rows get a translucent tint chosen by their
        // third-column value, so rice and the next row differ.
        assertEquals(Typeface.BOLD, ((TextView) header.findViewById(R.id.tvCol1)).getTypeface().getStyle());
        assertNull(header.getBackground());
        assertEquals("Злаки", ((TextView) ll.getChildAt(1)).getText().toString());
        View rice = ll.getChildAt(2);
        assertEquals("Рис басмати", col(rice, R.id.tvCol1));
        assertEquals(Color.parseColor("#66aacff4"), background(rice));
        assertEquals(Color.parseColor("#66ffb187"), background(ll.getChildAt(3)));
        assertEquals("Бобовые", ((TextView) ll.getChildAt(5)).getText().toString());
        assertEquals(t.getString(R.string.food_table_bottom), ((TextView) ll.getChildAt(8)).getText().toString());

        // The other tables only need to load and give more than three children.
        for (int xml : new int[] {R.xml.food_table_fruits, R.xml.food_table_milk, R.xml.food_table_spices})
            assertTrue(((LinearLayout) table(xml).findViewById(R.id.llMain)).getChildCount() > 3);
    }

    @Test
    public void tableRowsWithAnotherMarkerAreWhiteAndEnlargedFontUsesTheMediumRow() {
        // Child 7 of the fruits table has a dash in the third column, which gets no tint and so a
        // plain white background.
        LinearLayout ll = table(R.xml.food_table_fruits).findViewById(R.id.llMain);
        View zucchini = ll.getChildAt(7);
        assertEquals("—", col(zucchini, R.id.tvCol3));
        assertEquals(Color.WHITE, background(zucchini));
        float normal = ((TextView) zucchini.findViewById(R.id.tvCol1)).getTextSize();

        // With C.PREF_BIGFONT set to 1 the rebuilt table must draw the same row's text larger than
        // the size read with the key unset.
        prefs().edit().putString(C.PREF_BIGFONT, "1").commit();
        ll = table(R.xml.food_table_fruits).findViewById(R.id.llMain);
        assertTrue(((TextView) ll.getChildAt(7).findViewById(R.id.tvCol1)).getTextSize() > normal);
    }
}
