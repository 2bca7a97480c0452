/*
 * Keeps the current input mode as a ModeState with one byte per InputModeType, and moves it
 * between panels, methods, layouts and key types in response to editor focus, orientation changes
 * and user actions. startInput sorts the EditorInfo into an edit property and an action. It then
 * fills the state from hardware defaults, from the skin's mode states or from the subclass; later
 * calls change single modes through pushSnapshot and applyModeChange. Most Input_Panel changes
 * record the state being left in panelStack, so showPanel can pop back to it, while the oldest
 * snapshot keeps panel 1's layout for resetPanel and the settings writers. Changes go out through
 * notifyModeChanged (state listener, then the owner's reset) and through resetPanel (method and
 * layout to the key listener), and method and layout choices are read from and written back to
 * Settings2.
 */
package com.iflytek.inputmethod.newui.control.impl;

import android.view.inputmethod.EditorInfo;

import com.iflytek.inputmethod.newui.control.contract.IndexListener;
import com.iflytek.inputmethod.newui.control.contract.InputController;
import com.iflytek.inputmethod.newui.control.contract.ResetListener;
import com.iflytek.inputmethod.newui.entity.data.AreaEventData;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateListener;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;
import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.inputmethod.newui.entity.state.impl.ModeStateImpl;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.newui.view.skin.SkinStore;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.newui.view.skin.SymbolDataManager;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.impl.MetaKeyStateHolder;
import com.iflytek.inputmethod.process.interfaces.ScrollPositionListener;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.DebugLog;

import java.util.EnumSet;
import java.util.Stack;

/**
 * Subclasses supply computeLayout, the layout for a method code when none is saved, and
 * applyEditorMode, the fallback used when the skin has no mode states for an edit property.
 */
public abstract class AbstractInputModeController implements InputController
{
  static final String TAG = AbstractInputModeController.class.getSimpleName();

  /**
   * Reset after every notification that reaches the state listener, and directly by setInputMode.
   */
  private ResetListener owner;
  /**
   * Receives method/layout and status-icon updates from resetPanel and applyModeChange; every use
   * checks it for null.
   */
  private ScrollPositionListener inputListener;
  private ModeStateListener stateListener;
  /**
   * Set by startInput to true for every edit property other than 2. While it is true,
   * refreshLayouts, applyPendingSnapshot and isMoving leave the saved settings alone, and
   * applyLayoutsForType takes its other branch.
   */
  private boolean passwordField;
  /**
   * Receives display index codes (16, 128, 256, 512, 65536) from several methods; while it is
   * null, nothing is sent.
   */
  private IndexListener uiCallback;
  /**
   * Set by setShowFlag and read by isEmojiPanel and enterPanel.
   */
  private boolean associativeEnabled = false;
  /**
   * The shown flag from the last accepted startInput; hidePanel clears it, and
   * applyPendingSnapshot does nothing while it is false.
   */
  protected boolean viewShown;
  /**
   * Set when the method or layout is chosen; persistLayoutSettings saves the four method/layout
   * bytes only while it is set, then clears it.
   */
  protected boolean inputChanged;
  /**
   * The single live state object: getInputMode, getModeState and getCurrentStates hand out this
   * same reference, and applyPendingSnapshot replaces it briefly with a copy.
   */
  protected ModeState inputModeState = new ModeStateImpl();
  /**
   * Each snapshot holds five bytes in the order Input_Panel, Input_Layout, Input_State,
   * Input_Type, Other_Layout. pop takes the newest, and get(0) reads the oldest, which is the
   * first state left behind.
   */
  private Stack<byte[]> panelStack = new Stack<byte[]>();

  public AbstractInputModeController(ResetListener owner)
  {
    this.owner = owner;
  }

  /**
   * With keyboard mode type 0 the other layout is kept equal to the input layout; other mode types
   * leave it as it is.
   */
  private void syncOtherLayout()
  {
    byte inputLayout = inputModeState.getMode(InputModeType.Input_Layout);
    if (Settings2.getKeyboardModeType() == 0)
    {
      inputModeState.setMode(inputLayout, InputModeType.Other_Layout);
    }
  }

  /**
   * Brings the state back to panel 1 before a method switch. On panel 1 nothing changes; otherwise
   * the oldest snapshot is restored if it was taken on panel 1, and initializeDefaults runs if
   * not. The stack itself is not changed.
   */
  private void restorePanelState()
  {
    if (inputModeState.getMode(InputModeType.Input_Panel) == 1) return;

    if (panelStack.size() > 0)
    {
      byte[] top = panelStack.get(0);
      if (top[0] == 1)
      {
        restoreSnapshot(top);
      } else
      {
        initializeDefaults();
      }
    } else
    {
      initializeDefaults();
    }
  }

  /**
   * Records the current state before Input_Panel moves to value. Only Input_Panel changes touch
   * the stack; it also returns early when value is the current panel, or when the current panel or
   * layout is still 0. If a snapshot for value is already stacked, that snapshot and everything
   * above it are dropped instead of pushing, so returning to an earlier panel unwinds the stack.
   */
  private void pushSnapshot(byte value, InputModeType type)
  {
    byte[] snapshot = new byte[]{
        inputModeState.getMode(InputModeType.Input_Panel),
        inputModeState.getMode(InputModeType.Input_Layout),
        inputModeState.getMode(InputModeType.Input_State),
        inputModeState.getMode(InputModeType.Input_Type),
        inputModeState.getMode(InputModeType.Other_Layout)
    };

    if (snapshot[0] == 0 || snapshot[1] == 0) return;
    if (type != InputModeType.Input_Panel) return;
    if (value == inputModeState.getMode(InputModeType.Input_Panel)) return;

    int count = panelStack.size();
    int idx = 0;

    // Linear search from the bottom: idx stops at the first snapshot whose panel equals value, or
    // reaches count when none matches. The loop body is empty because ++idx in the condition
    // advances it.
    while (count != 0 && panelStack.get(idx)[0] != value && ++idx < count)
    {
    }
    boolean exists = idx < count && count != 0;

    if (exists)
    {
      // Example: the stack holds panels [1, 3, 4] and value 3 is found at idx 1 with count 3; idx
      // becomes 2 and the loop removes two entries from the top, leaving [1]. The state being left
      // is not pushed, so the next showPanel returns to panel 1.
      idx++;
      while (idx <= count)
      {
        panelStack.remove(panelStack.size() - 1);
        idx++;
      }
    } else
    {
      panelStack.push(snapshot);
    }
  }

  /**
   * Sets one mode and runs its side effects only when the value actually changed; a repeated value
   * returns at once with no notification.
   */
  private void applyModeChange(byte value, InputModeType type, boolean notify)
  {
    if (!inputModeState.setMode(value, type)) return;

    if (type == InputModeType.Input_State)
    {
      // Moving to input state 1 while on panel 4 also leaves that panel through showPanel. Because
      // the restored snapshot overwrites Input_State, the value is written again afterwards.
      if (value == 1 && inputModeState.getMode(InputModeType.Input_Panel) == 4)
      {
        showPanel();
        inputModeState.setMode(value, type);
      }
    }

    if (notify)
    {
      // Method or layout changes need the listener's position update; type changes only need
      // updateStatusIcon.
      if (type == InputModeType.Input_Method || type == InputModeType.Input_Layout)
      {
        resetPanel();
      } else if (type == InputModeType.Input_Type)
      {
        if (inputListener != null)
        {
          inputListener.updateStatusIcon(inputModeState.getMode(InputModeType.Input_Method),
              inputModeState.getMode(InputModeType.Input_Type));
        }
      }
      // Sent only when notify is true. Callers that pass false (deactivatePanel and the panel-4
      // step in applyLayoutsForType) rely on the panel change that follows to send the
      // notification.
      notifyModeChanged(EnumSet.of(type), inputModeState);
    }

    // Runs even when notify is false: a sticky state whose key type changed asks the UI for
    // display index 256.
    if (isSticky() && type == InputModeType.Input_Type && uiCallback != null)
    {
      uiCallback.setDisplayIndex(256);
    }
  }

  /**
   * Only whether set is empty matters, because the listener receives state, not the set. With no
   * state listener nothing is sent, and owner.onReset is not called either.
   */
  private void notifyModeChanged(EnumSet set, ModeState state)
  {
    if (stateListener == null || set.isEmpty()) return;
    stateListener.onStateChanged(state, viewShown);
    owner.onReset();
  }

  /**
   * Writes all five snapshot bytes back in stack order without notifying; callers notify or
   * persist afterwards as they need.
   */
  private void restoreSnapshot(byte[] array)
  {
    inputModeState.setMode(array[0], InputModeType.Input_Panel);
    inputModeState.setMode(array[1], InputModeType.Input_Layout);
    inputModeState.setMode(array[2], InputModeType.Input_State);
    inputModeState.setMode(array[3], InputModeType.Input_Type);
    inputModeState.setMode(array[4], InputModeType.Other_Layout);

    // A sticky state does not stay on key type 0: after restoring panel 1 with method 4 or 5, or
    // panel 5, a saved type 0 becomes 1.
    if (isSticky() && array[3] == 0)
    {
      inputModeState.setMode((byte) 1, InputModeType.Input_Type);
    }
  }

