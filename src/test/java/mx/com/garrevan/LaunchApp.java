package mx.com.garrevan;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * "Start the app as a user would": resolve the manifest's MAIN/LAUNCHER activity, start it
 * under Robolectric and print what the first screen shows. Not part of the normal test run;
 * run with ./run-app.sh (mvn test -Dtest=LaunchApp), with the stand-in interface of stubs/ paired.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
  @Test
  @SuppressWarnings("unchecked")
  public void launch() throws Exception {
    // the stand-in OBD interface, paired, and the Bluetooth permissions a user grants
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_SCAN);
    obd.standin.ObdStandIn.install();
    String pkg = RuntimeEnvironment.getApplication().getPackageName();
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
    assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
    Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("=== launched " + launch.getComponent().flattenToShortString()
        + " (application " + RuntimeEnvironment.getApplication().getClass().getName() + ")");
    System.out.println("title: " + activity.getTitle());
    print(activity.getWindow().getDecorView(), 0);
    System.out.println("=== end of screen");
  }

  private static void print(View v, int depth) {
    if (!v.isShown()) return;
    if (v instanceof TextView) {
      CharSequence t = ((TextView) v).getText();
      if (t != null && t.length() > 0) {
        System.out.println("  ".repeat(depth) + "[" + v.getClass().getSimpleName() + "] " + t);
      }
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), depth + 1);
    }
  }
}
