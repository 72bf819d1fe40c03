/*
 * Presenter for an image editing screen that maps button clicks to actions on its view: brush,
 * mosaic, undo, save, showing the guide and closing. init must run before onClick, because onClick
 * calls through the view reference that init caches.
 */
package com.example.tripggroup.graffiti.presenter;

import android.content.Intent;
import android.view.View;

import com.melnetor.e.R;
import com.example.tripggroup.base.presenter.BasePresenter;
import com.example.tripggroup.graffiti.contract.GraffitiContract;

public class GraffitiPresenter extends BasePresenter<GraffitiContract.GraffitiViewInter> implements GraffitiContract.GraffitiPresenterInter {

    /**
     * Set in init from getMvpView; stays null until then.
     */
    private GraffitiContract.GraffitiViewInter viewInter;

    @Override
    public void init(Intent intent) {
        super.init(intent);
        viewInter = getMvpView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ids not listed fall through with no action beyond the base handler.
        switch (v.getId()) {
            case R.id.btn_snap_shot_layout_paintbrush: //涂鸦
                viewInter.draw();
                break;
            case R.id.btn_snap_shot_layout_mosaic: //马赛克
                viewInter.mosaic();
                break;
            case R.id.btn_snap_shot_layout_back: //撤销
                viewInter.goBack();
                break;
            case R.id.rl_finish_save: //保存
                viewInter.save();
                break;
            case R.id.iv_image_edit_guide: //提示
                viewInter.ivGuideBgShow();
                break;
            case R.id.iv_image_modify_close: //关闭
                viewInter.finshed();
                break;
        }
    }

    @Override
    public boolean setLock() {
        return true;
    }
}
