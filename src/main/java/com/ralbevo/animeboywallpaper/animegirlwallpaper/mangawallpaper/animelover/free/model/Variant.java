/*
 * Plain holder for one variant entry: title, checked and hidden flags, and score, rank, code and
 * weight numbers. After the no-arg constructor, title is "" rather than null, checked is false,
 * and the int fields are 0.
 */
package com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.model;

public class Variant {
    private boolean checked = false;
    private boolean hidden;
    /**
     * Starting at "" means getTitle never returns null unless setTitle(null) is called.
     */
    private String title = "";
    private int score;
    private int rank;
    private int code;
    private int weight;

    public Variant() {
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public void setChecked(boolean value) {
        this.checked = value;
    }

    public int getScore() {
        return score;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setWeight(int value) {
        this.weight = value;
    }

    public String getTitle() {
        return title;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isHidden() {
        return hidden;
    }
}
