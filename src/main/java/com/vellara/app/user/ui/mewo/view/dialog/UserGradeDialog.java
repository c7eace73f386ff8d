/*
 * A tip dialog set up by chained setters that reads the level only when shown. show looks up the
 * user bean for userId, takes the charm level for type 2 and the wealth level otherwise, then sets
 * one of two fixed titles and an "LV." line.
 */
package com.vellara.app.user.ui.mewo.view.dialog;

import android.content.Context;
import android.view.WindowManager;

import com.garradex.miya.service.user.IUserBean;
import com.garradex.miya.service.user.IUserService;
import com.vellara.app.widgets.dialog.NormalTip;
import com.dalvenix.core.service.SC;

/** Another user's charm (grade type 2) or wealth (type 1) level, as the zone shows it. */
public class UserGradeDialog extends NormalTip {
    private long userId;
    private int gradeType;

    public UserGradeDialog(Context context) {
        super(context);
        setOnlySure(true);
    }

    public UserGradeDialog setUserId(long userId) {
        this.userId = userId;
        return this;
    }

    public UserGradeDialog setGradeType(int gradeType) {
        this.gradeType = gradeType;
        return this;
    }

    /**
     * Changes the window's dim flag directly and returns this, so it can sit in the same chain as
     * the other setters.
     */
    public UserGradeDialog dimEnabled(boolean dim) {
        if (dim) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return this;
    }

    @Override
    public void show() {
        IUserBean user = SC.get(IUserService.class).getUserSession().getUserBean(userId);
        // Any type other than 2, the default 0 included, means wealth. A missing bean gives 0. For
        // example, type 2 with charm level 5 shows LV.5.
        int level = user == null ? 0 : gradeType == 2 ? user.getCharmLevel() : user.getWealthLevel();
        setTitle(gradeType == 2 ? "魅力等级" : "财富等级");
        setContent("LV." + level);
        super.show();
    }
}