  /**
   * Re-reads the method pair and the per-orientation layouts from settings, then applies them
   * where panel 1's layout is kept: in the state, in the oldest snapshot, or back in settings.
   */
  private void refreshLayouts(boolean landscape)
  {
    if (passwordField || inputModeState.isEmpty()) return;

    byte[] inputTypes = SkinUtils.splitToBytes(Settings2.getInputModeMethod());
    // The Chinese-method flag chooses which element of the saved pair is the input method: element
    // 0 when set, element 1 when clear. persistLayoutSettings writes the order and the flag so
    // that this reads back the same input method.
    boolean swapped = Settings2.isChineseMethodMode();

    byte input = swapped ? inputTypes[0] : inputTypes[1];
    byte other = swapped ? inputTypes[1] : inputTypes[0];
    int layoutMode = Settings2.getKeyboardModeType();

    inputModeState.setMode(input, InputModeType.Input_Method);
    inputModeState.setMode(other, InputModeType.Other_Method);

    byte inputLayout = Settings2.resolveAssistType(input, landscape);
    byte otherLayout = Settings2.resolveAssistType(other, landscape);

    // A saved layout of 0 means none is stored for this orientation. In that case the skin's mode
    // states for the current edit property win, and the current layouts are saved for next time;
    // computeLayout decides only when the skin has none.
    if (inputLayout == 0 || otherLayout == 0)
    {
      ModeState[] modes = getLayoutsFor(inputModeState.getMode(InputModeType.Edit_Property));

      if (modes != null && modes.length > 0)
      {
        inputLayout = inputModeState.getMode(InputModeType.Input_Layout);
        otherLayout = inputModeState.getMode(InputModeType.Other_Layout);
        Settings2.setAssistTypePair(inputLayout, input, landscape);
        Settings2.setAssistTypePair(otherLayout, other, landscape);
      } else
      {
        inputLayout = computeLayout(input, landscape);
        otherLayout = computeLayout(other, landscape);
      }
    }

    // On panel 1 the layouts go straight into the state. When another panel is open and the oldest
    // snapshot is panel 1, that snapshot is patched so showPanel returns to the new layouts. Both
    // happen only when the keyboard mode type is not 0; with type 0 in neither case, the pair is
    // written to settings instead.
    if (inputModeState.getMode(InputModeType.Input_Panel) == 1)
    {
      if (layoutMode != 0)
      {
        inputModeState.setMode(inputLayout, InputModeType.Input_Layout);
        inputModeState.setMode(otherLayout, InputModeType.Other_Layout);
      }
    } else if (!panelStack.isEmpty() && panelStack.get(0)[0] == 1)
    {
      byte[] snap = panelStack.get(0);
      if (layoutMode != 0)
      {
        snap[1] = inputLayout;
        snap[4] = otherLayout;
      }
    } else if (layoutMode == 0)
    {
      Settings2.setAssistTypePair(inputLayout, input, landscape);
      Settings2.setAssistTypePair(otherLayout, other, landscape);
    }

    // This notification and resetPanel run even when no value changed.
    EnumSet set = EnumSet.noneOf(InputModeType.class);
    set.add(InputModeType.Input_Method);
    set.add(InputModeType.Input_Layout);
    notifyModeChanged(set, inputModeState);
    resetPanel();
  }

  /**
   * Saves panel 1's method and layout choices before the state is hidden or reconfigured. Nothing
   * happens while the view is hidden, the state is empty, isKeyboard is true or the property is
   * not 2. When a panel other than 1 is open, the values come from the oldest snapshot if it was
   * taken on panel 1; otherwise nothing is saved.
   */
  private void applyPendingSnapshot(boolean landscape)
  {
    if (!viewShown || inputModeState.isEmpty() || inputModeState.isKeyboard() || passwordField) return;

    if (inputModeState.getMode(InputModeType.Input_Panel) == 1)
    {
      syncOtherLayout();
      persistLayoutSettings(landscape);
    } else if (panelStack.size() > 0)
    {
      byte[] top = panelStack.get(0);
      if (top[0] != 1) return;

      // work on a copy so the saved panel state is persisted without changing the current one
      ModeState prev = inputModeState;
      inputModeState = new ModeStateImpl(inputModeState);

      restoreSnapshot(top);
      syncOtherLayout();
      persistLayoutSettings(landscape);

      // Putting the original back is required: restoreSnapshot and syncOtherLayout write through
      // the field, so without this the open panel would be replaced by the saved one.
      inputModeState = prev;
    }
  }

  /**
   * Writes the state to settings in two parts: the four method/layout bytes only while
   * inputChanged is set, then in every case the method order and the Chinese-method flag.
   */
  private void persistLayoutSettings(boolean landscape)
  {
    int layoutMode = Settings2.getKeyboardModeType();
    if (inputChanged)
    {
      // The layout bytes are saved only in keyboard mode types 0 and 1, but inputChanged is
      // cleared in every mode, so a change made under another mode type is not saved later.
      if (layoutMode == 0 || layoutMode == 1)
      {
        byte[] packed = new byte[4];
        packed[0] = inputModeState.getMode(InputModeType.Input_Method);
        packed[1] = inputModeState.getMode(InputModeType.Input_Layout);
        packed[2] = inputModeState.getMode(InputModeType.Other_Method);
        packed[3] = inputModeState.getMode(InputModeType.Other_Layout);
        Settings2.saveBytes(packed, landscape);
      }
      inputChanged = false;
    }

    int[] ordering = new int[2];
    // When the input method is in {1,2,3,8} it goes first and the flag is set; otherwise the other
    // method goes first and the flag is cleared. Example: input 4 and other 1 give ordering {1, 4}
    // joined with commas and the flag false, and readers given false take the second element as
    // the input method.
    if (isHidden())
    {
      ordering[0] = inputModeState.getMode(InputModeType.Input_Method);
      ordering[1] = inputModeState.getMode(InputModeType.Other_Method);
    } else
    {
      ordering[0] = inputModeState.getMode(InputModeType.Other_Method);
      ordering[1] = inputModeState.getMode(InputModeType.Input_Method);
    }

    Settings2.setInputModeMethod(SkinUtils.join(ordering, ","));
    Settings2.setChineseMethodMode(isHidden());
  }

  /**
   * Looks up the skin's mode states for an edit property in the current screen orientation.
   * Returns null when the skin store, its area data or the property's set is missing, so callers
   * check for both null and an empty array.
   */
  private static ModeState[] getLayoutsFor(byte property)
  {
    ModeState[] modes = null;
    SkinStore store = SkinManager.getInstance().getSkinStore();

    if (store != null)
    {
      boolean landscape = ImeEnvironment.getInstance().isScreenLandscape();
      AreaEventData data = store.getAreaEventData(landscape);
      if (data != null)
      {
        ModeStateSet stateSet = data.getModeStateSet(property);
        if (stateSet != null)
        {
          modes = stateSet.getModeStates();
        }
      }
    }
    return modes;
  }

