package com.alrezo.back3d;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Selecting the feature (FeatureSelector) resets the merge parameters for it and passes them to
 * the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    @Test
    public void selectingBackground3dResetsItsMergeParameters() {
        AppConfig.effectType = FeatureType.BACKGROUND3D;
        AppConfig.mergeLevel = 9;
        AppConfig.mergeOffsetX = 7;
        AppConfig.mergeStep = 3;
        AppConfig.processParams.smoothingFilterSize = 0;
        AppConfig.doubleExposureC = 1;

        AppConfig.applyMergeParams(true, true);
        AppConfig.applyEffectValues();

        assertEquals(0, AppConfig.mergeLevel);
        assertEquals(0, AppConfig.mergeOffsetX);
        assertEquals(1, AppConfig.mergeStep);
        assertEquals(4, AppConfig.processParams.smoothingFilterSize);
        // auto mode: the 3D background softens the cut-out's edge by 15
        assertEquals(15.0, AppConfig.mergeSoftness, 0);
        // BACKGROUND3D shares no effect's parameters, so applyEffectValues leaves them
        assertEquals(1, AppConfig.doubleExposureC);
    }
}
