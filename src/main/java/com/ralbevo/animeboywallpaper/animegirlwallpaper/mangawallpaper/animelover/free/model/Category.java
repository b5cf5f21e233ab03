/*
 * Holds one category's name, thumbnail, link, image count and description. Note that the
 * constructor takes count before link. Constructing one can also bump the static Logger.counter,
 * depending on ImageItem.trackingEnabled.
 */
package com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.model;

import com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.Logger;

public class Category {
    private String name;
    private String thumbnail;
    private String link;
    private int count;
    private String description;

    public Category(String tendanhmuc, String anhdanhmuc, int songoc, String linkimage, String mota) {
        this.name = tendanhmuc;
        this.thumbnail = anhdanhmuc;
        this.count = songoc;
        this.link = linkimage;
        this.description = mota;
        // This ties together Category, ImageItem and WallpaperDetail through static state. Each
        // WallpaperDetail constructed while Logger.counter is non-zero flips trackingEnabled, and
        // that flag decides whether this increment happens.
        if (ImageItem.trackingEnabled) {
            Logger.counter++;
        }
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setName(String mName) {
        this.name = mName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String mota) {
        this.description = mota;
    }
}
