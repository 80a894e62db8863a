/*
 * Holds one album: its display name, photo count, cover image id and path, a selection flag, and
 * the photos it contains.
 */
package com.dorlavan.xunai.util.crop.entity;

import java.util.ArrayList;

public class PhotoAlbum {

	/**
	 * 相册名
	 */
	public String name;

	/**
	 * 此相册下照片数
	 */
	public int count;

	/**
	 * 相册缩略图id
	 */
	public int thumbnailId;

	/**
	 * 封面图（第一张）图片路径
	 */
	public String path;

	/**
	 * 是否选中
	 */
	public boolean isChosen = false;

	/**
	 * 此相册下的照片
	 */
	public ArrayList<PhotoInfo> photoList = new ArrayList<PhotoInfo>();

	public PhotoAlbum() {}

	public PhotoAlbum(String name) {
		this.name = name;
	}

}
