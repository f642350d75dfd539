package app.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.ErrorHandlingViewModel
import welrerio.smartapp.account.data.UserDataLayer

/**
 * ViewModel holding the user data layer.
 */
class UserViewModel(dataLayer: UserDataLayer) : ErrorHandlingViewModel() {
    /** User data layer for accessing user information */
    val dataLayer: UserDataLayer
    
    /**
     * The passed layer is stored unchanged and exposed through the public property.
     */
    init {
        this.dataLayer = dataLayer
    }
    
    /**
     * Factory for creating UserViewModel instances with their data layer.
     */
    class UserViewModelFactory(private val dataLayer: UserDataLayer) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Create UserViewModel instance.
         *
         * @param modelClass Class of ViewModel to create
         * @return UserViewModel instance
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Always builds a UserViewModel regardless of modelClass; the unchecked cast fails at
            // the caller for any other type.
            return UserViewModel(dataLayer) as T
        }
    }
}
