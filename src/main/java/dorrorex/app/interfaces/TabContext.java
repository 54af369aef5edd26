/*
 * Lets a tab set its badge and icon from integer resource ids.
 */
package dorrorex.app.interfaces;

import android.support.annotation.DrawableRes;

public interface TabContext {
    @DrawableRes
    public void setBadgeRes(int res);

    @DrawableRes
    public void setIconRes(int res);
}
