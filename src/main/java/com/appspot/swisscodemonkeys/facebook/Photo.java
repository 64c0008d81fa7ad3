/*
 * PhotoAdapter shows picture in the list, and PhotoClickListener downloads source.
 */
package com.appspot.swisscodemonkeys.facebook;

/**
 * A photo of an album: the url of its thumbnail and of the full picture.
 */
public class Photo {
    public String picture;
    public String source;
}
