/*
 * Model for one wallpaper: its stats, size and category, tags and a list of ImageItem entries.
 * copyFrom merges rating, likes, downloads and per-label image counts from another instance into
 * this one. The constructor may toggle the static ImageItem.trackingEnabled flag, which changes
 * how far copyFrom goes.
 */
package com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.model;

import com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.Logger;

import java.util.ArrayList;

public class WallpaperDetail {
    private String description = "";
    private int position;
    private int orderIndex;
    private ArrayList<String> tags;
    private ArrayList<ImageItem> images;
    private boolean favorite = false;
    private int views;
    private int width;
    private int height;
    private int fileSize;
    private int category;
    private int downloads;
    private int likes;
    private int rating;
    private int pageCount;
    /**
     * Each construction while Logger.counter is non-zero flips ImageItem.trackingEnabled. Two
     * constructions restore the flag, and three leave it flipped.
     */
    public WallpaperDetail() {
        favorite = false;
        description = "";
        tags = new ArrayList<>();
        // images stays null until setImages or replaceImages is called. copyFrom iterates it, so a
        // null list throws and is caught inside copyFrom after the three stats have already been
        // copied.
        images = null;
        if (Logger.counter != 0) {
            ImageItem.trackingEnabled = !ImageItem.trackingEnabled;
        }
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    /**
     * Copies the three stats first, so they stay copied even if the image loop throws and the
     * outer catch runs.
     */
    public void copyFrom(WallpaperDetail other) {
        try {
            rating = other.getRating();
            likes = other.getLikes();
            downloads = other.getDownloads();

            // Pairs images by comparing labels case-insensitively and copies each match's count.
            // For example, an other image labelled "HD" with count 5 sets count 5 on this object's
            // "hd" image. Every pair is tested, so the cost is n times m.
            for(ImageItem otherImage : other.getImageList()) {
                for(ImageItem image: images) {
                    try {
                        if(image.getLabel().equalsIgnoreCase(otherImage.getLabel())) {
                            image.setCount(otherImage.getCount());
                        }
                    } catch(Exception e) { throw e; }
                    // While trackingEnabled is true, only the first image of this list is
                    // compared, and the method returns after the first image from other.
                    if (ImageItem.trackingEnabled) {
                        break;
                    }
                }
                if (ImageItem.trackingEnabled) {
                    return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getFileSize() { return fileSize; }

    // shares its field with setFileSize
    public void setFileSizeAlt(int fileSizeAlt) {
        this.fileSize = fileSizeAlt;
    }

    /**
     * Returns the same fileSize field that getFileSize returns.
     */
    public int getFileSizeAlt() { return fileSize; }

    public void setCategory(int type) {
        this.category = type;
    }

    public int getCategory() {
        return this.category;
    }

    public int getDownloads() {
        return downloads;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getLikes() {
        return likes;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getRating() {
        return rating;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setImages(ArrayList<ImageItem> images) {
        this.images = images;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    /**
     * Does the same thing as setImages: it replaces the list reference and does not merge.
     */
    public void replaceImages(ArrayList<ImageItem> images) {
        this.images = images;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public ArrayList<ImageItem> getImages() {
        return images;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getViews() {
        return views;
    }

    /**
     * Returns the same list as getImages. This is the accessor copyFrom calls on the other
     * instance.
     */
    public ArrayList<ImageItem> getImageList() {
        return images;
    }
}
