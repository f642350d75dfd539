/*
 * Builds and hands out the app's shared managers, repositories and data layers, wiring each one
 * from the others. Most getters create their object once, using double-checked locking against a
 * companion or static instance, and return that same object afterwards. getGroupRepository,
 * getHomeRepository and getFamilyViewModelFactory instead build a new object on every call.
 * Dependencies are resolved before the null check, so every call walks the whole chain.
 * getDeviceManager sits at the bottom and getHomeManager uses it. The first call needs
 * WelrerioApp.instance to be set, because the device manager opens the layer database through it.
 */
package app.data;

import app.command.SceneListener;
import app.command.SceneObserver;
import app.device.DeviceManager;
import app.device.DeviceRepository;
import app.group.GroupManager;
import app.group.GroupRepository;
import app.group.model.DeviceGroupService;
import app.persistence.dao.ModeDao;
import mesh.MeshConnector;
import scene.SceneManager;

import welrerio.smartapp.WelrerioApp;
import welrerio.smartapp.account.data.UserDataLayer;
import welrerio.smartapp.core.device.data.local.LocalWifiDeviceDao;
import welrerio.smartapp.core.device.data.local.LocalWifiDeviceDao_Impl;
import welrerio.smartapp.core.home.HomeManager;
import welrerio.smartapp.core.home.HomeRepository;
import welrerio.smartapp.core.scence.SceneRepository;
import welrerio.smartapp.core.user.UserRepository;
import welrerio.smartapp.device.DeviceDataLayer;
import welrerio.smartapp.device.control.persistence.LayerDatabase;
import welrerio.smartapp.device.control.persistence.LayerDatabase_Impl;
import welrerio.smartapp.family_manager.viewmodelkt.FamilyMainVeiwModel;
import welrerio.smartapp.main.home.data.HomeDataLayer;
import welrerio.smartapp.main.smart.data.SceneDataLayer;

public class ServiceLocator {
    // 群组仓库
    public static GroupRepository getGroupRepository() {
        // A new repository on each call; only the GroupManager singleton and the home manager
        // inside it are shared.
        return new GroupRepository(GroupManager.INSTANCE, getHomeManager());
    }

    // 场景仓库
    public static SceneRepository getSceneRepository() {
        // The home and scene managers are fetched before the check; after the first call they are
        // resolved again but not used.
        SceneObserver homeManager = getHomeManager();
        SceneManager sceneManager = SceneManager.INSTANCE;
        if (SceneRepository.Companion.getInstance() == null) {
            synchronized (SceneRepository.class) {
                if (SceneRepository.Companion.getInstance() == null) {
                    SceneRepository.Companion.setInstance(new SceneRepository(homeManager, sceneManager));
                }
            }
        }
        return SceneRepository.Companion.getInstance();
    }

    // 设备管理
    public static SceneListener getDeviceManager() {
        WelrerioApp app = WelrerioApp.instance;
        // The cast to LayerDatabase_Impl lets this method read and set the _localWifiDeviceDao
        // field directly; a database of another class throws ClassCastException.
        LayerDatabase_Impl database = (LayerDatabase_Impl) LayerDatabase.getInstance(app);
        LocalWifiDeviceDao wifiDeviceDao;
        // The unlocked read is the fast path. The re-check under the database's own monitor keeps
        // two threads from both creating a DAO.
        if (database._localWifiDeviceDao != null) {
            wifiDeviceDao = database._localWifiDeviceDao;
        } else {
            synchronized (database) {
                if (database._localWifiDeviceDao == null) {
                    database._localWifiDeviceDao = new LocalWifiDeviceDao_Impl(database);
                }
                wifiDeviceDao = database._localWifiDeviceDao;
            }
        }
        // Only the first DeviceManager built keeps a DAO; later calls fetch the same DAO but reuse
        // the existing instance.
        if (DeviceManager.Companion.getInstance() == null) {
            synchronized (DeviceManager.class) {
                if (DeviceManager.Companion.getInstance() == null) {
                    DeviceManager.Companion.setInstance(new DeviceManager(wifiDeviceDao));
                }
            }
        }
        return DeviceManager.Companion.getInstance();
    }

    // 家庭管理
    public static HomeRepository getHomeRepository() {
        return new HomeRepository(getHomeManager());
    }