  /**
   * Builds the state for a newly focused field from the skin's mode states. The first entry is the
   * base state, adjusted by the saved method and layout settings; each later entry is a panel
   * opened on top of it, with a snapshot per panel. Returns false without touching the state when
   * the skin has none, so startInput can fall back to applyEditorMode.
   */
  private boolean applyLayoutsForType(byte property)
  {
    ModeState[] modes = getLayoutsFor(property);
    if (modes == null || modes.length == 0) return false;

    for (int i = 0, len = modes.length; i < len; i++)
    {
      ModeState state = modes[i];

      if (i == 0)
      {
        inputModeState.copyFrom(state);

        boolean landscape = ImeEnvironment.getInstance().isScreenLandscape();
        byte[] methods = SkinUtils.splitToBytes(Settings2.getInputModeMethod());

        byte methodA = methods[0];
        byte layoutA = Settings2.resolveAssistType(methodA, landscape);

        byte methodB = methods[1];
        byte layoutB = Settings2.resolveAssistType(methodB, landscape);

        // For properties other than 2, saved settings are used only when both methods have a saved
        // layout, and the skin's method decides which is the input: a skin method in {1,2,3,8}
        // takes element 0 as input, any other takes element 1.
        if (passwordField)
        {
          if (layoutA != 0 && layoutB != 0)
          {
            byte currentMethod = inputModeState.getMode(InputModeType.Input_Method);
            boolean hasRegional = currentMethod == 1 || currentMethod == 2 || currentMethod == 3 || currentMethod == 8;

            if (hasRegional)
            {
              inputModeState.setMode(methods[0], InputModeType.Input_Method);
              inputModeState.setMode(layoutA, InputModeType.Input_Layout);
              inputModeState.setMode(methods[1], InputModeType.Other_Method);
              inputModeState.setMode(layoutB, InputModeType.Other_Layout);
            } else
            {
              inputModeState.setMode(methods[1], InputModeType.Input_Method);
              inputModeState.setMode(layoutB, InputModeType.Input_Layout);
              inputModeState.setMode(methods[0], InputModeType.Other_Method);
              inputModeState.setMode(layoutA, InputModeType.Other_Layout);
            }
          }
        } else
        {
          boolean preferSecond = Settings2.isChineseMethodMode();

          // Without saved layouts for both methods, the skin's pairs are kept but swapped so that
          // the input method is in {1,2,3,8} exactly when the Chinese-method flag is set. Example:
          // with the flag true and skin input method 4, preferSecond differs from isRegional, so
          // the skin's other pair becomes the input pair.
          if (layoutA == 0 || layoutB == 0)
          {
            byte currentMethod = inputModeState.getMode(InputModeType.Input_Method);
            boolean isRegional = currentMethod == 1 || currentMethod == 2 || currentMethod == 3 || currentMethod == 8;

            if (preferSecond != isRegional)
            {
              byte tmpMethod = inputModeState.getMode(InputModeType.Other_Method);
              byte tmpLayout = inputModeState.getMode(InputModeType.Other_Layout);
              byte tmpMethodB = inputModeState.getMode(InputModeType.Input_Method);
              byte tmpLayoutB = inputModeState.getMode(InputModeType.Input_Layout);
              inputModeState.setMode(tmpMethod, InputModeType.Input_Method);
              inputModeState.setMode(tmpLayout, InputModeType.Input_Layout);
              inputModeState.setMode(tmpMethodB, InputModeType.Other_Method);
              inputModeState.setMode(tmpLayoutB, InputModeType.Other_Layout);
            }
          } else
          {
            if (preferSecond)
            {
              inputModeState.setMode(methods[0], InputModeType.Input_Method);
              inputModeState.setMode(layoutA, InputModeType.Input_Layout);
              inputModeState.setMode(methods[1], InputModeType.Other_Method);
              inputModeState.setMode(layoutB, InputModeType.Other_Layout);
            } else
            {
              inputModeState.setMode(methods[1], InputModeType.Input_Method);
              inputModeState.setMode(layoutB, InputModeType.Input_Layout);
              inputModeState.setMode(methods[0], InputModeType.Other_Method);
              inputModeState.setMode(layoutA, InputModeType.Other_Layout);
            }
          }
          byte assistType = Settings2.getAssistType();
          // An assist type of 0 from settings keeps the skin's value.
          if (assistType != 0)
          {
            inputModeState.setMode(assistType, InputModeType.Assist_Type);
          }
        }

        // The key type follows the final input method: 0 for methods 1, 2, 3 and 8, and 1 for all
        // others.
        byte currentMethod = inputModeState.getMode(InputModeType.Input_Method);
        boolean hasRegional = currentMethod == 1 || currentMethod == 2 || currentMethod == 3 || currentMethod == 8;
        if (hasRegional)
        {
          inputModeState.setMode((byte) 0, InputModeType.Input_Type);
        } else
        {
          inputModeState.setMode((byte) 1, InputModeType.Input_Type);
        }
        continue;
      }

      // Later entries open panels in order, and each one goes through pushSnapshot so showPanel
      // can step back through them.
      byte stateValue = state.getMode(InputModeType.Input_Panel);

      // As in deactivatePanel, panel 4 over method 1 first sets key type 2 without notifying.
      if (stateValue == 4 && inputModeState.getMode(InputModeType.Input_Method) == 1)
      {
        applyModeChange((byte) 2, InputModeType.Input_Type, false);
      }

      pushSnapshot(stateValue, InputModeType.Input_Panel);
      applyModeChange(stateValue, InputModeType.Input_Panel, true);

      // Panel 5 takes key type 1 and a layout chosen by the wide floating setting, as in
      // stopAnimation.
      if (stateValue == 5)
      {
        inputModeState.setMode((byte) 1, InputModeType.Input_Type);
        if (Settings2.isFloatingWideLayout())
        {
          inputModeState.setMode((byte) 2, InputModeType.Input_Layout);
        } else
        {
          inputModeState.setMode((byte) 1, InputModeType.Input_Layout);
        }
      }
    }

    // The keyboard type and notice state come from the environment and settings, whatever the skin
    // gave.
    inputModeState.setKeyboardType(ImeEnvironment.getInstance().isSoftKeyboardMode());
    inputModeState.setMode((byte) Settings2.getKeyNoticeState(), InputModeType.Notice_State);
    return true;
  }

  @Override
  public final boolean isDisplayVisible()
  {
    // Input state 6; isShowing and isVisible return the same value.
    return inputModeState.getMode(InputModeType.Input_State) == 6;
  }

  @Override
  public final boolean isFloatingMode()
  {
    // True only when the field is property 5 and panel 5 is open together.
    return inputModeState.getMode(InputModeType.Edit_Property) == 5
        && inputModeState.getMode(InputModeType.Input_Panel) == 5;
  }

  /**
   * Leaves the current panel. If snapshots are stacked, the newest is popped and restored;
   * otherwise the defaults are rebuilt, unless panel 1 is already open, in which case nothing
   * happens. Leaving panel 3 clears the symbol data first.
   */
  @Override
  public final void showPanel()
  {
    if (inputModeState.getMode(InputModeType.Input_Panel) == 3)
    {
      SymbolDataManager.getInstance().clear();
    }

    if (panelStack.size() > 0)
    {
      byte[] top = panelStack.pop();
      // resetPanel is not called on this path, unlike the defaults path below; only the state
      // listener is told.
      restoreSnapshot(top);
      notifyModeChanged(EnumSet.of(InputModeType.Input_Panel), inputModeState);
    } else if (inputModeState.getMode(InputModeType.Input_Panel) != 1)
    {
      initializeDefaults();
      resetPanel();
      notifyModeChanged(EnumSet.of(InputModeType.Input_Panel), inputModeState);
    }
  }

  /**
   * The order matters: pending panel-1 choices are saved while the state and stack still hold
   * them, and only then are the stack, the state and viewShown cleared.
   */
  @Override
  public final void hidePanel()
  {
    applyPendingSnapshot(ImeEnvironment.getInstance().isScreenLandscape());

    // A sticky state is returned to key type 1, with a notification, before clearing; the
    // pushSnapshot call has no effect for Input_Type.
    if (isSticky())
    {
      pushSnapshot((byte) 1, InputModeType.Input_Type);
      applyModeChange((byte) 1, InputModeType.Input_Type, true);
    }
    panelStack.clear();
    inputModeState.clear();
    viewShown = false;
  }

  /**
   * Rebuilds a panel-1 state from settings alone. The Chinese-method flag picks the input method
   * and sets key type 0 (flag set) or 1 (flag clear). Each method gets its saved layout for this
   * orientation, or computeLayout's when 0 is saved. Does not notify or touch the stack.
   */
  protected final void initializeDefaults()
  {
    boolean landscape = ImeEnvironment.getInstance().isScreenLandscape();
    byte[] methods = SkinUtils.splitToBytes(Settings2.getInputModeMethod());
    boolean preferSecond = Settings2.isChineseMethodMode();
    byte assistType = Settings2.getAssistType();

    byte inputMethod = preferSecond ? methods[0] : methods[1];
    byte otherMethod = preferSecond ? methods[1] : methods[0];

    inputModeState.setMode(inputMethod, InputModeType.Input_Method);
    inputModeState.setMode(otherMethod, InputModeType.Other_Method);

    byte primaryLayout = Settings2.resolveAssistType(inputMethod, landscape);

    if (primaryLayout == 0)
    {
      primaryLayout = computeLayout(inputMethod, landscape);
    }

    byte inputLayout = primaryLayout;
    byte otherLayout = Settings2.resolveAssistType(otherMethod, landscape);

    if (otherLayout == 0)
    {
      otherLayout = computeLayout(otherMethod, landscape);
    }

    inputModeState.setMode(inputLayout, InputModeType.Input_Layout);
    inputModeState.setMode(otherLayout, InputModeType.Other_Layout);
    inputModeState.setMode((byte) 1, InputModeType.Input_Panel);
    inputModeState.setMode((byte) 1, InputModeType.Input_State);
    // Assist type is copied even when settings give 0, whereas applyLayoutsForType keeps the
    // skin's value in that case.
    inputModeState.setMode(assistType, InputModeType.Assist_Type);

    if (preferSecond)
    {
      inputModeState.setMode((byte) 0, InputModeType.Input_Type);
    } else
    {
      inputModeState.setMode((byte) 1, InputModeType.Input_Type);
    }

    inputModeState.setKeyboardType(ImeEnvironment.getInstance().isSoftKeyboardMode());
    inputModeState.setMode((byte) Settings2.getKeyNoticeState(), InputModeType.Notice_State);
  }

