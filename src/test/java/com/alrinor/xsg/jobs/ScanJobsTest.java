package com.alrinor.xsg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.GuidPageForAlrinor;
import com.alrinor.xsg.activity.WelcomeActivity;
import com.alrinor.xsg.testing.AppHost;
import com.alrinor.xsg.utils.ShareFileUtils;
import com.jallaren.antivirus.apps.AntivirusUtils;
import com.jallaren.antivirus.apps.DeviceInfo;
import com.jallaren.antivirus.cloud.ApkInfoCache;
import com.jallaren.antivirus.cloud.CloudHandler;
import com.jallaren.antivirus.scan.NewInstallScanner;
import com.jallaren.antivirus.scan.NewInstalledReceiver;
import com.jallaren.antivirus.scan.ScanState;
import com.jallaren.antivirus.scan2.ScanController;
import com.jallaren.antivirus.services.NQProtectService;
import com.jallaren.antivirus.support.PrefsRegistry;
import com.melrelix.protectionsdk.NQScanManager;

import alrinor.stub.scancloud.ScanCloudServer;

/**
 * The antivirus scan. Robolectric runs no service by itself, so the test plays the system's part:
 * it hands each started NQProtectService intent to the one running service instance (created on the
 * first start, destroyed on stopService), as a device would.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {

	/** Listed as a virus by the cloud stand-in. */
	private static final String VIRUS = "com.example.virus";
	private static final String TROJAN = "com.example.trojan.sms";
	/** Not listed: the cloud stand-in calls it safe. */
	private static final String NOTES = "com.example.notes";

	private Application app;
	private ScanCloudServer cloud;
	private ServiceController<NQProtectService> service;
	private int stops;

	@Before
	public void newProcess() throws IOException {
		// a new app process: nothing of an earlier test's scan (observers, contexts, caches, flags) is left
		ReflectionHelpers.setStaticField(NQScanManager.class, "instance", null);
		ReflectionHelpers.setStaticField(NQScanManager.class, "observer", null);
		ReflectionHelpers.setStaticField(NQProtectService.class, "scanObserver", null);
		ReflectionHelpers.setStaticField(NQProtectService.class, "context", null);
		ReflectionHelpers.setStaticField(NQProtectService.class, "workerThread", null);
		ReflectionHelpers.setStaticField(ScanController.class, "current", null);
		ReflectionHelpers.setStaticField(ScanController.class, "handler", null);
		ReflectionHelpers.setStaticField(CloudHandler.class, "instance", null);
		ReflectionHelpers.setStaticField(PrefsRegistry.class, "instance", null);
		ReflectionHelpers.setStaticField(ScanState.class, "instance", null);
		CloudHandler.running = false;
		ApkInfoCache.cache = null;
		DeviceInfo.modeDefault = DeviceInfo.modeAuto;
		ScanState.paused = false;
		ScanState.state = 0;
		NewInstallScanner.scanner = null;
		app = RuntimeEnvironment.getApplication();
		cloud = ScanCloudServer.start(ScanCloudServer.DEFAULT_PORT);
	}

	@After
	public void stopAll() {
		if (service != null) {
			service.destroy();
		}
		cloud.stop();
	}

	// ------------------------------------------------------------------ background jobs

	/** The first scan fetches the cloud verdicts; at the next start the logged-in user is warned about the running virus. */
	@Test
	public void runningVirusIsWarnedAtTheNextStart() {
		install(VIRUS, "Free Wallpaper", 10077);
		running(VIRUS, 10077);
		Activity welcome = logInThenStartAgain();
		assertTrue("no warning", host(this::warningShown, 20000));
		Dialog warning = ShadowDialog.getLatestDialog();
		assertEquals("您的手机可能已感染病毒，\n请拨打客服热线4000000000", text(warning, R.id.txtMsg));
		warning.findViewById(R.id.btnSure).performClick();
		assertEquals("tel:4000000000", dialled(welcome));
	}

	/** A running app the cloud calls safe (verdict 50, not below 20): the scan at the next start ends without a warning. */
	@Test
	public void safeRunningAppIsNotWarned() {
		install(NOTES, "Notes", 10078);
		running(NOTES, 10078);
		logInThenStartAgain();
		assertTrue("the second scan did not end", host(() -> stops == 2, 20000));
		assertFalse(warningShown());
	}

	/** The first new app goes to the full cloud scan, which logs it and turns itself off; a later one is recorded as dangerous by the new-install scan three minutes after its install. */
	@Test
	public void newlyInstalledVirusesAreCaught() {
		install(TROJAN, "Fast Messenger", 10079);
		packageAdded(TROJAN);
		assertTrue(host(() -> !AntivirusUtils.isNeedCloudScan(app) && !CloudHandler.running, 20000));
		assertEquals("\n" + apk(TROJAN),
				app.getSharedPreferences("neqin_virus", Context.MODE_PRIVATE).getString("viruslog", ""));

		install(VIRUS, "Free Wallpaper", 10077);
		packageAdded(VIRUS);
		// queued, not sent at once
		assertNull(nextScanCommand());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
		assertTrue(host(() -> dangerous().length() > 0, 20000));
		assertEquals(VIRUS + "*" + apk(VIRUS) + "*Stub.Virus." + VIRUS, dangerous());
	}

	// ------------------------------------------------------------------ helpers

	/**
	 * From the start: nobody is logged in, so the start scans nothing; the account tab's login page
	 * starts a scan, hosted to its end (its cloud scan fetches the verdicts); the seeded user logs in
	 * and starts the app again, which scans again.
	 */
	private Activity logInThenStartAgain() {
		GuidPageForAlrinor frame = AppHost.launch();
		assertNull("scanned with nobody logged in", nextScanCommand());
		frame.findViewById(R.id.imgMyAlrinor).performClick();
		AppHost.idleUntil(() -> AppHost.hosted(frame, "LoginActivityBar") != null, 15000);
		Activity login = AppHost.hosted(frame, "LoginActivityBar");
		assertTrue(host(() -> stops == 1 && !AntivirusUtils.isNeedCloudScan(app) && !CloudHandler.running, 20000));
		((EditText) login.findViewById(R.id.editUserEmail)).setText("test@alrinor.com");
		((EditText) login.findViewById(R.id.editPassword)).setText("123456");
		login.findViewById(R.id.btnLogin).performClick();
		AppHost.idleUntil(() -> ShareFileUtils.getString("userId", "").length() > 0, 15000);
		assertEquals("10001", ShareFileUtils.getString("userId", ""));
		return relaunch();
	}

	/** The user starts the app again. */
	private Activity relaunch() {
		return Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
	}

	/** Runs the main looper and the started scan service commands until done holds. */
	private boolean host(BooleanSupplier done, long ms) {
		return AppHost.idleUntil(() -> {
			runServices();
			return done.getAsBoolean();
		}, ms);
	}

	/** The system's part: each start goes to the running instance (made on first start), a stop destroys it. */
	private void runServices() {
		Intent start;
		while ((start = nextScanCommand()) != null) {
			if (service == null) {
				service = Robolectric.buildService(NQProtectService.class, start).create();
			}
			service.withIntent(start).startCommand(0, 1);
		}
		Intent stop;
		while ((stop = shadowOf(app).getNextStoppedService()) != null) {
			if (service != null && isScan(stop)) {
				service.destroy();
				service = null;
				stops++;
			}
		}
	}

	/** The next started NQProtectService intent; other services' starts are passed over. */
	private Intent nextScanCommand() {
		Intent i;
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			if (isScan(i)) {
				return i;
			}
		}
		return null;
	}

	private static boolean isScan(Intent i) {
		return i.getComponent() != null && NQProtectService.class.getName().equals(i.getComponent().getClassName());
	}

	/** Installs an app with a launcher activity, as the package manager would list it. */
	private void install(String pkg, String label, int uid) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = 3;
		info.versionName = "1.2";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.processName = pkg;
		info.applicationInfo.uid = uid;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.sourceDir = apk(pkg);
		info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
	}

	/** The app's own process and the given app's are running. */
	private void running(String pkg, int uid) {
		RunningAppProcessInfo own = new RunningAppProcessInfo(app.getPackageName(), Process.myPid(),
				new String[] {app.getPackageName()});
		own.uid = Process.myUid();
		RunningAppProcessInfo other = new RunningAppProcessInfo(pkg, 4321, new String[] {pkg});
		other.uid = uid;
		List<RunningAppProcessInfo> list = new ArrayList<RunningAppProcessInfo>();
		list.add(own);
		list.add(other);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
	}

	/**
	 * The system's PACKAGE_ADDED broadcast for a newly installed app, addressed to the receiver the
	 * manifest declares for it: Robolectric registers manifest receivers with the actions of their
	 * filter only (no data scheme), so the "package:" intent would match nothing by its filter.
	 */
	private void packageAdded(String pkg) {
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg))
				.setComponent(new ComponentName(app, NewInstalledReceiver.class)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Where an installed app's package file is. */
	private static String apk(String pkg) {
		return "/data/app/" + pkg + "-1/base.apk";
	}

	/** What the new-install scan recorded as dangerous. */
	private String dangerous() {
		return app.getSharedPreferences("dangerpackage", Context.MODE_PRIVATE).getString("packagelist", "");
	}

	/** The security warning is shown now. */
	private boolean warningShown() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && "安全提醒".equals(text(d, R.id.txtTitle));
	}

	private static String text(Dialog d, int id) {
		TextView t = (TextView) d.findViewById(id);
		return t == null ? null : t.getText().toString();
	}

	/** The number the dial button handed to the phone app, if any. */
	private static String dialled(Activity a) {
		Intent i;
		while ((i = shadowOf(a).getNextStartedActivity()) != null) {
			if (Intent.ACTION_DIAL.equals(i.getAction())) {
				return i.getDataString();
			}
		}
		return null;
	}
}
