package com.iflytek.inputmethod.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.pad.PhoneContacts;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.stub.server.BusinessServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    @After
    public void tearDown() {
        AppHost.stop(null, server);
    }

    @Test
    public void contactNameIsLearntWhenTheKeyboardComesUp() throws Exception {
        // the phone's contacts (the legacy People table that the app reads)
        PhoneContacts.install().add(1, "何明", null);
        AppHost host = new AppHost();
        server = AppHost.startServer();
        // the run configuration allows contact learning
        ImeEnvironment.getInstance().getEnvironmentListener().checkGetConfig(false);
        for (int i = 0; i < 1500 && !BlcConfig.hasPermission("010026"); i++) {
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
        AppHost.await(() -> Settings2.getLastLocalSynContactTime() != 0);   // the import saved what it learnt
        ime.service.onStartInputView(ime.info, false);
        ime.type("heming");
        List<String> words = ime.candidates();
        assertEquals("何明", words.get(0));
    }
}
