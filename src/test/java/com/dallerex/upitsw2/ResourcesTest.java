/*
 * Robolectric tests that check the packaged resources and the manifest against what the app code
 * relies on. The first test matches each int field of the ids classes against the R field of the
 * same name, by value and by entry name, and requires a fixed set of names to be among those
 * checked. The second resolves the launcher, configure, widget, provider and watch-host entries to
 * the expected classes and starts the three activities. The third inflates the widget layouts
 * through RemoteViews and the watch layouts through LayoutInflater, and checks that each view id
 * the code sets is there with the right type.
 */
package com.dallerex.upitsw2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.StackView;
import android.widget.TextView;

import com.dallerex.upitsw2.preferences.UpItProPreferenceActivity;
import com.dallerex.upitsw2.setup.UpItProSetupActivity;
import com.dallerex.upitsw2.smartextension.advancedwidget.AdvancedWidgetExtensionReceiver;
import com.dallerex.upitsw2.smartextension.advancedwidget.AdvancedWidgetPreferenceActivity;
import com.sonyericsson.extras.liveware.extension.util.AppResourceIds;
import com.sonyericsson.extras.liveware.extension.util.WatchHost;
import com.sonyericsson.extras.liveware.extension.util.WidgetLayoutIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** res/ and the manifest against the ids of record and the views and entries the code uses. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * The namespace used to read android: attributes from the widget info XML.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    /**
     * All three tests share this application context and its resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void everyPackagedResourceHasTheIdItsIdsClassGives() throws Exception {
        // Each pair holds an ids class and the R class it must match. The last two pairs check
        // library id classes against the app's own R.
        Object[][] classes = {{ArrayIds.class, R.array.class}, {AttrIds.class, R.attr.class},
                {DimenRes.class, R.dimen.class},
                {DrawableRes.class, R.drawable.class}, {IdRes.class, R.id.class},
                {LayoutIds.class, R.layout.class}, {StringIds.class, R.string.class},
                {StyleIds.class, R.style.class}, {XmlIds.class, R.xml.class},
                {AppResourceIds.class, R.string.class}, {WidgetLayoutIds.class, R.layout.class}};
        List<String> checked = new ArrayList<>();
        for (Object[] pair : classes) {
            Class<?> r = (Class<?>) pair[1];
            for (Field ids : ((Class<?>) pair[0]).getFields()) {
                // Only int fields are ids, so fields of any other type are skipped.
                if (ids.getType() != int.class) continue;
                Field packaged;
                try {
                    packaged = r.getField(ids.getName());
                } catch (NoSuchFieldException notCreated) {
                    // Names that R lacks are skipped, so an ids class may hold more names than are
                    // packaged. The containsAll check below makes sure the required names were not
                    // among the skipped ones.
                    continue;
                }
                String what = r.getSimpleName() + "." + ids.getName();
                // The values must be equal, and the id must resolve to an entry of the same name.
                assertEquals(what, ids.getInt(null), packaged.getInt(null));
                assertEquals(what, ids.getName(), res.getResourceEntryName(packaged.getInt(null)));
                // Recorded as the R class's simple name and the field name, for example
                // "string.app_name".
                checked.add(what);
            }
        }
        // Every type the code reads from R is pinned, e.g. the string the host shows and the
        // dimen of the notification bitmap.
        assertTrue(checked.containsAll(Arrays.asList("string.app_name", "string.format_cal",
                "layout.widget_item", "xml.preferences", "drawable.up_manual_sleep",
                "dimen.headset_pro_text_size", "array.sync_freq_values", "id.stack_view",
                "style.ExtensionLightTheme")));
    }

    @Test
    public void manifestRoutesEachEntryAndEachActivityStarts() throws Exception {
        PackageManager pm = context.getPackageManager();
        String pkg = context.getPackageName();
        // The launcher intent must open the preference screen.
        assertEquals(UpItProPreferenceActivity.class.getName(), pm.resolveActivity(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), 0).activityInfo.name);
        // The widget configure action must resolve to the setup activity.
        assertEquals(UpItProSetupActivity.class.getName(), pm.resolveActivity(new Intent(
                AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setPackage(pkg), 0).activityInfo.name);
        // The preference activity's theme must be the ExtensionLightTheme id.
        assertEquals(R.style.ExtensionLightTheme, pm.getActivityInfo(new ComponentName(context,
                AdvancedWidgetPreferenceActivity.class), 0).theme);

        // Each row holds a provider, its info XML and its RemoteViews service.
        Object[][] widgets = {{MovesWidgetProvider.class, R.xml.upitpromoveswidgetinfo, MovesWidgetService.class},
                {SleepsWidgetProvider.class, R.xml.upitprosleepswidgetinfo, SleepsWidgetService.class},
                {UpItProMealsWidgetProvider.class, R.xml.upitpromealswidgetinfo, UpItProMealsWidgetService.class}};
        List<String> updated = new ArrayList<>();
        // Collects every receiver of the update broadcast, and each provider must be one of them.
        for (ResolveInfo ri : pm.queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(pkg), 0)) {
            updated.add(ri.activityInfo.name);
        }
        for (Object[] w : widgets) {
            ComponentName provider = new ComponentName(context, (Class<?>) w[0]);
            assertTrue(provider.getClassName(), updated.contains(provider.getClassName()));
            ActivityInfo info = pm.getReceiverInfo(provider, PackageManager.GET_META_DATA);
            // The provider's metadata must point at that row's info XML.
            int xml = info.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
            assertEquals(w[1], xml);
            XmlResourceParser parser = res.getXml(xml);
            // Skips past the document start to the root tag, which holds the attributes.
            while (parser.next() != XmlResourceParser.START_TAG) { }
            // 0 is the default, so a missing initialLayout fails the check.
            assertEquals(R.layout.widget_layout, parser.getAttributeResourceValue(ANDROID, "initialLayout", 0));
            assertEquals(UpItProSetupActivity.class.getName(), parser.getAttributeValue(ANDROID, "configure"));
            ServiceInfo service = pm.getServiceInfo(new ComponentName(context, (Class<?>) w[2]), 0);
            // The widget service must require the permission that lets it serve remote views.
            assertEquals("android.permission.BIND_REMOTEVIEWS", service.permission);
        }
        // The provider authority must resolve to UpItProContentProvider.
        assertEquals(UpItProContentProvider.class.getName(),
                pm.resolveContentProvider("com.dallerex.upitsw2.provider", 0).name);
        // Each WatchHost intent must reach exactly one receiver, the extension receiver.
        for (Intent host : new Intent[] {WatchHost.register(215, 34), WatchHost.startWidget("w", 1),
                WatchHost.stopWidget(1), WatchHost.startControl(), WatchHost.stopControl()}) {
            List<ResolveInfo> receivers = pm.queryBroadcastReceivers(host.setPackage(pkg), 0);
            assertEquals(host.getAction(), 1, receivers.size());
            assertEquals(AdvancedWidgetExtensionReceiver.class.getName(), receivers.get(0).activityInfo.name);
        }

        // Nothing the screens start may leave loopback.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("jawboneUrl", "http://127.0.0.1:9").commit();
        // Builds the setup screen for widget id 7 and runs it through create, start and resume.
        Activity setup = Robolectric.buildActivity(UpItProSetupActivity.class, new Intent(
                AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7))
                .setup().get();
        // The setup screen opens on the login view, with the web view hidden.
        assertEquals(View.VISIBLE, setup.findViewById(R.id.setup_login).getVisibility());
        assertEquals(View.GONE, setup.findViewById(R.id.setup_webview).getVisibility());
        Activity prefs = Robolectric.buildActivity(UpItProPreferenceActivity.class).setup().get();
        // The sync-frequency spinner must hold exactly 8 entries.
        assertEquals(8, ((android.widget.Spinner) prefs.findViewById(R.id.spinner_sync_freq)).getCount());
        // The advanced widget preference screen must build and have a list view.
        assertNotNull(Robolectric.buildActivity(AdvancedWidgetPreferenceActivity.class).setup().get()
                .getListView());
    }

    @Test
    public void widgetAndWatchLayoutsHoldEveryViewTheirCodeSets() throws Exception {
        // The parent that RemoteViews.apply inflates the layouts into.
        FrameLayout parent = new FrameLayout(context);
        // The phone widgets go through RemoteViews, which inflates only RemoteViews-safe views.
        View stack = new RemoteViews(context.getPackageName(), R.layout.widget_layout).apply(context, parent);
        // The stack view must be a StackView, and the empty view must be present.
        assertTrue(stack.findViewById(R.id.stack_view) instanceof StackView);
        assertNotNull(stack.findViewById(R.id.empty_view));
        View card = new RemoteViews(context.getPackageName(), R.layout.widget_item).apply(context, parent);
        // These 17 named ids and the 12 grid ids added below make 29 ids that the card must hold.
        List<String> ids = new ArrayList<>(Arrays.asList("stackWidgetItem_Group", "widget_item_title_banner",
                "widget_item_title_circle", "widget_item_icon", "widget_item_icon2", "widget_item_title_center",
                "widget_item_title_left_value", "widget_item_title_left_description",
                "widget_item_title_right_value", "widget_item_title_right_description",
                "widget_item_body_graph", "widget_item_graph_image", "widget_item_graph_image_no_data",
                "widget_item_graph_legend", "widget_item_graph_legend_start", "widget_item_graph_legend_end",
                "widget_item_body_grid"));
        // Four cells with three parts each give 12 ids, such as widget_item_data_1_1_image.
        for (String cell : new String[] {"1_1", "1_2", "2_1", "2_2"}) {
            for (String part : new String[] {"image", "title", "data"}) {
                ids.add("widget_item_data_" + cell + "_" + part);
            }
        }
        for (String id : ids) {
            // getField throws if R.id lacks the name, so an id that was never declared errors
            // instead of failing.
            assertNotNull(id, card.findViewById(R.id.class.getField(id).getInt(null)));
        }
        // The card's graph is shown only once a factory sets one.
        assertEquals(View.GONE, card.findViewById(R.id.widget_item_graph_image).getVisibility());
        // The graph section itself stays visible even though its image is hidden.
        assertEquals(View.VISIBLE, card.findViewById(R.id.widget_item_body_graph).getVisibility());

        // The watch stand-in puts text into the view each bundle names.
        LayoutInflater inflater = LayoutInflater.from(context);
        // The control layout's text view must be a TextView.
        assertTrue(inflater.inflate(R.layout.control_text_box, null)
                .findViewById(R.id.control_text_box_view) instanceof TextView);
        int watchLayouts = 0;
        for (Field layout : R.layout.class.getFields()) {
            String name = layout.getName();
            // Only layouts whose names start with widget_text_box are checked.
            if (!name.startsWith("widget_text_box")) continue;
            View screen = inflater.inflate(layout.getInt(null), null);
            // Banner layouts must hold three text views; the others must hold one.
            int[] views = name.contains("_banner_")
                    ? new int[] {R.id.widget_text_box_view1, R.id.widget_text_box_view2, R.id.widget_text_box_view3}
                    : new int[] {R.id.widget_text_box_view};
            for (int view : views) {
                assertTrue(name, screen.findViewById(view) instanceof TextView);
            }
            watchLayouts++;
        }
        // There must be exactly 31 such layouts.
        assertEquals(31, watchLayouts);
        // The drawable must decode to a bitmap.
        assertNotNull(BitmapFactory.decodeResource(res, R.drawable.up_manual_sleep));
    }
}
