/*
 * Keeps a most-recently-used list of symbols in the app-private file symbol_common.ini, stored as
 * UTF-8 text and read back from its first line. The constructor copies the given group's label,
 * name, priority and title, then fills the items from the file, or, when the file is absent, from
 * the given group's items and marks the state dirty so those defaults get written. addSymbol edits
 * the in-memory list and sets dirty; updateProbabilities writes symbols.joinNames() to the file
 * only while dirty. getSymbols returns the same ItemGroup each time, so every addSymbol change
 * shows at once.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.content.Context;

import com.iflytek.inputmethod.newui.entity.data.api.SymbolSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public final class FileSymbolSource implements SymbolSource {

    private static final String FILE_NAME = "symbol_common.ini";

    private ItemGroup symbols;

    /**
     * True when the in-memory items have not been written since they last changed; cleared after a
     * write.
     */
    private boolean dirty;
    private int maxCount = 40;

    private Context context;

    public FileSymbolSource(Context context, ItemGroup itemGroup) {
        this.context = context.getApplicationContext();
        symbols = new ItemGroup();
        symbols.setLabel(itemGroup.getLabel());
        symbols.setName(itemGroup.getName());
        symbols.setPriority(itemGroup.getPriority());
        symbols.setTitle(itemGroup.getTitle());

        File file = this.context.getFileStreamPath(FILE_NAME);
        if (file.exists()) {
            FileInputStream fis = null;
            InputStreamReader isr = null;
            BufferedReader br = null;
            try {
                fis = this.context.openFileInput(FILE_NAME);
                isr = new InputStreamReader(fis, "utf-8");
                br = new BufferedReader(isr, 1024);
                // Only the first line of the file is parsed into items.
                symbols.setItemsFromString(br.readLine());
            } catch (FileNotFoundException e) {
                // leave the file as it is
            } catch (UnsupportedEncodingException e) {
                // A decoding or read failure deletes the file, so the next construction falls back
                // to the given group's items.
                file.delete();
            } catch (IOException e) {
                file.delete();
            } finally {
                // Closing the outermost opened wrapper also closes the streams it wraps, so one
                // close per case is enough.
                try {
                    if (br != null) {
                        br.close();
                    } else if (isr != null) {
                        isr.close();
                    } else if (fis != null) {
                        fis.close();
                    }
                } catch (FileNotFoundException e) {
                    // leave the file as it is
                } catch (UnsupportedEncodingException e) {
                    file.delete();
                } catch (IOException e) {
                    file.delete();
                }
            }
            // The items are taken as matching the file, so nothing is rewritten until addSymbol
            // changes them.
            dirty = false;
        } else {
            symbols.setItems(itemGroup.getItems());
            dirty = true;
        }
    }

    @Override
    public ItemGroup getSymbols() {
        return symbols;
    }

    @Override
    public void addSymbol(String symbol, int offset) {
        // When present, the group's own list is edited in place and then set back.
        List existedSymbols = symbols.getItems();
        if (existedSymbols != null) {
            final int existedSymbolCount = existedSymbols.size();
            for (int index = 0; index < existedSymbolCount; index++) {
                SymbolItem item = (SymbolItem) existedSymbols.get(index);
                String base = item.getBase();
                // Only the first entry with an equal base is removed; null bases never match.
                if (base != null && base.equals(symbol)) {
                    existedSymbols.remove(index);
                    break;
                }
            }
        } else {
            existedSymbols = new ArrayList();
        }
        // The newest symbol goes first. Example: a full list of 40 without this symbol grows to 41
        // and the tail entry is cut below; re-adding a listed symbol moves it to the front with
        // the count unchanged.
        existedSymbols.add(0, new SymbolItem(symbol, offset));
        final int count = existedSymbols.size();
        if (count > maxCount) {
            // Clearing the subList view removes those tail entries from the backing list.
            List subList = existedSymbols.subList(maxCount, count);
            subList.clear();
        }
        symbols.setItems(existedSymbols);
        dirty = true;
    }

    @Override
    public void updateProbabilities() {
        if (dirty) {
            FileOutputStream fos = null;
            OutputStreamWriter osw = null;
            try {
                // MODE_PRIVATE replaces any earlier contents of the file.
                fos = context.openFileOutput(FILE_NAME,
                        Context.MODE_PRIVATE);
                osw = new OutputStreamWriter(fos, "utf-8");
                String content = symbols.joinNames();
                osw.append(content);
                // Cleared here, before the writer is closed and flushed, which is why a close
                // failure below sets it back.
                dirty = false;
            } catch (IOException e) {
                // the symbols stay dirty and are written next time
            } finally {
                try {
                    if (osw != null) {
                        osw.close();
                    } else if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    // the symbols stay dirty and are written next time
                    dirty = true;
                }
            }
        }
    }

}
