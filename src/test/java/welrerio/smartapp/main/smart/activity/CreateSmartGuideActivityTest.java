package welrerio.smartapp.main.smart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.main.smart.SmartHome.HOME;
import static welrerio.smartapp.main.smart.SmartHome.LAMP;
import static welrerio.smartapp.main.smart.SmartHome.find;
import static welrerio.smartapp.SignedInHome.tap;
import static welrerio.smartapp.main.smart.SmartHome.waitFor;

import android.app.Activity;
import android.content.DialogInterface;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.ViewIds;
import cloudstandin.CloudStandIn;
import scene.SceneManager;
import welrerio.smartapp.R;
import welrerio.smartapp.main.MainActivity;
import welrerio.smartapp.main.smart.SmartHome;
import welrerio.smartapp.main.smart.adapter.SmartSceneAdapter;
import welrerio.smartapp.main.smart.fragment.SmartSceneFragment;
import smart.scene.ui.SelectCityFragment;
import welrerio.smarthomekit.scene.sdk.bean.SceneCondition;

/**
 * Create: the create-smart guide as the smart tab opens it, a timer condition, a
 * device action on the lamp, and the create screen's save, each screen opened with the intent that
 * the one before it started.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateSmartGuideActivityTest {
    static CloudStandIn cloud;
    MainActivity main;
    CreateSmartGuideActivity guide;

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud = new CloudStandIn().start(0);
        System.setProperty("welrerio.cloud.url", cloud.url());
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    @Before
    public void openGuide() throws Exception {
        // the smart tab's add button opens the guide
        main = SmartHome.openSmartTab(cloud);
        tap(SmartHome.smartTab(main).requireView().findViewById(ViewIds.iv_add));
        guide = next(main, CreateSmartGuideActivity.class);
        waitFor(() -> guide.findViewById(R.id.ll_timer) != null);
    }

    /** The next activity that screen started, and the screen built from it. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The clickable view around the shown text. */
    static View row(View root, String text) throws InterruptedException {
        waitFor(() -> find(root, text) != null);
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    /** On the guide's task page: the lamp, switched on, as the action; the create screen that then opens. */
    SmartCreateActivity lampOnAsTheAction() throws Exception {
        waitFor(() -> guide.findViewById(R.id.ll_execute_device) != null);
        tap(guide.findViewById(R.id.ll_execute_device));
        SelectDeviceOrGroupTaskActivity select = next(guide, SelectDeviceOrGroupTaskActivity.class);
        View root = select.getWindow().getDecorView();
        tap(row(root, "Desk lamp"));
        tap(row(root, select.getString(R.string.TIMER_Edit_Action_Off_or_on)));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog power = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(power.getListView().getChildAt(1)); // "On"
        waitFor(() -> !power.isShowing());
        tap(select.findViewById(ViewIds.next));
        SmartCreateActivity create = next(select, SmartCreateActivity.class);
        waitFor(() -> create.mViewModel.getSceneBean().getValue() != null);
        return create;
    }

    JsonObject savedScene() throws InterruptedException {
        waitFor(() -> {
            synchronized (cloud) {
                return cloud.scenes.size() == 3;
            }
        });
        synchronized (cloud) {
            return cloud.scenes.values().stream().filter(s -> s.get("smartId").getAsLong() != SmartHome.PERFORM
                    && s.get("smartId").getAsLong() != SmartHome.AUTO).findFirst().get();
        }
    }

    /** Create: timer condition, the lamp on as its action, save: the automation is in the cloud and the list. */
    @Test
    public void createsAnAutomationFromATimerAndALampAction() throws Exception {
        // condition: a timer, picked on its own screen and handed back to the guide
        tap(guide.findViewById(R.id.ll_timer));
        waitFor(() -> shadowOf(guide).peekNextStartedActivityForResult() != null);
        Intent timerIntent = shadowOf(guide).getNextStartedActivityForResult().intent;
        ConditionTimerActivity timer = Robolectric.buildActivity(ConditionTimerActivity.class, timerIntent).setup().get();
        timer.binding.timePick.setTimeByHourMinute(7, 30);
        tap(timer.findViewById(ViewIds.next_button));
        assertTrue(timer.isFinishing());
        shadowOf(guide).receiveResult(timerIntent, shadowOf(timer).getResultCode(), shadowOf(timer).getResultIntent());
        waitFor(() -> ((ViewPager2) guide.findViewById(ViewIds.viewPager2)).getCurrentItem() == 1);

        SmartCreateActivity create = lampOnAsTheAction();
        tap(create.mBinding.timeText); // the save button
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        JsonObject saved = savedScene();
        assertEquals(HOME, saved.get("homeId").getAsLong());
        assertEquals("AUTO", saved.get("type").getAsString());
        JsonObject action = saved.getAsJsonArray("actions").get(0).getAsJsonObject();
        assertEquals(LAMP, action.get("entityId").getAsLong());
        assertEquals("TURN_ON", action.get("command").getAsString());
        assertEquals("7:30", saved.getAsJsonArray("conditions").get(0).getAsJsonObject()
                .getAsJsonObject("expr").get("time").getAsString());
        long id = saved.get("smartId").getAsLong();
        // the main screen behind lists it on its automation tab
        ((TabLayout) SmartHome.smartTab(main).requireView().findViewById(ViewIds.tab_layout)).getTabAt(1).select();
        waitFor(() -> SmartHome.smartTab(main).getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof SmartSceneFragment));
        SmartSceneFragment automations = (SmartSceneFragment) SmartHome.smartTab(main).getChildFragmentManager()
                .getFragments().stream().filter(f -> f instanceof SmartSceneFragment).findFirst().get();
        RecyclerView list = automations.requireView().findViewById(ViewIds.recyclerView);
        waitFor(() -> ((SmartSceneAdapter) list.getAdapter()).getCurrentList().stream().anyMatch(s -> s.id == id));
    }

    /**
     * Rule: "click to run" as the condition makes a tap-to-run scene: the guide refuses a delay for it,
     * and the save asks nothing and stores it as a tap-to-run scene with the cloud's first icon, on top.
     */
    @Test
    public void clickToRunMakesATapToRunSceneWithoutDelay() throws Exception {
        tap(guide.findViewById(R.id.ll_click_execute));
        waitFor(() -> ((ViewPager2) guide.findViewById(ViewIds.viewPager2)).getCurrentItem() == 1);
        waitFor(() -> guide.findViewById(R.id.ll_delay) != null);
        tap(guide.findViewById(R.id.ll_delay));
        assertEquals(guide.getString(R.string.scene_add_delay_task_unsupport), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(guide).peekNextStartedActivity());

        SmartCreateActivity create = lampOnAsTheAction();
        tap(create.mBinding.timeText); // the save button; saved with no question asked
        JsonObject saved = savedScene();
        assertEquals("PERFORM", saved.get("type").getAsString());
        assertEquals(2, saved.get("coverIconId").getAsLong());
        assertTrue(saved.get("onTop").getAsBoolean());
        assertEquals(LAMP, saved.getAsJsonArray("actions").get(0).getAsJsonObject().get("entityId").getAsLong());
    }

    /** What the cloud's operators publish: the weather condition and the districts of the phone's country. */
    static void publishWeatherAndDistricts() {
        synchronized (cloud) {
            cloud.settings.add("conditions", JsonParser.parseString("[{conditionType:'WEATHER',name:'Weather',"
                    + "compares:['=='],property:{type:'ENUM'},valueRangeJson:[['sunny','Sunny'],['rainy','Rainy']]}]"));
            cloud.districts.clear();
            cloud.districts.add(SmartHome.json("{districtId:77,countryCode:'USA',province:'California',city:'San Jose',"
                    + "area:'Downtown',lat:37.33,lon:-121.89}"));
            cloud.districts.add(SmartHome.json("{districtId:78,countryCode:'USA',province:'California',city:'San Jose',"
                    + "area:'Alviso',lat:37.42,lon:-121.97}"));
            cloud.districts.add(SmartHome.json("{districtId:79,countryCode:'USA',province:'Texas',city:'Austin',"
                    + "area:'Downtown',lat:30.27,lon:-97.74}"));
        }
    }

    /** Taps the named row of the city list. */
    static void pick(RecyclerView list, String name) throws InterruptedException {
        tap(row(list, name));
    }

    /** From the guide's weather option to the screen of the named weather condition. */
    ConditionCreateEditActivity openWeather(Intent[] request, String name) throws Exception {
        tap(guide.findViewById(R.id.ll_weather_change));
        waitFor(() -> shadowOf(guide).peekNextStartedActivityForResult() != null);
        request[0] = shadowOf(guide).getNextStartedActivityForResult().intent;
        ConditionCreateEditActivity conditions = Robolectric.buildActivity(ConditionCreateEditActivity.class, request[0]).setup().get();
        tap(row(conditions.getWindow().getDecorView(), name));
        return conditions;
    }

    /** The phone may use its location, and knows where it last was (in San Jose's downtown). */
    static void locationKnown() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(37.34);
        here.setLongitude(-121.88);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    /**
     * Create, a weather condition: the condition list that the cloud publishes, the phone's city
     * found by the cloud from its last location, one weather value; the condition comes back to the guide.
     */
    @Test
    public void aWeatherConditionComesFromTheCloudsListAndTheCurrentCity() throws Exception {
        publishWeatherAndDistricts();
        locationKnown();
        Intent[] request = new Intent[1];
        ConditionCreateEditActivity conditions = openWeather(request, "Weather");
        View root = conditions.getWindow().getDecorView();
        waitFor(() -> find(root, "California San Jose Downtown") != null);
        tap(row(root, "Rainy"));
        tap(conditions.findViewById(ViewIds.next));
        waitFor(conditions::isFinishing);

        shadowOf(guide).receiveResult(request[0], shadowOf(conditions).getResultCode(), shadowOf(conditions).getResultIntent());
        waitFor(() -> ((ViewPager2) guide.findViewById(ViewIds.viewPager2)).getCurrentItem() == 1);
        SceneCondition condition = guide.mViewModel.getSceneCondition().getValue();
        assertEquals("Weather:Rainy", condition.entityName);
        assertEquals("77", condition.entityId);
    }

    /** Create, a value condition (the temperature): the operator the user taps, greater than, is the one it keeps. */
    @Test
    public void aValueConditionKeepsTheTappedOperator() throws Exception {
        publishWeatherAndDistricts();
        synchronized (cloud) {
            cloud.settings.getAsJsonArray("conditions").add(JsonParser.parseString("{conditionType:'TEMPERATURE',name:'Temperature',"
                    + "compares:['<','==','>'],property:{type:'VALUE',min:-10,max:40,step:1,unit:'C'}}"));
        }
        locationKnown();
        ConditionCreateEditActivity conditions = openWeather(new Intent[1], "Temperature");
        waitFor(() -> find(conditions.getWindow().getDecorView(), "California San Jose Downtown") != null);
        tap(conditions.findViewById(ViewIds.rt_btn));
        tap(conditions.findViewById(ViewIds.next));
        waitFor(conditions::isFinishing);
        SceneCondition condition = (SceneCondition) shadowOf(conditions).getResultIntent()
                .getSerializableExtra("CONDITIONCREATEACTIVITY_CONDITION_RESULT_KEY");
        assertEquals("GT", condition.expr.get("compare"));
    }

    /**
     * Rule: no city, no weather condition; without the phone's location the city is picked from the
     * country's districts that the cloud lists, province, city, then area (SelectCityFragment).
     */
    @Test
    public void withoutALocationTheCityIsPickedFromTheCountrysDistricts() throws Exception {
        publishWeatherAndDistricts();
        Intent[] request = new Intent[1];
        ConditionCreateEditActivity conditions = openWeather(request, "Weather");
        View root = conditions.getWindow().getDecorView();
        tap(row(root, "Sunny"));
        tap(conditions.findViewById(ViewIds.next));
        assertEquals(conditions.getString(R.string.str_please_select_city), ShadowToast.getTextOfLatestToast());
        assertTrue(!conditions.isFinishing());

        tap(conditions.findViewById(ViewIds.ll_city));
        waitFor(() -> conditions.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SelectCityFragment));
        SelectCityFragment cities = (SelectCityFragment) conditions.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SelectCityFragment).findFirst().get();
        pick(cities.mBinding.rvCities, "California");
        pick(cities.mBinding.rvCities, "San Jose");
        pick(cities.mBinding.rvCities, "Alviso");
        waitFor(() -> find(root, "California San Jose Alviso") != null);
        tap(conditions.findViewById(ViewIds.next));
        waitFor(conditions::isFinishing);
        SceneCondition condition = (SceneCondition) shadowOf(conditions).getResultIntent()
                .getSerializableExtra("CONDITIONCREATEACTIVITY_CONDITION_RESULT_KEY");
        assertEquals("78", condition.entityId);
        assertEquals("Weather:Sunny", condition.entityName);
    }

    /** Error path: a save that the cloud refuses (the home is gone) keeps the create screen open and adds nothing. */
    @Test
    public void aSaveTheCloudRefusesKeepsTheScreenOpen() throws Exception {
        tap(guide.findViewById(R.id.ll_click_execute));
        waitFor(() -> ((ViewPager2) guide.findViewById(ViewIds.viewPager2)).getCurrentItem() == 1);
        SmartCreateActivity create = lampOnAsTheAction();
        synchronized (cloud) {
            cloud.homes.remove(HOME); // deleted on another phone
        }
        tap(create.mBinding.timeText); // the save button
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Record does not exist."));
        assertTrue(!create.isFinishing());
        synchronized (cloud) {
            assertEquals(2, cloud.scenes.size());
        }
        assertEquals(2, SceneManager.INSTANCE.scenesData().getValue().size());
    }
}
