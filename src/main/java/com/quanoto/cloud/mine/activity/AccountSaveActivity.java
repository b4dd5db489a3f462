/*
 * Account security screen showing the user's mobile number, a lock switch, and items that set or
 * change a numeric password and a gesture password. The switch is restored from AppContext's lock
 * flag and writes it back, and each update shows the two password items when the switch is open
 * and hides them otherwise. A toggle either applies at once when AppContext.isFirst() is true, or
 * goes through a verification screen whose result reaches onActivityResult under the request codes
 * below.
 */
package com.quanoto.cloud.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseSwipeBackActivity;
import com.quanoto.cloud.utils.TurnToActivityUtils;
import com.quanoto.cloud.view.PersonalItemView;
import com.quanoto.cloud.view.SwitchButton;

public class AccountSaveActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    /**
     * Request codes for the password screens; onActivityResult tells the flows apart by them, so
     * each value must stay distinct.
     */
    private static final int TO_SET_NUMBER_PSW = 1001;
    private static final int TO_CHECK_NUMBER_PSW = 1002;
    private static final int TO_SET_IMG_PSW = 1003;
    private static final int TO_CHECK_IMG_PSW = 1004;
    @Bind(R.id.piv_changeLock)
    PersonalItemView piv_changeNumberLock;
    @Bind(R.id.piv_ImgLock)
    PersonalItemView piv_ImgLock;
    @Bind(R.id.sb_lock)
    SwitchButton sb_lock;
    @Bind(R.id.piv_Account)
    PersonalItemView piv_Account;

    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        return R.layout.activity_account_save;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setTitle("账户安全");
        piv_Account.setRightText(getUserInfo().getMobile());

        boolean isOpen = AppContext.getInstance().isLockOpen();
        sb_lock.setOpened(isOpen);
        piv_changeNumberLock.setVisibility(sb_lock.isOpened() ? View.VISIBLE : View.GONE);
        piv_ImgLock.setVisibility(sb_lock.isOpened() ? View.VISIBLE :View.GONE);
        sb_lock.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchButton view) {
                //先判断是否设置过
                if (AppContext.getInstance().isFirst()) {//如果设置过，就开启成功
                    // When isFirst() is true, the change applies immediately; passing false here
                    // means the lock is being opened.
                    isCloseLock(false);
                } else {
                    // Otherwise the switch goes back to off and the change waits for verification.
                    // onActivityResult flips the switch once a check screen returns RESULT_OK.
                    view.toggleSwitch(false);
                    //调到验证画面
                    AppContext.getInstance().checkPsw(AccountSaveActivity.this,TO_CHECK_NUMBER_PSW,TO_CHECK_IMG_PSW);
                }
            }

            @Override
            public void toggleToOff(SwitchButton view) {
                //先判断是否设置过
                if (AppContext.getInstance().isFirst()) {//如果设置过，就关闭成功
                    isCloseLock(true);
                } else {
                    // Mirror of toggleToOn: the switch is restored to on until a check screen
                    // succeeds.
                    view.toggleSwitch(true);
                    //调到验证画面
                    AppContext.getInstance().checkPsw(AccountSaveActivity.this,TO_CHECK_NUMBER_PSW,TO_CHECK_IMG_PSW);
                }
            }
        });

        findViewById(R.id.changeLoginPsw).setOnClickListener(this);
        piv_changeNumberLock.setOnClickListener(this);
        piv_ImgLock.setOnClickListener(this);
        // isFirst and isGesture on the user info are compared with 1 to pick the change label. Any
        // other value shows the set label and the not-set marker on the right.
        piv_changeNumberLock.setLeftText(getUserInfo().isFirst == 1 ? "修改数字密码" : "设置数字密码");
        piv_changeNumberLock.setLeftBottomText("输入4个数字");
        piv_ImgLock.setLeftText(getUserInfo().isGesture == 1 ? "修改图案密码" : "设置图案密码");
        piv_ImgLock.setLeftBottomText("至少连接4个点");
        //设置数字和图案密码右侧显示
        piv_changeNumberLock.setRightText(getUserInfo().isFirst == 1 ? "" : "未设置");
        piv_ImgLock.setRightText(getUserInfo().isGesture == 1 ? "" : "未设置");
    }

    /**
     * Applies a lock state in one place. With isClose true, it turns the switch off, hides both
     * password items and stores false in AppContext; false does the opposite. Callers pass the
     * state they want, not the current one.
     */
    public void isCloseLock(boolean isClose){
        sb_lock.toggleSwitch(!isClose);
        piv_changeNumberLock.setVisibility(isClose ? View.GONE : View.VISIBLE);
        piv_ImgLock.setVisibility(isClose ? View.GONE : View.VISIBLE);
        AppContext.getInstance().setLockOpen(!isClose);
    }

    @Override
    protected void loadData() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK and the custom codes 1000 and 1001 are handled. Any other result, such as
        // a cancel, leaves the screen unchanged.
        if (resultCode == RESULT_OK ) {//设置成功
            switch (requestCode) {
                // A numeric password now exists, so the item switches to the change label and the
                // not-set marker is cleared.
                case TO_SET_NUMBER_PSW:
                    piv_changeNumberLock.setLeftText("修改数字密码");
                    piv_changeNumberLock.setRightText("");
                    break;
                case TO_CHECK_NUMBER_PSW://数字密码成功解锁
                case TO_CHECK_IMG_PSW:
                    // The listener reverted the switch before launching the check, so flipping it
                    // now applies the user's original request. Example: the switch is on and the
                    // user turns it off, so it is put back on. The check returns RESULT_OK, the
                    // switch flips to off, AppContext stores false and both items are hidden.
                    sb_lock.toggleSwitch(!sb_lock.isOpened());
                    AppContext.getInstance().setLockOpen(sb_lock.isOpened());
                    piv_changeNumberLock.setVisibility(sb_lock.isOpened() ? View.VISIBLE :View.GONE);
                    piv_ImgLock.setVisibility(sb_lock.isOpened() ? View.VISIBLE :View.GONE);
                    break;
                case TO_SET_IMG_PSW:
                    piv_ImgLock.setLeftText("修改图案密码");
                    piv_ImgLock.setRightText("");
                    break;

            }
        } else if (resultCode == 1000) {
            switch (requestCode) {
                case TO_CHECK_NUMBER_PSW:
                    //修改为验证图案密码
                    TurnToActivityUtils.turnToNormalActivityF(this, CheckGestureLockActivity.class,
                            TO_CHECK_IMG_PSW);
                    break;
                case TO_CHECK_IMG_PSW:
                    //修改为验证数字密码
                    TurnToActivityUtils.turnToNormalActivityF(this, CheckNumberPrivatePswActivity.class,
                            TO_CHECK_NUMBER_PSW);
                    break;
            }
        } else if (resultCode == 1001) {
            switch (requestCode) {
                case TO_SET_NUMBER_PSW:
                    //修改为图案密码
                    TurnToActivityUtils.turnToNormalActivityF(this, SetGestureLockActivity.class,
                            TO_SET_IMG_PSW);
                    break;
                case TO_SET_IMG_PSW:
                    //修改为数字密码
                    TurnToActivityUtils.turnToNormalActivityF(this, SetNumberPrivatePswActivity.class,
                            TO_SET_NUMBER_PSW);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.changeLoginPsw://修改登录密码
                TurnToActivityUtils.turnToNormalActivity(this, ChangeLoginPasswordActivity.class);
                break;
            case R.id.piv_changeLock://修改数字锁
                int code;
                Class toClass;
                // isFirst 0 means no numeric password yet, so the set screen opens with code -1.
                // Otherwise the change screen opens with 0. Both report back under
                // TO_SET_NUMBER_PSW.
                if (getUserInfo().isFirst == 0) {//设置数字密码
                    code = -1;
                    toClass = SetNumberPrivatePswActivity.class;
                } else {//修改数字密码
                    code = 0;
                    toClass = ChangeNumberPrivatePswActivity.class;
                }
                TurnToActivityUtils.turnToNormalActivityF(this, toClass, code , TO_SET_NUMBER_PSW);
                break;

            case R.id.piv_ImgLock://修改图案锁
                Class lockClass;
                // Same choice for the gesture password, using isGesture and reporting under
                // TO_SET_IMG_PSW. The local code variable is reused from the numeric case.
                if (getUserInfo().isGesture == 0) {
                    code = -1;
                    lockClass = SetGestureLockActivity.class;
                } else {
                    code = 0;
                    lockClass = ChangeGestureLockActivity.class;
                }

                TurnToActivityUtils.turnToNormalActivityF(this, lockClass, code, TO_SET_IMG_PSW);
                break;
                default:
                    break;
        }
    }
}
