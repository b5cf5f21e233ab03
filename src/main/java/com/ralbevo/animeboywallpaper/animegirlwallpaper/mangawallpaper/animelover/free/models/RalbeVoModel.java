package com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.models;

/**
 * One wallpaper of the grid: its large image and its thumbnail, each an asset path (bundled
 * images) or a URL (online lists).
 */
public class RalbeVoModel {
    private String linkLarge;
    private String linkThumb;
    private boolean isOffline;

    public RalbeVoModel(String linkLarge, String linkThumb, boolean isOffline) {
        this.linkLarge = linkLarge;
        this.linkThumb = linkThumb;
        this.isOffline = isOffline;
    }

    public String getLinkLarge() {
        return linkLarge;
    }

    public String getLinkThumb() {
        return linkThumb;
    }

    public boolean isOffline() {
        return isOffline;
    }
}
