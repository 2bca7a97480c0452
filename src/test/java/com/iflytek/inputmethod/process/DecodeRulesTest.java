package com.iflytek.inputmethod.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.shadows.ShadowLocalEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Rules of the keystroke decoding the keyboard relies on: fuzzy pinyin, traditional output,
 * 9-key spellings, English completion, prediction after a commit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalEngine.class)
public class DecodeRulesTest
{
    private KeystokeInput input;

    @Before
    public void bind()
    {
        input = ImeDecoderServiceTest.bindDecoder().getKeystokeInput();
        input.setInputMode(1);
    }

    @Test
    public void fuzzyRuleLetsZStandForZh()
    {
        // without the rule "zi" reaches 知 (zhi) only through its initial
        List<String> words = ImeDecoderServiceTest.candidates(input, "zi");
        assertEquals("z", input.getCombinationString(words.indexOf("知")));
        input.setFuzzyRules(0x1 | 0x2); // the z = zh pair, as the fuzzy settings save it
        words = ImeDecoderServiceTest.candidates(input, "zi");
        assertEquals("zi", input.getCombinationString(words.indexOf("知")));
        words = ImeDecoderServiceTest.candidates(input, "zhi");
        assertEquals("zhi", input.getCombinationString(words.indexOf("字")));
    }

    @Test
    public void traditionalConversionAppliesToCandidatesAndText()
    {
        input.setCodeConvertType(1);
        assertEquals("說話", ImeDecoderServiceTest.candidates(input, "shuohua").get(0));
        assertEquals("這個", input.convertChinese("这个".toCharArray(), 1));
        assertEquals("chang|zhang", input.convertPinyin("长".toCharArray()));
    }

    @Test
    public void nineKeyDigitsOfferSpellingsOfTheFirstSyllable()
    {
        List<String> words = ImeDecoderServiceTest.candidates(input, "64426");
        assertEquals("你好", words.get(0));
        assertTrue(input.getCombinationKeysCount() > 1);
        assertEquals("ni", input.getCombinationKeys(0));
        // choosing the spelling "mi" keeps only words that start with it
        input.resetKeyProcessing(0);
        input.processInputSingleKey('m');
        input.processInputSingleKey('i');
        assertEquals(0, input.getCombinationKeysCount());
        assertFalse(input.getCandidateWordByIndex(0).getWord().startsWith("你"));
    }

    @Test
    public void englishModeCompletesTypedLetters()
    {
        assertTrue(input.setInputMode(4)); // English on the 26-key layout, as InputMethodController sets it
        List<String> words = ImeDecoderServiceTest.candidates(input, "hel");
        assertEquals("hel", words.get(0));
        assertTrue(words.contains("hello"));
        assertTrue(words.contains("help"));
    }

    @Test
    public void predictionFollowsTheCommittedText()
    {
        int count = input.getPredictWordsCount("你".toCharArray(), false);
        assertTrue(count > 0);
        boolean found = false;
        for (int i = 0; i < count; i++)
        {
            found |= "好".equals(input.getCandidateWordByIndex(i).getWord());
        }
        assertTrue(found);
    }
}
