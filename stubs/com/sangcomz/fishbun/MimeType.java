// Stand-in for FishBun (com.sangcomz.fishbun image picker), which no registry here serves.
package com.sangcomz.fishbun;

/** Image types the picker can leave out. */
public enum MimeType {
    JPEG, PNG, GIF, BMP, WEBP
}