  /**
   * Forces a property-2 field on panel 1 with keyboard type false. The method pair is taken from
   * the skin's first property-2 state: its input pair when its method is in {1,2,3,8}, its other
   * pair otherwise. Without skin states it uses method 1 over method 4, with layout 2 in landscape
   * or 1 in portrait and other layout 2. Sends no notification and makes no snapshot.
   */
  @Override
  public final void enableTouch()
  {
    boolean landscape = ImeEnvironment.getInstance().isScreenLandscape();

    inputModeState.setMode((byte) 2, InputModeType.Edit_Property);
    inputModeState.setMode((byte) 1, InputModeType.Edit_Action);

    ModeState[] modes = getLayoutsFor((byte) 2);
    byte method;
    byte layout;
    byte otherMethod;
    byte otherLayout;

    if (modes != null && modes.length != 0)
    {
      ModeState state = modes[0];
      byte m = state.getMode(InputModeType.Input_Method);
      boolean flag = m == 1 || m == 2 || m == 3 || m == 8;

      if (flag)
      {
        method = state.getMode(InputModeType.Input_Method);
        layout = state.getMode(InputModeType.Input_Layout);
        otherMethod = state.getMode(InputModeType.Other_Method);
        otherLayout = state.getMode(InputModeType.Other_Layout);
      } else
      {
        method = state.getMode(InputModeType.Other_Method);
        layout = state.getMode(InputModeType.Other_Layout);
        otherMethod = state.getMode(InputModeType.Input_Method);
        otherLayout = state.getMode(InputModeType.Input_Layout);
      }
    } else
    {
      method = 1;
      otherMethod = 4;
      layout = landscape ? (byte) 2 : (byte) 1;
      otherLayout = 2;
    }

    inputModeState.setMode(method, InputModeType.Input_Method);
    inputModeState.setMode(layout, InputModeType.Input_Layout);
    inputModeState.setMode(otherMethod, InputModeType.Other_Method);
    inputModeState.setMode(otherLayout, InputModeType.Other_Layout);
    inputModeState.setMode((byte) 1, InputModeType.Input_Panel);
    inputModeState.setMode((byte) 1, InputModeType.Input_State);
    inputModeState.setMode((byte) 0, InputModeType.Input_Type);
    inputModeState.setKeyboardType(false);
    inputModeState.setMode((byte) Settings2.getKeyNoticeState(), InputModeType.Notice_State);
  }

  @Override
  public final void disableTouch()
  {
    // Applies the notice state from settings with a notification; pushSnapshot has no effect for
    // Notice_State.
    byte state = (byte) Settings2.getKeyNoticeState();
    pushSnapshot(state, InputModeType.Notice_State);
    applyModeChange(state, InputModeType.Notice_State, true);
  }

  @Override
  public final void startAnimation()
  {
    // Only asks the UI for display index 512; the state is unchanged.
    if (uiCallback != null)
    {
      uiCallback.setDisplayIndex(512);
    }
  }

  /**
   * Switches to panel 5, recording the previous panel first, with key type 1 and layout 2 or 1
   * according to the wide floating setting. All three types go out in one notification, which is
   * sent even when nothing changed.
   */
  @Override
  public final void stopAnimation()
  {
    pushSnapshot((byte) 5, InputModeType.Input_Panel);
    inputModeState.setMode((byte) 5, InputModeType.Input_Panel);
    inputModeState.setMode((byte) 1, InputModeType.Input_Type);

    if (Settings2.isFloatingWideLayout())
    {
      inputModeState.setMode((byte) 2, InputModeType.Input_Layout);
    } else
    {
      inputModeState.setMode((byte) 1, InputModeType.Input_Layout);
    }

    EnumSet set = EnumSet.noneOf(InputModeType.class);
    set.add(InputModeType.Input_Panel);
    set.add(InputModeType.Input_Type);
    set.add(InputModeType.Input_Layout);

    notifyModeChanged(set, inputModeState);
  }

  /**
   * Synchronized on this object, unlike the other methods. A sticky state on key type 2 falls back
   * to 1 unless the meta state was modified, and the meta state is then reset. Otherwise an
   * unlocked panel 3 whose key type is not 1 is left through showPanel.
   */
  @Override
  public final synchronized void resetKeys()
  {
    byte panelType = inputModeState.getMode(InputModeType.Input_Panel);
    byte keySet = inputModeState.getMode(InputModeType.Input_Type);

    if (isSticky() && keySet == 2 && !MetaKeyStateHolder.isModified())
    {
      pushSnapshot((byte) 1, InputModeType.Input_Type);
      applyModeChange((byte) 1, InputModeType.Input_Type, true);
      MetaKeyStateHolder.resetMetaState();
      return;
    }

    if (panelType == 3 && keySet != 1 && !inputModeState.isLocked())
    {
      showPanel();
    }
  }

  /**
   * Switches to method 6 with layout 1 and key type 0, unless method 6 is already set; true means
   * the switch happened. The method read before restorePanelState is kept as the other method only
   * when the current method is outside {1,2,3,8}.
   */
  @Override
  public final boolean isShifted()
  {
    byte method = inputModeState.getMode(InputModeType.Input_Method);

    if (method != 6)
    {
      restorePanelState();
      if (!isHidden())
      {
        byte layout = inputModeState.getMode(InputModeType.Input_Layout);
        inputModeState.setMode(method, InputModeType.Other_Method);
        inputModeState.setMode(layout, InputModeType.Other_Layout);
      }
      inputModeState.setMode((byte) 6, InputModeType.Input_Method);
      inputModeState.setMode((byte) 1, InputModeType.Input_Layout);
      inputModeState.setMode((byte) 0, InputModeType.Input_Type);
      resetPanel();
      notifyModeChanged(EnumSet.of(InputModeType.Input_Method), inputModeState);
      return true;
    }
    return false;
  }

  /**
   * Switches to method 1 unless it is already set, swapping the layouts: the old other layout
   * becomes the input layout and the old input layout becomes the other layout. The other method
   * becomes 4 when the hardware-keyboard English setting is on and 5 when it is off. Returns true
   * whenever it switched.
   */
  @Override
  public final boolean isCapsLock()
  {
    if (inputModeState.getMode(InputModeType.Input_Method) == 1) return false;

    restorePanelState();

    int caps = !Settings2.isHardkeyboardEnglishInputEnabled() ? 5 : 4;
    byte otherLayout = inputModeState.getMode(InputModeType.Other_Layout);
    byte inputLayout = inputModeState.getMode(InputModeType.Input_Layout);

    inputModeState.setMode((byte) 1, InputModeType.Input_Method);
    inputModeState.setMode(otherLayout, InputModeType.Input_Layout);
    inputModeState.setMode((byte) caps, InputModeType.Other_Method);
    inputModeState.setMode(inputLayout, InputModeType.Other_Layout);
    inputModeState.setMode((byte) 1, InputModeType.Input_Type);
    resetPanel();
    notifyModeChanged(EnumSet.of(InputModeType.Input_Method), inputModeState);
    return true;
  }

  @Override
  public final boolean isSymbolPanel()
  {
    return !inputModeState.isKeyboard();
  }

  @Override
  public final boolean isEmojiPanel()
  {
    return associativeEnabled;
  }

  /**
   * Subclass hook giving a method's layout when none is saved for the orientation; called by
   * initializeDefaults, initializeAlternateDefaults and refreshLayouts.
   */
  protected abstract byte computeLayout(byte methodCode, boolean landscape);

  @Override
  public final byte mapModeToType(InputModeType type)
  {
    return inputModeState.getMode(type);
  }

  /**
   * Forces method 6, layout 1 and panel 1 without notifying or touching the stack; all other modes
   * keep their values.
   */
  protected final void resetToDefault()
  {
    inputModeState.setMode((byte) 6, InputModeType.Input_Method);
    inputModeState.setMode((byte) 1, InputModeType.Input_Layout);
    inputModeState.setMode((byte) 1, InputModeType.Input_Panel);
    inputModeState.setMode((byte) Settings2.getKeyNoticeState(), InputModeType.Notice_State);
    inputModeState.setKeyboardType(ImeEnvironment.getInstance().isSoftKeyboardMode());
  }

  /**
   * Subclass hook that fills the state for an edit property when the skin has no mode states for
   * it; called only from startInput while the view is shown.
   */
  protected abstract void applyEditorMode(byte editorMode);

