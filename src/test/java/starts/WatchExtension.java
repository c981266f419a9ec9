/*
 * Acts as the watch host for the extension service under Robolectric with native graphics. send
 * carries each WatchHost intent through the extension's receiver and then by hand into the
 * service. After registering, the test writes the display values and banner settings into
 * UpItPreferences and the widget text. It then starts each registered widget in turn, then the
 * control, and stops them in reverse. Each screen's texts are printed, and the screen is laid out
 * at 220x176 and saved through PhoneApp.png.
 */
package starts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallerex.upitsw2.R;
import com.dallerex.upitsw2.preferences.UpItPreferences;
import com.dallerex.upitsw2.smartextension.advancedwidget.AdvancedWidgetExtensionReceiver;
import com.dallerex.upitsw2.smartextension.advancedwidget.AdvancedWidgetExtensionService;
import com.sonyericsson.extras.liveware.extension.util.WatchHost;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The watch extension's start: this class plays the watch host (the stand-in WatchHost). It
 * registers the extension, writes the values the phone side writes, starts every registered
 * widget and the control, and prints and saves (target/starts/watch/) what each watch screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchExtension {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File out = new File(System.getProperty("buildDir", "target"), "starts/watch");
    /**
     * Built at the start of the test; send needs it before the first intent.
     */
    private AdvancedWidgetExtensionService service;

    /** Sends a host intent as the host does: through the extension's receiver to its service. */
    private void send(Intent hostIntent) {
        // Robolectric records the service start instead of running it, so the recorded intent is
        // passed to onStartCommand directly and the looper is drained for posted work.
        new AdvancedWidgetExtensionReceiver().onReceive(app, hostIntent);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() throws Exception {
        out.mkdirs();
        service = Robolectric.buildService(AdvancedWidgetExtensionService.class).create().get();
        WatchHost host = WatchHost.get(app);
        // After registration, the host can report the registration and its list of registered
        // widgets.
        send(WatchHost.register(215, 34));
        System.out.println("registration: " + host.registration());
        System.out.println(host.widgets().size() + " widgets registered");

        // What the phone's widgets write for starts/today.json (the phone start shows the same).
        UpItPreferences p = new UpItPreferences(app);
        p.setSteps(app, "8,500"); p.setDistance(app, "6.1 km"); p.setMovePercent(app, "85%");
        p.setActiveTime(app, "1 h 15 min"); p.setTotalBurn(app, "1,620 cal"); p.setLongestActive(app, "30 min");
        p.setActiveBurn(app, "320 cal"); p.setLongestIdle(app, "1 h 0 min"); p.setRestingBurn(app, "1,300 cal");
        p.setTotalSlept(app, "7 h 40 min"); p.setSleepPercent(app, "95%"); p.setSoundSleep(app, "3 h 5 min");
        p.setLightSleep(app, "4 h 5 min"); p.setFellASleepIn(app, "20 min"); p.setInBedFor(app, "8 h 0 min");
        p.setAwakeFor(app, "20 min"); p.setWokeUp(app, "3 times"); p.setTotalItems(app, "8");
        p.setCalories(app, "1,150.0 cal"); p.setFiber(app, "15 g"); p.setUnsaturatedFat(app, "24 g");
        p.setCarbohydrate(app, "135 g"); p.setProtein(app, "53 g"); p.setSugar(app, "26 g");
        p.setSaturatedFat(app, "12 g"); p.setSodium(app, "1,300 mg"); p.setCholesterol(app, "110 mg");
        // Each banner setting is set to the opposite of its current value, so the screens show the
        // flipped state.
        p.setBannerMoves(app, !p.isBannerMovesEnabled(app));
        p.setBannerSleeps(app, !p.isBannerSleepsEnabled(app));
        p.setBannerMeals(app, !p.isBannerMealsEnabled(app));
        // The widget text setting lives in default shared preferences under the app's resource
        // key; commit writes it synchronously.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.preference_widget_text_key), "Hello from the phone").commit();
        shadowOf(Looper.getMainLooper()).idle();

        // Widget ids start at 1 and follow the order of host.widgets(); the loop after the control
        // stops them from the highest id down.
        int id = 0;
        for (ContentValues widget : host.widgets()) {
            send(WatchHost.startWidget(widget.getAsString("className"), ++id));
            // The greedy pattern strips everything up to the last dot, e.g. "a.b.Clock" becomes
            // "Clock".
            show(widget.getAsString("className").replaceFirst(".*\\.", ""), host.widgetScreen(id));
        }
        send(WatchHost.startControl());
        show("control", host.controlScreen());
        // The control is stopped before any widget.
        send(WatchHost.stopControl());
        while (id > 0) send(WatchHost.stopWidget(id--));
    }

    /** Prints the screen's texts and saves it as a PNG of the watch's 220x176 screen. */
    private void show(String name, View screen) throws Exception {
        StringBuilder texts = new StringBuilder();
        collect(screen, texts);
        // Exact 220x176 measure and layout; since the width is then nonzero, PhoneApp.png keeps
        // this layout instead of its 480 px one.
        screen.measure(View.MeasureSpec.makeMeasureSpec(220, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(176, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 220, 176);
        // Pads the name to 22 columns and the texts to 36, then prints the PNG path.
        System.out.println(String.format("%-22s %-36s %s", name, texts, PhoneApp.png(screen, out, name)));
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            // Texts are joined with " | "; unlike PhoneApp.describe, visibility is not checked, so
            // hidden texts are included too.
            texts.append(texts.length() > 0 ? " | " : "").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
