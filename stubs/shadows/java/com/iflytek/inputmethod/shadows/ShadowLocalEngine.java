/*
 * Stand-in for the native engine library of LocalEngine (libsmartaiwrite-jni-v11.so: the
 * nativeSmart* keystroke engine and the nativeHcr* handwriting engine), which cannot be had here.
 * A Robolectric shadow of LocalEngine's static natives, computing from its input:
 *
 * - Dictionaries come from the raw files the app ships, read as UTF-8 text through the file
 *   descriptor, offset and length the app passes: py_map (main dictionary, lines
 *   "word TAB pinyin(syllables joined by ') TAB frequency [TAB traditional form]"), en_map
 *   ("word TAB frequency"), st_map (strokes, "char TAB digits 1-5": 1 horizontal, 2 vertical,
 *   3 left-falling, 4 dot/right-falling, 5 turning), key_sym ("key TAB symbols separated by
 *   spaces") and cphrase_default ("keys TAB phrase TAB position"). Lines starting with # are
 *   comments. Hot words, class dictionaries and the custom phrase file use the py_map format (a
 *   class dictionary starts with "#id=", "#name=", "#version=", "#category=", "#description=",
 *   "#examples=" lines).
 * - Keys decode into pinyin: every dictionary word whose syllables (in full, by their initial, or
 *   as a prefix at the end of the keys; with the fuzzy rules set) match the keys from the start is
 *   a candidate; words covering more keys come first, then user words, then frequency. A key may
 *   stand for several letters (9-key: digits 2-9 or the letters the app passes). A sentence the
 *   engine makes of several words (when no word covers every key) carries info bit 0x4000, its
 *   sign to the app that a cloud lookup may do better (DecodeHelperImpl.canUsePinyinCloud).
 *   English mode offers the typed letters and the en_map words they begin; stroke mode the characters whose
 *   strokes begin with the typed strokes (keys 1-5, h s p n z, or the stroke keys' texts 一 丨 丿 丶 乛).
 * - User words it is given are learnt, rank first afterwards, and are saved to and loaded from
 *   the file the app names (lines "type TAB count TAB word"; format 1, the text backup: one word a line).
 * - Handwriting: each stroke is classified by its direction into the five stroke classes and the
 *   characters of st_map whose stroke sequence begins with the written one are the candidates
 *   (learnt characters first).
 */
package com.iflytek.inputmethod.shadows;

import com.iflytek.inputmethod.business.inputdecode.impl.engine.EngineWord;
import com.iflytek.inputmethod.business.inputdecode.impl.engine.LocalEngine;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.CustomPhrases;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.SmartResult;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import android.content.Context;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Implements(LocalEngine.class)
public class ShadowLocalEngine
{
    /** A dictionary word: its text, syllables, frequency and where it comes from. */
    static final class Word
    {
        final String text;
        final String[] syllables;
        final int freq;
        final int source; // 0 main, 1 hot, 2 class, 3 user

        Word(String text, String[] syllables, int freq, int source)
        {
            this.text = text;
            this.syllables = syllables;
            this.freq = freq;
            this.source = source;
        }
    }

    /** A learnt user word. */
    static final class UserWord
    {
        final String text;
        int type;
        int count;

        UserWord(String text, int type, int count)
        {
            this.text = text;
            this.type = type;
            this.count = count;
        }
    }

    /** A candidate of the current keys. */
    static final class Candidate
    {
        final String word;
        final String code;
        final String keys;
        final int consumed;
        final int info;
        final int rank;

        Candidate(String word, String code, String keys, int consumed, int info, int rank)
        {
            this.word = word;
            this.code = code;
            this.keys = keys;
            this.consumed = consumed;
            this.info = info;
            this.rank = rank;
        }
    }

    private static final String[] PHONE = {"", "", "abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz"};
    private static final int MAX_CANDIDATES = 64;

    private static final List<Word> mainWords = new ArrayList<Word>();
    private static final List<Word> hotWords = new ArrayList<Word>();
    private static final Map<String, List<Word>> classDicts = new LinkedHashMap<String, List<Word>>();
    private static final Map<String, Integer> englishWords = new LinkedHashMap<String, Integer>();
    private static final Map<String, String> strokes = new LinkedHashMap<String, String>();
    private static final Map<String, List<String>> symbols = new HashMap<String, List<String>>();
    private static final List<CustomPhrases> customPhrases = new ArrayList<CustomPhrases>();
    private static final Map<String, String> toTraditional = new HashMap<String, String>();
    private static final Map<String, String> toSimplified = new HashMap<String, String>();
    private static final Map<String, List<String>> readings = new HashMap<String, List<String>>();
    private static final Set<String> syllables = new LinkedHashSet<String>();
    private static final Map<String, Integer> charFreq = new HashMap<String, Integer>();
    private static final LinkedHashMap<String, UserWord> userWords = new LinkedHashMap<String, UserWord>();

    private static int inputMode;
    private static int fuzzyRules;
    private static int convertType;
    private static final List<String> keys = new ArrayList<String>();
    private static List<Candidate> candidates;
    private static List<Candidate> filtered;
    private static String strokeFilter = "";

    // handwriting
    private static final Map<Integer, Integer> hcrParams = new HashMap<Integer, Integer>();
    private static final List<int[]> hcrPoints = new ArrayList<int[]>();
    private static final Map<String, List<String>> learntChars = new LinkedHashMap<String, List<String>>();
    private static List<String> hcrResults = new ArrayList<String>();

    @Resetter
    public static synchronized void reset()
    {
        mainWords.clear();
        hotWords.clear();
        classDicts.clear();
        englishWords.clear();
        strokes.clear();
        symbols.clear();
        customPhrases.clear();
        toTraditional.clear();
        toSimplified.clear();
        readings.clear();
        syllables.clear();
        charFreq.clear();
        userWords.clear();
        inputMode = 0;
        fuzzyRules = 0;
        convertType = 0;
        keys.clear();
        candidates = null;
        filtered = null;
        strokeFilter = "";
        hcrParams.clear();
        hcrPoints.clear();
        learntChars.clear();
        hcrResults = new ArrayList<String>();
    }

