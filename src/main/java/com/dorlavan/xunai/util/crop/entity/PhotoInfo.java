/*
 * Holds one image's media-store id and file path, plus a flag marking a camera-capture entry.
 */
package com.dorlavan.xunai.util.crop.entity;

public class PhotoInfo {

	// 缩略图
	public int thumbnailId;

	// 相片路径
	public String path;

	// 是否是拍照
	public boolean isTakePicture = false;

	public PhotoInfo() {}

	public PhotoInfo(int thumbnailId, String path) {
		this.thumbnailId = thumbnailId;
		this.path = path;
	}

}
