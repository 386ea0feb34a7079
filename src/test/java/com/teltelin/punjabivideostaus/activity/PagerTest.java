package com.teltelin.punjabivideostaus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagerTest {
    @Test
    public void opensOnTheVideoAndLoadsTheNextPagesOfItsCategory() throws Exception {
        Pager pager = new Pager("1");
        assertEquals(4, pager.list.getAdapter().getItemCount());
        assertEquals("1", pager.page(0).video.getId());
        assertEquals("2", pager.page(1).video.getId());
        pager.page(2);
        Pager.waitFor(() -> pager.list.getAdapter().getItemCount() == 7);
        assertEquals("7", pager.page(6).video.getId());
    }
}
