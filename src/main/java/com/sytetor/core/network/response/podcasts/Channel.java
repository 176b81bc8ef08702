/*
 * Simple XML mapping of a podcast feed's channel element: its title, optional pubDate, any image
 * entries and the list of episodes. Unknown elements are ignored, and the atom prefix is declared
 * so namespaced children can be mapped.
 */
package com.sytetor.core.network.response.podcasts;

import android.text.TextUtils;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict = false)
@NamespaceList({
        @Namespace(prefix = "atom", reference = "http://www.w3.org/2005/Atom")
})
public class Channel{

    @Element
    String title;

    @Element(required = false, name = "pubDate")
    String pubDate;

    // Inline list of every image child; any of its text or attributes may be missing.
    @ElementList(inline = true, entry = "image", required = false)
    public List<Image> images;

    // Inline list of the channel's item elements, each parsed as a PodCastItem; it is the only
    // list marked required.
    @ElementList(inline = true, name = "item", required = true)
    public List<PodCastItem> itemList;

    public static class Image{
        @Text(required = false)
        public String link;
        @Attribute(required = false)
        public String rel;
        @Attribute(name = "type", required = false)
        public String contentType;
        @Attribute(required = false)
        public String href;



    }

    // Returns the href of the first image that has a non-empty one, or "" when there is none. For
    // example, images [text only, href "a.png"] give "a.png".
    public String getImageUrlIfAvailable(){
        if(images == null || images.size() == 0) return "";

        for(Image image : images){
            if(!TextUtils.isEmpty(image.href)){
                return image.href;
            }
        }


        return "";
    }

    @Override
    public String toString() {
        return "";
    }
}