    @Implementation
    protected static void __staticInitializer__()
    {
        // the library is this shadow: nothing to load
    }

    // ------------------------------------------------------------------ reading the files

    private static String read(FileDescriptor fd, long offset, long length)
    {
        if (fd == null || length <= 0)
        {
            return "";
        }
        try
        {
            FileChannel channel = new FileInputStream(fd).getChannel();
            ByteBuffer buffer = ByteBuffer.allocate((int) length);
            long position = offset;
            while (buffer.hasRemaining())
            {
                int n = channel.read(buffer, position);
                if (n <= 0)
                {
                    break;
                }
                position += n;
            }
            return new String(buffer.array(), 0, buffer.position(), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            return "";
        }
    }

    private static String read(String path)
    {
        try
        {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            return null;
        }
    }

    private static List<String[]> lines(String text)
    {
        List<String[]> result = new ArrayList<String[]>();
        for (String line : text.split("\n"))
        {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#"))
            {
                continue;
            }
            result.add(line.split("\t"));
        }
        return result;
    }

    private static int number(String[] fields, int index, int otherwise)
    {
        try
        {
            return fields.length > index ? Integer.parseInt(fields[index].trim()) : otherwise;
        }
        catch (NumberFormatException e)
        {
            return otherwise;
        }
    }

    private static List<Word> parsePinyinWords(String text, int source)
    {
        List<Word> words = new ArrayList<Word>();
        for (String[] f : lines(text))
        {
            if (f.length < 2)
            {
                continue;
            }
            String[] syl = f[1].trim().split("'");
            Word w = new Word(f[0].trim(), syl, number(f, 2, 1), source);
            words.add(w);
            if (source == 0)
            {
                Collections.addAll(syllables, syl);
                if (w.text.length() == 1)
                {
                    List<String> r = readings.get(w.text);
                    if (r == null)
                    {
                        r = new ArrayList<String>();
                        readings.put(w.text, r);
                    }
                    if (!r.contains(syl[0]))
                    {
                        // a dictionary read again (a second engine start) adds no reading twice
                        r.add(syl[0]);
                    }
                    Integer old = charFreq.get(w.text);
                    charFreq.put(w.text, Math.max(old == null ? 0 : old, w.freq));
                }
                if (f.length > 3 && f[3].trim().length() > 0)
                {
                    toTraditional.put(w.text, f[3].trim());
                    toSimplified.put(f[3].trim(), w.text);
                }
            }
        }
        return words;
    }

    // ------------------------------------------------------------------ engine set-up

    @Implementation
    protected static synchronized boolean nativeSmartInitEngine()
    {
        // a fresh engine: no user, hot or class words and default options until they are loaded
        userWords.clear();
        hotWords.clear();
        classDicts.clear();
        customPhrases.clear();
        inputMode = 0;
        fuzzyRules = 0;
        convertType = 0;
        keys.clear();
        candidates = null;
        filtered = null;
        return true;
    }

    @Implementation
    protected static synchronized void nativeSmartReleaseEngine()
    {
        keys.clear();
        candidates = null;
    }

    @Implementation
    protected static synchronized boolean nativeSmartLoadMainDict(FileDescriptor fd, long offset, long length)
    {
        mainWords.clear();
        mainWords.addAll(parsePinyinWords(read(fd, offset, length), 0));
        return !mainWords.isEmpty();
    }

    @Implementation
    protected static synchronized boolean nativeSmartLoadAuxiDict(FileDescriptor fd, long offset, long length)
    {
        englishWords.clear();
        for (String[] f : lines(read(fd, offset, length)))
        {
            englishWords.put(f[0].trim(), number(f, 1, 1));
        }
        return !englishWords.isEmpty();
    }

    @Implementation
    protected static synchronized boolean nativeSmartLoadMapping(FileDescriptor fd, long offset, long length)
    {
        loadStrokes(read(fd, offset, length));
        return !strokes.isEmpty();
    }

    private static void loadStrokes(String text)
    {
        strokes.clear();
        for (String[] f : lines(text))
        {
            if (f.length > 1)
            {
                strokes.put(f[0].trim(), f[1].trim());
            }
        }
    }

    @Implementation
    protected static synchronized boolean nativeSmartLoadSymbols(FileDescriptor fd, long offset, long length)
    {
        symbols.clear();
        for (String[] f : lines(read(fd, offset, length)))
        {
            if (f.length > 1)
            {
                List<String> list = new ArrayList<String>();
                for (String s : f[1].trim().split(" "))
                {
                    if (s.length() > 0)
                    {
                        list.add(s);
                    }
                }
                symbols.put(f[0].trim(), list);
            }
        }
        return !symbols.isEmpty();
    }

    private static int loadCustom(String text)
    {
        int n = 0;
        for (String[] f : lines(text))
        {
            if (f.length > 1)
            {
                customPhrases.add(new CustomPhrases(f[0].trim(), f[1].trim(), number(f, 2, 1)));
                n++;
            }
        }
        return n;
    }

    @Implementation
    protected static synchronized int nativeSmartLoadInternalCustomDict(FileDescriptor fd, long offset, long length, int type, boolean enable)
    {
        return enable ? loadCustom(read(fd, offset, length)) : 0;
    }

    @Implementation
    protected static synchronized int nativeSmartLoadCustomDict(String path, int type, boolean enable)
    {
        String text = read(path);
        return text == null || !enable ? 0 : loadCustom(text);
    }

    @Implementation
    protected static synchronized int nativeSmartGetCustomPhraseCnt()
    {
        return customPhrases.size();
    }

    @Implementation
    protected static synchronized CustomPhrases nativeSmartGetCustomPhrase(int index)
    {
        return index >= 0 && index < customPhrases.size() ? customPhrases.get(index) : null;
    }

    @Implementation
    protected static synchronized boolean nativeSmartLoadHotDict(String path)
    {
        String text = read(path);
        if (text == null)
        {
            return false;
        }
        hotWords.clear();
        hotWords.addAll(parsePinyinWords(text, 1));
        return true;
    }

    @Implementation
    protected static synchronized boolean nativeSmartLoadUserDict(String path)
    {
        String text = read(path);
        if (text == null)
        {
            return false;
        }
        for (String[] f : lines(text))
        {
            if (f.length >= 3)
            {
                addUser(f[2].trim(), number(f, 0, 2), number(f, 1, 1));
            }
        }
        return true;
    }

    @Implementation
    protected static synchronized boolean nativeSmartSetLogFile(String path)
    {
        return path != null;
    }

    // ------------------------------------------------------------------ class dictionaries

    @Implementation
    protected static synchronized ClassDictInfo nativeSmartLoadClassDict(String path, boolean preferCloud)
    {
        String text = read(path);
        if (text == null)
        {
            return new ClassDictInfo(null, null, path, null, null, null, 0, 0, 3, false);
        }
        Map<String, String> header = new HashMap<String, String>();
        for (String line : text.split("\n"))
        {
            line = line.trim();
            if (line.startsWith("#") && line.indexOf('=') > 0)
            {
                header.put(line.substring(1, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
            }
        }
        String id = header.get("id");
        List<Word> words = parsePinyinWords(text, 2);
        if (id == null || words.isEmpty())
        {
            return new ClassDictInfo(null, null, path, null, null, null, 0, 0, 4, false);
        }
        classDicts.put(id, words);
        candidates = null;
        int version = 0;
        try
        {
            version = Integer.parseInt(header.containsKey("version") ? header.get("version").trim() : "0");
        }
        catch (NumberFormatException e)
        {
            version = 0;
        }
        return new ClassDictInfo(id, header.get("name"), path, header.get("category"),
                header.get("description"), header.get("examples"), words.size(), version, 1, false);
    }

    @Implementation
    protected static synchronized ClassDictInfo nativeSmartLoadInternalClsDict(FileDescriptor fd, long offset, long length, boolean preferCloud)
    {
        return null;
    }

    @Implementation
    protected static synchronized boolean nativeSmartDetachClassDict(String id)
    {
        candidates = null;
        return classDicts.remove(id) != null;
    }

    // ------------------------------------------------------------------ options

    @Implementation
    protected static synchronized void nativeSmartSetInputMethod(int mode, int isChs)
    {
        inputMode = mode;
        keys.clear();
        candidates = null;
    }

    @Implementation
    protected static synchronized void nativeSmartSetFuzzyPinyinRules(int rules)
    {
        fuzzyRules = rules;
        candidates = null;
    }

    @Implementation
    protected static synchronized void nativeSmartSetCodeConvertType(int type)
    {
        convertType = type;
        candidates = null;
    }

    @Implementation
    protected static synchronized int nativeSmartSetReservedStates(int reserved)
    {
        return 1;
    }

    // ------------------------------------------------------------------ keys

    @Implementation
    protected static synchronized void nativeSmartBeginKeyProcessingSession(int flag)
    {
        keys.clear();
        candidates = null;
        filtered = null;
        strokeFilter = "";
    }

    /** Letters a key stands for: the given letters, a phone digit's letters, or the key. */
    private static String letters(String stroke)
    {
        if (stroke.length() == 1)
        {
            char c = stroke.charAt(0);
            boolean strokeMode = (inputMode & 0x40) != 0;
            if (c >= '2' && c <= '9' && !strokeMode)
            {
                return PHONE[c - '0'];
            }
            if (c == '1' && !strokeMode)
            {
                return "'";
            }
            if (strokeMode)
            {
                int s = Math.max("hspnz".indexOf(Character.toLowerCase(c)), "一丨丿丶乛".indexOf(c));
                if (s >= 0)
                {
                    return String.valueOf(s == 4 ? 5 : s + 1);
                }
            }
        }
        return stroke.toLowerCase();
    }

    @Implementation
    protected static synchronized int nativeSmartProcessInputKeys(String stroke, int[] emitKeys, char selectedKey)
    {
        if (stroke == null || stroke.length() == 0)
        {
            return keys.size();
        }
        if ("\b".equals(stroke))
        {
            if (!keys.isEmpty())
            {
                keys.remove(keys.size() - 1);
            }
        }
        else if (selectedKey != 0)
        {
            keys.add(String.valueOf(Character.toLowerCase(selectedKey)));
        }
        else
        {
            keys.add(letters(stroke));
        }
        candidates = null;
        filtered = null;
        strokeFilter = "";
        if (emitKeys != null)
        {
            for (int i = 0; i < keys.size() && i < emitKeys.length; i++)
            {
                emitKeys[i] = keys.get(i).charAt(0);
            }
        }
        return keys.size();
    }

    // ------------------------------------------------------------------ decoding

    /** Typed spellings of a syllable under the fuzzy rules (the syllable itself first). */
    private static List<String> spellings(String syl)
    {
        List<String> list = new ArrayList<String>();
        list.add(syl);
        if (fuzzyRules == 0)
        {
            return list;
        }
        String[][] initials = {{"z", "zh", "1", "2"}, {"c", "ch", "4", "8"}, {"s", "sh", "10", "20"},
                {"f", "h", "40", "80"}, {"l", "n", "100", "200"}, {"r", "l", "100000", "200000"},
                {"k", "g", "400000", "800000"}};
        String[][] finals = {{"an", "ang", "400", "800"}, {"en", "eng", "1000", "2000"}, {"in", "ing", "4000", "8000"}};
        for (String[] rule : initials)
        {
            int typedShort = Integer.parseInt(rule[2], 16);
            int typedLong = Integer.parseInt(rule[3], 16);
            // typed short spelling finds the long one (bit one), typed long finds the short (bit two)
            if ((fuzzyRules & typedShort) != 0 && syl.startsWith(rule[1]))
            {
                add(list, rule[0] + syl.substring(rule[1].length()));
            }
            else if ((fuzzyRules & typedLong) != 0 && syl.startsWith(rule[0]) && !syl.startsWith(rule[1])
                    && !(rule[0].length() == 1 && syl.length() > 1 && syl.charAt(1) == 'h'))
            {
                add(list, rule[1] + syl.substring(rule[0].length()));
            }
        }
        for (String s : new ArrayList<String>(list))
        {
            for (String[] rule : finals)
            {
                int typedShort = Integer.parseInt(rule[2], 16);
                int typedLong = Integer.parseInt(rule[3], 16);
                if ((fuzzyRules & typedShort) != 0 && s.endsWith(rule[1]))
                {
                    add(list, s.substring(0, s.length() - rule[1].length()) + rule[0]);
                }
                else if ((fuzzyRules & typedLong) != 0 && s.endsWith(rule[0]))
                {
                    add(list, s + "g");
                }
            }
        }
        return list;
    }

    private static void add(List<String> list, String s)
    {
        if (!list.contains(s))
        {
            list.add(s);
        }
    }

    private static String initial(String syl)
    {
        return syl.length() > 1 && syl.charAt(1) == 'h' && "zcs".indexOf(syl.charAt(0)) >= 0 ? syl.substring(0, 2) : syl.substring(0, 1);
    }

    /** Keys from pos matched by text letter by letter; -1 when one does not fit. */
    private static int fit(String text, int pos)
    {
        if (pos + text.length() > keys.size())
        {
            return -1;
        }
        for (int i = 0; i < text.length(); i++)
        {
            if (keys.get(pos + i).indexOf(text.charAt(i)) < 0)
            {
                return -1;
            }
        }
        return text.length();
    }

    /**
     * Matches the syllables from index s at key position pos. Returns the keys consumed and the
     * typed letters (syllables joined by '), or null. full counts syllables typed in full.
     */
    private static Object[] match(String[] syl, int s, int pos, int full)
    {
        if (s == syl.length)
        {
            return new Object[] {pos, "", full};
        }
        if (pos < keys.size() && keys.get(pos).equals("'") && s > 0)
        {
            pos++;
        }
        if (pos >= keys.size())
        {
            return null;
        }
        Object[] best = null;
        for (String typed : spellings(syl[s]))
        {
            int n = fit(typed, pos);
            if (n > 0)
            {
                Object[] rest = match(syl, s + 1, pos + n, full + 1);
                if (rest != null && (best == null || (Integer) rest[0] > (Integer) best[0]))
                {
                    best = new Object[] {rest[0], typed + (((String) rest[1]).length() > 0 ? "'" + rest[1] : ""), rest[2]};
                }
            }
            else if (s == syl.length - 1 || pos + typed.length() > keys.size())
            {
                // the keys end inside the syllable: a prefix of it will do
                int left = keys.size() - pos;
                if (left > 0 && left < typed.length() && fit(typed.substring(0, left), pos) == left && s == syl.length - 1)
                {
                    Object[] m = new Object[] {keys.size(), typed.substring(0, left), full};
                    if (best == null || (Integer) m[0] > (Integer) best[0])
                    {
                        best = m;
                    }
                }
            }
            // abbreviated to its initial (zh, ch, sh also to their first letter)
            String ini = initial(typed);
            for (String abbr : new String[] {ini, ini.substring(0, 1)})
            {
                if (best == null && abbr.length() < typed.length() && fit(abbr, pos) > 0)
                {
                    Object[] rest = match(syl, s + 1, pos + abbr.length(), full);
                    if (rest != null)
                    {
                        best = new Object[] {rest[0], abbr + (((String) rest[1]).length() > 0 ? "'" + rest[1] : ""), rest[2]};
                    }
                }
            }
        }
        return best;
    }

    private static String output(String word)
    {
        return convertType == 1 ? convert(word, toTraditional) : word;
    }

    private static String convert(String text, Map<String, String> table)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++)
        {
            String c = text.substring(i, i + 1);
            String t = table.get(c);
            sb.append(t == null ? c : t);
        }
        return sb.toString();
    }

    private static List<Word> allWords()
    {
        List<Word> all = new ArrayList<Word>();
        for (UserWord u : userWords.values())
        {
            String[] syl = pinyinOf(u.text);
            if (syl != null)
            {
                all.add(new Word(u.text, syl, 100000 + u.count, 3));
            }
        }
        for (List<Word> dict : classDicts.values())
        {
            all.addAll(dict);
        }
        all.addAll(hotWords);
        all.addAll(mainWords);
        return all;
    }

    /** Syllables of a text from the dictionary (a word as a whole, else char by char). */
    private static String[] pinyinOf(String text)
    {
        for (Word w : mainWords)
        {
            if (w.text.equals(text))
            {
                return w.syllables;
            }
        }
        String[] syl = new String[text.length()];
        for (int i = 0; i < text.length(); i++)
        {
            List<String> r = readings.get(text.substring(i, i + 1));
            if (r == null)
            {
                return null;
            }
            syl[i] = r.get(0);
        }
        return syl;
    }

    private static List<Candidate> decodePinyin()
    {
        Map<String, Candidate> found = new LinkedHashMap<String, Candidate>();
        for (Word w : allWords())
        {
            Object[] m = match(w.syllables, 0, 0, 0);
            if (m == null)
            {
                continue;
            }
            int consumed = (Integer) m[0];
            int full = (Integer) m[2];
            int rank = consumed * 10000000 + full * 1000000 + w.source * 200000 + Math.min(w.freq, 199999);
            Candidate c = new Candidate(output(w.text), w.text, (String) m[1], consumed, 0, rank);
            Candidate old = found.get(c.word);
            if (old == null || old.rank < rank)
            {
                found.put(c.word, c);
            }
        }
        List<Candidate> list = new ArrayList<Candidate>(found.values());
        Collections.sort(list, (a, b) -> Integer.compare(b.rank, a.rank));
        // a sentence of the best words when no single word covers every key
        if (!list.isEmpty() && list.get(0).consumed < keys.size())
        {
            Candidate sentence = compose(list);
            if (sentence != null)
            {
                list.add(0, sentence);
            }
        }
        for (CustomPhrases p : customPhrases)
        {
            if (p.getKeys().equals(joined()))
            {
                for (int i = list.size() - 1; i >= 0; i--)
                {
                    if (list.get(i).word.equals(p.getPhrase()))
                    {
                        list.remove(i);
                    }
                }
                int at = Math.max(0, Math.min(list.size(), p.getPosition() - 1));
                list.add(at, new Candidate(p.getPhrase(), p.getPhrase(), joined(), keys.size(), 0, 0));
            }
        }
        return list;
    }

    private static String joined()
    {
        StringBuilder sb = new StringBuilder();
        for (String k : keys)
        {
            sb.append(k.charAt(0));
        }
        return sb.toString();
    }

    private static Candidate compose(List<Candidate> first)
    {
        List<String> saved = new ArrayList<String>(keys);
        StringBuilder word = new StringBuilder();
        StringBuilder typed = new StringBuilder();
        int pos = 0;
        Candidate best = first.get(0);
        try
        {
            while (true)
            {
                word.append(best.word);
                typed.append(typed.length() > 0 ? "'" : "").append(best.keys);
                pos += best.consumed;
                if (pos >= saved.size())
                {
                    return new Candidate(word.toString(), convert(word.toString(), toSimplified), typed.toString(), saved.size(), 0x4000, Integer.MAX_VALUE);
                }
                keys.clear();
                keys.addAll(saved.subList(pos, saved.size()));
                if (keys.get(0).equals("'"))
                {
                    keys.remove(0);
                    pos++;
                }
                List<Candidate> next = decodePinyin();
                if (next.isEmpty())
                {
                    return null;
                }
                best = next.get(0);
            }
        }
        finally
        {
            keys.clear();
            keys.addAll(saved);
        }
    }

    private static List<Candidate> decodeEnglish()
    {
        List<Candidate> list = new ArrayList<Candidate>();
        String literal = joined();
        boolean ambiguous = false;
        for (String k : keys)
        {
            ambiguous |= k.length() > 1;
        }
        if (!ambiguous)
        {
            list.add(new Candidate(literal, literal, literal, keys.size(), 0, Integer.MAX_VALUE));
        }
        List<Candidate> words = new ArrayList<Candidate>();
        for (Map.Entry<String, Integer> e : englishWords.entrySet())
        {
            String w = e.getKey();
            if (w.length() >= keys.size() && fit(w.toLowerCase().substring(0, keys.size()), 0) == keys.size() && !w.equals(literal))
            {
                UserWord u = userWords.get(w);
                int rank = (w.length() == keys.size() ? 1000000 : 0) + (u != null ? 500000 + u.count : 0) + e.getValue();
                words.add(new Candidate(w, w, w.substring(0, keys.size()), keys.size(), 0, rank));
            }
        }
        Collections.sort(words, (a, b) -> Integer.compare(b.rank, a.rank));
        list.addAll(words);
        return list;
    }

    private static List<Candidate> decodeStrokes()
    {
        String typed = joined();
        List<Candidate> list = new ArrayList<Candidate>();
        for (Map.Entry<String, String> e : strokes.entrySet())
        {
            if (e.getValue().startsWith(typed))
            {
                Integer f = charFreq.get(e.getKey());
                int rank = (e.getValue().length() == typed.length() ? 1000000 : 0) + (f == null ? 0 : f);
                list.add(new Candidate(output(e.getKey()), e.getKey(), typed, keys.size(), 0, rank));
            }
        }
        Collections.sort(list, (a, b) -> Integer.compare(b.rank, a.rank));
        return list;
    }

    private static List<Candidate> current()
    {
        if (candidates == null)
        {
            List<Candidate> list;
            if (keys.isEmpty())
            {
                list = new ArrayList<Candidate>();
            }
            else if (keys.size() == 1 && symbols.containsKey(keys.get(0)))
            {
                list = new ArrayList<Candidate>();
                for (String s : symbols.get(keys.get(0)))
                {
                    list.add(new Candidate(s, s, keys.get(0), 1, 0, 0));
                }
            }
            else if ((inputMode & 0x05) == 0x04)
            {
                list = decodeEnglish();
            }
            else if ((inputMode & 0x40) != 0)
            {
                list = decodeStrokes();
            }
            else
            {
                list = decodePinyin();
            }
            candidates = list.size() > MAX_CANDIDATES ? new ArrayList<Candidate>(list.subList(0, MAX_CANDIDATES)) : list;
        }
        return filtered != null ? filtered : candidates;
    }

    @Implementation
    protected static synchronized int nativeSmartGetOutputStringCount(boolean reset)
    {
        return current().size();
    }

    @Implementation
    protected static synchronized int nativeSmartGetMoreOutputStringCount()
    {
        return current().size();
    }

    @Implementation
    protected static synchronized SmartResult nativeSmartGetEmitStrings(int index)
    {
        List<Candidate> list = current();
        if (index < 0 || index >= list.size())
        {
            return null;
        }
        Candidate c = list.get(index);
        return new SmartResult(c.word, c.code, c.info);
    }

    @Implementation
    protected static synchronized char[] nativeSmartGetEmitKeys(int index)
    {
        List<Candidate> list = current();
        return index < 0 || index >= list.size() ? null : list.get(index).keys.toCharArray();
    }

    /** The keys as decoded: the best candidate's spelling, then the letters still undecoded. */
    @Implementation
    protected static synchronized char[] nativeSmartGetParsedKeys()
    {
        if (keys.isEmpty())
        {
            return null;
        }
        List<Candidate> list = current();
        StringBuilder sb = new StringBuilder();
        int from = 0;
        if (!list.isEmpty())
        {
            sb.append(list.get(0).keys);
            from = list.get(0).consumed;
        }
        for (int i = from; i < keys.size(); i++)
        {
            sb.append(keys.get(i).charAt(0));
        }
        return sb.toString().toCharArray();
    }

    /** Spellings of the first syllable, offered when a key stands for several letters. */
    private static List<String> combinations()
    {
        List<String> list = new ArrayList<String>();
        boolean ambiguous = false;
        for (String k : keys)
        {
            ambiguous |= k.length() > 1;
        }
        if (ambiguous && (inputMode & 0x05) != 0x04 && (inputMode & 0x40) == 0)
        {
            for (Candidate c : current())
            {
                String first = c.keys.split("'")[0];
                if (first.length() > 0 && !list.contains(first))
                {
                    list.add(first);
                }
            }
        }
        return list;
    }

    @Implementation
    protected static synchronized int nativeSmartGetCombinationKeysCount()
    {
        return combinations().size();
    }

    @Implementation
    protected static synchronized char[] nativeSmartGetCombinationKeys(int index)
    {
        List<String> list = combinations();
        return index < 0 || index >= list.size() ? null : list.get(index).toCharArray();
    }

    /** Keeps the candidates whose first character begins with the strokes given so far. */
    @Implementation
    protected static synchronized int nativeSmartStrokeFilter(int stroke)
    {
        current();
        if (stroke < 1 || stroke > 5)
        {
            strokeFilter = "";
            filtered = null;
            return 0;
        }
        strokeFilter += stroke;
        List<Candidate> list = new ArrayList<Candidate>();
        for (Candidate c : candidates)
        {
            String s = strokes.get(c.code.length() > 0 ? c.code.substring(0, 1) : "");
            if (s != null && s.startsWith(strokeFilter))
            {
                list.add(c);
            }
        }
        filtered = list;
        return list.size();
    }

    /** Words that follow the end of the context in the dictionary. */
    @Implementation
    protected static synchronized int nativeSmartGetWordAssociation(char[] context, boolean isCode)
    {
        keys.clear();
        filtered = null;
        candidates = new ArrayList<Candidate>();
        if (context == null)
        {
            return 0;
        }
        String text = new String(context);
        for (int len = Math.min(4, text.length()); len > 0 && candidates.isEmpty(); len--)
        {
            String tail = text.substring(text.length() - len);
            List<Candidate> list = new ArrayList<Candidate>();
            for (Word w : allWords())
            {
                if (w.text.length() > len && w.text.startsWith(tail))
                {
                    String rest = w.text.substring(len);
                    boolean dup = false;
                    for (Candidate c : list)
                    {
                        dup |= c.code.equals(rest);
                    }
                    if (!dup)
                    {
                        list.add(new Candidate(output(rest), rest, "", 0, 0, w.source * 200000 + Math.min(w.freq, 199999)));
                    }
                }
            }
            Collections.sort(list, (a, b) -> Integer.compare(b.rank, a.rank));
            candidates = list;
        }
        return candidates.size();
    }

    // ------------------------------------------------------------------ user words

    private static boolean addUser(String text, int type, int count)
    {
        if (text == null || text.trim().length() == 0)
        {
            return false;
        }
        text = text.trim();
        UserWord u = userWords.get(text);
        if (u == null)
        {
            userWords.put(text, new UserWord(text, type, count));
        }
        else
        {
            u.count += count;
            u.type |= type;
        }
        candidates = null;
        return true;
    }

    /** The code of a candidate is its word in simplified form. */
    @Implementation
    protected static synchronized boolean nativeSmartAddUserCode(char[] code, int type)
    {
        return code != null && addUser(convert(new String(code), toSimplified), type, 1);
    }

    @Implementation
    protected static synchronized boolean nativeSmartAddUserWord(char[] word, int type)
    {
        return word != null && addUser(convert(new String(word), toSimplified), type, 1);
    }

    @Implementation
    protected static synchronized boolean nativeSmartDeleteUserWord(char[] word, boolean isCode)
    {
        candidates = null;
        return word != null && userWords.remove(convert(new String(word), toSimplified)) != null;
    }

    /** Deletes the user words whose type shares a bit with the mask. */
    @Implementation
    protected static synchronized boolean nativeSmartDeleteUserWords(int mask)
    {
        boolean any = false;
        for (String w : new ArrayList<String>(userWords.keySet()))
        {
            if ((userWords.get(w).type & mask) != 0)
            {
                userWords.remove(w);
                any = true;
            }
        }
        candidates = null;
        return any;
    }

    @Implementation
    protected static synchronized int nativeSmartGetUserWordsCount(int mask)
    {
        int n = 0;
        for (UserWord u : userWords.values())
        {
            if ((u.type & mask) != 0)
            {
                n++;
            }
        }
        return n;
    }

    @Implementation
    protected static synchronized EngineWord nativeSmartGetUserWord(int pos)
    {
        if (pos < 0 || pos >= userWords.size())
        {
            return null;
        }
        UserWord u = new ArrayList<UserWord>(userWords.values()).get(pos);
        return new EngineWord(u.type, u.text);
    }

    @Implementation
    protected static synchronized char[] nativeSmartGetUserWord(int type, int pos)
    {
        int i = 0;
        for (UserWord u : userWords.values())
        {
            if ((u.type & type) != 0 && i++ == pos)
            {
                return u.text.toCharArray();
            }
        }
        return null;
    }

    /** Writes all user words; format 1 a text file of one word a line, otherwise the saved user word file. */
    @Implementation
    protected static synchronized boolean nativeSmartSaveUserWords(String path, int format)
    {
        try (PrintWriter out = new PrintWriter(path, "UTF-8"))
        {
            out.println(format == 1 ? "# user words: one a line" : "# user words: type TAB count TAB word");
            for (UserWord u : userWords.values())
            {
                out.println(format == 1 ? u.text : u.type + "\t" + u.count + "\t" + u.text);
            }
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /** Type 1: a text file of one word a line; otherwise a saved user word file. Returns the count or -1. */
    @Implementation
    protected static synchronized int nativeSmartImportUserDirs(String path, int type)
    {
        String text = read(path);
        if (text == null)
        {
            return -1;
        }
        int n = 0;
        for (String[] f : lines(text))
        {
            if (type == 1 ? addUser(f[0], 2, 1) : f.length >= 3 && addUser(f[2], number(f, 0, 2), number(f, 1, 1)))
            {
                n++;
            }
        }
        return n;
    }

    @Implementation
    protected static synchronized boolean nativeSmartImportUserDirs(String path)
    {
        return nativeSmartImportUserDirs(path, 0) >= 0;
    }

    /** 0x100 in the main dictionary, 0x200 a user word, with bit 1 for a contact. */
    @Implementation
    protected static synchronized int nativeSmartQueryWordInfo(char[] code, boolean full, boolean selected)
    {
        if (code == null)
        {
            return 0;
        }
        String text = convert(new String(code), toSimplified);
        int info = 0;
        for (Word w : mainWords)
        {
            if (w.text.equals(text))
            {
                info |= 0x100;
                break;
            }
        }
        UserWord u = userWords.get(text);
        if (u != null)
        {
            info |= 0x200 | (u.type & 1);
        }
        return info;
    }

    // ------------------------------------------------------------------ conversions

    /** Type 1: simplified to traditional, otherwise traditional to simplified. */
    @Implementation
    protected static synchronized String nativeSmartUtilChineseConvert(char[] data, int type)
    {
        return data == null ? null : convert(new String(data), type == 1 ? toTraditional : toSimplified);
    }

    /** The readings of a character joined by |. */
    @Implementation
    protected static synchronized String nativeSmartUnicodeToPinyin(char[] data)
    {
        if (data == null || data.length == 0)
        {
            return null;
        }
        List<String> r = readings.get(convert(new String(data, 0, 1), toSimplified));
        if (r == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String s : r)
        {
            sb.append(sb.length() > 0 ? "|" : "").append(s);
        }
        return sb.toString();
    }

    @Implementation
    protected static synchronized String nativeSmartToVisibleString(char[] data)
    {
        return data == null ? null : new String(data).replace("\u0000", "");
    }

    // ------------------------------------------------------------------ handwriting

    /** The stroke map is read from the app's raw st_map when the keystroke engine has not. */
    @Implementation
    protected static synchronized int nativeHcrInit(FileDescriptor fd, long offset, long length, short useUserDict)
    {
        if (strokes.isEmpty())
        {
            Context context = RuntimeEnvironment.getApplication();
            int id = context.getResources().getIdentifier("st_map", "raw", context.getPackageName());
            if (id != 0)
            {
                try (InputStream in = context.getResources().openRawResource(id))
                {
                    byte[] data = new byte[in.available()];
                    int n = in.read(data);
                    loadStrokes(new String(data, 0, Math.max(n, 0), StandardCharsets.UTF_8));
                }
                catch (IOException e)
                {
                    return -1;
                }
            }
        }
        if (readings.isEmpty())
        {
            Context context = RuntimeEnvironment.getApplication();
            int id = context.getResources().getIdentifier("py_map", "raw", context.getPackageName());
            if (id != 0)
            {
                try (InputStream in = context.getResources().openRawResource(id))
                {
                    byte[] data = new byte[in.available()];
                    int n = in.read(data);
                    mainWords.addAll(parsePinyinWords(new String(data, 0, Math.max(n, 0), StandardCharsets.UTF_8), 0));
                }
                catch (IOException e)
                {
                    return -1;
                }
            }
        }
        return strokes.isEmpty() ? -1 : 0;
    }

    @Implementation
    protected static synchronized int nativeHcrSetParam(int which, int value)
    {
        hcrParams.put(which, value);
        return 0;
    }

    @Implementation
    protected static synchronized int nativeHcrGetParam(int which)
    {
        Integer v = hcrParams.get(which);
        return v == null ? 0 : v;
    }

    @Implementation
    protected static synchronized int nativeHcrSetWritingArea(int width, int height, int left, int right)
    {
        return width < 0 || height < 0 ? -1 : 0;
    }

    @Implementation
    protected static synchronized int nativeHcrInitRealTimeRecog()
    {
        hcrPoints.clear();
        hcrResults = new ArrayList<String>();
        return 0;
    }

    @Implementation
    protected static synchronized int nativeHcrExitRealTimeRecog()
    {
        return 0;
    }

    @Implementation
    protected static synchronized int nativeHcrProcessPoints(int[] x, int[] y)
    {
        if (x == null || y == null || x.length != y.length)
        {
            return -1;
        }
        for (int i = 0; i < x.length; i++)
        {
            hcrPoints.add(new int[] {x[i], y[i]});
        }
        return 0;
    }

    /** 4 asks for the final result: 0x200 when there is one. */
    @Implementation
    protected static synchronized int nativeHcrUpdateRecogResult(int flag)
    {
        hcrResults = recognize(hcrPoints);
        return flag == 4 && !hcrResults.isEmpty() ? 0x200 : 0;
    }

    @Implementation
    protected static synchronized int nativeHcrGetRecogResult(short[] out)
    {
        return fill(hcrResults, out);
    }

    @Implementation
    protected static synchronized int nativeHcrRecognize(int[] x, int[] y, short[] out)
    {
        List<int[]> points = new ArrayList<int[]>();
        for (int i = 0; x != null && y != null && i < Math.min(x.length, y.length); i++)
        {
            points.add(new int[] {x[i], y[i]});
        }
        List<String> result = recognize(points);
        fill(result, out);
        return result.size();
    }

    @Implementation
    protected static synchronized int nativeHcrGetStrokeBound(int[] value)
    {
        return 0;
    }

    @Implementation
    protected static synchronized int nativeHcrStmLearnChar(int[] x, int[] y, short label)
    {
        List<int[]> points = new ArrayList<int[]>();
        for (int i = 0; i < Math.min(x.length, y.length); i++)
        {
            points.add(new int[] {x[i], y[i]});
        }
        String seq = classify(points);
        if (seq.length() == 0)
        {
            return -1;
        }
        List<String> chars = learntChars.get(seq);
        if (chars == null)
        {
            chars = new ArrayList<String>();
            learntChars.put(seq, chars);
        }
        String c = String.valueOf((char) label);
        chars.remove(c);
        chars.add(0, c);
        return 0;
    }

    @Implementation
    protected static synchronized int nativeHcrStmUpdate(int usingUdict)
    {
        return 0;
    }

    @Implementation
    protected static synchronized int nativeHcrSaveHCRUDict(String filename)
    {
        try (PrintWriter out = new PrintWriter(filename, "UTF-8"))
        {
            for (Map.Entry<String, List<String>> e : learntChars.entrySet())
            {
                for (String c : e.getValue())
                {
                    out.println(e.getKey() + "\t" + c);
                }
            }
            return 0;
        }
        catch (IOException e)
        {
            return -1;
        }
    }

    @Implementation
    protected static synchronized int nativeHcrInitHCRAdapt(String filename)
    {
        String text = filename == null ? null : read(filename);
        if (text != null)
        {
            for (String[] f : lines(text))
            {
                if (f.length > 1)
                {
                    List<String> chars = learntChars.get(f[0]);
                    if (chars == null)
                    {
                        chars = new ArrayList<String>();
                        learntChars.put(f[0], chars);
                    }
                    chars.add(f[1]);
                }
            }
        }
        return 0;
    }

    @Implementation
    protected static synchronized int nativeHcrExit()
    {
        hcrPoints.clear();
        return 0;
    }

    private static int fill(List<String> result, short[] out)
    {
        if (out == null)
        {
            return 0;
        }
        java.util.Arrays.fill(out, (short) 0);
        int p = 0;
        int n = 0;
        for (String r : result)
        {
            if (p + r.length() + 1 > out.length)
            {
                break;
            }
            for (int i = 0; i < r.length(); i++)
            {
                out[p++] = (short) r.charAt(i);
            }
            out[p++] = 0;
            n++;
        }
        return n;
    }

    /** Strokes split at the (-1, -1) marks, each classed by direction into 1..5. */
    static String classify(List<int[]> points)
    {
        StringBuilder seq = new StringBuilder();
        List<int[]> stroke = new ArrayList<int[]>();
        for (int[] p : points)
        {
            if (p[0] == -1 && p[1] == -1)
            {
                if (!stroke.isEmpty())
                {
                    seq.append(strokeClass(stroke));
                }
                stroke = new ArrayList<int[]>();
            }
            else
            {
                stroke.add(p);
            }
        }
        if (!stroke.isEmpty())
        {
            seq.append(strokeClass(stroke));
        }
        return seq.toString();
    }

    /**
     * A stroke whose direction turns by more than 60 degrees is a turning stroke (5); otherwise
     * its overall direction decides: right or up-right 1, down 2, down-left 3, down-right or
     * short 4 (screen y grows downwards).
     */
    static int strokeClass(List<int[]> s)
    {
        int[] a = s.get(0);
        int[] b = s.get(s.size() - 1);
        int dx = b[0] - a[0];
        int dy = b[1] - a[1];
        double length = Math.hypot(dx, dy);
        if (s.size() >= 3)
        {
            int[] corner = a;
            double far = -1;
            for (int[] p : s)
            {
                double d = Math.hypot(p[0] - a[0], p[1] - a[1]) + Math.hypot(b[0] - p[0], b[1] - p[1]) - length;
                if (d > far)
                {
                    far = d;
                    corner = p;
                }
            }
            double ux = corner[0] - a[0];
            double uy = corner[1] - a[1];
            double vx = b[0] - corner[0];
            double vy = b[1] - corner[1];
            double lu = Math.hypot(ux, uy);
            double lv = Math.hypot(vx, vy);
            if (lu > 0 && lv > 0 && (ux * vx + uy * vy) / (lu * lv) < 0.5 && Math.min(lu, lv) > 0.2 * Math.max(lu, lv))
            {
                return 5;
            }
        }
        if (length < 8)
        {
            return 4;
        }
        if (Math.abs(dx) >= 2 * Math.abs(dy))
        {
            return 1;
        }
        if (dy < 0)
        {
            return dx > 0 ? 1 : 2;
        }
        if (Math.abs(dy) >= 2 * Math.abs(dx))
        {
            return 2;
        }
        return dx < 0 ? 3 : 4;
    }

    private static List<String> recognize(List<int[]> points)
    {
        List<String> result = new ArrayList<String>();
        String seq = classify(points);
        if (seq.length() == 0)
        {
            return result;
        }
        List<String> learnt = learntChars.get(seq);
        if (learnt != null)
        {
            result.addAll(learnt);
        }
        List<String[]> scored = new ArrayList<String[]>();
        for (Map.Entry<String, String> e : strokes.entrySet())
        {
            if (e.getValue().startsWith(seq) && !result.contains(e.getKey()))
            {
                Integer f = charFreq.get(e.getKey());
                int rank = (e.getValue().length() == seq.length() ? 1000000 : 0) - (e.getValue().length() - seq.length()) * 10000 + (f == null ? 0 : f);
                scored.add(new String[] {e.getKey(), String.valueOf(rank)});
            }
        }
        Collections.sort(scored, (x, y) -> Integer.compare(Integer.parseInt(y[1]), Integer.parseInt(x[1])));
        for (String[] s : scored)
        {
            result.add(s[0]);
        }
        Integer max = hcrParams.get(4);
        int limit = max == null || max <= 0 ? 20 : max;
        List<String> out = new ArrayList<String>();
        for (String r : result.size() > limit ? result.subList(0, limit) : result)
        {
            out.add(convertType == 1 ? convert(r, toTraditional) : r);
        }
        return out;
    }
}
