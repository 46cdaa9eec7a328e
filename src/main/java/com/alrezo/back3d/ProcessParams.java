/*
 * Holds the five values passed to JniBridge.process; the constructor takes the blending alpha
 * third, unlike the field order.
 */
package com.alrezo.back3d;

public class ProcessParams {
  public int featureID, smoothingFilterSize, extraPixelCount, extraPixelType;
  public float blendAlpha;

    public ProcessParams(int FeatureID, int SmoothingFilterSize,  float BlendingAlpha, int ExtraPixels, int ExtraPixelType)
  {
      this.featureID = FeatureID;
      this.blendAlpha = BlendingAlpha;
      this.smoothingFilterSize = SmoothingFilterSize;
      this.extraPixelCount = ExtraPixels;
      this.extraPixelType = ExtraPixelType;
  }
}