  /**
   * First saves pending panel-1 choices for the given orientation, then reacts to the bits of
   * shown. Bit 2 applies the keyboard type when isSoftKeyboardMode is true and refreshes layouts
   * otherwise; bit 1 alone refreshes layouts unless isSoftKeyboardMode is true. Example: shown 3
   * takes only the bit-2 branch, and shown 0 does nothing after saving.
   */
  @Override
  public final void setCandidateState(int shown, boolean landscape)
  {
    applyPendingSnapshot(landscape);

    boolean softKeyboard = ImeEnvironment.getInstance().isSoftKeyboardMode();
    boolean isLandscape = ImeEnvironment.getInstance().isScreenLandscape();

    if ((shown & 2) != 0)
    {
      if (softKeyboard)
      {
        if (inputModeState.setKeyboardType(softKeyboard))
        {
          notifyModeChanged(EnumSet.of(InputModeType.Keyboard_Type), inputModeState);
        }
      } else
      {
        // Layouts are refreshed for the orientation the environment reports now, which can differ
        // from the landscape argument used for saving.
        refreshLayouts(isLandscape);
      }
    } else if ((shown & 1) != 0)
    {
      if (softKeyboard) return;
      refreshLayouts(isLandscape);
    }
  }

  @Override
  public final void setIndexListener(IndexListener listener)
  {
    this.uiCallback = listener;
  }

  /**
   * Merges the positive values of restore into the state; zero or negative values leave that type
   * unchanged, and a null restore is ignored. A panel change records a snapshot before it is
   * written.
   */
  @Override
  public final void setInputMode(ModeState restore)
  {
    if (restore == null) return;

    byte prevLayout = inputModeState.getMode(InputModeType.Input_Layout);
    byte prevMethod = inputModeState.getMode(InputModeType.Input_Method);

    for (InputModeType type : InputModeType.values())
    {
      byte value = restore.getMode(type);
      if (value <= 0) continue;

      if (type == InputModeType.Input_Panel && value != inputModeState.getMode(type))
      {
        pushSnapshot(value, type);
      }
      inputModeState.setMode(value, type);
    }

    byte newMethod = inputModeState.getMode(InputModeType.Input_Method);
    boolean hasSoftKeyboard = true;

    if (newMethod != 1 && newMethod != 2 && newMethod != 3 && newMethod != 8)
    {
      hasSoftKeyboard = false;
    }

    boolean hadSoftKeyboard = true;
    if (prevMethod != 1 && prevMethod != 2 && prevMethod != 3 && prevMethod != 8)
    {
      hadSoftKeyboard = false;
    }

    // When the method moves into or out of {1,2,3,8}, the previous method and layout become the
    // other pair and the key type is reset: 0 for that group, 1 otherwise. Example: going from
    // method 4 to 1 stores 4 and its layout as the other pair and sets type 0.
    if (hadSoftKeyboard != hasSoftKeyboard)
    {
      inputModeState.setMode(prevMethod, InputModeType.Other_Method);
      inputModeState.setMode(prevLayout, InputModeType.Other_Layout);

      if (!hasSoftKeyboard)
      {
        inputModeState.setMode((byte) 1, InputModeType.Input_Type);
      } else
      {
        inputModeState.setMode((byte) 0, InputModeType.Input_Type);
      }
    }

    // Marks the choice for saving and calls owner.onReset directly, so the owner is reset even
    // when no state listener is set; no state notification is sent here.
    inputChanged = true;
    resetPanel();
    owner.onReset();
  }

  /**
   * Sends the current state to the new listener at once; a null listener receives nothing.
   */
  @Override
  public final void setStateListener(ModeStateListener listener)
  {
    this.stateListener = listener;
    EnumSet set = EnumSet.noneOf(InputModeType.class);
    set.add(InputModeType.Input_Layout);
    notifyModeChanged(set, inputModeState);
  }

  /**
   * Sends the current method and layout to the new listener at once.
   */
  @Override
  public final void setKeyListener(ScrollPositionListener listener)
  {
    this.inputListener = listener;
    resetPanel();
  }

  @Override
  public final void setDisplayEnabled(boolean enabled)
  {
    // Notifies only when the selecting flag actually changed.
    if (inputModeState.setSelecting(enabled))
    {
      notifyModeChanged(EnumSet.of(InputModeType.Select_State), inputModeState);
    }
  }

  /**
   * Turns a field's EditorInfo into an edit property and an action, rebuilds the state for it and
   * notifies. Returns false with no change when the call is ignored or nothing differs, and true
   * otherwise.
   */
  @Override
  public final boolean startInput(EditorInfo editorInfo, boolean shown)
  {
    if (DebugLog.isDebugLogging())
    {
      DebugLog.i(TAG, "EditorInfo = " + editorInfo.inputType + ", viewShown = " + shown);
    }

    boolean isHardwareMode = ImeEnvironment.getInstance().isSoftKeyboardMode();

    // When isSoftKeyboardMode is false, a call that would take a shown view to not shown is
    // ignored.
    if (!isHardwareMode && this.viewShown && !shown)
    {
      return false;
    }

    // The masks 15 and 4080 keep the InputType class bits and variation bits. Class 1 (text) and
    // class 0 give property 2, unless the variation is a password (128, 144 or 224 give 4), an
    // email address (32 gives 5) or a URI (16 gives 3). The number, phone and date-time classes
    // give 8, 9 and 7, and any other class gives 1.
    int type = editorInfo.inputType & 15;
    int property;
    int action;

    switch (type)
    {
      case 0:
      case 1:
        property = 2;
        int input = editorInfo.inputType & 4080;

        if (input == 144)
        {
          property = 4;
          // One package keeps property 2 for its visible-password fields.
          if ("com.supercell.clashofclans".equals(editorInfo.packageName))
          {
            property = 2;
          }
        } else if (input == 128 || input == 224)
        {
          property = 4;
        } else if (input == 32)
        {
          property = 5;
        } else if (input == 16)
        {
          property = 3;
        }
        break;

      case 2:
        property = 8;
        break;

      case 3:
        property = 9;
        break;

      case 4:
        property = 7;
        break;

      default:
        property = 1;
        break;
    }

    // The mask keeps the IME action bits plus the no-enter-action flag. A plain action from 2 to 6
    // maps to its own code, except search and send, which are swapped to 4 and 3. With the flag
    // set, for example 0x40000006, the value matches no case and the action is 1.
    switch (editorInfo.imeOptions & 1073742079)
    {
      case 2:
        action = 2;
        break;
      case 3:
        action = 4;
        break;
      case 4:
        action = 3;
        break;
      case 5:
        action = 5;
        break;
      case 6:
        action = 6;
        break;
      default:
        action = 1;
        break;
    }

    if (DebugLog.isDebugLogging())
    {
      DebugLog.d(TAG, "setEditorInfo, editorProperty = " + property + " , editorAction = " + action);
    }

    // The same shown flag with the same property and action means the field is already set up, so
    // the state is left untouched.
    if (this.viewShown == shown)
    {
      if (inputModeState.getMode(InputModeType.Edit_Action) == action
          && inputModeState.getMode(InputModeType.Edit_Property) == property)
      {
        return false;
      }
    }

    this.viewShown = shown;
    // True for every property other than 2, not only the password properties.
    this.passwordField = (property != 2);

    // When isSoftKeyboardMode is true the state is built here without the skin. Property 2 starts
    // on method 1 with 4 or 5 as the other method; any other property starts on method 5 with 1 as
    // the other. The layout is 2 unless the input mode is 1 and no soft keyboard is visible.
    if (isHardwareMode)
    {
      byte editorAction = ImeEnvironment.getInstance().getInputMode() != 1
          || ImeEnvironment.getInstance().isSoftKeyboardVisible()
          ? (byte) 2
          : (byte) 1;

      boolean altOverride = false;
      int passwordFlag = 0;
      if (property == 2)
      {
        altOverride = Settings2.isHardkeyboardEnglishInputEnabled();
        passwordFlag = 1;
      }

      int methodB = !altOverride ? 5 : 4;

      byte actualMethodA = passwordFlag != 0 ? (byte) 1 : (byte) methodB;

      inputModeState.setMode(actualMethodA, InputModeType.Input_Method);
      inputModeState.setMode(editorAction, InputModeType.Input_Layout);
      inputModeState.setMode((byte) 1, InputModeType.Input_Panel);
      inputModeState.setMode(passwordFlag == 0 ? (byte) 1 : (byte) methodB, InputModeType.Other_Method);
      inputModeState.setMode(editorAction, InputModeType.Other_Layout);
      // These two are replaced by the computed property and action after the branch.
      inputModeState.setMode((byte) 2, InputModeType.Edit_Property);
      inputModeState.setMode((byte) 1, InputModeType.Edit_Action);
      inputModeState.setMode((byte) 1, InputModeType.Input_State);

      byte method = inputModeState.getMode(InputModeType.Input_Method);
      boolean flag = method == 1 || method == 2 || method == 3 || method == 8;

      if (flag)
      {
        inputModeState.setMode((byte) 0, InputModeType.Input_Type);
      } else
      {
        inputModeState.setMode((byte) 1, InputModeType.Input_Type);
      }

      inputModeState.setKeyboardType(true);
      inputModeState.setMode((byte) Settings2.getKeyNoticeState(), InputModeType.Notice_State);
    } else
    {
      // With the view hidden the state is kept, and only the property and action below change.
      if (this.viewShown)
      {
        if (!applyLayoutsForType((byte) property))
        {
          applyEditorMode((byte) property);
        }
      }
    }

    // Written after both branches so these values replace whatever the branches set.
    inputModeState.setMode((byte) property, InputModeType.Edit_Property);
    inputModeState.setMode((byte) action, InputModeType.Edit_Action);

    EnumSet set = EnumSet.noneOf(InputModeType.class);
    set.add(InputModeType.Edit_Property);
    set.add(InputModeType.Edit_Action);
    notifyModeChanged(set, inputModeState);
    resetPanel();
    return true;
  }

