/*
 * Binds ButterKnife fields and click handlers after each setContentView, so subclasses can use
 * them once the layout is set.
 */
package com.fenleria.ui;

import com.thebrownarrow.permissionhelper.ActivityManagePermission;

import butterknife.ButterKnife;

public class BaseActivity extends ActivityManagePermission {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }
}
