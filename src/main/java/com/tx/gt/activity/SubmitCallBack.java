/*
 * Shared response handler for form submissions: it parses the body as CustomModel, shows its msg
 * whatever the code, and finishes the owning activity only on code "20000". It expects the caller
 * to have shown activity.loadingWindow before posting.
 */
package com.tx.gt.activity;

import com.tx.gt.BaseActivity;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.responsemodel.CustomModel;

/**
 * 提交的应答：关加载框、提示应答的 msg，成功（20000）后关闭页面；请求失败时提示网络异常
 */
class SubmitCallBack extends AjaxCallBack<String> {
    private final BaseActivity activity;

    SubmitCallBack(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        activity.loadingWindow.cancel();
        CustomModel model = BaseActivity.gson.fromJson(t, CustomModel.class);
        activity.showToast(model.getMsg());
        // Comparing from the literal side makes a missing code count as failure, which keeps the
        // page open for another try.
        if ("20000".equals(model.getCode())) {
            activity.finish();
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        activity.loadingWindow.cancel();
        activity.showToast("网络异常，请检查网络");
    }
}
