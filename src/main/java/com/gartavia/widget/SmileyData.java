/*
 * Static access to the smiley codes and the map from code to drawable, both taken from
 * SmileyManager.
 */
package com.gartavia.widget;

import android.content.Context;

import com.gartavia.util.SmileyManager;

import java.util.HashMap;

public class SmileyData
{
  /**
   * Read once, when SmileyData first loads; if SmileyManager's codes field is later reassigned,
   * this keeps the old array.
   */
  public static String[] smileyCodes = SmileyManager.getInstance().codes;
  private static HashMap smileyImages;

  public static HashMap getSmileyImages(Context context)
  {
    // Returns the cached map after the first non-null read.
    if (smileyImages != null)
      return smileyImages;
    smileyImages = SmileyManager.getInstance().images;
    return smileyImages;
  }
}
