/*
 * Declares a class with no members, holding no state or behavior.
 */
package com.dorlavan.xunai.util.crop.dialog;

public class ChoosePhotoAlbumChooseDialog {
}
