// Stand-in for FishBun (com.sangcomz.fishbun image picker), which no registry here serves.
package com.sangcomz.fishbun.adapter.image;

/** The image loader the picker's album grid draws thumbnails with. */
public interface ImageAdapter {
}
