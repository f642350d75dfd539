package app.account

import android.content.SharedPreferences
import androidx.arch.core.util.Function
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.ErrorHandlingViewModel
import app.data.AppPrefs
import welrerio.smartapp.account.data.UserDataLayer
import welrerio.smarthomekit.user.sdk.bean.User

/**
 * ViewModel for account management screens.
 * Handles user data display and message notification status.
 */
class AccountViewModel(@JvmField val dataLayer: UserDataLayer) : ErrorHandlingViewModel() {
    /** User's display name with fallback to username when the name is empty */
    val displayName = Transformations.map(dataLayer.userLiveData, UserFieldMapper(0))

    /**
     * Each mapping is evaluated only while the returned LiveData is observed, so these two results
     * are never computed.
     */
    init {
        // Server name and experience mode mappings are created but their results are not kept
        Transformations.map(dataLayer.userLiveData, UserFieldMapper(1))
        Transformations.map(dataLayer.userLiveData, UserExperienceMapper())
    }

    /** User's avatar/profile picture URL */
    val headPicUrl = Transformations.map(dataLayer.userLiveData, UserFieldMapper(2))
    /** Mutable string field */
    @JvmField
    val serverName2 = MutableLiveData<String>()
    /** Mutable boolean field for message notification status */
    val showNewMessage2 = MutableLiveData<Boolean>()

    /**
     * Factory for creating AccountViewModel with its data layer.
     */
    class AccountViewModelFactory(private val userDataLayer: UserDataLayer) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Create AccountViewModel instance.
         *
         * @param modelClass Class type to create
         * @return AccountViewModel instance
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Whatever class is asked for, an AccountViewModel is returned; the unchecked cast
            // fails at the caller if T is some other type.
            return AccountViewModel(userDataLayer) as T
        }
    }

    /**
     * Utility for mapping user fields to LiveData transformations.
     */
    private class UserFieldMapper(type: Int) : Function<User?, String?> {
        /** Mapping type identifier (0=name, 1=server, 2=avatar) */
        private val type: Int = type
        /**
         * Apply field mapping based on type.
         *
         * @param input User object to extract from
         * @return Extracted field value or empty string
         */
        override fun apply(input: User?): String? {
            return when (type) {
                0 -> {
                    // Only a non-null user whose name is exactly empty falls back to username; a
                    // null name yields an empty string instead.
                    if (input != null && input.name?.isEmpty() == true) {
                        return input.username
                    }
                    return input?.name.orEmpty()
                }
                1 -> {
                    return input?.serverName.orEmpty()
                }
                2 -> {
                    return input?.headPic.orEmpty()
                }
                else -> {
                    // Only types 0, 1 and 2 are built in this class, so any other value fails on
                    // the first emitted user.
                    throw NullPointerException()
                }
            }
        }
    }

    /**
     * Utility for mapping experience mode status.
     */
    private class UserExperienceMapper() : Function<User?, Boolean?> {
        /**
         * Apply experience mode mapping.
         *
         * @param input User object to check experience status
         * @return Experience flag of the user, true when there is no user
         */
        override fun apply(input: User?): Boolean? {
            // A missing user counts as experience mode, so observers default to true until a user
            // arrives.
            return input?.isExperience ?: true
        }
    }

    // SharedPreferences listener for message notification status changes
    private val preferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
        if (key == "SHOW_NEW_MESSAGE") {
            // Values arriving through this listener replace whatever was set in init, keeping the
            // two in sync with AppPrefs.
            showNewMessage2.setValue(sharedPreferences.getBoolean(key, false))
        }
    }

    /**
     * This block runs after the listener property above is initialised, so the registration gets a
     * non-null listener; the order of declarations matters here.
     */
    init {
        // Register listener and load initial value
        AppPrefs.registerOnSharedPreferenceChangeListener(preferenceChangeListener)
        // The listener only fires on later changes, so the current stored value is read once here;
        // false when the key is absent.
        showNewMessage2.setValue(AppPrefs.getBoolean("SHOW_NEW_MESSAGE", false))
    }

    /**
     * Clear resources when ViewModel is destroyed.
     * Unregisters the SharedPreferences listener.
     */
    override fun onCleared() {
        // The listener is unregistered here, so AppPrefs does not keep calling this ViewModel
        // after it is cleared.
        AppPrefs.unregisterOnSharedPreferenceChangeListener(this.preferenceChangeListener)
    }
}
