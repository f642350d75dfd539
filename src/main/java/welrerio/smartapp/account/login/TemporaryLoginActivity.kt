/*
 * Shows a screen that offers three choices: continue without an account, register, or go back. It
 * also lists features in a RecyclerView. All three controls share one listener class, which picks
 * its action by an index. The continue path runs the temporary login in the view model's coroutine
 * scope and leaves for the main screen only after the login returns.
 */
package welrerio.smartapp.account.login

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity2
import app.core.ViewIds
import app.data.ActivityStack
import app.data.ServiceLocator
import app.core.account.login.TemporaryUserViewModel
import app.login.ui.FeatureListAdapter
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch
import welrerio.smartapp.R
import welrerio.smartapp.account.register.RegisterActivity2
import welrerio.smartapp.main.MainActivity

class TemporaryLoginActivity : BaseActivity2() {
    lateinit var viewModel: TemporaryUserViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_temporary_login)

        // The view model is built from the user data layer supplied by ServiceLocator. It must be
        // assigned before the primary button is clicked, because ClickHandler reads it through the
        // lateinit field.
        viewModel = getViewModelWithFactory(
            TemporaryUserViewModel::class.java,
            TemporaryUserViewModel.Factory(ServiceLocator.getUserDataLayer()),
            true
        )

        val recyclerView = findViewById<RecyclerView>(ViewIds.recyclerView)!!
        val adapter = FeatureListAdapter()
        recyclerView.adapter = adapter

        //
        // 免登录使用
        //
        findViewById<MaterialButton>(ViewIds.btn_primary)!!.setOnClickListener(ClickHandler(0,this))

        //
        // 注册
        //
        findViewById<TextView>(ViewIds.btn_secondary)!!.setOnClickListener(ClickHandler(1,this))

        //
        // 返回
        //
        findViewById<Toolbar>(ViewIds.toolbar)!!.setNavigationOnClickListener(ClickHandler(2,this))


    }

    /**
     * index picks the action: 0 is temporary login, 1 opens registration and 2 goes back. target
     * is cast to this activity for every index, so any other object throws a ClassCastException on
     * click.
     */
    class ClickHandler(private val index:Int,private val target:Any) : View.OnClickListener{
        override fun onClick(view: View?) {
            when(index){
                0-> with(target as TemporaryLoginActivity){
                    val model = viewModel
                    // 以临时用户登录，成功后关闭本页并进入主页
                    model.viewModelScope.launch {
                        try {
                            model.showLoading()
                            model.userDataLayer.loginTemporaryUser()
                            model.requestLoading()
                            // Asks ActivityStack to finish TemporaryLoginActivity before the view
                            // model is told to start MainActivity and finish.
                            ActivityStack.finishActivity(TemporaryLoginActivity::class.java)
                            model.startActivity(MainActivity::class.java, null)
                            model.finish()
                        } catch (exception: Exception) {
                            model.handleError(exception)
                        }
                    }
                }
                1-> with(target as TemporaryLoginActivity){
                    openActivity(RegisterActivity2::class.java)
                }
                2-> with(target as TemporaryLoginActivity){
                    // Back from the toolbar follows the same path as the system back action.
                    onBackPressed()
                }
                else -> throw NullPointerException()
            }

        }


    }
}
