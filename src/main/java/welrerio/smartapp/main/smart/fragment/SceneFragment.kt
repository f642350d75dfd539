/*
 * Lists the home's scenes in a RecyclerView whose items come from the scene view model's observed
 * scene list through a HomeSceneAdapter that also holds the view model.
 */
package welrerio.smartapp.main.smart.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment2
import app.data.ServiceLocator
import app.scene.adapter.HomeSceneAdapter
import app.scene.edit.SceneListViewModel as SceneViewModel
import welrerio.smarthomekit.scene.sdk.bean.SceneBean

class SceneFragment: BaseFragment2(){

    private var sceneRecyclerView:RecyclerView?=null
    private lateinit var sceneViewModel: SceneViewModel
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        sceneViewModel = createViewModel(
            SceneViewModel::class.java,
            SceneViewModel.SceneListViewModelFactory(
                ServiceLocator.getSceneRepository()
            ))
        // The RecyclerView is created only on the first call and returned again afterwards, so
        // later view creations reuse the same instance.
        if(sceneRecyclerView==null){
            sceneRecyclerView = RecyclerView(requireContext())
        }
        return sceneRecyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = HomeSceneAdapter(sceneViewModel)
        // The !! relies on onCreateView having already assigned the RecyclerView.
        sceneRecyclerView!!.adapter = adapter
        observeInFragment(sceneViewModel.scenes) {
            val r: List<SceneBean> = it
            adapter.setItems(r)
        }

    }
}
