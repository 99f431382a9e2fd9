/*
 * Robolectric tests that drive RedPacketActivity only through its views and check what the screen
 * and the returned result show. Small helpers start the activity from an intent, read a TextView's
 * text, type into an EditText and read whether the send button is enabled. Each test builds a
 * fresh activity. The tests cover which layout is shown, how the amount preview rounds, when
 * sending is allowed, how the packet type toggles, and what intent comes back when the activity
 * finishes.
 */
package com.dravovik.coolwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RedPacketActivityTest {

	/**
	 * setup() takes the activity through create, start and resume, so views are inflated and
	 * listeners attached before any test types or clicks.
	 */
	private static RedPacketActivity start(Intent intent){
		return Robolectric.buildActivity(RedPacketActivity.class, intent).setup().get();
	}

	private static RedPacketActivity startInRoom(){
		// The boolean "isRoom" extra selects the group layout. Intents without it get the
		// one-to-one layout.
		return start(new Intent().putExtra("isRoom", true));
	}

	private static String text(Activity a, int id){
		return ((TextView)a.findViewById(id)).getText().toString();
	}

	/**
	 * Setting the text fires the field's TextWatchers at once, so the preview and button state can
	 * be asserted on the very next line.
	 */
	private static void type(Activity a, int id, String s){
		((EditText)a.findViewById(id)).setText(s);
	}

	private static boolean sendEnabled(Activity a){
		return a.findViewById(R.id.btn_group_put_money).isEnabled();
	}

	@Test
	public void launcherOpensOneToOneScreenWithTitleAndBackImage(){
		// The launcher intent is resolved from the manifest, which proves the app's launcher entry
		// is this activity.
		Intent launch=RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dravovik.coolwin");
		assertEquals(RedPacketActivity.class.getName(), launch.getComponent().getClassName());
		RedPacketActivity a=start(launch);
		assertEquals(View.VISIBLE, a.findViewById(R.id.money_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.group_main).getVisibility());
		assertEquals("发红包", text(a, R.id.title));
		ImageView back=(ImageView)a.findViewById(R.id.left_btn);
		// The shadow records which drawable resource the back image was built from.
		assertEquals(R.drawable.back_btn, shadowOf(back.getDrawable()).getCreatedFromResId());
		assertEquals("￥0.00", text(a, R.id.tv_money));
		assertFalse(sendEnabled(a));
	}

	@Test
	public void roomShowsGroupFields(){
		RedPacketActivity a=startInRoom();
		assertEquals(View.VISIBLE, a.findViewById(R.id.group_main).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.money_layout).getVisibility());
	}

	@Test
	public void previewShowsTwoDecimalsAndOnlyPositiveNumbersEnableSend(){
		RedPacketActivity a=start(new Intent());
		type(a, R.id.et_money_amount_one, "5");
		assertEquals("￥5.00", text(a, R.id.tv_money));
		assertTrue(sendEnabled(a));
		// Rounding is half-up to two places: 0.456 shows as 0.46, 0.004 as 0.00 and 0.005 as 0.01.
		// A lone "." falls back to 0.00.
		type(a, R.id.et_money_amount_one, "0.456");
		assertEquals("￥0.46", text(a, R.id.tv_money));
		type(a, R.id.et_money_amount_one, ".");
		assertEquals("￥0.00", text(a, R.id.tv_money));
		assertFalse(sendEnabled(a));
		type(a, R.id.et_money_amount_one, "0");
		assertFalse(sendEnabled(a));
		type(a, R.id.et_money_amount_one, "0.004");
		assertEquals("￥0.00", text(a, R.id.tv_money));
		// Send stays off for 0.004 even though it is positive, and turns on for 0.005. So enabling
		// follows the amount after rounding.
		assertFalse(sendEnabled(a));
		type(a, R.id.et_money_amount_one, "0.005");
		assertEquals("￥0.01", text(a, R.id.tv_money));
		assertTrue(sendEnabled(a));
	}

	@Test
	public void groupNeedsACountAndReadsTheGroupAmount(){
		RedPacketActivity a=startInRoom();
		// In a room the one-to-one field is ignored. Only the group amount and a count above zero
		// enable send.
		type(a, R.id.et_money_amount_one, "9");
		assertFalse(sendEnabled(a));
		type(a, R.id.et_money_amount, "5");
		assertEquals("￥5.00", text(a, R.id.tv_money));
		assertFalse(sendEnabled(a));
		type(a, R.id.et_money_count, "0");
		assertFalse(sendEnabled(a));
		type(a, R.id.et_money_count, "3");
		assertTrue(sendEnabled(a));
	}

	@Test
	public void changeTypeFlipsLabelsAndIconBothWays(){
		RedPacketActivity a=startInRoom();
		View change=a.findViewById(R.id.tv_change_type);
		// Each click toggles the type. Flipping twice proves the labels and the random icon return
		// to their starting state.
		change.performClick();
		assertEquals("群里每人收到固定金额,", text(a, R.id.tv_type_info));
		assertEquals("改为拼手气红包", text(a, R.id.tv_change_type));
		assertEquals("单个金额", text(a, R.id.tv_total_money));
		assertEquals(View.GONE, a.findViewById(R.id.iv_random_icon).getVisibility());
		change.performClick();
		assertEquals("每人抽到的金额随机,", text(a, R.id.tv_type_info));
		assertEquals("改为普通红包", text(a, R.id.tv_change_type));
		assertEquals("总金额", text(a, R.id.tv_total_money));
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_random_icon).getVisibility());
	}

	@Test
	public void sendReturnsUrlAndGreetingAndFinishes(){
		RedPacketActivity a=start(new Intent());
		type(a, R.id.et_money_amount_one, "5");
		type(a, R.id.et_greetings, "恭喜发财");
		a.findViewById(R.id.btn_group_put_money).performClick();
		// The result code and intent are read from the shadow, because finish() in this test
		// delivers them to no caller.
		ShadowActivity shadow=shadowOf(a);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals("http://www.baidu.com", shadow.getResultIntent().getStringExtra("url"));
		assertEquals("恭喜发财", shadow.getResultIntent().getStringExtra("title"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void sendWithoutGreetingLeavesTitleOut(){
		RedPacketActivity a=start(new Intent());
		type(a, R.id.et_money_amount_one, "5");
		a.findViewById(R.id.btn_group_put_money).performClick();
		// An empty greeting means the title extra is absent, not an empty string.
		assertFalse(shadowOf(a).getResultIntent().hasExtra("title"));
	}

	@Test
	public void backButtonFinishes(){
		RedPacketActivity a=start(new Intent());
		a.findViewById(R.id.left_btn).performClick();
		assertTrue(a.isFinishing());
	}
}