  /**
   * Applies defaults, then makes the other method (not in {1,2,3,8}) the input method.
   */
  protected final void initOtherMethod()
  {
    // The order matters: switchPanel must see the default methods, and stopAnimation records the
    // panel-1 result as the snapshot it leaves.
    initializeDefaults();
    switchPanel(false);
    stopAnimation();
  }

  /**
   * Same as initOtherMethod, but with a method in {1,2,3,8} as the input method before moving to
   * panel 5.
   */
  protected final void initInput()
  {
    initializeDefaults();
    switchPanel(true);
    stopAnimation();
  }

  @Override
  public final void setPanelType(byte type)
  {
    setPanelTypeLocked(type, false);
  }

  /**
   * Opens panel 2 with Input_State set to type. forceNotify sends a notification even when nothing
   * changed. A panel change is reported as Input_Panel and anything else as Input_State, and the
   * UI then receives display index 128.
   */
  @Override
  public final void setPanelTypeLocked(byte type, boolean forceNotify)
  {
    pushSnapshot((byte) 2, InputModeType.Input_Panel);
    boolean changed = inputModeState.setMode((byte) 2, InputModeType.Input_Panel);
    boolean stateChanged = inputModeState.setMode(type, InputModeType.Input_State);

    if (forceNotify || changed || stateChanged)
    {
      if (changed)
      {
        notifyModeChanged(EnumSet.of(InputModeType.Input_Panel), inputModeState);
      } else
      {
        notifyModeChanged(EnumSet.of(InputModeType.Input_State), inputModeState);
      }

      if (uiCallback != null)
      {
        uiCallback.setDisplayIndex(128);
      }
    }
  }

  @Override
  public final void updateInputMode(ModeState restore)
  {
    // setInputMode only resets the owner; the method notification here also tells the state
    // listener.
    setInputMode(restore);
    resetPanel();
    notifyModeChanged(EnumSet.of(InputModeType.Input_Method), inputModeState);
  }

  /**
   * When toggle differs from whether the input method is in {1,2,3,8}, swaps the input and other
   * pairs and sets key type 0 for toggle true or 1 for false. Otherwise returns false with no
   * change. Example: method 4 with other method 1 and toggle true becomes method 1, other 4, key
   * type 0.
   */
  @Override
  public final boolean switchPanel(boolean toggle)
  {
    boolean current = inputModeState.getMode(InputModeType.Input_Method) == 1
        || inputModeState.getMode(InputModeType.Input_Method) == 2
        || inputModeState.getMode(InputModeType.Input_Method) == 3
        || inputModeState.getMode(InputModeType.Input_Method) == 8;

    if (current == toggle) return false;

    restorePanelState();

    byte otherMethod = inputModeState.getMode(InputModeType.Other_Method);
    byte otherLayout = inputModeState.getMode(InputModeType.Other_Layout);
    byte inputMethod = inputModeState.getMode(InputModeType.Input_Method);
    byte inputLayout = inputModeState.getMode(InputModeType.Input_Layout);

    inputModeState.setMode(otherMethod, InputModeType.Input_Method);
    inputModeState.setMode(otherLayout, InputModeType.Input_Layout);
    inputModeState.setMode(inputMethod, InputModeType.Other_Method);
    inputModeState.setMode(inputLayout, InputModeType.Other_Layout);

    if (!toggle)
    {
      inputModeState.setMode((byte) 1, InputModeType.Input_Type);
    } else
    {
      inputModeState.setMode((byte) 0, InputModeType.Input_Type);
    }
    resetPanel();
    notifyModeChanged(EnumSet.of(InputModeType.Input_Method), inputModeState);
    return true;
  }

  /**
   * Like initializeDefaults, but fixes the input method at 5 with layout 2 and key type 1. The
   * other method is always element 0 of the saved pair, whatever the Chinese-method flag says.
   */
  protected final void initializeAlternateDefaults()
  {
    boolean landscape = ImeEnvironment.getInstance().isScreenLandscape();
    byte otherMethod = SkinUtils.splitToBytes(Settings2.getInputModeMethod())[0];
    inputModeState.setMode(otherMethod, InputModeType.Other_Method);

    byte resolvedLayout = Settings2.resolveAssistType(otherMethod, landscape);
    byte otherLayout = resolvedLayout == 0 ? computeLayout(otherMethod, landscape) : resolvedLayout;

    inputModeState.setMode(otherLayout, InputModeType.Other_Layout);
    inputModeState.setMode((byte) 5, InputModeType.Input_Method);
    inputModeState.setMode((byte) 2, InputModeType.Input_Layout);
    inputModeState.setKeyboardType(ImeEnvironment.getInstance().isSoftKeyboardMode());
    inputModeState.setMode((byte) 1, InputModeType.Input_Panel);
    inputModeState.setMode((byte) 1, InputModeType.Input_State);
    inputModeState.setMode((byte) 1, InputModeType.Input_Type);
    inputModeState.setMode((byte) Settings2.getKeyNoticeState(), InputModeType.Notice_State);
  }

  /**
   * Opens panel 3 with key type panelState, using layout 1 for panelState 1 and 2 otherwise. Only
   * a real panel change recomputes the lock: unlocked when isKeyboard is true, locked for
   * panelState 1, 5, 13 or 14, unlocked otherwise. The UI receives display index 16 after any
   * change.
   */
  @Override
  public final void setNextPanel(byte panelState)
  {
    pushSnapshot((byte) 3, InputModeType.Input_Panel);
    boolean panelChanged = inputModeState.setMode((byte) 3, InputModeType.Input_Panel);

    if (panelState == 1)
    {
      inputModeState.setMode((byte) 1, InputModeType.Input_Layout);
    } else
    {
      inputModeState.setMode((byte) 2, InputModeType.Input_Layout);
    }

    boolean stateChanged = inputModeState.setMode(panelState, InputModeType.Input_Type);

    if (panelChanged || stateChanged)
    {
      if (panelChanged)
      {
        if (inputModeState.isKeyboard())
        {
          inputModeState.setLocked(false);
        } else
        {
          if (panelState == 1 || panelState == 5 || panelState == 13 || panelState == 14)
          {
            inputModeState.setLocked(true);
          } else
          {
            inputModeState.setLocked(false);
          }
        }
        notifyModeChanged(EnumSet.of(InputModeType.Input_Panel), inputModeState);
      } else
      {
        notifyModeChanged(EnumSet.of(InputModeType.Input_Type), inputModeState);
      }

      if (uiCallback != null)
      {
        uiCallback.setDisplayIndex(16);
      }
    }
  }

  @Override
  public final void setShowFlag(boolean control)
  {
    associativeEnabled = control;
  }

  @Override
  public final void clearState()
  {
    // Flips the lock flag on every call and always notifies.
    inputModeState.setLocked(!inputModeState.isLocked());
    notifyModeChanged(EnumSet.of(InputModeType.Lock_State), inputModeState);
  }

  @Override
  public final void applyPanelType(byte content)
  {
    // Acts only on panel 4 with method 1, and only when the key type differs.
    if (inputModeState.getMode(InputModeType.Input_Panel) == 4)
    {
      if (inputModeState.getMode(InputModeType.Input_Method) == 1)
      {
        if (inputModeState.getMode(InputModeType.Input_Type) != content)
        {
          pushSnapshot(content, InputModeType.Input_Type);
          applyModeChange(content, InputModeType.Input_Type, true);
        }
      }
    }
  }

  @Override
  public final ModeState getInputMode()
  {
    // Returns the live state, not a copy; changes a caller makes through it bypass snapshots and
    // notifications.
    return this.inputModeState;
  }

  @Override
  public final boolean isPanelType(byte code)
  {
    // Brings back panel 1 and then sets the input layout, marking it for saving. Always returns
    // false, whether or not the layout changed.
    restorePanelState();

    if (code != inputModeState.getMode(InputModeType.Input_Layout))
    {
      inputChanged = true;
      inputModeState.setMode(code, InputModeType.Input_Layout);
      resetPanel();
      notifyModeChanged(EnumSet.of(InputModeType.Input_Layout), inputModeState);
    }
    return false;
  }

