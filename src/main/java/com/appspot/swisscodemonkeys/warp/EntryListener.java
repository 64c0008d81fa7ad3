/*
 * Callback contracts for the entry gallery: selecting or deleting one ImageItem, receiving a
 * loaded entry list, and a source that lists and removes entries.
 */
package com.appspot.swisscodemonkeys.warp;

import com.appspot.swisscodemonkeys.warp.helpers.ImageItem;

import java.util.List;

public interface EntryListener
{
    void onEntrySelected(ImageItem entry);

    void onEntryDeleted(ImageItem entry);

    public interface EntriesCallback
    {
        void onEntriesLoaded(List<ImageItem> entries);
    }

    public interface EntryList
    {
        List<ImageItem> getEntries();

        void removeEntry(ImageItem entry);
    }
}
