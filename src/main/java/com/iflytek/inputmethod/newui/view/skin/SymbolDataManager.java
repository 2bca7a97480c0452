/*
 * Singleton that loads the symbol panel groups for the current orientation from the symbol ini
 * skins and caches one list per orientation. getSymbols writes the skin files when their ready
 * flag is unset, parses them, and falls back to portrait data when landscape fails. It then drops
 * one group chosen by skin type, and for ordinary skins it swaps the frequent-symbol group for a
 * CommonSymbolDataStrategy's data. releaseSymbols empties both lists and clears the flags, so the
 * next call rewrites and reparses.
 */
package com.iflytek.inputmethod.newui.view.skin;

import android.content.Context;

import com.iflytek.inputmethod.newui.entity.data.ItemGroup;
import com.iflytek.inputmethod.newui.entity.data.SymbolItem;
import com.iflytek.inputmethod.newui.entity.newparser.api.ResourceMapLoader;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.UploadRecord;
import com.iflytek.inputmethod.newui.entity.newparser.impl.datasource.SkinDataSource;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.thread.WorkThreadManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * 符号数据管理器
 */
public final class SymbolDataManager extends StateFlagHolder {

    /**
     * Whether the last mapped single or double quote was an opening one. getDisplaySymbol toggles
     * these flags and resetQuoteState clears them.
     */
    private boolean singleQuoteOpen = false;
    private boolean doubleQuoteOpen = false;

    /**
     * After a landscape fallback this may be the very same list object as landscapeSymbols, so
     * clearing one clears both.
     */
    private ArrayList portraitSymbols;
    private ArrayList landscapeSymbols;

    /**
     * Created when a list is built for an ordinary skin and contains a priority-20 group. Until
     * then it is null, which turns usage recording, refresh and reset into no-ops.
     */
    private CommonSymbolDataStrategy strategy;

    private static SymbolDataManager instance;

    public static SymbolDataManager getInstance() {
        if (instance == null) {
            instance = new SymbolDataManager();
        }

        return instance;
    }

    /** 单个字符到显示符号的映射，只用作单个符号的转换，见{@link #getDisplaySymbol(char)} */
    private static final TreeMap punctuationMap =
        (new TreeMap()  {
            {
                put('â', "\u2019"); put('á', "\u2019"); put('à', "\u2019");

                put('ê', "\u2019"); put('é', "\u2019"); put('è', "\u2019");

                put('î', "\u2019"); put('í', "\u2019"); put('ì', "\u2019");

                put('ô', "\u2019"); put('ó', "\u2019"); put('ò', "\u2019");

                put('û', "\u2019"); put('ú', "\u2019"); put('ù', "\u2019");
                put('ǖ', "\u2019");
            }
        }
    );

    /**
     * Parses the orientation's cached ini skin. The Symbol section yields a list of items, and the
     * section named by each item's text becomes one ItemGroup. It returns null when the Symbol
     * section or its parse is missing, and skips items whose own section is absent or cannot be
     * parsed.
     */
    private static ArrayList loadSymbols(boolean land) {

        IniSkin skin;

        if (land) {
            skin = SkinCache.getCurrentSkin("symbol_land.ini");
        } else {
            skin = SkinCache.getCurrentSkin("symbol.ini");
        }

        ResourceMapLoader loader = new SkinDataSource();
        TreeMap maps = loader.loadMap(skin, "Symbol");

        // 数据为空，不存储数据，直接返回
        if (maps == null) {
            return null;
        }

        UploadRecord parser = new UploadRecord();
        ItemGroup itemGroup = (ItemGroup) parser.parseMaps(maps, null);

        if (itemGroup == null) {
            return null;
        }

        ArrayList result = new ArrayList();

        List<SymbolItem> symbolItemList = itemGroup.getItems();

        if (symbolItemList != null && symbolItemList.isEmpty() == false) {

            for (SymbolItem symbolItem : symbolItemList) {

                TreeMap symbolData = loader.loadMap(skin, symbolItem.getText());

                if (symbolData != null) {
                    ItemGroup innerGroup = (ItemGroup) parser.parseMaps(symbolData, null);
                    if (innerGroup != null) {
                        result.add(innerGroup);
                    }
                }
            }
        }

        String fileName = land ? "symbol_land.ini" : "symbol.ini";

        // The cached skin is removed once parsed, so a later load needs prepareSymbolFiles to
        // write it again, which happens only after the ready flag is cleared.
        SkinCache.removeCurrentSkin(fileName);

        return result;
    }

    public String getDisplaySymbol(char letter) {
        String symbol = (String) punctuationMap.get(letter);

        if (symbol != null) {

            // A mapped opening quote alternates: the first call returns it as is, the next returns
            // the closing form, and so on until resetQuoteState.
            if (symbol.equals("\u2018")) {

                if (singleQuoteOpen) {
                    symbol = "\u2019";
                }

                singleQuoteOpen = !singleQuoteOpen;
            } else if (symbol.equals("\u201c")) {

                if (doubleQuoteOpen) {
                    symbol = "\u201d";
                }

                doubleQuoteOpen = !doubleQuoteOpen;
            }
        } else {
            symbol = String.valueOf(letter);
        }

        return symbol;
    }

