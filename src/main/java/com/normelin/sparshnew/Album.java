package com.normelin.sparshnew;

/**
 * One E-Catalogue album card: a name, how many items it holds and a drawable resource shown as
 * its thumbnail.
 */
public class Album {
    private String name;
    private int count;
    private int thumbnail;

    public Album(String name, int count, int thumbnail) {
        this.name = name;
        this.count = count;
        this.thumbnail = thumbnail;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public int getThumbnail() {
        return thumbnail;
    }
}