    // 群组与设备管理
    public static DeviceGroupService getDeviceGroupManager() {
        // Both repositories are resolved before the check, which builds a new GroupRepository on
        // every call.
        DeviceRepository deviceRepository = getDeviceRepository();
        GroupRepository groupRepository = getGroupRepository();
        if (DeviceGroupService.Companion.getInstance() == null) {
            // Locks on the class literal, as elsewhere.
            synchronized (DeviceGroupService.class) {
                if (DeviceGroupService.Companion.getInstance() == null) {
                    DeviceGroupService.Companion.setInstance(new DeviceGroupService(deviceRepository, groupRepository));
                }
            }
        }
        return DeviceGroupService.Companion.getInstance();
    }

    /**
     * Because the device manager is resolved here, any getter that reaches the home manager also
     * triggers the database and DAO setup.
     */
    public static SceneObserver getHomeManager() {
        GroupManager groupManager = GroupManager.INSTANCE;
        SceneListener deviceManager = getDeviceManager();
        MeshConnector bleNetManager = MeshConnector.Companion.getInstance();
        if (HomeManager.getInstance() == null) {
            synchronized (HomeManager.class) {
                if (HomeManager.getInstance() == null) {
                    HomeManager.setInstance(new HomeManager(deviceManager, groupManager, bleNetManager));
                }
            }
        }
        return HomeManager.getInstance();
    }

    // 获取设备仓库
    public static DeviceRepository getDeviceRepository() {
        // The device manager and home manager are resolved in this order on every call; each has
        // its own lazy singleton.
        SceneListener deviceManager = getDeviceManager();
        SceneObserver homeManager = getHomeManager();
        if (DeviceRepository.Companion.getShared() == null) {
            synchronized (DeviceRepository.class) {
                if (DeviceRepository.Companion.getShared() == null) {
                    DeviceRepository.Companion.setShared(new DeviceRepository(deviceManager, homeManager));
                }
            }
        }
        return DeviceRepository.Companion.getShared();
    }

    // 家管
    public static FamilyMainVeiwModel.Factory getFamilyViewModelFactory() {
        // Each call returns a new factory wrapping a new HomeRepository.
        return new FamilyMainVeiwModel.Factory(getHomeRepository());
    }

    public static HomeDataLayer getHomeDataLayer() {
        DeviceRepository deviceRepository = getDeviceRepository();
        GroupRepository groupRepository = getGroupRepository();
        HomeRepository homeRepository = getHomeRepository();
        SceneRepository sceneRepository = getSceneRepository();
        if (HomeDataLayer.Companion.getInstance() == null) {
            // This block locks DeviceRepository.class, the same monitor getDeviceRepository uses.
            // The four-argument getInstance's return value is dropped, and the result comes from
            // the no-argument getInstance read afterwards.
            synchronized (DeviceRepository.class) {
                if (HomeDataLayer.Companion.getInstance() == null) {
                    HomeDataLayer.Companion.getInstance(homeRepository, deviceRepository, groupRepository, sceneRepository);
                }
            }
        }
        return HomeDataLayer.Companion.getInstance();
    }

    public static DeviceDataLayer getDeviceDataLayer() {
        HomeRepository homeRepository = getHomeRepository();
        WelrerioApp welrerioApp = WelrerioApp.instance;
        // The ModeDao comes from the layer database on each call, but only the first
        // DeviceDataLayer built keeps it.
        ModeDao modeDao = LayerDatabase.getInstance(welrerioApp).getLayerDao();
        DeviceRepository deviceRepository = getDeviceRepository();
        GroupRepository groupRepository = getGroupRepository();
        if (DeviceDataLayer.Companion.getInstance() == null) {
            synchronized (DeviceDataLayer.class) {
                if (DeviceDataLayer.Companion.getInstance() == null) {
                    DeviceDataLayer.Companion.setInstance(new DeviceDataLayer(homeRepository, modeDao, deviceRepository, groupRepository));
                }
            }
        }
        return DeviceDataLayer.Companion.getInstance();
    }

    public static UserDataLayer getUserDataLayer() {
        UserRepository userRepository = UserRepository.INSTANCE;
        HomeRepository homeRepository = getHomeRepository();
        // The singleton is kept in UserDataLayer's static instance field rather than in a
        // companion.
        if (UserDataLayer.instance == null) {
            synchronized (UserDataLayer.class) {
                if (UserDataLayer.instance == null) {
                    UserDataLayer.instance = new UserDataLayer(userRepository, homeRepository);
                }
            }
        }
        return UserDataLayer.instance;
    }

    public static SceneDataLayer getSceneDataLayer() {
        // There is no lock or null check here; the four repositories are resolved on each call,
        // and any caching is left to SceneDataLayer.getInstance.
        return SceneDataLayer.getInstance(
                getSceneRepository(), getDeviceRepository(), getGroupRepository(), getHomeRepository()
        );
    }
}
