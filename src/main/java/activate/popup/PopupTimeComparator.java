/*
 * Orders popups by shownTime ascending, so the earliest-installed popup sorts first.
 */
package activate.popup;

import java.util.Comparator;

/**
 * 按展示时间排序
 */
public class PopupTimeComparator implements Comparator<PopupInfo> {

    @Override
    public int compare(PopupInfo p1, PopupInfo p2) {
        return Long.compare(p1.shownTime, p2.shownTime);
    }

}
