/*
 * Fills a one-column, non-cyclic, paged list of key views with the words of one item group taken
 * from the settings, and turns the left and right direction keys into key codes sent through the
 * settings. setPageIndex, which applyDefaultStyle also reaches, chooses the group and resets the
 * pages. obtainItemView then binds each slot to a word, or to an empty placeholder past the end of
 * the group. countItems and the word lookups all read the group at groupIndex in wordGroups, which
 * setPageIndex assigns.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.RectF;

import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.ItemGroup;
import com.iflytek.inputmethod.newui.entity.data.KeyStyleData;
import com.iflytek.inputmethod.newui.entity.data.LayoutData2;
import com.iflytek.inputmethod.newui.entity.data.MultiStyleData;
import com.iflytek.inputmethod.newui.entity.data.SymbolItem;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.inputmethod.process.ImeEnvironment;

import java.util.ArrayList;

public final class InputPanelController extends BaseDisplay
{

    public InputPanelController(Context context, ControlPanel controlpanel, FocusController focuscontroller)
    {
        super(context, controlpanel, focuscontroller);
    }

    /**
     * Returns null when no groups are loaded or i lies outside 0 to size - 1 of the selected
     * group; obtainItemView relies on that null to build an empty slot.
     */
    private SymbolItem getWordAt(int i)
    {
        if(wordGroups != null && i >= 0 && i < ((ItemGroup)wordGroups.get(groupIndex)).getItems().size())
            return (SymbolItem)((ItemGroup)wordGroups.get(groupIndex)).getItems().get(i);
        else
            return null;
    }

    @Override
    protected final KeyDisplay obtainItemView(int i, RectF rectf)
    {
        KeyDisplay keydisplay;
        // Views are reused by position, and a reused view is released before rebinding. A new view
        // is appended, so it sits at position i only when i equals items.size().
        if(i < items.size())
        {
            keydisplay = (KeyDisplay)items.get(i);
            keydisplay.release();
        } else
        {
            keydisplay = new KeyDisplay(this, settings, dispatcher);
            keydisplay.bindKey(areaData2.copyLayout(), layout, pinned);
            items.add(keydisplay);
        }
        LayoutData2 layoutdata2 = keydisplay.getKeyData();
        MultiStyleData multistyledata = layoutdata2.getInputItem();
        if(multistyledata != null)
        {
            // Outside soft keyboard mode the number label is hidden and its text is not touched.
            boolean showNumber = ImeEnvironment.getInstance().isSoftKeyboardMode();
            multistyledata.setNumberVisible(showNumber);
            if(showNumber)
            {
                // visible candidates are numbered 1..9, the tenth gets 0
                int number = (i - getFirstIndex(currentIndex)) + 1;
                if(number == 10)
                    number = 0;
                multistyledata.setNumberText(String.valueOf(number));
            }
        }
        SymbolItem symbolitem = getWordAt(i);
        String text;
        if(symbolitem == null)
            text = null;
        else
            text = symbolitem.getText();
        if(text != null)
        {
            layoutdata2.setText(text);
            KeyStyleData keystyledata = layoutdata2.getMainKey();
            if(keystyledata != null)
                keystyledata.setFlags(symbolitem.getIndex());
            keydisplay.setIndex(i);
            keydisplay.setFlag(1);
            keydisplay.setCode(1);
            keydisplay.setLocked(true);
            keydisplay.setHeld(false);
        } else
        {
            // A slot past the end of the group loses its text and background and gets index -1 and
            // code 512.
            layoutdata2.setText(null);
            layoutdata2.setBackground(null);
            keydisplay.setIndex(-1);
            keydisplay.setCode(512);
            keydisplay.setFlag(1);
        }
        if(rectf != null)
            keydisplay.setBounds(rectf.left, rectf.top, rectf.right, rectf.bottom);
        else
            keydisplay.resetPosition();
        return keydisplay;
    }

    protected final String getWordText(int i)
    {
        if(i < 0)
            return null;
        if(i < ((ItemGroup)wordGroups.get(groupIndex)).getItems().size())
            return getWordAt(i).getText();
        else
            return null;
    }

    @Override
    public final int countItems()
    {
        return ((ItemGroup)wordGroups.get(groupIndex)).getItems().size();
    }

    protected final int getColumnCount()
    {
        return 1;
    }

    protected final int getDefaultIndex()
    {
        return -1;
    }

    @Override
    protected final boolean isCyclic()
    {
        return false;
    }

    protected final boolean isWrapEnabled()
    {
        return true;
    }

    @Override
    public final boolean onDirection(OnKeyActionListener.Direction direction)
    {
        // LEFT lays out the children and sends -1013. RIGHT lays them out and leaves the switch
        // through the break to send -1012. Both pass 80 as the second argument; any other
        // direction returns false.
        switch(direction)
        {
        default:
            return false;

        case LEFT:
            layoutChildren();
            settings.sendKeyCode(-1013, 80);
            return true;

        case RIGHT:
            layoutChildren();
            break;
        }
        settings.sendKeyCode(-1012, 80);
        return true;
    }

    @Override
    public final void setPageIndex(int i)
    {
        // Only bit 0x10 in word group mode rebuilds the list. applyDefaultStyle passes 16 to take
        // this same path.
        if((i & 0x10) != 0 && settings.hasItemGroups())
        {
            ElementBounds elementbounds = areaData.getBounds();
            byte priority = settings.getSelectedPriority();
            wordGroups = settings.getItemGroups();
            groupIndex = 0;
            // Picks the first group whose priority equals the selected one, and groupIndex stays 0
            // when none matches. Example: priorities 3, 5, 5 with 5 selected give index 1; with 7
            // selected, index 0.
            int index = 0;
            do
            {
                if(index >= wordGroups.size())
                    break;
                if(((ItemGroup)wordGroups.get(index)).getPriority() == priority)
                {
                    groupIndex = index;
                    break;
                }
                index++;
            } while(true);
            clearPages();
            // itemSizes gets getGravity() entries, each set to getAlign(), and the list then
            // returns to page 0.
            itemSizes = new int[elementbounds.getGravity()];
            for(int n = 0; n < itemSizes.length; n++)
                itemSizes[n] = elementbounds.getAlign();

            scrollToPage(0, true);
        }
    }

    @Override
    protected final void applyDefaultStyle()
    {
        setPageIndex(16);
    }

    protected final boolean supportsPaging()
    {
        return true;
    }

    /**
     * Both fields are written only by setPageIndex.
     */
    private ArrayList wordGroups;
    private int groupIndex;
}
