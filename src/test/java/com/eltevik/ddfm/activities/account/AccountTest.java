package com.eltevik.ddfm.activities.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Password login, register, password reset, phone binding and the account screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void guest() {
        LoginUserUtil.saveToLocal(null);
    }

    @Test
    public void loginIsRefusedUntilTheAgreementIsTicked() {
        LoginActivity.open();
        LoginActivity login = AppHarness.launch(LoginActivity.class);
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
        ((EditText) login.findViewById(R.id.et_usernameOfPhone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_passwordOfPhone)).setText("secret1");
        assertTrue(login.findViewById(R.id.tv_login).isEnabled());
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请先阅读并同意《用户协议》和《隐私正常》", AppHarness.lastToast());
        assertFalse(login.isFinishing());
        assertTrue(LoginUserUtil.getLoginUser().isNeedLogin());
    }
}