  @Override
  public final void resetPanel()
  {
    // The layout comes from the current state on panel 1, or from the oldest snapshot when it was
    // taken on panel 1. With layout 0 only updateStatusIcon is sent.
    if (this.inputListener == null) return;

    // The method always comes from the current state, even when the layout comes from the
    // snapshot.
    byte category = inputModeState.getMode(InputModeType.Input_Method);
    byte layout = 0;

    if (inputModeState.getMode(InputModeType.Input_Panel) == 1)
    {
      layout = inputModeState.getMode(InputModeType.Input_Layout);
    } else if (panelStack.size() > 0)
    {
      byte[] top = panelStack.get(0);
      if (top[0] == 1)
      {
        layout = top[1];
      }
    }

    if (layout != 0)
    {
      this.inputListener.onModeChanged(category, layout);
    }

    this.inputListener.updateStatusIcon(category, inputModeState.getMode(InputModeType.Input_Type));
  }

  @Override
  public final void activatePanel(byte dimension)
  {
    // Ignored unless the state is sticky. Key type 2 becomes 3 when Settings2.isShowAbDigit is
    // false.
    if (!isSticky()) return;

    byte value = dimension;
    if (!Settings2.isShowAbDigit() && dimension == 2)
    {
      value = 3;
    }

    pushSnapshot(value, InputModeType.Input_Type);
    applyModeChange(value, InputModeType.Input_Type, true);
  }

  @Override
  public final void deactivatePanel(byte forceState)
  {
    // Opening panel 4 over method 1 first sets key type 2 silently; the panel change then sends
    // one notification carrying both.
    if (forceState == 4 && inputModeState.getMode(InputModeType.Input_Method) == 1)
    {
      applyModeChange((byte) 2, InputModeType.Input_Type, false);
    }
    pushSnapshot(forceState, InputModeType.Input_Panel);
    applyModeChange(forceState, InputModeType.Input_Panel, true);
  }

  @Override
  public final boolean isKeyboardHidden()
  {
    // Switches to method 2 with layout 1 and key type 0 unless method 2 is already set, and marks
    // the choice for saving; returns true when it switched. The method read before
    // restorePanelState becomes the other method only when the restored method is outside
    // {1,2,3,8}.
    byte method = inputModeState.getMode(InputModeType.Input_Method);

    if (method == 2) return false;

    restorePanelState();

    if (!(inputModeState.getMode(InputModeType.Input_Method) == 1
        || inputModeState.getMode(InputModeType.Input_Method) == 2
        || inputModeState.getMode(InputModeType.Input_Method) == 3
        || inputModeState.getMode(InputModeType.Input_Method) == 8))
    {
      byte layout = inputModeState.getMode(InputModeType.Input_Layout);
      inputModeState.setMode(method, InputModeType.Other_Method);
      inputModeState.setMode(layout, InputModeType.Other_Layout);
    }

    inputModeState.setMode((byte) 2, InputModeType.Input_Method);
    inputModeState.setMode((byte) 1, InputModeType.Input_Layout);
    inputModeState.setMode((byte) 0, InputModeType.Input_Type);
    resetPanel();
    notifyModeChanged(EnumSet.of(InputModeType.Input_Method), inputModeState);
    inputChanged = true;
    return true;
  }

  @Override
  public final void clearComposition()
  {
    // Opens panel 10 and forces layout 2; the layout change is silent, and only a panel change
    // notifies.
    pushSnapshot((byte) 10, InputModeType.Input_Panel);
    boolean changed = inputModeState.setMode((byte) 10, InputModeType.Input_Panel);
    inputModeState.setMode((byte) 2, InputModeType.Input_Layout);

    if (changed)
    {
      notifyModeChanged(EnumSet.of(InputModeType.Input_Panel), inputModeState);
    }
  }

  @Override
  public final void enterPanel(byte mode)
  {
    // Entering input state 3 also sets the associative word key state: 1 when associativeEnabled
    // is set, else 2 when the open-up setting is on, else 1. The state change then notifies with
    // the key state already set.
    if (mode == 3)
    {
      if (associativeEnabled)
      {
        inputModeState.setMode((byte) 1, InputModeType.Associative_Word_Key_State_Type);
      } else if (Settings2.isShowAssociativeWordOpenUp())
      {
        inputModeState.setMode((byte) 2, InputModeType.Associative_Word_Key_State_Type);
      } else
      {
        inputModeState.setMode((byte) 1, InputModeType.Associative_Word_Key_State_Type);
      }
    }

    pushSnapshot(mode, InputModeType.Input_State);
    applyModeChange(mode, InputModeType.Input_State, true);
  }

  @Override
  public final void flushInput()
  {
    if (uiCallback != null)
    {
      uiCallback.setDisplayIndex(65536);
    }
  }

  @Override
  public final void exitPanel(byte mode)
  {
    // Layout changes here apply only while panel 5 is open.
    if (inputModeState.getMode(InputModeType.Input_Panel) != 5) return;

    pushSnapshot(mode, InputModeType.Input_Layout);
    applyModeChange(mode, InputModeType.Input_Layout, true);
  }

  @Override
  public final void refreshPanel()
  {
    // Opens panel 8, recording the panel left.
    pushSnapshot((byte) 8, InputModeType.Input_Panel);
    applyModeChange((byte) 8, InputModeType.Input_Panel, true);
  }

  @Override
  public final void switchToPanel(byte dimens)
  {
    // Acts only in input state 3; pushSnapshot has no effect for this type.
    if (!(inputModeState.getMode(InputModeType.Input_State) == 3)) return;

    pushSnapshot(dimens, InputModeType.Associative_Word_Key_State_Type);
    applyModeChange(dimens, InputModeType.Associative_Word_Key_State_Type, true);
  }

  /**
   * Toggles the assist type between 1 and 2 (any value other than 1 becomes 1) and returns true
   * when the new value is 1. It saves the value under the same conditions as applyPendingSnapshot,
   * except viewShown. Example: 1 becomes 2, and the call returns false.
   */
  @Override
  public final boolean isMoving()
  {
    boolean toggled = inputModeState.getMode(InputModeType.Assist_Type) == 1;
    int newState;

    if (toggled)
    {
      newState = 2;
    } else
    {
      newState = 1;
    }

    inputModeState.setMode((byte) newState, InputModeType.Assist_Type);

    if (!inputModeState.isEmpty() && !inputModeState.isKeyboard() && !passwordField)
    {
      byte assistType = inputModeState.getMode(InputModeType.Assist_Type);
      if (assistType != 0)
      {
        Settings2.setAssistType(assistType);
      }
    }

    resetPanel();
    notifyModeChanged(EnumSet.of(InputModeType.Input_Method), inputModeState);
    return !toggled;
  }

  @Override
  public final boolean isHidden()
  {
    // The method group {1,2,3,8} that sets key type 0, the saved method order and the other-pair
    // swaps throughout this class.
    byte method = inputModeState.getMode(InputModeType.Input_Method);
    return method == 1 || method == 2 || method == 3 || method == 8;
  }

  @Override
  public final boolean isInPanel()
  {
    return inputModeState.getMode(InputModeType.Input_Panel) == 1;
  }

  @Override
  public final boolean isReady()
  {
    return inputModeState.getMode(InputModeType.Input_Panel) == 5;
  }

  @Override
  public final boolean isAnimating()
  {
    return inputModeState.getMode(InputModeType.Input_Method) == 6;
  }

  @Override
  public final boolean isTouching()
  {
    return inputModeState.getMode(InputModeType.Input_Method) == 1;
  }

  @Override
  public final boolean isSwipeEnabled()
  {
    return inputModeState.getMode(InputModeType.Input_Method) == 2;
  }

  @Override
  public final boolean isLocked()
  {
    // Despite the local names, this reads Input_Method and Assist_Type: true for method 4 with any
    // assist type except 2.
    byte lockState = inputModeState.getMode(InputModeType.Input_Method);
    byte animState = inputModeState.getMode(InputModeType.Assist_Type);
    return lockState == 4 && animState != 2;
  }

  @Override
  public final boolean isSticky()
  {
    byte animFlag = inputModeState.getMode(InputModeType.Input_Method);
    byte editState = inputModeState.getMode(InputModeType.Input_Panel);
    // && binds tighter than ||, so this is true for method 4 or 5 on panel 1, and for panel 5 with
    // any method.
    return (animFlag == 4 || animFlag == 5) && editState == 1 || editState == 5;
  }

  @Override
  public final boolean isSplit()
  {
    return inputModeState.getMode(InputModeType.Input_Panel) == 2;
  }

  @Override
  public final boolean isCompact()
  {
    return inputModeState.getMode(InputModeType.Input_Panel) == 3;
  }

  @Override
  public final boolean isEnabled()
  {
    return inputModeState.getMode(InputModeType.Input_Panel) == 10;
  }

  @Override
  public final boolean isCollapsed()
  {
    return inputModeState.getMode(InputModeType.Input_Panel) == 6;
  }

  @Override
  public final boolean isExpanded()
  {
    return inputModeState.getMode(InputModeType.Edit_Property) != 1;
  }

  @Override
  public final boolean isPinned()
  {
    return inputModeState.getMode(InputModeType.Input_Panel) == 1
        && inputModeState.getMode(InputModeType.Input_Method) == 3
        && inputModeState.getMode(InputModeType.Input_Layout) == 2;
  }

