/*
 * Ties the select screen's sectioned list to the edit screen's filter choice. The first half
 * checks the adapter's arithmetic between flat positions, headers and (section, place) pairs, and
 * the grid's span sizes. The second half feeds every filter position through onFilterClick, copies
 * the resulting choice from the select activity into one edit activity, calls selectFilter and
 * compares the built filter with CHOICES, without starting any activity per tap.
 */
package com.telsara.photoeditor.photofilters;

import static com.telsara.photoeditor.photofilters.FilterTestSupport.describe;
import static com.telsara.photoeditor.photofilters.FilterTestSupport.expected;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.GridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import holders.DefaultBitmapHolder;
import photofilters.FilterListAdapter;

/** The filter list: 9 sections of 55 filters; a flat position gives a section and a place in it, and that choice gives the edit screen's filter. */
@RunWith(RobolectricTestRunner.class)
public class FilterListRulesTest {

    /** Filter index per section, and the seek preset (-1 for none), as the edit screen picks them. */
    private static final int[][][] CHOICES = {
            {{4, -1}, {18, -1}, {101, -1}, {97, -1}},
            {{74, -1}, {81, -1}, {72, -1}, {85, -1}, {102, -1}, {86, -1}, {73, -1}, {94, -1}, {105, -1}, {106, -1}, {52, -1}},
            {{2, -1}, {51, -1}, {77, -1}, {69, -1}},
            {{88, -1}, {91, -1}, {92, -1}, {96, -1}, {98, -1}, {100, -1}, {110, -1}},
            {{79, -1}, {84, -1}, {75, -1}, {90, -1}, {89, -1}},
            {{71, -1}, {80, -1}, {103, -1}, {107, -1}, {109, -1}, {108, -1}, {104, -1}},
            {{78, -1}, {83, -1}, {87, -1}, {82, -1}, {76, -1}, {95, -1}, {99, -1}},
            {{93, -1}, {54, -1}, {55, -1}, {9, 25}, {8, 50}, {50, -1}, {48, 25}},
            {{13, 50}, {22, 0}, {59, 50}},
    };

    @Test
    public void sectionsAndPositionsGiveTheChoice() {
        PhotoFilterSelectActivity activity = Robolectric.buildActivity(PhotoFilterSelectActivity.class).setup().get();
        FilterListAdapter adapter = activity.filterAdapter;

        // Sections hold 4, 11, 4, 7, 5, 7, 7, 7 and 3 filters, 55 in all, plus one header per
        // section for 64 items.
        assertEquals(9, adapter.getSectionCount());
        assertEquals(55 + 9, adapter.getItemCount());
        assertTrue(adapter.isHeader(0));
        assertArrayEquals(new int[]{0, 0}, adapter.getSectionAndPosition(1));
        assertTrue(adapter.isHeader(5));
        // Headers sit at 0, 5, 17, 22, 30, 36, 44, 52 and 60; position 16 is the eleventh and last
        // item of section 1, and 63, the last item, is place 2 of section 8.
        assertArrayEquals(new int[]{1, 10}, adapter.getSectionAndPosition(16));
        assertTrue(adapter.isHeader(30));
        assertArrayEquals(new int[]{4, 1}, adapter.getSectionAndPosition(32));
        assertArrayEquals(new int[]{8, 2}, adapter.getSectionAndPosition(63));
        assertFalse(adapter.isHeader(63));
        GridLayoutManager grid = (GridLayoutManager) activity.filterList.getLayoutManager();
        // A header spans 3 grid columns, a filter item 1.
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(30));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(32));

        // Every filter position: the tap's (section, place) is what the edit screen turns into its filter.
        DefaultBitmapHolder.bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // is_edit with a bitmap already in DefaultBitmapHolder gives an edit screen that has a
        // picture without a picker.
        PhotoFilterEditActivity edit = Robolectric.buildActivity(PhotoFilterEditActivity.class,
                new Intent().putExtra("is_edit", true)).setup().get();
        int filters = 0;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            if (adapter.isHeader(position)) {
                continue;
            }
            int[] place = adapter.getSectionAndPosition(position);
            adapter.onFilterClick(place[0], place[1]);
            // The choice is copied by hand because no intent passes between the two screens here.
            edit.mainCategoryChoice = activity.mainCategoryChoice;
            edit.subCategoryChoice = activity.subCategoryChoice;
            // selectFilter rebuilds currentFilter from the copied pair, so one edit activity
            // serves all 55 taps.
            edit.selectFilter();
            int[] choice = CHOICES[place[0]][place[1]];
            // For the pair (7, 3) the row {9, 25} means posterize adjusted to 25; a -1 means the
            // filter is left unadjusted.
            assertEquals("position " + position, expected(edit, choice[0], choice[1]), describe(edit.currentFilter));
            filters++;
        }
        // The count shows every non-header position was tried.
        assertEquals(55, filters);
    }
}
