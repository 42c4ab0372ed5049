/*
 * Callback that receives one chosen string, such as a formatted birth date or a smiley code.
 */
package com.gartavia.widget;

public interface OnValueSelectedListener
{
  public abstract void onValueSelected(String value);
}
