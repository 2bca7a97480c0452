package com.iflytek.inputmethod.process.impl;

import android.view.KeyEvent;

/**
 * Meta-key state machine over a long state word. Each key has a base bit; the same base shifted
 * left by 8, 24, 32 and 40 marks its sub-states.
 */
public final class MetaKeyStateImpl extends BaseModifiedMetaKeyListener {
	private int pressCount = 0;
	private boolean ignoreRelease = false;
	private boolean releasePending = false;
	
	private static int computeStateFlags(final long metaState, final int base, final int bits, final int on) {
		int result = 0;
	    // The bit at base << 8 takes precedence: it reports the high flag on instead of bits.
	    if (((base << 8) & metaState) != 0) {
	            result |= on;
	    } else if ((base & metaState) != 0) {
	            result |= bits;
	    }
	    
	    return result;
	}
	
	/**
	 * Used when another key goes down. A key pressed from off becomes base plus base << 24; a
	 * latch-to-off key is cleared.
	 */
	private static long applyRelease(final long metaState, final int base, final long mask) {
		long current = metaState;
		// Every branch clears mask before setting bits, so mask must cover each position tested
		// for base.
		if (((long)base << 32 & current) != 0) {//if the key is locked or from locked to release state.
	    	current = (current & ~mask) | base | ((long)base << 24);
	    } else if (((long)base << 40 & current) != 0) {//if the key is latch or from latch to off state.
	    	current &= ~mask;
	    }
		return current;
	}
	
	private long applyRelease(final long metaState, final int base, final long mask, final int keyCode) {
		long current = metaState;
		
		if (((long)base << 24 & current) != 0) {//from release to off state.
	    	current &= ~mask;
	    } else if (((long)base << 32 & current) != 0) {//if the key is locked or press, to release state.
	    	if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
	    		current = (current & ~mask) | base | ((long)base << 8);//latch release
	    	}else {
		    	current = (current & ~mask) | base | ((long)base << 40);//latch release or locked/pressed release
	    	}
	    } else if (((long)base << 8 & current) != 0) {//the state is latch
	    	if (!ignoreRelease) {//for shift short key
	    		current = (current & ~mask) | base | ((long)base << 8);
	    	} else {
	    		current = current & ~mask;
	    	}
	    } else if (current == 0 && (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT)) {
	    	if (!ignoreRelease) {//just for the first shift short key.
	    		current = 0;
	    	} else {
	    		current = (base << 8);
	    	}
	    }
		
