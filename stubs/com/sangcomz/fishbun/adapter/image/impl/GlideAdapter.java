// Stand-in for FishBun (com.sangcomz.fishbun image picker), which no registry here serves.
package com.sangcomz.fishbun.adapter.image.impl;

import com.sangcomz.fishbun.adapter.image.ImageAdapter;

/** The picker's Glide thumbnail loader; the stand-in picker draws no grid of its own. */
public class GlideAdapter implements ImageAdapter {
}
