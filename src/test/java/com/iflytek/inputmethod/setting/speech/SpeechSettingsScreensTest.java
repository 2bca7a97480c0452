package com.iflytek.inputmethod.setting.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.pad.PhoneContacts;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.msc.MSC;
import com.iflytek.msc.MSCSessionInfo;
import com.iflytek.stub.server.BusinessServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 21 and 22: the speech settings screen and the speech traffic screen, used as a user would
 * (tapping list rows).
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechSettingsScreensTest {
    private BusinessServer server;

    @After
    public void tearDown() {
        AppHost.stop(null, server);
        Uploads.uploaded.clear();
    }

    /** The speech SDK stand-in, which also keeps what it was given to upload. */
    @Implements(MSC.class)
    public static class Uploads {
        static final List<String> uploaded = new ArrayList<String>();

        @Implementation
        protected static byte[] QISRUploadData(byte[] name, byte[] data, int len, byte[] params, MSCSessionInfo info) {
            uploaded.add(new String(name).trim() + ":" + new String(data, 0, len, java.nio.charset.StandardCharsets.UTF_8));
            return reflector(Sdk.class).QISRUploadData(name, data, len, params, info);
        }

        @ForType(MSC.class)
        interface Sdk {
            @Static @Direct
            byte[] QISRUploadData(byte[] name, byte[] data, int len, byte[] params, MSCSessionInfo info);
        }
    }

    /** Taps the row of the preference with the given key (or, for a row without one, title). */
    private static void tap(PreferenceActivity activity, String key) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && (key.equals(((Preference) item).getKey())
                    || key.equals(String.valueOf(((Preference) item).getTitle())))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    @Test
    public void punctuationAndLanguageAreStoredInSettings() {
        // The decoder service (needed only for uploads) is not bound here.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, ImeDecoderService.class));
        SpeechSettingsActivity activity = Robolectric.buildActivity(SpeechSettingsActivity.class).setup().get();
        boolean before = Settings2.isIgnorePeriodSetting();

        tap(activity, activity.getString(R.string.setting_punctuation_key));
        assertNotEquals(before, Settings2.isIgnorePeriodSetting());

        // Choosing "English" (value 2) in the language list's dialog.
        ListPreference language = (ListPreference) activity.findPreference(activity.getString(R.string.setting_speech_language_key));
        if (language.getOnPreferenceChangeListener().onPreferenceChange(language, "2")) {
            language.setValue("2");
        }
        assertEquals(2, Settings2.getSpeechLanguage());
        assertEquals(activity.getString(R.string.setting_english_speech_language_title), language.getSummary());
    }

    @Test
    public void trafficScreenShowsCountersAndClearsThem() throws Exception {
        // A session that sent 1536 bytes and received 2048.
        Settings2.hasTrafficStatistics();
        Settings2.setIntValuePair(1536, 2048);
        Settings2.setLastUseTime(3725);

        // opened from its entry in the speech settings
        AppHost host = new AppHost();
        SpeechSettingsActivity settings = (SpeechSettingsActivity) host.open(host.activityIntent(SpeechSettingsActivity.class.getName()));
        tap(settings, settings.getString(R.string.setting_traffic_statistics));
        TrafficStatisticsActivity activity = (TrafficStatisticsActivity) host.open(shadowOf(settings).getNextStartedActivity());
        Preference upTotal = activity.findPreference(activity.getString(R.string.setting_traffic_use_up_total_key));
        Preference lastDown = activity.findPreference(activity.getString(R.string.setting_traffic_last_use_down_key));
        Preference lastTime = activity.findPreference(activity.getString(R.string.setting_traffic_last_use_time_key));
        assertEquals("1.536KB", upTotal.getSummary().toString());
        assertEquals("2.048KB", lastDown.getSummary().toString());
        assertEquals("1 h 2 min 5 s", lastTime.getSummary().toString());

        tap(activity, activity.getString(R.string.setting_traffic_statistics_clear_key));
        assertEquals("0.0KB", upTotal.getSummary().toString());
        assertEquals("0 h 0 min 0 s", lastTime.getSummary().toString());
    }

    @Test
    public void contactsAreUploadedFromTheSpeechSettings() throws Exception {
        PhoneContacts.install().add(1, "何明", null);
        AppHost host = new AppHost();
        server = AppHost.startServer();
        // the run configuration allows the upload to the speech service (030001)
        ImeEnvironment.getInstance().getEnvironmentListener().checkGetConfig(false);
        AppHost.await(() -> BlcConfig.hasPermission("030001"));
        SpeechSettingsActivity activity = (SpeechSettingsActivity) host.open(host.activityIntent(SpeechSettingsActivity.class.getName()));

        tap(activity, activity.getString(R.string.setting_personalize_voice_upload_key));
        AppHost.await(() -> !AppHost.dialogs().isEmpty() && AppHost.findText(
                AppHost.dialogs().get(0).getWindow().getDecorView(), activity.getString(R.string.voice_setting_update_success_tip_head)) != null);
    }

    /**
     * With personalised speech on and the server's config allowing it (030001), the contacts'
     * names go to the speech service in the background when the keyboard shows on Wi-Fi.
     */
    @Test
    @Config(shadows = Uploads.class)
    public void contactsGoToSpeechWhenTheKeyboardShows() throws Exception {
        PhoneContacts.install().add(1, "何明", null).add(2, "李小红", null);
        server = AppHost.startServer();
        ImeEnvironment.getInstance().getEnvironmentListener().checkGetConfig(false);
        AppHost.await(() -> BlcConfig.getConfigValue("030001") == 1);
        Settings2.setOpenPersonalizeVoice(true);
        Settings2.setPVoiceSetting(1);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, true));
        new AppHost().startIme(null);
        AppHost.await(() -> Uploads.uploaded.toString().contains("何明") && Uploads.uploaded.toString().contains("李小红"));
    }

    @Test
    @Config(shadows = Uploads.class)
    public void userWordsTypedAreUploaded() throws Exception {
        AppHost host = new AppHost();
        SpeechSettingsActivity settings = (SpeechSettingsActivity) host.open(host.activityIntent(SpeechSettingsActivity.class.getName()));
        tap(settings, settings.getString(R.string.speech_user_word));
        Activity words = host.open(shadowOf(settings).getNextStartedActivity());

        ((EditText) words.findViewById(R.id.speech_user_word)).setText("ab你好\n\n世界1");
        words.findViewById(R.id.speech_user_word_upload).performClick();
        AppHost.await(() -> !AppHost.dialogs().isEmpty() && AppHost.findText(
                AppHost.dialogs().get(0).getWindow().getDecorView(), words.getString(R.string.speech_user_word_success)) != null);
        assertEquals("[userword:你好\n世界]", Uploads.uploaded.toString());
    }
}
