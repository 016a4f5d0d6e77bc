package activate.popup;

import java.util.Comparator;

/**
 * 按展示时间排序
 */
public class PopupTimeComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        PopupInfo p1 = (PopupInfo) o1;
        PopupInfo p2 = (PopupInfo) o2;
        long t1 = p1.shownTime;
        long t2 = p2.shownTime;
        // Sorts in ascending order of shownTime, so the earliest popup comes first. Any element
        // that is not a PopupInfo throws ClassCastException.
        return Long.compare(t1, t2);
    }

}
