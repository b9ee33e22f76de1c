/*
 * Views tagged by the focus code, held weakly so a tag never keeps a view alive.
 */
package viewsupport;

import java.util.WeakHashMap;

public class ViewTagHolder {
    public static final WeakHashMap<Object, Object> viewMap = new WeakHashMap<>();
}
