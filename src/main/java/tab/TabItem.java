/*
 * Gives a tab's title and the drawable resources for its selected and unselected icons.
 */
package tab;

import androidx.annotation.DrawableRes;

public interface TabItem {
    String getTitle();
    @DrawableRes int getSelectedIconRes();
    @DrawableRes int getUnselectedIconRes();
}