		return current;
	}
	
	private static long applyPress(final long metaState, final int base, final long mask) {
		 long current = metaState;
		 // A held or locked key and a key in the release state are left unchanged.
		 if (((long)base << 32 & metaState) != 0) {//the key is locked
	     } else if (((long)base << 40 & metaState) != 0) {//the key is latch, to be pressed.
	    	current = (current & ~mask) | base | ((long)base << 8);
	     } else if (((long)base << 24 & metaState) != 0) {//press, from release state.
	    	
	     } else if (((long)base << 8 & metaState) != 0) {//from latch to off state, when meet multi-pointer.
	    	 current = current & ~mask;
	     } else {
	    	 // From off, a press sets base and base << 32; for shift, 0 becomes 1 | (1L << 32).
	    	 current = current | base | ((long)base << 32);
	     }
		 return current;
	}
	
	@Override
	public long handleKeyEvent(final int keyCode, final KeyEvent event) {
		final int action = event.getAction();
		if (action == KeyEvent.ACTION_DOWN) {//meta key press
		    // A new press cancels any pending ignore set by markReleased or by another key.
		    ignoreRelease = false;
		    releasePending = false;
		    
		    // pressCount returns to 0 only on ACTION_UP, so a second down without an up keeps the
		    // state.
		    if (pressCount == 1) {//just for two fingers: a second press while one is held doesn't change the state.
			    return metaState;
		    } else {
		    	pressCount++;
		    }
		    
		    long current = metaState;
		    switch(keyCode) {
		    	case KeyEvent.KEYCODE_SHIFT_LEFT:
		    	case KeyEvent.KEYCODE_SHIFT_RIGHT:
		    		current = applyPress(current, 1, 1103823372545L);
				    break;
		    	case KeyEvent.KEYCODE_ALT_LEFT:
		    	case KeyEvent.KEYCODE_ALT_RIGHT:
		    	case KeyEvent.KEYCODE_NUM:
		    		current = applyPress(current, 2, 2207646745090L);
				    break;
		    	case KeyEvent.KEYCODE_SYM:
		    		current = applyPress(current, 4, 4415293490180L);
		    		break;
		    	default:
		    		break;
		    }
		    metaState = current;
		} else if (action == KeyEvent.ACTION_UP) {//for meta key release
			pressCount = 0;
			// markReleased makes this release leave the state untouched, but pressCount is still
			// reset.
			if (releasePending) {
				return metaState;
			}
			long current = metaState;
			switch (keyCode) {
				case KeyEvent.KEYCODE_SHIFT_LEFT:
				case KeyEvent.KEYCODE_SHIFT_RIGHT:
					current = applyRelease(current, 1, 1103823372545L, keyCode);
					break;
				case KeyEvent.KEYCODE_ALT_LEFT:
				case KeyEvent.KEYCODE_ALT_RIGHT:
				case KeyEvent.KEYCODE_NUM:
					current = applyRelease(current, 2, 2207646745090L, keyCode);
					break;
				case KeyEvent.KEYCODE_SYM:
					current = applyRelease(current, 4, 4415293490180L, keyCode);					
					break;
				default:
					break;
			}
			metaState = current;
		}
		return metaState;
	}
	
	/**
     * Returns the case state derived from the state of the shift key.
     */
    @Override
    public CaseState getCaseState() {
    	// OFF maps to LOWER and every other shift state to CAP_LOCK. An unmatched state returns
    	// null.
    	CaseState caseState = null;
    	final ModifiedMetaState modifiedState = getModifiedState(1);
        switch (modifiedState) {
            case OFF:
            	caseState = CaseState.LOWER;
            	break;
            case PRESSED:
            case USED:
            case RELEASED:
            case LOCKED:
            	caseState = CaseState.CAP_LOCK;
            	break;
            default:
                break;
        }
        return caseState;
    }
    
    @Override
	public int getMetaFlags() {
    	int result = 0;
        final long state = metaState;
        // the high flag is reported when the key is latched
        result |= computeStateFlags(state, 1, KeyEvent.META_SHIFT_ON, 256);
        result |= computeStateFlags(state, 2, KeyEvent.META_ALT_ON, 512); 
        result |= computeStateFlags(state, 4, KeyEvent.META_SYM_ON, 1024);
        
        // In these combinations ALT wins: 3 is SHIFT_ON | ALT_ON, 258 is 256 | ALT_ON, and 768 is
        // 256 | 512.
        if (result == 3 || result == 258 || result == 768) {
        	result = KeyEvent.META_ALT_ON;
        }
        
    	return result;
    }
	
	@Override
	public long updateKeyState(final int keyCode, final KeyEvent event) {
		long current = metaState;
		final int action = event.getAction();
		if (action == KeyEvent.ACTION_DOWN){
			// MENU only tracks menuHeld. Any other key pressed down releases all three meta keys.
			if (keyCode == KeyEvent.KEYCODE_MENU){
				menuHeld = true;
			} else {//touch down other key, release all shift states.
				// Set before the releases so the following meta-key release takes the ignore
				// paths.
				ignoreRelease = true;
				current = applyRelease(current, 1, 1103823372545L);
				current = applyRelease(current, 2, 2207646745090L);
				current = applyRelease(current, 4, 4415293490180L);
				metaState = current;
			}
		} else if (action == KeyEvent.ACTION_UP) {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				menuHeld = false;
			}
		}
		return metaState;
	}

	  /**
     * Flags the listener to ignore the next release of the meta key.
     */
	@Override
    public void markReleased() {
    	releasePending = true;
    }
    
    @Override
    public boolean isMenuHeld() {
    	return menuHeld;
    }

    @Override
    public boolean isPressed() {
    	// True only while shift is in the PRESSED or USED state.
    	final ModifiedMetaState modifiedState = getModifiedState(1);
    	return modifiedState == ModifiedMetaState.PRESSED || modifiedState == ModifiedMetaState.USED;
    }
}
