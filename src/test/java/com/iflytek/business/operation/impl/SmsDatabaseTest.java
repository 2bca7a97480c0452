package com.iflytek.business.operation.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.business.operation.entity.SmsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The SMS template cache the template screens read first: newest first, expired templates
 * purged, a template sent again replacing its old row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmsDatabaseTest {

    private static SmsItem item(long id, String content, long validPeriod) {
        SmsItem item = new SmsItem();
        item.setId(id);
        item.setContent(content);
        item.setCatergoryId(9999);
        item.setValidPeriod(validPeriod);
        return item;
    }

    @Test
    public void keepsValidTemplatesNewestFirst() {
        SmsDatabase db = SmsDatabase.getInstance(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        assertNull(db.queryLatestByCnt("9999", 10));
        db.insert("9999", item(1, "old", now - 1000));
        db.insert("9999", item(2, "hello", now + 100000));
        db.insert("9999", item(3, "thanks", now + 100000));
        db.insert("9999", item(2, "hello again", now + 100000));
        db.insert("1001", item(4, "other category", now + 100000));
        assertEquals(3, db.getCount("9999"));

        assertTrue(db.isExisted("9999", now));
        db.deleteInvalidPeriod("9999", now);
        assertFalse(db.isExisted("9999", now));

        ArrayList<SmsItem> items = db.queryLatestByCnt("9999", 10);
        assertEquals(2, items.size());
        assertEquals("hello again", items.get(0).getContent());
        assertEquals("thanks", items.get(1).getContent());
        assertEquals(9999, items.get(0).getCatergoryId());
        assertEquals(1, db.queryLatestByIndex("9999", 1, 11).size());
        db.close();
    }
}
