/*
 * Value holder for a menu cell's row and column plus selected and enabled flags, with plain
 * getters and setters and no range checks on the values.
 */
package com.iflytek.inputmethod.newui.view.menu;

public final class MenuPosition {

  private int row;

  private int column;

  private boolean selected;

  private boolean enabled;

  public final int getRow() {
    return row;
  }

  public final void setRow(int row) {
    this.row = row;
  }

  public final void setSelected(boolean selected) {
    this.selected = selected;
  }

  public final int getColumn() {
    return column;
  }

  public final void setColumn(int column) {
    this.column = column;
  }

  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public final boolean isSelected() {
    return selected;
  }

  public final boolean isEnabled() {
    return enabled;
  }
}
