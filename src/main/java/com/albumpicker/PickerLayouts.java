/*
 * Each constant equals the field of the same name in R.layout, so code in this package can use the
 * picker's layouts by these names.
 */
package com.albumpicker;

import com.appspot.swisscodemonkeys.R;

/**
 * Layouts of the album picker: the album list, its rows and the photo grid.
 */
public final class PickerLayouts {
    public static final int album_list = R.layout.album_list;
    public static final int album_item = R.layout.album_item;
    public static final int photo_list = R.layout.photo_list;
}
