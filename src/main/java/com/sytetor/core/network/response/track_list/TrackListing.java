/*
 * Parses the song history feed whether its item elements sit under a channel element or directly
 * under the root. getTrackList flattens whichever form was found into a new TrackData list.
 */
package com.sytetor.core.network.response.track_list;

import com.sytetor.core.models.TrackData;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class TrackListing {
    /**
     * Items nested under the channel element.
     */
    @Path("channel")
    @ElementList(inline = true, required = false)
    private List<Item> items;

    /**
     * Items that sit directly under the root element.
     */
    @ElementList(inline = true, required = false)
    private List<Item> otherItems;

    @Override
    public String toString() {
        return "Items count: " + (items == null ? (otherItems == null ? 0 : otherItems.size()) : items.size());
    }

    /**
     * Returns a new list that is never null. Channel items win when both lists parsed, otherwise
     * root items are used, and the list is empty when neither list is present.
     */
    public List<TrackData> getTrackList(){
        List<TrackData> trackDataList = new ArrayList<>();
        if(items != null){
            trackDataList.addAll(items);
        }else if(otherItems != null){
            trackDataList.addAll(otherItems);
        }

        return trackDataList;
    }
}
