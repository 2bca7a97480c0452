package com.iflytek.inputmethod.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.iflytek.inputmethod.business.inputdecode.impl.engine.EngineWord;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.HcrResult;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInputListener;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.SmartResult;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.shadows.ShadowLocalEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The decoder service as the keyboard binds it: keys become candidates from the shipped py_map,
 * a committed word is learnt, handwriting strokes become candidates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalEngine.class)
public class ImeDecoderServiceTest
{
    static InputDecode bindDecoder()
    {
        ImeDecoderService service = Robolectric.buildService(ImeDecoderService.class).create().get();
        DecoderBinder binder = (DecoderBinder) service.onBind(new Intent(service, ImeDecoderService.class));
        final InputDecode[] handed = new InputDecode[1];
        binder.registerCallback(new DecodeListener()
        {
            @Override
            public void onDecode(InputDecode decoder)
            {
                handed[0] = decoder;
            }
        });
        InputDecode decoder = binder.getDecoder();
        assertTrue(decoder.isInitialized());
        assertEquals(decoder, handed[0]);
        return decoder;
    }

    static List<String> candidates(KeystokeInput input, String keys)
    {
        input.resetKeyProcessing(0);
        for (int i = 0; i < keys.length(); i++)
        {
            input.processInputKey(keys.charAt(i), null);
        }
        List<String> words = new ArrayList<String>();
        int count = input.getCandidateWordsCount(false);
        for (int i = 0; i < count; i++)
        {
            words.add(input.getCandidateWordByIndex(i).getWord());
        }
        return words;
    }

    @Test
    public void pinyinKeysGiveCandidatesAndACommittedWordIsLearnt() throws Exception
    {
        KeystokeInput input = bindDecoder().getKeystokeInput();
        input.setInputMode(1);

        assertEquals("你好", candidates(input, "nihao").get(0));
        assertEquals("ni'hao", input.getCombinationString(0));
        assertEquals("ni'hao", new String(input.getDecodedKeys()));

        // committing a word teaches the engine its code, as the decode helper does
        assertTrue(!"世界".equals(candidates(input, "sj").get(0)));
        List<String> words = candidates(input, "shijie");
        SmartResult chosen = input.getCandidateWordByIndex(words.indexOf("世界"));
        input.addUserCodeToEngine(chosen.getCode().toCharArray(), 2);
        assertEquals(1, input.getUserWordsCount(0xFFFF));
        EngineWord learnt = input.getUserWord(0);
        assertEquals("世界", learnt.mWord);
        assertEquals("世界", candidates(input, "sj").get(0));

        // the user dictionary is saved and read back
        assertTrue(input.saveUserWordsToDictionary());
        input.deleteUserWords(0xFFFF);
        assertEquals(0, input.getUserWordsCount(0xFFFF));
        assertTrue(input.loadUserDictionary());
        assertEquals("世界", input.getUserWord(0).mWord);
    }

    @Test
    public void handwrittenStrokesGiveCandidates() throws Exception
    {
        HcrInput hcr = bindDecoder().getHcrInput();
        final List<String> results = new ArrayList<String>();
        final CountDownLatch done = new CountDownLatch(1);
        hcr.setHcrWorkListener(new HcrInputListener()
        {
            @Override
            public void onHcrBegin()
            {
            }

            @Override
            public void onResult(ArrayList<HcrResult> list, boolean last)
            {
                for (HcrResult r : list)
                {
                    results.add(r.getResult());
                }
                done.countDown();
            }

            @Override
            public void onError(int errorCode)
            {
                done.countDown();
            }
        });
        hcr.startHcrWork();
        stroke(hcr, 10, 60, 110, 60); // horizontal
        stroke(hcr, 60, 10, 60, 110); // vertical
        // the pen's pause: the time-out comes once the engine's worker has begun the character
        // with the strokes (its state leaves 1, idle), however long the worker waits for a core
        java.lang.reflect.Field state = hcr.getClass().getDeclaredField("localState");
        state.setAccessible(true);
        for (int i = 0; i < 1000 && state.getInt(hcr) == 1; i++)
        {
            Thread.sleep(10);
        }
        hcr.setHcrTimeout();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        hcr.stopHcrWork();
        assertEquals("十", results.get(0));
        assertTrue(results.contains("土"));
    }

    static void stroke(HcrInput hcr, int x0, int y0, int x1, int y1)
    {
        long t = SystemClock.uptimeMillis();
        hcr.addHcrMotionEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i < 5; i++)
        {
            hcr.addHcrMotionEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 5f, y0 + (y1 - y0) * i / 5f, 0));
        }
        hcr.addHcrMotionEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
