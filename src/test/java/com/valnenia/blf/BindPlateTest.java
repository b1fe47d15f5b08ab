/*
 * Binds a plate for member 1 by pressing keys on the custom plate keyboard. It uses two screens:
 * the single text field and the eight-box entry. A bound plate must reach both the stub server and
 * the saved preferences. The helpers press keys through the keyboard view's listener and tell the
 * province keyboard from the letter one by its first key code. They can also open the box screen
 * with keys already pressed.
 */
package com.valnenia.blf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;

import com.valnenia.blf.util.Tools;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Bind a plate by text (AddCarActivity) and by the eight boxes (AddCarNoActivity). */
public class BindPlateTest extends AppTest {
	/**
	 * Ids of the eight plate boxes in order; box 0 takes the province character and box 7 the
	 * eighth character.
	 */
	private static final int[] BOX = { R.id.et_car_inputbox1, R.id.et_car_inputbox2, R.id.et_car_inputbox3,
			R.id.et_car_inputbox4, R.id.et_car_inputbox5, R.id.et_car_inputbox6, R.id.et_car_inputbox7,
			R.id.et_car_inputbox8 };

	/** Presses keys on the plate keyboard: '<' delete, '>' done, others their own code. */
	private static void keys(Activity a, String s) throws Exception {
		KeyboardView kv = a.findViewById(R.id.keyboard_view);
		// The listener is reached by reflection because KeyboardView only offers a protected
		// getter for it; delete and done are sent as codes -5 and -4.
		Method m = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
		m.setAccessible(true);
		for (char c : s.toCharArray()) {
			((KeyboardView.OnKeyboardActionListener) m.invoke(kv)).onKey(c == '<' ? -5 : c == '>' ? -4 : c, null);
		}
	}

	/** The keyboard shown is the province one (its first key is a Chinese character). */
	private static boolean province(Activity a) {
		// 0x4e00 is where the CJK unified ideographs block begins, so a first key above it is a
		// Chinese province character.
		return ((KeyboardView) a.findViewById(R.id.keyboard_view)).getKeyboard().getKeys().get(0).codes[0] > 0x4e00;
	}

	private void bound(Activity a, String plate) {
		waitToast("绑定成功");
		assertEquals(plate, StubServer.state().member("1").carPlate);
		assertEquals(plate, Tools.getString(app, "carPlate"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void bindByText() throws Exception {
		login();
		AddCarActivity a = start(AddCarActivity.class, null);
		a.findViewById(R.id.addcar_edit).requestFocus();
		assertTrue(province(a));
		// Trace: 浙 switches the keyboard to letters, C is typed and then deleted, and B12345
		// follows, leaving 浙B12345 and the letter keyboard.
		keys(a, "浙C<B12345");
		assertFalse(province(a));
		assertEquals("浙B12345", text(a, R.id.addcar_edit).getText().toString());
		click(a, R.id.btn_add);
		bound(a, "浙B12345");
	}

	@Test
	public void bindByBoxes() throws Exception {
		login();
		MainActivity home = start(MainActivity.class, null);
		click(home, R.id.main_bind);
		AddCarNoActivity a = Robolectric.buildActivity(AddCarNoActivity.class, next(home)).setup().get();
		assertTrue(province(a));
		keys(a, "浙");
		// Entering the province moves focus to the next box and switches the keyboard away from
		// provinces.
		assertTrue(a.findViewById(BOX[1]).hasFocus());
		assertFalse(province(a));
		keys(a, "B12345");
		assertTrue(a.findViewById(BOX[7]).hasFocus());
		// After seven characters, focus sits on the eighth box and its marker is shown; '>' then
		// submits the seven-character plate.
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_last_no).getVisibility());
		keys(a, ">");
		bound(a, "浙B12345");
	}

	private AddCarNoActivity boxes(String keys) throws Exception {
		AddCarNoActivity a = start(AddCarNoActivity.class, null);
		keys(a, keys);
		return a;
	}

	@Test
	public void boxPatternChecks() throws Exception {
		login();
		// Each call opens a fresh screen; 浙A123 has five characters, under the seven required.
		boxes("浙A123>");
		waitToast("车牌号少于7位！");
		// A digit in the second place breaks the pattern even with seven characters.
		boxes("浙1A2345>");
		waitToast("车牌号格式不对！");
		// Eight characters ending in 学 fill every box without submitting, and the eighth-box
		// marker is hidden here.
		AddCarNoActivity a = boxes("浙AD1234学");
		assertEquals(View.GONE, a.findViewById(R.id.iv_last_no).getVisibility());
		// Earlier toasts are cleared so the wait below can only match a toast from this click.
		ShadowToast.reset();
		click(a, R.id.btn_add);
		waitToast("车牌号格式不对！");
		a.findViewById(BOX[2]).requestFocus();
		// Delete on a focused box empties it, and an empty middle box gives the incomplete message
		// rather than a pattern error.
		keys(a, "<");
		assertEquals("", text(a, BOX[2]).getText().toString());
		click(a, R.id.btn_add);
		waitToast("车牌号输入不完整 ！");
		a.findViewById(BOX[2]).requestFocus();
		keys(a, "D");
		a.findViewById(BOX[7]).requestFocus();
		keys(a, "5");
		click(a, R.id.btn_add);
		// Replacing the eighth character with 5 gives an eight-character plate that binds.
		bound(a, "浙AD12345");
	}

	@Test
	public void textChecksAndServerRefusal() throws Exception {
		login();
		AddCarActivity a = start(AddCarActivity.class, null);
		EditText e = a.findViewById(R.id.addcar_edit);
		e.setText("浙A8888");
		click(a, R.id.btn_add);
		e.setText("浙1B2345");
		click(a, R.id.btn_add);
		waitToast("车牌号格式不对！");
		// After both clicks, only the format toast has been shown, so the six-character plate was
		// refused without a toast of its own.
		assertEquals(1, ShadowToast.shownToastCount());
		e.setText("浙A88888");
		click(a, R.id.btn_add);
		// The server refuses a plate already bound elsewhere, and the member keeps 浙A12345 both on
		// the server and in preferences.
		waitToast("该车牌已被绑定");
		assertEquals("浙A12345", StubServer.state().member("1").carPlate);
		assertEquals("浙A12345", Tools.getString(app, "carPlate"));
	}
}
