// A merchant app's part, played under Robolectric: it starts PayActivity with an order in the
// Intent's extras and prints the texts on the screen, and the dialog where one shows.
// Run: mvn -q test -Dtest=PayExample -Dsurefire.failIfNoSpecifiedTests=false -Dorder=src/example/order.xml
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class PayExample {

	@Test
	public void run() throws Exception {
		// Runs AsyncTask work inline on the calling thread, so background tasks the activity
		// starts finish during setup instead of waiting on an executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
		intent.putExtra("paydata", new String(Files.readAllBytes(Paths.get(System.getProperty("order", "src/example/order.xml"))), StandardCharsets.UTF_8));
		intent.putExtra("SysProvide", System.getProperty("sysProvide", "00"));
		intent.putExtra("SpId", System.getProperty("spId", "0001"));
		// setup drives the activity through create, start and resume before the screen is read.
		PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		// Runs the tasks already posted to the main looper, so the screen printed below shows
		// their effects.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== screen ==");
		print(activity.getWindow().getDecorView());
		// Null when no dialog was ever made; only one still showing is printed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog ==");
			print(dialog.getWindow().getDecorView());
		}
	}

	static void print(View view) {
		// A view that is not VISIBLE is skipped along with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and edit fields are TextViews too, so their non-empty texts print as well, in
		// depth-first order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