    public ArrayList getSymbols(Context context) {

        ImeEnvironment envInstance = ImeEnvironment.getInstance();

        boolean isLand = envInstance.isScreenLandscape();

        // 横竖屏的数据可能相同
        ArrayList theSymbols;

        if (isLand) {
            theSymbols = landscapeSymbols;
        } else {
            theSymbols = portraitSymbols;
        }

        // When nothing is cached for this orientation the list is built now; a cached list only
        // gets its frequent group refreshed in the else branch.
        if (theSymbols == null) {

            // the files are written again after releaseSymbols (a new input or field)
            prepareSymbolFiles(context, isLand);
            theSymbols = loadSymbols(isLand);

            // 加载失败，改用竖屏的数据
            if (theSymbols == null) {

                // Landscape failed but portrait is cached: both fields share the portrait list,
                // which was already filtered, so it is returned at once.
                if (isLand && portraitSymbols != null) {

                    theSymbols = portraitSymbols;
                    landscapeSymbols = portraitSymbols;

                    return theSymbols;
                } else if (isLand && portraitSymbols == null) {
                    // Landscape failed with no portrait cached, so portrait data is loaded and
                    // shared by both orientations.
                    prepareSymbolFiles(context, false);
                    theSymbols = loadSymbols( false );
                    portraitSymbols = theSymbols;
                    landscapeSymbols = theSymbols;
                }
            } else {
                if (isLand) {
                    landscapeSymbols = theSymbols;
                } else {
                    portraitSymbols = theSymbols;
                }
            }

            // 两个数据都为空，返回空列表
            if (theSymbols == null) {
                // Both loads failed: an empty list is cached, so later calls do not retry until
                // releaseSymbols.
                theSymbols = new ArrayList();
                portraitSymbols = theSymbols;

                if (isLand) {
                    landscapeSymbols = theSymbols;
                }
            }

            boolean isSpecial = SkinManager.getInstance().isSpecialSkin();
            // Special skins drop the priority-20 group and ordinary skins the priority-1 group,
            // and only the first match is removed.
            int whichPriority = 1;

            // 公共符号编码为1，而高频符号编码为20
            if (isSpecial) {
                whichPriority = 20;
            }

            ItemGroup removeGroup;

            Iterator iter = theSymbols.iterator();
            while (iter.hasNext()) {
                ItemGroup group = (ItemGroup) iter.next();

                if (group.getPriority() == whichPriority) {
                    removeGroup = group;
                } else {
                    continue;
                }

                theSymbols.remove( removeGroup );
                // Breaking right after the list removal keeps the iterator from advancing over a
                // modified list, which would throw ConcurrentModificationException.
                break;
            }

            if (whichPriority == 20) {
                return theSymbols;
            }

            // 查找该项是否需要自动转换
            for (int i = 0, size = theSymbols.size(); i < size; ++i) {
                ItemGroup group = (ItemGroup) theSymbols.get(i);

                if (group.getPriority() == 20) {
                    // A new strategy replaces any earlier one, and the group in the list becomes
                    // the strategy's current data.
                    strategy = new CommonSymbolDataStrategy(context, group);
                    theSymbols.set(i, strategy.getData());
                    break;
                }
            }

        } else if (!SkinManager.getInstance().isSpecialSkin()) {

            // Cached list on an ordinary skin: each group with priority 20 is replaced by the
            // strategy's current data, which a background switch may have changed.
            int whichPriority = 20;

            // 查找该项是否需要自动转换
            for (int i = 0, size = theSymbols.size(); i < size; ++i) {
                ItemGroup group = (ItemGroup) theSymbols.get(i);

                if (group.getPriority() == whichPriority) {
                    theSymbols.set( i, strategy.getData() );
                }
            }
        }

        return theSymbols;
    }

    public void prepareSymbolFiles(Context context, boolean land) {
        // Symbol files are written at most once per orientation until the flags are reset.
        if (!isSymbolReady(land)) {
            SymbolSkinLoader loader = new SymbolSkinLoader(context);
            loader.writeSymbolFiles(land);
            markSymbolReady(land);
        }
    }

    /**
     * 记录用户使用符号
     * @param symbol 用户刚使用的符号
     */
    public void recordSymbolUsage(String symbol, int cityCode) {
        SkinManager skinManager = SkinManager.getInstance();

        // The usage is recorded only when symbols are enabled, the skin is ordinary, the symbol is
        // non-null and a strategy exists. Otherwise the call does nothing.
        if (skinManager.isSymbolEnabled() == true && !skinManager.isSpecialSkin()
            && symbol != null && strategy != null) {
            strategy.recordSymbolUsage(symbol, cityCode);
        }
    }

    public void resetQuoteState() {
        singleQuoteOpen = false;
        doubleQuoteOpen = false;
    }

    /**
     * 刷新高频符号数据
     */
    public void refreshStrategy() {
        if (strategy != null) {
            // The task holds this strategy instance even if the field is replaced before the task
            // runs.
            CommonSymbolDataStrategy refreshStrategy = strategy;

            WorkThreadManager.executeTaskInBackground(new StrategyRefreshTask(refreshStrategy));
        }
    }

    /**
     * 重置高频符号数据
     */
    public void resetStrategy() {
        SkinManager skinManager = SkinManager.getInstance();

        if (skinManager.isSymbolEnabled() == true && strategy != null) {
            strategy.resetStrategies();
        }
    }

    public void releaseSymbols(){
        if(portraitSymbols != null){
            portraitSymbols.clear();
            portraitSymbols = null;
        }

        if(landscapeSymbols != null){
            landscapeSymbols.clear();
            landscapeSymbols = null;
        }

        // Clearing the flags makes the next getSymbols rewrite the symbol files before it reparses
        // them.
        resetFlags();
    }

    /** Drops the symbol lists (same as releaseSymbols). */
    public void clear() {
        releaseSymbols();
    }

    /** Same as releaseSymbols. */
    public void clearCache() {
        releaseSymbols();
    }
}
