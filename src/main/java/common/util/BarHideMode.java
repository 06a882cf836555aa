/*
 * Bit read by SystemUiHelper.setFlags to hide the navigation bar immersively.
 */
package common.util;

public class BarHideMode {
    public static final int FLAG_HIDE_NAVIGATION_BAR = 1;
}
