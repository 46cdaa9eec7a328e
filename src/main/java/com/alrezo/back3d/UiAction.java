/*
 * Three named UI action kinds, with no values or behavior attached.
 */
package com.alrezo.back3d;

public enum UiAction {
  LAYER_ACTIVATE,
  CHANGE_FILTER,
  FILTER_BUTTON
}
