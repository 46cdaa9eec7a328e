package com.alrezo.back3d;

import static org.junit.Assert.assertTrue;

import app.catalog.LibraryLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The editor loads OpenCV and its image engine before it starts. */
@RunWith(RobolectricTestRunner.class)
// ExtendedApp, the app's Application, is not built yet
@Config(application = android.app.Application.class)
public class LibraryLoaderTest {
    @Test
    public void loadsOpenCvAndTheEngine() {
        LibraryLoader.load();
        assertTrue(LibraryLoader.loaded);
        Mat mask = new Mat(4, 4, CvType.CV_8UC1);
        assertTrue(new JniBridge().isNonZeroMat(mask.getNativeObjAddr()) >= 0);
    }
}
