/*
 * A plain holder with public fields. AlbumAdapter draws it, and AlbumClickListener opens its edge.
 */
package com.appspot.swisscodemonkeys.facebook;

/**
 * An album of the photo service: its name, the edge that lists its photos, their count and the
 * cover picture's url (or null).
 */
public class Album {
    public String name;
    public String edge;
    public int count;
    public String coverUrl;
}