  @Override
  public final boolean isDefault()
  {
    // Same test as isComposeMode: input state 3.
    return inputModeState.getMode(InputModeType.Input_State) == 3;
  }

  // ---- single flags (see InputController)

  private byte mode(InputModeType type)
  {
    return inputModeState.getMode(type);
  }

  /**
   * Shared setter path: records a snapshot, which only has an effect for Input_Panel, and applies
   * the value with a notification.
   */
  private void change(byte value, InputModeType type)
  {
    pushSnapshot(value, type);
    applyModeChange(value, type, true);
  }

  @Override
  public final ModeState getModeState()
  {
    return inputModeState;
  }

  @Override
  public final ModeState getCurrentStates()
  {
    return inputModeState;
  }

  @Override
  public final byte getModeValue(InputModeType type)
  {
    return mode(type);
  }

  @Override
  public final boolean isChinese()
  {
    return mode(InputModeType.Input_Method) == 1;
  }

  @Override
  public final boolean isEnglish()
  {
    return mode(InputModeType.Input_Method) == 4;
  }

  @Override
  public final boolean isHandwriteMode()
  {
    return mode(InputModeType.Input_Method) == 3;
  }

  @Override
  public final boolean isSymbolMode()
  {
    return mode(InputModeType.Input_Method) == 6;
  }

  @Override
  public final boolean isRawSymbolMode()
  {
    // Method 6 with key type 0, the type isShifted sets.
    return isSymbolMode() && mode(InputModeType.Input_Type) == 0;
  }

  @Override
  public final boolean isSpeaking()
  {
    return mode(InputModeType.Input_Method) == 8;
  }

  @Override
  public final boolean isSmartPinyin()
  {
    return isChinese() && mode(InputModeType.Input_Layout) == 2;
  }

  @Override
  public final boolean isAlphabetMode()
  {
    return isInPanel();
  }

  @Override
  public final boolean isDefaultLayout()
  {
    return mode(InputModeType.Input_Layout) == 1;
  }

  @Override
  public final boolean isPanelMode()
  {
    return mode(InputModeType.Input_Panel) == 4;
  }

  @Override
  public final boolean isSubPanelShown()
  {
    return mode(InputModeType.Input_Panel) != 1;
  }

  @Override
  public final boolean isComposeMode()
  {
    return mode(InputModeType.Input_State) == 3;
  }

  @Override
  public final boolean isComposingEnabled()
  {
    return isComposeMode();
  }

  @Override
  public final boolean isPreinputMode()
  {
    return isLocked() && mode(InputModeType.Input_Layout) == 2;
  }

  @Override
  public final boolean isHardKeyMode()
  {
    return inputModeState.isKeyboard();
  }

  @Override
  public final boolean isPageLocked()
  {
    return inputModeState.isLocked();
  }

  @Override
  public final boolean isSplitLocked()
  {
    return inputModeState.isLocked();
  }

  @Override
  public final boolean isForwardPaging()
  {
    return !inputModeState.isSelecting();
  }

  @Override
  public final boolean isShowing()
  {
    return isDisplayVisible();
  }

  @Override
  public final boolean applyAlphaCase(boolean upper)
  {
    // Upper case is key type 2 and lower case 1; returns false when the type is already set.
    byte type = upper ? (byte) 2 : (byte) 1;
    if (mode(InputModeType.Input_Type) == type)
    {
      return false;
    }
    change(type, InputModeType.Input_Type);
    return true;
  }

  @Override
  public final void setInputType(byte type)
  {
    change(type, InputModeType.Input_Type);
    // the symbol panel shows the group of the new type: the display reloads as setNextPanel has it
    if (uiCallback != null)
    {
      uiCallback.setDisplayIndex(16);
    }
  }

  @Override
  public final void setLayoutMode(byte layout)
  {
    change(layout, InputModeType.Input_Layout);
  }

  @Override
  public final void setPanel(byte panel)
  {
    deactivatePanel(panel);
  }

  @Override
  public final void setCodeMode(byte state)
  {
    change(state, InputModeType.Input_State);
  }

  @Override
  public final void setLanguage(byte method)
  {
    // As at the start: methods 1, 2, 3 and 8 begin at type 0, all others at type 1 (lower case).
    boolean regional = method == 1 || method == 2 || method == 3 || method == 8;
    // Set silently before change so the single notification carries the matching key type. If the
    // method is unchanged, the type still changes, without notice.
    inputModeState.setMode(regional ? (byte) 0 : (byte) 1, InputModeType.Input_Type);
    change(method, InputModeType.Input_Method);
  }

  @Override
  public final void setSplitMode(byte type)
  {
    change(type, InputModeType.Assist_Type);
  }

  @Override
  public final void setHalfSplitMode(byte type)
  {
    change(type, InputModeType.Assist_Type);
  }

  @Override
  public final void setStage(byte notice)
  {
    // Bypasses pushSnapshot; notifies only when the value changes.
    applyModeChange(notice, InputModeType.Notice_State, true);
  }

  @Override
  public final void setComposing(boolean composing)
  {
    // Input state 3 when composing and 1 otherwise; going to state 1 while panel 4 is open also
    // runs showPanel through applyModeChange.
    applyModeChange(composing ? (byte) 3 : (byte) 1, InputModeType.Input_State, true);
  }

  @Override
  public final void setActive(boolean active)
  {
    setDisplayEnabled(active);
  }

  @Override
  public final void closePanel()
  {
    showPanel();
  }

  @Override
  public final void switchBack()
  {
    showPanel();
  }

  @Override
  public final void resetKeyboard()
  {
    resetToDefault();
  }

  @Override
  public final void switchMode(ModeState state)
  {
    updateInputMode(state);
  }

  @Override
  public final void enterSpeechMode()
  {
    change((byte) 8, InputModeType.Input_Method);
  }

  @Override
  public final void finishSpeech()
  {
    // Leaves speech method 8 by popping back through showPanel; any other method is left alone.
    if (isSpeaking())
    {
      showPanel();
    }
  }

  @Override
  public final void enterStrokeMode()
  {
    change((byte) 2, InputModeType.Input_Method);
  }

  @Override
  public final boolean toggleDictionary()
  {
    // Flips the edit action between 1 and 2 (any other value becomes 1) and returns true when the
    // new action is 1.
    byte action = mode(InputModeType.Edit_Action) == 1 ? (byte) 2 : (byte) 1;
    applyModeChange(action, InputModeType.Edit_Action, true);
    return action == 1;
  }

  @Override
  public final byte getMode(InputModeType type)
  {
    return mode(type);
  }

  @Override
  public final boolean isPinyinMode()
  {
    return isChinese();
  }

  @Override
  public final boolean isChineseMode()
  {
    // Unlike isHidden, method 8 is not included.
    byte method = mode(InputModeType.Input_Method);
    return method == 1 || method == 2 || method == 3;
  }

  @Override
  public final boolean isEmailMode()
  {
    return mode(InputModeType.Edit_Property) == 5;
  }

  @Override
  public final boolean isSpeechKeyDisabled()
  {
    return mode(InputModeType.Edit_Property) == 4;
  }

  @Override
  public final boolean isAssistMode()
  {
    return mode(InputModeType.Assist_Type) != 0;
  }

  @Override
  public final boolean isCompactMode()
  {
    // Panels 3 and 4; switchToLetterPanel leaves either one through showPanel.
    return mode(InputModeType.Input_Panel) == 3 || mode(InputModeType.Input_Panel) == 4;
  }

  @Override
  public final void switchToLetterPanel()
  {
    if (isCompactMode())
    {
      showPanel();
    }
  }

  @Override
  public final void refreshDisplay()
  {
    resetPanel();
  }

  @Override
  public final boolean isFocusable()
  {
    return !isHidden();
  }

  @Override
  public final boolean isDecodeEnabled()
  {
    byte method = mode(InputModeType.Input_Method);
    // True for methods 1 to 4 inclusive.
    return method >= 1 && method <= 4;
  }

  @Override
  public final boolean isHalfWidthSymbol()
  {
    return mode(InputModeType.Input_Type) == 1;
  }

  @Override
  public final boolean isAltSpaceMode()
  {
    return mode(InputModeType.Input_Type) == 2;
  }

  @Override
  public final boolean isVisible()
  {
    return isDisplayVisible();
  }

  @Override
  public final boolean isActive()
  {
    return isHandwriteMode();
  }

  @Override
  public final InputController getState()
  {
    return this;
  }

  @Override
  public final boolean updateEditorInfo(EditorInfo editorInfo, boolean restarting)
  {
    return startInput(editorInfo, restarting);
  }

  @Override
  public final boolean isShowSuggestions()
  {
    // False for edit properties 4, 8 and 9, which startInput gives to password variations, number
    // fields and phone fields.
    byte property = mode(InputModeType.Edit_Property);
    return property != 4 && property != 8 && property != 9;
  }
}
