/*
 * Callbacks that report a tab's index when it is selected or reselected.
 */
package tab;

public interface OnTabSelectedListener {
    void onTabSelect(int position);
    void onTabReselect(int position);
}
