package com.iflytek.inputmethod.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.stub.server.BusinessServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Background contact-name learning (job 24): when the keyboard comes up the app compares the
 * phone's contacts with its last import and, in the background, learns the new names as user
 * words, so that typing a contact's name offers it first. Here "heming" gives 何明, the contact, before the engine's
 * own 和明.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsImportTaskTest {
    private BusinessServer server;

    /** The phone's contacts (the legacy People table that the app reads). */
    public static final class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"name", "_id"});
            cursor.addRow(new Object[] {"何明", 1});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void contactNameIsLearntWhenTheKeyboardComesUp() throws Exception {
        File data = new File("stubs/server/data");
        if (!data.isDirectory()) {
            data = new File(getClass().getResource("/serverdata").toURI());
        }
        server = new BusinessServer(0, data, Files.createTempDirectory("store").toFile());
        server.start();
        Robolectric.buildContentProvider(PhoneContacts.class).create("contacts");
        AppHost host = new AppHost();
        ImeEnvironment.getInstance().getAppConfig().setBlcUrl(server.baseUrl() + "/do.aspx");
        // the run configuration allows contact learning
        ImeEnvironment.getInstance().getEnvironmentListener().checkGetConfig(false);
        for (int i = 0; i < 250 && !BlcConfig.hasPermission("010026"); i++) {
            AppHost.settle(20);
        }
        assertTrue(BlcConfig.hasPermission("010026"));

        // a first run: nothing imported yet (the settings store outlives an earlier test's app)
        Settings2.setLastLocalSynContactTime(0);
        Settings2.setContactsImportDel(false);

        AppHost.Ime ime = host.startIme(null);
        // the import works on a worker thread; it holds while the keyboard is up and goes on
        // when the user leaves the field
        ime.service.onFinishInputView(true);
        AppHost.settle(500);
        ime.service.onStartInputView(ime.info, false);
        ime.type("heming");
        List<String> words = ime.candidates();
        assertEquals("何明", words.get(0));
    }
}
