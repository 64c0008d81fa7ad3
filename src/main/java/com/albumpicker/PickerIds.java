/*
 * Each constant equals the field of the same name in R.id.
 */
package com.albumpicker;

import com.appspot.swisscodemonkeys.R;

/**
 * View ids of the album picker's layouts.
 */
public final class PickerIds {
    public static final int album_list = R.id.album_list;
    public static final int photo_grid = R.id.photo_grid;
}
