/*
 * Checks the startup login check against the test server: a stored LoginSave login whose token is
 * accepted fills mRLoginResult and sets isLogin, while a refused one leaves the result null and
 * clears the stored token and user id.
 */
package com.peldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peldadex.app.custom.LoginSave;

import org.junit.Test;

public class NfuApplicationTest extends AppTest {

    private void storeLogin(String token) {
        LoginSave.getInstance().setUserId("1").setToken(token).setUserName("玩家一").setUser_queue("u1");
    }

    @Test
    public void chekLoginWithAcceptedTokenLogsIn() {
        storeLogin("tok-1-a1b2c3");
        app.chekLogin();
        // await polls isCheckLogin so that no login field is read before the check has reported.
        await(() -> app.isCheckLogin);
        assertTrue(app.isLogin);
        assertEquals("1", app.mRLoginResult.getUser_id());
        assertEquals("玩家一", app.mRLoginResult.getUser_name());
    }

    @Test
    public void chekLoginWithRefusedTokenClearsStoredLogin() {
        storeLogin("stale");
        app.chekLogin();
        await(() -> app.isCheckLogin);
        assertNull(app.mRLoginResult);
        // Clearing leaves empty strings, not null, in LoginSave.
        assertEquals("", LoginSave.getInstance().getToken());
        assertEquals("", LoginSave.getInstance().getUserId());
    }
}
