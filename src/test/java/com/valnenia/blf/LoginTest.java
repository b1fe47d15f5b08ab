/*
 * Checks login against the stub server with the push SDK's alias call replaced by a Robolectric
 * shadow. The shadow records every alias and answers a timeout code a chosen number of times,
 * which lets a test see the retry. The @Before reset clears the shadow's static state so it does
 * not carry between tests. A good login must store the user's fields and open MainActivity; a
 * wrong password or a stopped server must store nothing and set no alias.
 */
package com.valnenia.blf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.valnenia.blf.util.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubserver.StubServer;

/** Login. */
@Config(shadows = LoginTest.ShadowJPush.class)
public class LoginTest extends AppTest {

	/** Records the push aliases; answers 6002 (timeout) `timeouts` times before 0. */
	@Implements(JPushInterface.class)
	public static class ShadowJPush {
		/**
		 * Static, because shadow methods are static; the list is shared by every test in the
		 * class.
		 */
		static final List<String> aliases = new ArrayList<>();
		static int timeouts;

		@Implementation
		protected static void setAliasAndTags(Context c, String alias, Set<String> tags, TagAliasCallback cb) {
			aliases.add(alias);
			// Post-decrement: with timeouts at 1, the first call gets 6002 and the second gets 0,
			// so two aliases are recorded.
			cb.gotResult(timeouts-- > 0 ? 6002 : 0, alias, tags);
		}
	}

	@Before
	public void clearAliases() {
		ShadowJPush.aliases.clear();
		ShadowJPush.timeouts = 0;
	}

	@Test
	public void loginSavesUserAndSetsAlias() {
		ShadowJPush.timeouts = 1;
		LoginActivity a = login(PHONE, PASSWORD);
		assertEquals("1", Tools.getString(app, "id"));
		assertEquals(PHONE, Tools.getString(app, "phone"));
		assertEquals("浙A12345", Tools.getString(app, "carPlate"));
		assertEquals("200.0", Tools.getString(app, "balance"));
		assertTrue(Tools.getBoolean(app, "isInPark"));
		// a timeout (6002) retries with the same alias
		assertEquals(Arrays.asList("1", "1"), ShadowJPush.aliases);
		assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void wrongPasswordOrNoServer() {
		LoginActivity a = submit(PHONE, "000000");
		waitToast("账号或密码错误");
		// With the server stopped, the same login button now fails with a network error instead of
		// a password error.
		StubServer.stop();
		click(a, R.id.login_btn);
		waitToast("网络异常");
		assertEquals("", Tools.getString(app, "id"));
		assertTrue(!Tools.getBoolean(app, "isLogin") && ShadowJPush.aliases.isEmpty());
	}
}
