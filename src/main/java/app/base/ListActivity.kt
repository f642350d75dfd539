/*
 * Base screen that shows a toolbar, a recycler list and a next button from one shared layout, with
 * back navigation on the toolbar.
 */
package app.base

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import welrerio.smartapp.R

abstract class ListActivity : BaseActivity2() {

    lateinit var recyclerView: RecyclerView
    lateinit var toolbar: Toolbar
    lateinit var nextButton: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subclasses must call super.onCreate before touching the lateinit views, since they are
        // bound only here.
        setContentView(R.layout.activity_list)
        recyclerView = findViewById(R.id.recyclerView)
        toolbar = findViewById(R.id.toolbar)
        nextButton = findViewById(R.id.next_button)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }
}
