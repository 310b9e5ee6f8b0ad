package com.elvator.wallpapers.service;

/**
 * 备用动态壁纸Service。
 */
public class SpareLiveWallpaperService extends LiveWallpaperService {

}
